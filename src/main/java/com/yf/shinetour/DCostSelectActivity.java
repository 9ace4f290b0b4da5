/*
 * Lets the user pick one cost center from a list handed over in the launching intent, then returns
 * the pick to the caller. init reads the extras and builds the adapter, which starts on an empty
 * list, so only the empty-view prompt shows until the user searches. A search action runs
 * filterData over the full list in costs and swaps the matches into the adapter. Each row shows
 * its ancestors' names, found in costs, before its own name. Tapping a row finishes with result
 * code 400, echoing the incoming position.
 */
package com.yf.shinetour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DensityUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetCostCenterListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择成本中心Activity
 *
 */
@Instrumented
public class DCostSelectActivity extends BaseActivity {

    /**
     * Full list from the response, assigned in getCostList; filtering and parent-path lookups
     * always read this list, not the filtered one.
     */
    private List<CostCenterSettingInfo> costs = new ArrayList<CostCenterSettingInfo>();
    /**
     * Empty list the adapter is built on, so the list view starts empty and shows empty_tv.
     */
    private List<CostCenterSettingInfo> costs1 = new ArrayList<CostCenterSettingInfo>();
    private ListView cost_lv;
    private GetCostCenterListResponse costcenterpesponse;
    private String costname;
    private TextView title_tv;
    private TextView confirmTv;
    private ClearEditText filter_edit;
    /**
     * Reused buffer for search matches; cleared on each non-empty search rather than reallocated.
     */
    private ArrayList<CostCenterSettingInfo> filterList = new ArrayList<CostCenterSettingInfo>();
    private String[] CostId;
    private String[] CostCenterName;
    private ImageButton title_return_bt;

    private TextView empty_tv;
    private TreeViewAdapter treeViewAdapter = null;
    private Intent intent;
    /**
     * Echoed back unchanged in the result so the caller knows which slot the choice belongs to; -1
     * when the extra is absent.
     */
    private int posit = -1;// 传入的位置

