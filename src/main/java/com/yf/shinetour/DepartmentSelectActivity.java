/*
 * Presents a flat department list as a collapsible tree in which the user picks one department and
 * hands it back to the caller. departmantToTrees splits the department list from the intent into
 * visible top-level rows (mPdfOutlinesCount, which the adapter shows directly) and a pool of all
 * other rows (mPdfOutlines). Row clicks insert children from that pool after a row, or remove its
 * descendants from the visible list. The chosen id and name live in choiceCostId and
 * choiceCostCenterName, which the row click handler, the adapter's checkbox and confirm all read
 * and write. init must run before setEvent and the listener setup because it looks up the views
 * they use.
 */
package com.yf.shinetour;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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
import com.yf.Common.DepartmentInfo;
import com.yf.Common.PDFOutlineElement;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.DensityUtil;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetDepartmentResponse;

import java.util.ArrayList;
import java.util.List;

/*
 * 部门选择界面 树形控件
 */
@Instrumented
public class DepartmentSelectActivity extends BaseActivity{
	private GetDepartmentResponse getdepartmentresponse;// 出差部门列表
	private String choiceCostId; // 所选费用部门id
	private ListView department_lv; 
	private Intent intent;// 接收上个界面传来的数据
	private TextView title_tv;
	private ImageButton title_return_bt;//返回
	private int depart_temp = 0;
	private TextView confirmTv;//确定按钮
	
	private List<DepartmentInfo> departments = new ArrayList<DepartmentInfo>();	
	private String[] departmentid;// 部门id
	private String[] departmentname; // 部门名称
	
