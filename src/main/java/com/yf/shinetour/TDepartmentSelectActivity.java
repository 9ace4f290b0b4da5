/*
 * Lets the user pick one department from a list passed in through the launching intent, and hands
 * the choice back to the caller as an activity result. init reads that list and the previously
 * chosen ID. getCostList then binds an adapter that starts on an empty list, so the empty-view
 * hint shows until the user searches. A keyboard search runs filterData, which swaps the adapter's
 * backing list for either all departments or the name matches. Each row shows its full ancestor
 * path, built by walking parent IDs through the whole department list, and the row matching the
 * chosen ID gets a pressed checkbox and blue text.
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
import com.yf.Common.CustomView.ClearEditText;
import com.yf.Common.DepartmentInfo;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DensityUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetDepartmentResponse;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class TDepartmentSelectActivity extends BaseActivity {

	private ListView cost_lv;
	private ImageButton title_return_bt;
	private TextView title_tv;
	private TextView empty_tv;
	private String[] CostId;
	private String[] CostCenterName;
	private GetDepartmentResponse getdepartmentresponse;
	private Intent intent;
	/**
	 * Full department list from the response; filtering and ancestor lookup always read this,
	 * never the filtered list.
	 */
	private List<DepartmentInfo> costs = new ArrayList<DepartmentInfo>();
	/**
	 * Initial backing list of the adapter; nothing here adds to it, so the list opens empty.
	 */
	private List<DepartmentInfo> costs1 = new ArrayList<DepartmentInfo>();
	private ClearEditText filter_edit;
	/**
	 * Reused for every search: it is cleared and refilled, so the adapter can hold this same
	 * instance across searches.
	 */
	private ArrayList<DepartmentInfo> filterList = new ArrayList<DepartmentInfo>();
	private TextView confirmTv;
	private TreeViewAdapter treeViewAdapter = null;
	private String choiceCostCenterName = "";
    /**
     * ID of the department the caller had already chosen; getView highlights the matching row and
     * turns a null from the intent into "".
     */
    private String choiceCostId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cost_select);
		// init must run before setEvent and the listeners below, because it assigns the views they
		// attach to.
		init();
		setEvent();

		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, TDepartmentSelectActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});

		cost_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view,position,TDepartmentSelectActivity.class);
				Intent result = new Intent();
				// The adapter may show either the full list or the filtered one
				DepartmentInfo selected = (DepartmentInfo) treeViewAdapter.getItem(position);
				// The caller must read the name under "department" and the ID under "departmenti",
				// exactly as spelled here.
				result.putExtra("department", selected.getDepartmentName());
				result.putExtra("departmenti", selected.getDepartmentID());
				setResult(RESULT_OK, result);
				AppManager.getAppManager().finishActivity();
			}
		});

	}

	private void setEvent(){
		filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					filterData(filter_edit.getText().toString());
				}
				// Returning false leaves the action unconsumed, so the default handling of the
				// search key still runs.
				return false;
			}
		});
	}

	private void filterData(String filterStr){
		// Null when the response had no department list, so there is nothing to filter.
		if (treeViewAdapter == null) {
			return;
		}

		// An empty query restores the full list instead of running the loop below.
		if(TextUtils.isEmpty(filterStr)){
			treeViewAdapter.updateListView(costs);
		}else{
			filterList.clear();
			for(DepartmentInfo costCenterSettingInfo : costs){
				// Plain case-sensitive substring match: a query of "Sales" keeps "North Sales" but
				// not "sales team".
				if(costCenterSettingInfo.getDepartmentName().contains(filterStr)){
					filterList.add(costCenterSettingInfo);
				}
			}
			treeViewAdapter.updateListView(filterList);
		}
		
	}

	public void init() {

		confirmTv = (TextView) findViewById(R.id.head_confirm_tv);
		confirmTv.setVisibility(View.GONE);
				
		intent = getIntent();
		// The caller must supply this extra, since getCostList reads its department list directly.
		getdepartmentresponse = (GetDepartmentResponse) intent
				.getSerializableExtra("getdepartmentresponse");
		choiceCostId = intent.getStringExtra("choiceCostId");
		
		cost_lv = (ListView) findViewById(R.id.cost_lv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		empty_tv = (TextView) findViewById(R.id.empty_tv);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_department_select);
		empty_tv.setText("非常抱歉，由于贵公司部门较多，请搜索查找所属部门");
		// The empty view shows whenever the adapter has no rows, which covers the opening state
		// and a search with no matches.
		cost_lv.setEmptyView(empty_tv);
		filter_edit = (ClearEditText)findViewById(R.id.filter_edit);
		filter_edit.setHint("输入部门名称快速搜索");
		
		getCostList();
	}

	public void getCostList() {
		if (getdepartmentresponse.getDepartmentList() != null) {
			costs = getdepartmentresponse.getDepartmentList();
			// The adapter is bound to costs1, not costs, so rows appear only after filterData
			// passes a list to updateListView.
			treeViewAdapter = new TreeViewAdapter(this, R.layout.outline, costs1);
			cost_lv.setAdapter(treeViewAdapter);
		} else {
			// With no list the adapter stays null, and filterData then returns early.
			UiUtil.showDialog(this, "获取成本中心为空");
		}
	}

	/**
	 * Adapter over a swappable list: updateListView repoints mfilelist, and getCount, getItem and
	 * getView read mfilelist rather than the list given to the ArrayAdapter superclass.
	 */
	private class TreeViewAdapter extends ArrayAdapter {
		private LayoutInflater mInflater;
		private List<DepartmentInfo> mfilelist;
		/**
		 * Scratch buffer that buildParentPath appends to; getView clears it before each path is
		 * built.
		 */
		String parentPath = "";

		public TreeViewAdapter(Context context, int textViewResourceId,
							   List<DepartmentInfo> objects) {
			super(context, textViewResourceId, objects);
			// Cache the LayoutInflater to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			mfilelist = objects;
		}
		
		public void updateListView(List<DepartmentInfo> list){
			mfilelist = list;
			this.notifyDataSetChanged();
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
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			String n1="";
			String n2="";
			String n3="";
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.outline, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.yy_iv = (ImageView) convertView.findViewById(R.id.yy_iv);
				holder.choiceRL= (RelativeLayout) convertView.findViewById(R.id.outline_choice_rl);
				holder.choiceImgV = (ImageView) convertView.findViewById(R.id.outline_choice_imgv);
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			if (mfilelist == null) {
				mfilelist = new ArrayList<DepartmentInfo>();
			}
			
			// Rows are recycled, so the background, icon visibility and padding are reset on every
			// bind before the row's data is applied.
			convertView.setBackgroundResource(R.drawable.one_level);
			holder.yy_iv.setVisibility(View.GONE);
			// The zero factor makes the left padding 0, while the top and bottom padding are kept.
			holder.text.setPadding(0 * DensityUtil.dip2px(TDepartmentSelectActivity.this, 28.0F), holder.text.getPaddingTop(), 0, holder.text.getPaddingBottom());
			// Parent ID "0" marks a top-level department, which is shown by name only.
			if (mfilelist.get(pos).getParentID().equals("0")) {
				holder.text.setText(mfilelist.get(pos).getDepartmentName());
			} else {
				String parentid = mfilelist.get(pos).getParentID();
                // All buffers are cleared here because parentPath is a field and would otherwise
                // still hold names from the previous row.
                parentPath = "";
                n1 = "";
                n2 = "";
                n3 = "";
				if (!parentid.equals("0")) {
					n1 = buildParentPath(parentid, costs);
				}
				// The path comes back nearest ancestor first, and walking the parts backwards puts
				// the root first. For C under B under A (A's parent "0"), the call gives "B,A,",
				// which splits to [B, A] with the trailing empty part dropped and becomes "A/B/",
				// so the row reads "A/B/C".
				String[] n4 = n1.split(",");
				for (int i = n4.length - 1; i >= 0; i--) {
					n2 = n4[i];
					n3 = n3 + n2 + "/";
				}

				holder.text.setText(n3 + mfilelist.get(pos).getDepartmentName());
			}
			
			if(choiceCostId == null){
				choiceCostId = "";
			}
			
			// Defaults are set first so that a recycled row that was highlighted loses its
			// highlight.
			holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_normal);
			holder.text.setTextColor(Color.BLACK);
			// A blank chosen ID highlights no row.
			if(!"".equals(choiceCostId.trim())){
				if(choiceCostId.equals(mfilelist.get(pos).getDepartmentID())){
					holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_press);
					holder.text.setTextColor(Color.parseColor("#4499ff"));
				}else{
					holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_normal);
					holder.text.setTextColor(Color.BLACK);
				}
			}

			return convertView;
		}

		// Collects the names of all ancestors, nearest first, separated by commas
		private String buildParentPath(String parentId, List<DepartmentInfo> mfilelist) {
			// Linear scan for the parent's record. Each level found adds its name and recurses on
			// its own parent, so a path d levels deep costs d scans of the list.
			for (DepartmentInfo centerSettingInfo : mfilelist) {
				if (!centerSettingInfo.getDepartmentID().equals(parentId)) {
					continue;
				}

				parentPath = parentPath + centerSettingInfo.getDepartmentName()+ ",";
				// A department whose parent is "0" is the root and ends the walk.
				if (centerSettingInfo.getParentID().equals("0")) {
					return parentPath;
				}
				parentId = centerSettingInfo.getParentID();
				// The call appends to the same parentPath field and returns it, so the scan ends
				// here.
				return buildParentPath(parentId, mfilelist);

			}
			// Reached when no record has the given ID; the names gathered so far are returned.
			return parentPath;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
			ImageView yy_iv;
			RelativeLayout choiceRL;
			ImageView choiceImgV;
		}
	}

}