    private String choiceCostCenterName = "";// 选中的成本中心name
    private String choiceCostId = "";// 选中的成本中心id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cost_select);
        // init must run first because it binds every view, including filter_edit, that setEvent
        // and the listeners below use.
        init();
        setEvent();
        // 返回按钮
        title_return_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                CrashTrail.getInstance().onClickEventEnter(arg0, DCostSelectActivity.class);
                // Finishes without setResult, so the caller gets the default canceled result and
                // no extras.
                AppManager.getAppManager().finishActivity();
            }
        });

        // listview的对应item的点击事件监听
        cost_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CrashTrail.getInstance().onItemClickEnter(arg1, arg2, DCostSelectActivity.class);
                // 取当前列表中显示的项
                CostCenterSettingInfo item = (CostCenterSettingInfo) treeViewAdapter.getItem(arg2);
                Intent intent = new Intent();
                intent.putExtra("position", posit);
                intent.putExtra("CostCenterName", item.getCostCenterName());
                // The id is sent as a string even though it is compared as a number elsewhere.
                intent.putExtra("CostId", item.getId() + "");
                setResult(400, intent);
                AppManager.getAppManager().finishActivity();
            }
        });

    }

    private void setEvent() {
        // 输入之后点击搜索
        filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String contents = filter_edit.getText().toString();
                    filterData(contents);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after filtering.
                return false;
            }
        });
    }

    /**
     * 模糊查询
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // The adapter is null when the response held no list; searching then does nothing.
        if (treeViewAdapter == null) {
            return;
        }
        if (TextUtils.isEmpty(filterStr)) {
            // An empty query restores the whole list.
            treeViewAdapter.updateListView(costs);
        } else {
            filterList.clear();// 每次都要清空
            for (CostCenterSettingInfo costCenterSettingInfo : costs) {
                String name = costCenterSettingInfo.getCostCenterName();
                // Plain case-sensitive substring match on the name, e.g. "Sales" matches "East
                // Sales" but not "sales".
                if (name.contains(filterStr)) {
                    filterList.add(costCenterSettingInfo);
                }
            }
            treeViewAdapter.updateListView(filterList);
        }
    }

    public void init() {
        confirmTv = (TextView) findViewById(R.id.head_confirm_tv);
        confirmTv.setVisibility(View.GONE);// 隐藏

        this.intent = getIntent();
        this.costcenterpesponse = (GetCostCenterListResponse) intent
                .getSerializableExtra("costcenterpesponse");// 成本中心列表
        this.posit = intent.getIntExtra("position", -1);
        this.costname = intent.getStringExtra("costname");// 成本中心名称

        this.cost_lv = (ListView) findViewById(R.id.cost_lv);

        this.title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);// 返回按钮

        this.empty_tv = (TextView) findViewById(R.id.empty_tv);// 空布局

        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(R.string.title_activity_cost_select);

        empty_tv.setText("非常抱歉，由于贵公司部门较多，请搜索查找所属部门");
        cost_lv.setEmptyView(empty_tv);

        filter_edit = (ClearEditText) findViewById(R.id.filter_edit);// 搜索

        filter_edit.setHint("输入成本中心名称搜索");

        // Must come after the view lookups, since it attaches the adapter to cost_lv.
        getCostList(); // 列表
    }

    public void setPY() // 拼音
    {
        // Only affects the items in costs at call time; the entries are updated in place.
        for (CostCenterSettingInfo costCenterSettingInfo : costs) {
            costCenterSettingInfo.setPy(Function.getPingYin(costCenterSettingInfo.getCostCenterName()));
        }
    }

    public void getCostList() {
        // When the list is null the adapter stays null, which filterData checks for.
        if (costcenterpesponse.getCostCenterSettingList() != null) {
            this.costs = costcenterpesponse.getCostCenterSettingList();
            treeViewAdapter = new TreeViewAdapter(this, R.layout.outline,
                    costs1);
            cost_lv.setAdapter(treeViewAdapter);
        } else {
            UiUtil.showDialog(this, "获取成本中心为空");
        }

    }

    /**
     * Keeps its own list reference in mfilelist and overrides count and item lookup to read it, so
     * updateListView can swap lists without touching ArrayAdapter's stored list.
     */
    private class TreeViewAdapter extends ArrayAdapter {

        private LayoutInflater mInflater;
        private List<CostCenterSettingInfo> mfilelist;

        public TreeViewAdapter(Context context, int textViewResourceId,
                               List<CostCenterSettingInfo> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            this.mfilelist = objects;
        }

        public void updateListView(List<CostCenterSettingInfo> list) {
            this.mfilelist = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mfilelist.size();
        }

        @Override
        public Object getItem(int position) {
            return mfilelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the filter changes.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse their ViewHolder, so every visual state below must be reset
            // explicitly for each position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.outline, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.yy_iv = (ImageView) convertView.findViewById(R.id.yy_iv);
                holder.choiceRL = (RelativeLayout) convertView
                        .findViewById(R.id.outline_choice_rl);
                holder.choiceImgV = (ImageView) convertView
                        .findViewById(R.id.outline_choice_imgv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mfilelist == null) {
                mfilelist = new ArrayList<CostCenterSettingInfo>();
            }

            convertView.setBackgroundResource(R.drawable.one_level);
            holder.yy_iv.setVisibility(View.GONE);
            // The pixel value is multiplied by 0, so left padding is always 0 while top and bottom
            // padding are kept.
            holder.text.setPadding(DensityUtil.dip2px(DCostSelectActivity.this, 28.0F) * 0,
                    holder.text.getPaddingTop(), 0,
                    holder.text.getPaddingBottom());

            if (mfilelist.get(pos).getParentId() == 0) {
                holder.text.setText(mfilelist.get(pos).getCostCenterName());
            } else { // 显示顺序为“一级/二级/成本中心名称”

                int parentid = 0;
                String aa = "";
                String aa1 = "";

                // buildParentPath appends to this shared field, so it must be cleared before each
                // row or names from the previous row would leak in.
                pathBuffer = "";
                parentid = mfilelist.get(pos).getParentId();
                if (parentid != 0) {
                    // Ancestors are looked up in costs, so the path is complete even when the
                    // parents themselves are filtered out.
                    aa = buildParentPath(parentid, costs);
                }

                // The path comes back nearest-first with a trailing comma; split drops the
                // trailing empty piece and the reverse loop puts the root first. Example: C under
                // B under root A gives "B,A," → ["B","A"] → "A/B/" → "A/B/C". If the parent id is
                // not in costs, the path is "", split yields [""], and the row shows "/C".
                String[] strName = aa.split(",");
                for (int i = strName.length - 1; i >= 0; i--) {
                    aa1 = aa1 + strName[i] + "/";
                }
                holder.text.setText(aa1 + mfilelist.get(pos).getCostCenterName());
            }

            // 是否有选中
            if (choiceCostId == null) {
                choiceCostId = "";
            }

            // Reset to unselected before the checks below, because recycled views may still carry
            // a highlight.
            holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_normal);
            holder.text.setTextColor(Color.BLACK);
            if(costname!=null)
            {
                // Highlights every row whose name equals the incoming costname, so duplicate names
                // are all marked.
                if (mfilelist.get(pos).getCostCenterName().equals(costname)) {
                    holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_press);
                    holder.text.setTextColor(Color.parseColor("#4499ff"));
                }
            }

            // When choiceCostId is non-blank, this block decides the highlight by itself,
            // overriding the costname match above.
            if (!"".equals(choiceCostId.trim())) {
                if (choiceCostId.equals(mfilelist.get(pos).getId())) {
                    holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_press);
                    holder.text.setTextColor(Color.parseColor("#4499ff"));
                } else {
                    holder.choiceImgV
                            .setBackgroundResource(R.drawable.checkbox_red_normal);
                    holder.text.setTextColor(Color.BLACK);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView text;
            ImageView icon;
            ImageView yy_iv;
            RelativeLayout choiceRL;
            ImageView choiceImgV;
        }

        /**
         * Accumulator shared across the recursive calls of buildParentPath; getView clears it
         * before each row.
         */
        String pathBuffer = "";

        private String buildParentPath(int parentId, List<CostCenterSettingInfo> mfilelist) // 收集上级名称，逗号分隔，由近到远
        {

            // Walks the list for the entry whose id is parentId, adds its name, then recurses on
            // that entry's parent until it reaches a root (parentId 0). The first matching id
            // wins, and an unmatched id adds nothing.
            for (CostCenterSettingInfo item : mfilelist) {
                if (item.getId() != parentId)
                    continue;
                pathBuffer = pathBuffer + item.getCostCenterName() + ",";
                if (item.getParentId() != 0) {
                    parentId = item.getParentId();
                    buildParentPath(parentId, mfilelist);
                    break;
                } else {
                    break;
                }
            }
            return pathBuffer;
        }
    }


}