	/**
	 * Rows currently shown, in display order; it starts with only top-level departments. The
	 * adapter holds this same list, so editing it and then calling notifyDataSetChanged redraws
	 * the tree.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	/**
	 * Every department whose parent id is not "0". These rows are never shown from here directly;
	 * they are copied into the visible list when their parent is expanded, matched by parent id
	 * against the expanded row's id.
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	
	private String choiceCostCenterName; // 所选费用部门名称
	/**
	 * Created only in fillData, so it stays null when the intent carries no department list.
	 */
	private TreeViewAdapter treeViewAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**  设置加载xml界面**/
		setContentView(R.layout.activity_department_select);
		/**  初始化组件和变量**/
		init();
		setEvent();
		/**  返回按钮反应**/
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public  void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DepartmentSelectActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		}); 
		
		//部门列表 条目点击事件
		department_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CrashTrail.getInstance().onItemClickEnter(view, position, DepartmentSelectActivity.class);

				// Expanded rows collapse and collapsed rows expand. A leaf row also goes through
				// the expand branch, but it finds no children in the pool, so only its flag
				// changes.
				if (mPdfOutlinesCount.get(position).isExpanded()) {

					mPdfOutlinesCount.get(position).setExpanded(false);
					PDFOutlineElement pdfOutlineElement = mPdfOutlinesCount.get(position);

					ArrayList<PDFOutlineElement> temp = new ArrayList<PDFOutlineElement>();
					// Descendants sit directly after their ancestor with a higher level, so the
					// scan stops at the first row that is not deeper. Example: for rows A(0),
					// B(1), C(2), D(0), collapsing A collects B and C and stops at D.
					for (int i = position + 1; i < mPdfOutlinesCount.size(); i++) {
						if (pdfOutlineElement.getLevel() < mPdfOutlinesCount
								.get(i).getLevel()) {
							temp.add(mPdfOutlinesCount.get(i));
						} else {
							break;
						}
					}

					// Removing the whole run, not just the direct children, also hides
					// grandchildren that had been expanded underneath.
					mPdfOutlinesCount.removeAll(temp);
					treeViewAdapter.notifyDataSetChanged();
				} else {

					mPdfOutlinesCount.get(position).setExpanded(true);
					int level = mPdfOutlinesCount.get(position).getLevel();
					int nextlevel = level + 1;
					// Offset from the clicked row for the next insertion, so children land at
					// position+1, position+2 and so on, in the order they have in the pool.
					int temp = 1;
					for (PDFOutlineElement mPdfOutline : mPdfOutlines) {
						if (mPdfOutline.getParent().equals(
								mPdfOutlinesCount.get(position).getId())) {
							// Puts the child one level below the clicked row, overwriting the
							// level from setLeve. It also resets the child to collapsed, so its
							// own children are not assumed to be shown.
							mPdfOutline.setLevel(nextlevel);
							mPdfOutline.setExpanded(false);
							mPdfOutlinesCount.add(position + temp, mPdfOutline);
							temp++;

						}
					}
					treeViewAdapter.notifyDataSetChanged();
				}
				
				// Inserts and removals happen only after position, so position still points at the
				// clicked row here. Only leaf rows change the selection on a row click: clicking
				// the selected leaf clears the choice, and clicking another leaf replaces it.
				if (!mPdfOutlinesCount.get(position).isMhasChild()) {
					if (mPdfOutlinesCount.get(position).getId()
							.equals(choiceCostId)) {
						choiceCostId = "";
						choiceCostCenterName = "";
					} else {
						choiceCostId = mPdfOutlinesCount.get(position).getId();
						choiceCostCenterName = mPdfOutlinesCount.get(position)
								.getOutlineTitle();
					}
					treeViewAdapter.notifyDataSetChanged();
				}
			}
		});

	}
	
	/*
	 * 监听确定按钮事件
	 */
	private void setEvent(){
		confirmTv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DepartmentSelectActivity.class);
				confirm();
			}});
	}
	

	/**
	 * 初始化组件和变量
	 */
	public void init() {
		confirmTv = (TextView)findViewById(R.id.head_confirm_tv);
		confirmTv.setVisibility(View.VISIBLE);
		intent = getIntent();
		/** 拿到上个界面传过来的值 **/
		choiceCostId = intent.getStringExtra("choiceCostId");
		getdepartmentresponse= (GetDepartmentResponse)intent.getSerializableExtra("getdepartmentresponse");
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_department_select);
		department_lv = (ListView) findViewById(R.id.department_lv);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		// fillData sets the adapter on department_lv, which is found above, so it runs last.
		fillData();
	}

	/**
	 * 组织，部门添加数据
	 */
	private void fillData() {
		// With no response or no list, no adapter is set and the list stays empty.
		if (getdepartmentresponse != null && getdepartmentresponse.getDepartmentList() != null) {
			departments=getdepartmentresponse.getDepartmentList();
			// Parallel arrays in the response's order, where the id at index i matches the name at
			// index i; confirm returns both whole arrays to the caller along with the choice.
			departmentid = new String[getdepartmentresponse.getDepartmentList().size()];// 部门id
			departmentname = new String[getdepartmentresponse.getDepartmentList().size()];// 部门名称
	
			for (int i = 0; i < getdepartmentresponse.getDepartmentList().size(); i++) {
				departmentid[i] = getdepartmentresponse.getDepartmentList().get(i).getDepartmentID();
				departmentname[i] = getdepartmentresponse.getDepartmentList().get(i).getDepartmentName();
			}
			// The rows are built before the adapter is created, and the adapter keeps a reference
			// to mPdfOutlinesCount itself.
			departmantToTrees(departments);
			treeViewAdapter = new TreeViewAdapter(this, R.layout.outline, mPdfOutlinesCount);
			department_lv.setAdapter(treeViewAdapter);
	
		}
	}

	/**
	 * Builds one outline element per department and files it into one of the two lists. Each
	 * element is marked as having children when any department names it as parent, and gets its
	 * title, parent and level. Only a parent id exactly equal to the string "0" counts as top
	 * level here. Both lists keep the input order.
	 */
	public void departmantToTrees(List<DepartmentInfo> departments) {

		for (int i = 0; i < departments.size(); i++) {
			PDFOutlineElement pdfOutlineElement = new PDFOutlineElement();
			pdfOutlineElement.setExpanded(false);
			pdfOutlineElement.setId(departments.get(i).getDepartmentID());
			// The scan stops at the first child found; the else branch keeps the flag false while
			// no child has been seen. The total cost is quadratic in the number of departments.
			for (int j = 0; j < departments.size(); j++) {
				if (departments.get(i).getDepartmentID()
						.equals(departments.get(j).getParentID())) {
					pdfOutlineElement.setMhasChild(true);
					break;
				} else {
					pdfOutlineElement.setMhasChild(false);
				}
			}
			pdfOutlineElement.setOutlineTitle(departments.get(i)
					.getDepartmentName());
			pdfOutlineElement.setParent(departments.get(i).getParentID());
			pdfOutlineElement.setLevel(setLeve(departments.get(i), 0));
			//顶层部门与其余部门分别放到两个数组中
			if (departments.get(i).getParentID().equals("0")) {
				pdfOutlineElement.setMhasParent(false);
				mPdfOutlinesCount.add(pdfOutlineElement);
				 Log.e("tag", "mPdfOutlinesCount:");

			} else {
				pdfOutlineElement.setMhasParent(true);
				mPdfOutlines.add(pdfOutlineElement);
				 Log.e("tag", "mPdfOutlines:");
			}
		}

		 Log.e("tag", "mPdfOutlinesCount:" + mPdfOutlinesCount.size()
		 +"mPdfOutlines:"+
		 mPdfOutlines.size());

	}

	/**
	 * Returns a department's depth below the top level by walking up parent ids, adding one per
	 * step and stopping at a parent whose own parent id is 0. It searches the departments field,
	 * so fillData must set that field first. Ids are compared as parsed integers, so a non-numeric
	 * id throws NumberFormatException, and an unfound parent returns numb unchanged. Example: with
	 * A(id 1, parent 0), B(id 2, parent 1) and C(id 3, parent 2), setLeve(C,0) finds B, whose
	 * parent is not 0, and calls setLeve(B,1); that finds A with parent 0 and returns 2.
	 */
	public int setLeve(DepartmentInfo dprtbean, int numb) {
		//如果不是第一层
		if (Integer.valueOf((dprtbean.getParentID().toString().trim())) != 0) {
			for (int j = 0; j < departments.size(); j++) {
				//找到当前部门的父部门
				if (Integer.valueOf(dprtbean.getParentID().toString().trim()).equals(Integer
						.valueOf(departments.get(j).getDepartmentID().toString().trim()))) {
					//如果父部门是第一层，层级加1
					if (Integer.valueOf((departments.get(j).getParentID().toString().trim())) == 0) {
						numb = numb + 1;
						break; // 层级使用break跳出
					} else {
						//递归计算父部门的层级
						numb = setLeve(departments.get(j), numb + 1);
						break;
					}

				}
			}
		}
		Log.e("numb:", "" + numb);
		
		return numb;

	}


	/**
	 * A null or blank name stops the return and shows a toast. Otherwise it sends the full id and
	 * name arrays, plus the chosen name under "department" and the chosen id under "departmenti",
	 * with RESULT_OK, and closes this screen.
	 */
	private void confirm() {
		if(choiceCostCenterName==null){
			choiceCostCenterName="";
		}
		if("".equals(choiceCostCenterName.trim())){
			UiUtil.showToast(this, "请选择旅客的就职部门");
			return;
		}else{
			Intent intent = new Intent();
			intent.putExtra("departmentname", departmentname);
			intent.putExtra("departmentid", departmentid);
			intent.putExtra("department", choiceCostCenterName);
			intent.putExtra("departmenti", choiceCostId);
			setResult(Activity.RESULT_OK, intent);
			AppManager.getAppManager().finishActivity(this);
		}
	}

	/**
	 * 树形结构的适配器
	 */
	private class TreeViewAdapter extends ArrayAdapter {
		/**
		 * Recomputed for each row in getView; kept as fields only to carry values between steps of
		 * one call.
		 */
		private boolean isUp = false;
		private boolean isMiddle = false;
		private boolean isDown = false;
		private LayoutInflater mInflater;
		// 折叠标志
		private Bitmap mIconCollapse;
		// 展开标志
		private Bitmap mIconExpand;
		private List<PDFOutlineElement> mfilelist;

		public TreeViewAdapter(Context context, int resourceId,
				List<PDFOutlineElement> objects) {
			super(context, resourceId, objects);
			// 获取填充器
			mInflater = LayoutInflater.from(context);
			// The same list object the activity edits on expand and collapse, so those edits show
			// up on the next notifyDataSetChanged.
			this.mfilelist = objects;

			mIconCollapse = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.down_department_jt);

			mIconExpand = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.up_department_jt);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A fresh view is inflated for every row and the incoming convertView is ignored, so
			// each call builds a new holder; the tag set below is not read back here.
			convertView = mInflater.inflate(R.layout.outline, null);
			// 设置列表条目的高度
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(DepartmentSelectActivity.this, 50));
			convertView.setLayoutParams(lp);
			final ViewHolder holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.yy_iv=(ImageView) convertView.findViewById(R.id.yy_iv);
			
			holder.choiceImgV=(ImageView) convertView.findViewById(R.id.outline_choice_imgv);
			holder.choiceRL = (RelativeLayout)convertView.findViewById(R.id.outline_choice_rl);
			
			convertView.setTag(holder);

			 
			if (mfilelist == null) {
				mfilelist = new ArrayList<PDFOutlineElement>();
			}
			//当前条目的层级
			int currentLevel = mfilelist.get(position).getLevel();
			int beforeLevel = 0;
			int behindLevel=0;
			//根据currentLevel beforeLevel behindLevel 之间差控制线图片
			if(position==0){
				beforeLevel=-1;
				if( mfilelist.size()<=position+1){
					behindLevel=1000;
				}else{
					behindLevel = mfilelist.get(position+1).getLevel();
				}
				
			}else if(position+1==mfilelist.size()){
				beforeLevel = mfilelist.get(position-1).getLevel();
				behindLevel=1000;
			}else{
				beforeLevel = mfilelist.get(position-1).getLevel();
				behindLevel = mfilelist.get(position+1).getLevel();
			}
				
			
			isUp=isMiddle=isDown = false;
			// A row is up when it starts a run of same-level rows, down when it ends one, and
			// middle when both neighbours match. Up and down both hold for a run of one.
			if(beforeLevel!=currentLevel){
				isUp = true;
			}
			if(behindLevel!=currentLevel){
				isDown = true;
			}
			if(currentLevel==beforeLevel && currentLevel==behindLevel){
				isMiddle = true;
			}
			
			//根据层级及所在位置设置背景
			switch(currentLevel){
				case 0:
					convertView.setBackgroundResource(R.drawable.department_one_bg);
					holder.yy_iv.setVisibility(View.GONE);
					break;
				case 1:
					holder.yy_iv.setVisibility(View.GONE);
					if(isUp){//第一个条目
						holder.yy_iv.setVisibility(View.VISIBLE);
						convertView.setBackgroundResource(R.drawable.two_level_middle);
					}
					if(isMiddle){//中间条目
						convertView.setBackgroundResource(R.drawable.two_level_middle);
					}
					if(isDown){//结尾条目
						convertView.setBackgroundResource(R.drawable.two_level_down);
					}
					break;
				case 2:
					holder.yy_iv.setVisibility(View.GONE);
					if(isUp){//第一个条目
						holder.yy_iv.setVisibility(View.VISIBLE);
						convertView.setBackgroundResource(R.drawable.three_level_middle);
					}
					if(isMiddle){//中间条目
						convertView.setBackgroundResource(R.drawable.three_level_middle);
					}
					if(isDown){//结尾条目
						convertView.setBackgroundResource(R.drawable.three_level_down);
					}
					break;
				case 3:
					holder.yy_iv.setVisibility(View.GONE);
					if(isUp){//第一个条目
						holder.yy_iv.setVisibility(View.VISIBLE);
						convertView.setBackgroundResource(R.drawable.four_level_middle);
					}
					if(isMiddle){//中间条目
						convertView.setBackgroundResource(R.drawable.four_level_middle);
					}
					if(isDown){//结尾条目
						convertView.setBackgroundResource(R.drawable.four_level_down);
					}
					break;
				case 4:
					holder.yy_iv.setVisibility(View.GONE);
					if(isUp){//第一个条目
						holder.yy_iv.setVisibility(View.VISIBLE);
						convertView.setBackgroundResource(R.drawable.five_level_middle);
					}
					if(isMiddle){//中间条目
						convertView.setBackgroundResource(R.drawable.five_level_middle);
					}
					if(isDown){//结尾条目
						convertView.setBackgroundResource(R.drawable.five_level_down);
					}
					break;
				default:
					holder.yy_iv.setVisibility(View.GONE);
					if(isUp){//第一个条目
						holder.yy_iv.setVisibility(View.VISIBLE);
						convertView.setBackgroundResource(R.drawable.five_level_middle);
					}
					if(isMiddle){//中间条目
						convertView.setBackgroundResource(R.drawable.five_level_middle);
					}
					if(isDown){//结尾条目
						convertView.setBackgroundResource(R.drawable.five_level_down);
					}
					break;
			}
			//按层级设置左侧缩进，最多缩进4级
			int textMar = 0;
			if(currentLevel>=5){
				textMar = 4;
			}else{
				textMar = currentLevel;
			}
			holder.yy_iv.setPadding(DensityUtil.dip2px(DepartmentSelectActivity.this, 28)*textMar, holder.text.getPaddingTop(), 0, holder.text.getPaddingBottom());
			holder.text.setPadding(DensityUtil.dip2px(DepartmentSelectActivity.this, 28)*textMar, holder.text.getPaddingTop(), 0, holder.text.getPaddingBottom());
			holder.text.setText(mfilelist.get(position).getOutlineTitle());
			
			// The arrow appears only on rows with children, and its image follows the expanded
			// flag.
			if (mfilelist.get(position).isMhasChild()) {
				holder.icon.setVisibility(View.VISIBLE);
				if (mfilelist.get(position).isExpanded()) {
					holder.icon.setImageBitmap(mIconExpand);
				} else {
					holder.icon.setImageBitmap(mIconCollapse);
				}
			} else {
				holder.icon.setVisibility(View.GONE);
			}
			
			// A null id from the intent becomes empty here, so the trim and the equals calls below
			// never receive null.
			if(choiceCostId==null){
				choiceCostId = "";
			}
			
			// The row is highlighted only when a non-blank id equals this row's id.
			if(!"".equals(choiceCostId.trim())){
				if(choiceCostId.equals(mfilelist.get(position).getId())){
		        	holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_press);
		        	holder.text.setTextColor(Color.parseColor("#4499ff"));
		        }else{
		        	holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_normal);
		        	holder.text.setTextColor(Color.BLACK);
		        }
			}else{
				holder.choiceImgV.setBackgroundResource(R.drawable.checkbox_red_normal);
				holder.text.setTextColor(Color.BLACK);
			}
			// Unlike the row click, this box changes the selection for any row, including
			// departments with children. Clicking the selected row clears both id and name.
			holder.choiceRL.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CrashTrail.getInstance().onClickEventEnter(v, DepartmentSelectActivity.class);
					if(mfilelist.get(position).getId().equals(choiceCostId)){
						choiceCostId = "";
						choiceCostCenterName = "";
					}else{
						choiceCostId = mfilelist.get(position).getId();
						choiceCostCenterName = mfilelist.get(position).getOutlineTitle();
					}
					notifyDataSetChanged();
				}});
			return convertView;
		}

		/**
		 * Created anew on each getView call, since views are not recycled.
		 */
		class ViewHolder {
			TextView text;
			ImageView icon;
			ImageView yy_iv;
			
			RelativeLayout choiceRL;
			ImageView choiceImgV;//选中状态的图标
		}



	}
}
