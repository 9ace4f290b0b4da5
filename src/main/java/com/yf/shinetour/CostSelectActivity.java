/*
 * Lets the user pick one cost center from a list handed in with the starting intent and sends the
 * pick back to the caller. init reads the extras and calls getCostList, which turns the flat list
 * into tree rows: costToTrees puts top-level entries (parent id 0) into the shown list and every
 * other entry into a pool that row taps draw children from. TreeViewAdapter draws whichever list
 * it was last given, either that tree or the flat search results built by filterData. The row tap
 * and each row's choice area both toggle the shared choiceCostId and choiceCostCenterName, and the
 * confirm button returns them with the caller's row position.
 */
package com.yf.shinetour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CostCenterSettingInfo;
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.PDFOutlineElement;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DensityUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetCostCenterListResponse;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CostSelectActivity extends BaseActivity {
    private TextView title_tv;
    private ListView cost_lv;
    private ImageButton title_return_bt;
    private TextView empty_tv;
    /**
     * Cost center list from the caller's "costcenterpesponse" extra; getCostList builds everything
     * shown from it.
     */
    private GetCostCenterListResponse costcenterpesponse;
    private Intent intent;

    /**
     * Flat entries searched by filterData; getCostList replaces this with the response's list, and
     * setPY then fills each entry's pinyin.
     */
    private List<CostCenterSettingInfo> costs = new ArrayList<CostCenterSettingInfo>();
    private ClearEditText filter_edit;// 根据输入的值进行过滤
    /**
     * Row position from the caller's "position" extra, sent back unchanged on confirm; -1 means
     * the extra was absent, and confirm then refuses to return.
     */
    private int posit = -1;
    /**
     * Title of the caller's current cost center; rows with this title are drawn as chosen until
     * the user makes a choice of their own.
     */
    private String costname;
    private TextView confirmTv;

    /**
     * The chosen entry; an empty string in either means nothing is chosen. Every tap handler sets
     * both together or clears both together.
     */
    private String choiceCostCenterName = "";
    private String choiceCostId = "";
    private String[] CostCenterName;
    private String[] CostId;

    /**
     * Rows shown in tree mode, in display order; starts with top-level entries and grows or
     * shrinks as rows expand and collapse. The adapter holds this same list object whenever no
     * search is active.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();//加载树形结构的链表
    /**
     * Every entry with a nonzero parent id; expanding a row copies its direct children out of here
     * into the shown list.
     */
    private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();//加载树形结构的链表
    /**
     * Stays null until getCostList finds a list.
     */
    private CostSelectActivity.TreeViewAdapter treeViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_select);
        init();
        setEvent();
        title_return_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, CostSelectActivity.class);
                // Closes without calling setResult, so the caller receives no chosen cost center.
                AppManager.getAppManager().finishActivity();
            }
        });

        cost_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, CostSelectActivity.class);
                // a search's results are a list of their own: the row tapped is the result chosen
                if (treeViewAdapter.mfilelist != mPdfOutlinesCount) {
                    PDFOutlineElement tapped = (PDFOutlineElement) treeViewAdapter.getItem(position);
                    // Tapping the chosen result again clears the choice, the same toggle as in
                    // tree mode.
                    boolean again = tapped.getId().equals(choiceCostId);
                    choiceCostId = again ? "" : tapped.getId();
                    choiceCostCenterName = again ? "" : tapped.getOutlineTitle();
                    treeViewAdapter.notifyDataSetChanged();
                    // Returning here keeps the tree logic below from indexing mPdfOutlinesCount
                    // with a position that belongs to the search list.
                    return;
                }

                // Collapse: descendants are the run of rows right after this one with a deeper
                // level, ending at the first row of the same or higher level. Example with levels
                // 0,1,2,1,0 and a tap on row 0: rows 1 to 3 are removed and the scan stops at row
                // 4.
                if (mPdfOutlinesCount.get(position).isExpanded()) {
                    mPdfOutlinesCount.get(position).setExpanded(false);
                    PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount.get(position);
                    ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
                    int j = position + 1;
                    while (j < mPdfOutlinesCount.size() && pdfOutlineElement.getLevel() < mPdfOutlinesCount.get(j).getLevel()) {
                        temp.add(mPdfOutlinesCount.get(j));
                        j++;
                    }
                    mPdfOutlinesCount.removeAll(temp);
                    treeViewAdapter.notifyDataSetChanged();
                } else {
                    // Expand: children are found by matching their parent field against this row's
                    // id and are inserted directly below the tapped row. Their level is set here
                    // to one more than the tapped row's, which is what getView uses for indent and
                    // background.
                    mPdfOutlinesCount.get(position).setExpanded(true);
                    int level = mPdfOutlinesCount.get(position).getLevel();
                    for (PDFOutlineElement pdfOutlineElement : mPdfOutlines) {
                        int j = 1;
                        if (pdfOutlineElement.getParent().equals(mPdfOutlinesCount.get(position).getId())) {
                            pdfOutlineElement.setLevel(level + 1);
                            // Children come back collapsed, which matches collapse removing all
                            // their descendants from the shown list.
                            pdfOutlineElement.setExpanded(false);
                            mPdfOutlinesCount.add(position + j, pdfOutlineElement);
                            j++;
                        }
                    }
                    treeViewAdapter.notifyDataSetChanged();
                }

                // Only leaf rows become the choice on a row tap; a parent row is chosen through
                // its choice area in getView. A leaf is also flagged expanded above and unflagged
                // on the next tap, with nothing to insert or remove either time.
                if (!mPdfOutlinesCount.get(position).isMhasChild()) {
                    if (mPdfOutlinesCount.get(position).getId().equals(choiceCostId)) {
                        choiceCostId = "";
                        choiceCostCenterName = "";
                    } else {
                        choiceCostId = mPdfOutlinesCount.get(position).getId();
                        choiceCostCenterName = mPdfOutlinesCount.get(position).getOutlineTitle();
                    }
                    treeViewAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void setEvent() {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, CostSelectActivity.class);
                // posit is -1 only when the caller passed no position extra.
                if (posit == -1) {
                    UiUtil.showToast(CostSelectActivity.this, "成本中心位置数据传递失败，请返回上个界面重试");
                } else {
                    if (choiceCostCenterName == null) {
                        choiceCostCenterName = "";
                    }
                    if (choiceCostId == null) {
                        choiceCostId = "";
                    }
                    // Both values must be non-blank; since they are set and cleared as a pair,
                    // this checks whether any choice exists.
                    if ("".equals(choiceCostCenterName.trim()) || "".equals(choiceCostId.trim())) {
                        UiUtil.showToast(CostSelectActivity.this, "请选择成本中心");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("position", posit);
                        intent.putExtra("CostCenterName", choiceCostCenterName);
                        intent.putExtra("CostId", choiceCostId);
                        // Returns result code 400 with the position, CostCenterName and CostId
                        // extras; the caller has to look for this code.
                        CostSelectActivity.this.setResult(400, intent);
                        AppManager.getAppManager().finishActivity();
                    }
                }
            }
        });

        /**
         * 根据输入框中的值来过滤数据并更新ListView
         */
        filter_edit.addTextChangedListener(new TextWatcher() {
            // 输入文本之前的状态
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // 输入文本中的状态
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, so the shown list is rebuilt on each keystroke.
                filterData(s.toString());
            }

            // 输入文本之后的状态
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filterData(String filterStr) {
        // The adapter exists only after getCostList found a list; before that, or when the list
        // was missing, typing changes nothing.
        if (treeViewAdapter == null) {
            return;
        }
        List<CostCenterSettingInfo> filterList = new ArrayList<CostCenterSettingInfo>();

        // An empty box restores the tree list object itself, not a copy; the item-tap handler
        // compares references to tell tree mode from search mode. Expansion state is kept because
        // the same rows come back.
        if (TextUtils.isEmpty(filterStr)) {
            treeViewAdapter.updateListView(mPdfOutlinesCount);
        } else {
            filterList.clear();
            for (CostCenterSettingInfo costCenterSettingInfo : costs) {
                // A name matches when it contains the text anywhere, case-sensitive; the pinyin
                // test below matches only a prefix and ignores case, so "bj" matches pinyin
                // starting with "BJ" or "bj".
                if (costCenterSettingInfo.getCostCenterName().contains(filterStr)) {
                    filterList.add(costCenterSettingInfo);
                }
                if ((costCenterSettingInfo.getPy() != null) && costCenterSettingInfo.getPy().toLowerCase().startsWith(filterStr.toLowerCase())) {
                    Log.i("ppp", "lalal");
                    filterList.add(costCenterSettingInfo);
                }
            }

            List<PDFOutlineElement> filters = new ArrayList<PDFOutlineElement>();

            // Results are shown flat: every match becomes a level-0 leaf with no parent. No expand
            // icon appears, and a tap on the row or its choice area chooses it.
            for (CostCenterSettingInfo costCenterSettingInfo : filterList) {
                PDFOutlineElement pdfOutlineElement = new PDFOutlineElement();
                pdfOutlineElement.setExpanded(false);
                // Ids are stored as strings here and in costToTrees, so choiceCostId compares the
                // same way in both modes.
                pdfOutlineElement.setId("" + costCenterSettingInfo.getId());
                pdfOutlineElement.setLevel(0);
                pdfOutlineElement.setMhasChild(false);
                pdfOutlineElement.setMhasParent(false);
                pdfOutlineElement.setOutlineTitle(costCenterSettingInfo.getCostCenterName());
                pdfOutlineElement.setParent("");
                filters.add(pdfOutlineElement);
            }
            treeViewAdapter.updateListView(filters);
        }
    }

    public void init() {
        confirmTv = (TextView) findViewById(R.id.head_confirm_tv);
        // The header confirm button is shown only on this screen's layout through this call.
        confirmTv.setVisibility(View.VISIBLE);

        intent = getIntent();
        costcenterpesponse = (GetCostCenterListResponse) intent.getSerializableExtra("costcenterpesponse");
        posit = intent.getIntExtra("position", -1);
        costname = intent.getStringExtra("costname");
        cost_lv = (ListView) findViewById(R.id.cost_lv);
        title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
        empty_tv = (TextView) findViewById(R.id.empty_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_cost_select);

        cost_lv.setEmptyView(empty_tv);//设置一个空view，如果lv收听到的内容为空，则选中这个view进行显示
        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        // Must run last: it uses the response extra read above and the list view found above.
        getCostList();
    }

    /**
     * Gives each entry a pinyin form of its name for the search's prefix test.
     */
    public void setPY() {
        for (CostCenterSettingInfo costCenterSettingInfo : costs) {
            costCenterSettingInfo.setPy(Function.getPingYin(costCenterSettingInfo.getCostCenterName()));
        }
    }

    /**
     * costs 转 树 型结构
     */
    public void costToTrees(List<CostCenterSettingInfo> costs) {

        // Appends to both lists without clearing them, so one call per load. Each entry is checked
        // against all entries to see whether any names it as parent; the first hit sets mhasChild
        // and stops. Example: ids 1,2,3 with parents 0,1,1: id 1 has children and goes to the
        // shown list; ids 2 and 3 are leaves and go to the pool.
        for (int i = 0; i < costs.size(); i++) {
            PDFOutlineElement pdfOutlineElement = new PDFOutlineElement();
            pdfOutlineElement.setExpanded(false);
            pdfOutlineElement.setId("" + costs.get(i).getId());

            for (int j = 0; j < costs.size(); j++) {
                if (costs.get(i).getId() == costs.get(j).getParentId()) {
                    pdfOutlineElement.setMhasChild(true);
                    break;
                } else {
                    pdfOutlineElement.setMhasChild(false);
                }
            }
            pdfOutlineElement.setOutlineTitle(costs.get(i).getCostCenterName());
            pdfOutlineElement.setParent("" + costs.get(i).getParentId());
            // Rows later reached by expansion have this level overwritten with their parent's
            // level plus one.
            pdfOutlineElement.setLevel(setLeve(costs.get(i), 0));
            if (costs.get(i).getParentId() == 0) {
                pdfOutlineElement.setMhasParent(false);
                mPdfOutlinesCount.add(pdfOutlineElement);
                Log.e("tag", "mPdfOutlinesCount:");
            } else {
                pdfOutlineElement.setMhasParent(true);
                mPdfOutlines.add(pdfOutlineElement);
                Log.e("tag", "mPdfOutlines:");
            }
        }
        Log.e("tag", "mPdfOutlinesCount:" + mPdfOutlinesCount.size() + "mPdfOutlines:" + mPdfOutlines.size());
    }

    /**
     * 递归获取自身在树形中的层级
     */
    public int setLeve(CostCenterSettingInfo costinfo, int numb) {
        // Counts steps from this entry up to a top-level entry (parent id 0), looking parents up
        // in the costs field; numb carries the count so far. Example: A(id 1, parent 0), B(id 2,
        // parent 1), C(id 3, parent 2): setLeve(C,0) finds B, which has a parent, and calls
        // setLeve(B,1), which finds A with parent 0 and returns 2. An entry whose parent is not
        // found keeps the count it was given.
        if (costinfo.getParentId() != 0) {
            for (int i = 0; i < costs.size(); i++) {
                if (costinfo.getParentId() == costs.get(i).getId()) {
                    if (costs.get(i).getParentId() == 0) {
                        numb++;
                        break;
                    } else {
                        numb = setLeve(costs.get(i), numb + 1);
                        break;
                    }
                }
            }
        }
        Log.e("numb:", "" + numb);
        return numb;
    }


    public void getCostList() {
        // A missing list shows a dialog and leaves treeViewAdapter null, so searching does nothing
        // and the list view, having no adapter, shows its empty view.
        if (costcenterpesponse.getCostCenterSettingList() != null) {
            // Id and name arrays parallel to the response list, index for index.
            CostId = new String[costcenterpesponse.getCostCenterSettingList().size()];
            CostCenterName = new String[costcenterpesponse.getCostCenterSettingList().size()];
            for (int i = 0; i < costcenterpesponse.getCostCenterSettingList().size(); i++) {
                CostId[i] = costcenterpesponse.getCostCenterSettingList().get(i).getId() + "";
                CostCenterName[i] = costcenterpesponse.getCostCenterSettingList().get(i).getCostCenterName();
            }

            costToTrees(costcenterpesponse.getCostCenterSettingList());
            costs = costcenterpesponse.getCostCenterSettingList();
            setPY();
            // The adapter is given the shown-tree list itself, so expand and collapse edits appear
            // after notifyDataSetChanged.
            treeViewAdapter = new CostSelectActivity.TreeViewAdapter(this, R.layout.outline, mPdfOutlinesCount);
            cost_lv.setAdapter(treeViewAdapter);
        } else {
            UiUtil.showDialog(CostSelectActivity.this, "获取成本中心为空");
        }
    }

    /**
     * Draws rows from mfilelist, which updateListView can swap; getCount and getItem read
     * mfilelist rather than ArrayAdapter's own storage, so a swap takes effect.
     */
    private class TreeViewAdapter extends ArrayAdapter {
        private LayoutInflater mInflater;
        private List<PDFOutlineElement> mfilelist;
        private Bitmap mIconCollapse;
        private Bitmap mIconExpand;

        /**
         * Neighbor flags for the row being drawn; getView resets all three for each row, so
         * nothing carries between rows.
         */
        private boolean isUp = false;
        private boolean isMiddle = false;
        private boolean isDown = false;

        /**
         * 更新数据刷新listView
         */
        public void updateListView(List<PDFOutlineElement> list) {
            // Keeps the given list by reference, so later edits to it show after the next notify.
            mfilelist = list;// 数据集合
            notifyDataSetChanged();// 数据发生变化后调用，内部界面刷新
        }

        public TreeViewAdapter(Context context, int textViewResourceId,
                               List objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            mfilelist = objects;
            // Down arrow marks collapsed parents and up arrow expanded ones.
            mIconCollapse = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.down_department_jt);
            mIconExpand = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.up_department_jt);

        }

        @Override
        public int getCount() {
            return mfilelist.size();
        }

        /**
         * The item-tap handler reads search results through this, so positions refer to the list
         * currently shown.
         */
        @Override
        public Object getItem(int position) {
            return mfilelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.outline, null);
                // Every row is fixed at 50dp high.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(CostSelectActivity.this, 50));
                convertView.setLayoutParams(lp);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.yy_iv = (ImageView) convertView.findViewById(R.id.yy_iv);

                holder.choiceRL = (RelativeLayout) convertView.findViewById(R.id.outline_choice_rl);
                holder.choiceImgV = (ImageView) convertView.findViewById(R.id.outline_choice_imgv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //根据当前元素和上下元素的情况分别设置背景
            if (mfilelist == null) {
                mfilelist = new ArrayList<PDFOutlineElement>();
            }
            int level = mfilelist.get(pos).getLevel();

            int upLevel;
            int downLevel;

            // Missing neighbors use sentinels no real level equals: -1 above the first row and
            // 1000 below the last, so the first row always counts as a top edge and the last as a
            // bottom edge.
            if (pos == 0) {
                upLevel = -1;
                if (mfilelist.size() <= pos + 1) {
                    downLevel = 1000;
                } else {
                    downLevel = mfilelist.get(pos + 1).getLevel();
                }
            } else if (pos + 1 == mfilelist.size()) {
                upLevel = mfilelist.get(pos - 1).getLevel();
                downLevel = 1000;
            } else {
                upLevel = mfilelist.get(pos - 1).getLevel();
                downLevel = mfilelist.get(pos + 1).getLevel();
            }
            isUp = false;
            isDown = false;
            isMiddle = false;
            if (upLevel != level) {
                isUp = true;
            }
            if (downLevel != level) {
                isDown = true;
            }
            // Example with levels 0,1,1,1,0: row 1 is isUp and shows yy_iv, row 2 is isMiddle, row
            // 3 is isDown. A lone child between two level-0 rows is both isUp and isDown; the down
            // background, set last, wins while yy_iv stays visible.
            if (level == upLevel && level == downLevel) {
                isMiddle = true;
            }
            // Level 0 always uses one background; levels 1 to 4 each have middle and down
            // backgrounds, and deeper levels reuse the level-4 ones.
            switch (level) {
                case 0:
                    convertView.setBackgroundResource(R.drawable.one_level);
                    holder.yy_iv.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.yy_iv.setVisibility(View.GONE);
                    if (isUp) {
                        holder.yy_iv.setVisibility(View.VISIBLE);
                        convertView.setBackgroundResource(R.drawable.two_level_middle);
                    }
                    if (isMiddle) {
                        convertView.setBackgroundResource(R.drawable.two_level_middle);
                    }
                    if (isDown) {
                        convertView.setBackgroundResource(R.drawable.two_level_down);
                    }
                    break;
                case 2:
                    holder.yy_iv.setVisibility(View.GONE);
                    if (isUp) {
                        holder.yy_iv.setVisibility(View.VISIBLE);
                        convertView.setBackgroundResource(R.drawable.three_level_middle);
                    }
                    if (isMiddle) {
                        convertView.setBackgroundResource(R.drawable.three_level_middle);
                    }
                    if (isDown) {
                        convertView.setBackgroundResource(R.drawable.three_level_down);
                    }
                    break;
                case 3:
                    holder.yy_iv.setVisibility(View.GONE);
                    if (isUp) {
                        holder.yy_iv.setVisibility(View.VISIBLE);
                        convertView.setBackgroundResource(R.drawable.four_level_middle);
                    }
                    if (isMiddle) {
                        convertView.setBackgroundResource(R.drawable.four_level_middle);
                    }
                    if (isDown) {
                        convertView.setBackgroundResource(R.drawable.four_level_down);
                    }
                    break;
                case 4:
                    holder.yy_iv.setVisibility(View.GONE);
                    if (isUp) {
                        holder.yy_iv.setVisibility(View.VISIBLE);
                        convertView.setBackgroundResource(R.drawable.five_level_middle);
                    }
                    if (isMiddle) {
                        convertView.setBackgroundResource(R.drawable.five_level_middle);
                    }
                    if (isDown) {
                        convertView.setBackgroundResource(R.drawable.five_level_down);
                    }
                    break;
                default:
                    holder.yy_iv.setVisibility(View.GONE);
                    if (isUp) {
                        holder.yy_iv.setVisibility(View.VISIBLE);
                        convertView.setBackgroundResource(R.drawable.five_level_middle);
                    }
                    if (isMiddle) {
                        convertView.setBackgroundResource(R.drawable.five_level_middle);
                    }
                    if (isDown) {
                        convertView.setBackgroundResource(R.drawable.five_level_down);
                    }

                    break;
            }
            // Indent is 28dp per level, capped at four steps: level 2 gets 56dp, and level 4 and
            // deeper all get 112dp.
            if (level >= 5) {
                level = 4;
            }
            holder.yy_iv.setPadding(DensityUtil.dip2px(CostSelectActivity.this, 28) * level, holder.text.getPaddingTop(), 0, holder.text.getPaddingBottom());
            holder.text.setPadding(DensityUtil.dip2px(CostSelectActivity.this, 28) * level, holder.text.getPaddingTop(), 0, holder.text.getPaddingBottom());
            holder.text.setText(mfilelist.get(pos).getOutlineTitle());

            // Only rows with children show the arrow, pointing up while expanded.
            if (mfilelist.get(pos).isMhasChild()) {
                holder.icon.setVisibility(View.VISIBLE);
                if (mfilelist.get(pos).isExpanded()) {
                    holder.icon.setImageBitmap(mIconExpand);
                } else {
                    holder.icon.setImageBitmap(mIconCollapse);
                }
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            if (choiceCostId == null) {
                choiceCostId = "";
            }

            // Resets to unchosen first, since a recycled view keeps the look of the row it last
            // showed.
            holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_normal);
            holder.text.setTextColor(Color.BLACK);
            // The caller's current title marks rows by name; once choiceCostId is non-blank the
            // check below decides every row, so this initial mark disappears after any choice.
            if ((costname != null) && mfilelist.get(pos).getOutlineTitle().equals(costname)) {
                holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_press);
                holder.text.setTextColor(Color.parseColor("#4499ff"));
            }

            if (!"".equals(choiceCostId.trim())) {
                if (choiceCostId.equals(mfilelist.get(pos).getId())) {
                    holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_press);
                    holder.text.setTextColor(Color.parseColor("#4499ff"));
                } else {
                    holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_normal);
                    holder.text.setTextColor(Color.BLACK);
                }
            }

            // Set on each bind because a recycled view may now show a different pos. Unlike the
            // row tap, this chooses parent rows too, and works the same in tree and search mode.
            holder.choiceRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, CostSelectActivity.class);
                    if (mfilelist.get(pos).getId().equals(choiceCostId)) {
                        choiceCostId = "";
                        choiceCostCenterName = "";
                    } else {
                        choiceCostId = mfilelist.get(pos).getId();
                        choiceCostCenterName = mfilelist.get(pos).getOutlineTitle();
                    }
                    TreeViewAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }


        /**
         * Indents the text and yy_iv by 28dp per level and sets the arrow: down or up for parents,
         * and INVISIBLE for leaves so the space stays in place.
         */
        private void setLandmark(ImageView yy_iv, TextView text, ImageView icon, int pos, int level) {


            yy_iv.setPadding(DensityUtil.dip2px(CostSelectActivity.this, 28) * level, text.getPaddingTop(), 0, text.getPaddingBottom());

            text.setPadding(DensityUtil.dip2px(CostSelectActivity.this, 28) * level, text.getPaddingTop(), 0, text.getPaddingBottom());
            text.setText(mfilelist.get(pos).getOutlineTitle());
            if (mfilelist.get(pos).isMhasChild() && !mfilelist.get(pos).isExpanded()) {
                icon.setImageBitmap(mIconCollapse);
            } else if (mfilelist.get(pos).isMhasChild() && mfilelist.get(pos).isExpanded()) {
                icon.setImageBitmap(mIconExpand);
            } else if (!mfilelist.get(pos).isMhasChild()) {
                icon.setImageBitmap(mIconCollapse);
                icon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView text;

            ImageView icon;
            ImageView yy_iv;

            RelativeLayout choiceRL;
            ImageView choiceImgV;
        }
    }

}
