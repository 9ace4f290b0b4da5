/*
 * Binds passengers in a selection list, each row showing the Chinese and English names, the
 * department and a check image, and toggles the passenger in the activity's passagelistselect list
 * when the row is tapped. Whether a row is checked is asked of the activity through isCheckedList,
 * and a tap edits the activity's list and count label directly before refreshing this adapter.
 * Checked rows also run setDefaultOption while binding, which matches name values against
 * havaChosenPeopleList and calls the activity's checkAndReflush once per value, tracked in
 * beSelected. In H5 mode with passenger-change mode 0 or 4, passengers whose code is in listh5 get
 * a separate check image and cannot be toggled.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelQueryActivity;
import com.yf.Module.DomesticHotel.Controller.DomesticHotelSelectPassagerActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DomesticHotelSelectPassageAdapter extends BaseAdapter {

	private DomesticHotelSelectPassagerActivity mContext;

	private String LoadUserId;
	public List<PassengerListInfo> list = null;
	private List<PassengerInfo> havaChosenPeopleList = new ArrayList<PassengerInfo>();// 已经选择了的人

	/**
	 * Comma-joined name values that setDefaultOption has already applied, such as ",LILEI,LI". It
	 * starts empty and only grows.
	 */
	private String beSelected = "";

	private int type;
	private String cType;
	/**
	 * The row at position count - 1 shows the "more" row, and 0 hides it on every row.
	 */
	private int count = 0;
	private DomesticHotelSelectPassagerActivity passageselectactivity;

	private boolean loadUnKnownData = true;
	private List<PassengerListInfo> listh5;

	public boolean isLoadUnKnownData() {
		return loadUnKnownData;
	}

	public void setLoadUnKnownData(boolean loadUnKnownData) {
		this.loadUnKnownData = loadUnKnownData;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public DomesticHotelSelectPassageAdapter(DomesticHotelSelectPassagerActivity selectPassengersActivity, List<PassengerListInfo> list, int productSubType, String LoadUserId, List<PassengerInfo> havaChosenPeopleList,
			String cType, int type, int count,List<PassengerListInfo> listh5) {
		this.mContext = selectPassengersActivity;
		this.list = list;
		this.passageselectactivity = selectPassengersActivity;
		this.LoadUserId = LoadUserId;
		this.havaChosenPeopleList = havaChosenPeopleList;
		this.beSelected = "";
		this.cType = cType;
		this.type = type;
		this.count = count;
		this.listh5 = listh5;
	}

	/**
	 * Replaces the data and user id without calling notifyDataSetChanged, so the caller has to
	 * refresh the list itself.
	 */
	public void updateListView(List<PassengerListInfo> list, String LoadUserId) {
		this.list = list;
		this.LoadUserId = LoadUserId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(R.layout.domestichotel_item_select_passager, null);

			viewHolder.check_cb = (ImageView) view.findViewById(R.id.check_cb);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.title_cn = (TextView) view.findViewById(R.id.title_cn);
			viewHolder.passage_department_tv = (TextView) view.findViewById(R.id.passage_department_tv);
			viewHolder.tvSfz = (TextView) view.findViewById(R.id.passage_zj_tv);
			viewHolder.passager_department = (RelativeLayout) view.findViewById(R.id.passager_department);
			viewHolder.edite_ll = (LinearLayout) view.findViewById(R.id.edite_ll);
			viewHolder.item_select_rl = (RelativeLayout) view.findViewById(R.id.item_select_rl);
			viewHolder.more_rl = (RelativeLayout) view.findViewById(R.id.more_rl);
			viewHolder.item_select_ll=(LinearLayout)view.findViewById(R.id.item_select_ll);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final PassengerListInfo mContent = list.get(position);
		boolean tag = passageselectactivity.isCheckedList(mContent);
		if (tag) {
			viewHolder.item_select_ll.setEnabled(true);
			viewHolder.item_select_ll.setClickable(true);
			boolean tag1 = false;
			// Locks a checked passenger whose code also appears in listh5, disabling both the
			// check image and the row. The scan does not stop at the first match, and repeated
			// matches only repeat the same assignments.
			if (DomesticHotelQueryActivity.isH5CCSQD && (passageselectactivity.domesticHotelControl.getPassengerChange() == 0
					||passageselectactivity.domesticHotelControl.getPassengerChange() == 4)) {
				for (int i = 0; i < listh5.size(); i++) {
					if (list.get(position).getPassengerCode().equals(listh5.get(i).getPassengerCode())) {
						viewHolder.check_cb.setOnClickListener(null);
						viewHolder.check_cb.setClickable(false);
						viewHolder.check_cb.setEnabled(false);
						tag1 = true;
						viewHolder.item_select_ll.setEnabled(false);
						viewHolder.item_select_ll.setClickable(false);
					}
				}
			}
			if (tag1) {
				viewHolder.check_cb.setImageResource(R.drawable.domestichotel_checkbox_enabel);
			} else {
				viewHolder.check_cb.setImageResource(R.drawable.domestichotel_checkbox_press);
			}
			// Runs during binding and can itself call notifyDataSetChanged when it applies a new
			// name value.
			setDefaultOption(mContent);
		} else {
			viewHolder.item_select_ll.setEnabled(true);
			viewHolder.item_select_ll.setClickable(true);
			viewHolder.check_cb.setEnabled(true);
			viewHolder.check_cb.setImageResource(R.drawable.domestichotel_checkbox_normal);
		}

		viewHolder.edite_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSelectPassageAdapter.class);
				mContext.editPassagerInfo(position);
			}
		});

		// Toggles by passenger code: a matching entry is removed first, and an entry is added only
		// if none was removed and fewer than 10 remain. With 10 selected, tapping a selected
		// passenger removes it and leaves 9 with no dialog. Tapping an unselected one shows the
		// limit dialog and adds nothing.
		viewHolder.item_select_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelSelectPassageAdapter.class);
				Boolean temp=false;
				for(int i=0;i<passageselectactivity.passagelistselect.size();i++)
				{
					if(passageselectactivity.passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode()))
					{
						passageselectactivity.passagelistselect.remove(i);
						temp=true;
						break;
					}
				}
				if(passageselectactivity.passagelistselect.size()<10)
				{
					if(!temp)
					{
						passageselectactivity.passagelistselect.add(mContent);
					}
				}
				else
				{
					UiUtil.showDialog(mContext, "您1次最多只能为10位旅客预订酒店");
				}
				// Shows the new total followed by "位", for example "3位".
				passageselectactivity.passager_count_tv.setText(passageselectactivity.passagelistselect.size()+"位");
				DomesticHotelSelectPassageAdapter.this.notifyDataSetChanged();
			}
		});

		String xm_cn = "";
		String xm_en = "";

		// Takes the Value of the first entry whose Key is "CN", and the next loop does the same
		// for "EN". A missing key leaves that name empty. Every entry must have a non-null "Key".
		for (int i = 0; i < mContent.getNameDicList().size(); i++) {
			if (mContent.getNameDicList().get(i).get("Key").equals("CN")) {
				xm_cn = mContent.getNameDicList().get(i).get("Value");
				break;
			}
		}
		for (int i = 0; i < mContent.getNameDicList().size(); i++) {
			if (mContent.getNameDicList().get(i).get("Key").equals("EN")) {
				xm_en = mContent.getNameDicList().get(i).get("Value");
				break;
			}
		}

		// The English-name line is hidden when no EN entry exists.
		if (!"".equals(xm_en)) {
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setText(xm_en);
		} else {
			viewHolder.tvTitle.setVisibility(View.GONE);
		}
		viewHolder.title_cn.setText(xm_cn);

		// The GONE call is overridden at once, so the department row is always visible.
		viewHolder.passager_department.setVisibility(View.GONE);
		viewHolder.passager_department.setVisibility(View.VISIBLE);
		viewHolder.passage_department_tv.setText(list.get(position).getPassengerDepName());

		// 判断是否显示更多
		if (count != 0 && count == position + 1) {
			viewHolder.more_rl.setVisibility(View.VISIBLE);
		} else {
			viewHolder.more_rl.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Returns the character code of the first sort letter as stored, without upper-casing. For
	 * example, "Zhang" gives 90.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().subSequence(0, 1).toString().charAt(0);
	}

	/**
	 * Scans from the start and returns the first index whose upper-cased first sort letter equals
	 * the section code, or -1 if none does.
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters().subSequence(0, 1).toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	final static class ViewHolder {
		TextView tvTitle;
		ImageView check_cb;
		TextView title_cn;
		TextView passage_department_tv;
		TextView tvSfz;
		RelativeLayout passager_department;
		LinearLayout edite_ll;
		RelativeLayout item_select_rl,more_rl;
		LinearLayout item_select_ll;
	}

	/**
	 * 设置该乘机人的所有默认值
	 * 
	 * @param mContent
	 */
	private void setDefaultOption(PassengerListInfo mContent) {
		// Parallel arrays of the passenger's name keys and values, indexed alike.
		String nameKey[] = new String[mContent.getNameDicList().size()];
		String nameValue[] = new String[mContent.getNameDicList().size()];

		for (int i = 0; i < mContent.getNameDicList().size(); i++) {
			nameKey[i] = mContent.getNameDicList().get(i).get("Key");
			nameValue[i] = mContent.getNameDicList().get(i).get("Value");
		}

		// For each name value that equals a chosen person's English name, the passenger gets a
		// fresh map from that name's key to 0, is passed to the activity and is recorded in
		// beSelected. Nothing happens when the chosen list is null or empty.
		if (havaChosenPeopleList != null && havaChosenPeopleList.size() > 0) {
			for (int i = 0; i < nameValue.length; i++) {
				for (int j = 0; j < havaChosenPeopleList.size(); j++) {
					if (nameValue[i].equals(havaChosenPeopleList.get(j).getEnName())) {
						// Whole comma-separated entries are compared, so a value contained in an
						// earlier one (for example "LI" after ",LILEI") is still applied.
						if (!(beSelected + ",").contains("," + nameValue[i] + ",")) {
							Map<String, Integer> map = new HashMap<String, Integer>();
							map.put(nameKey[i], 0);
							mContent.setMap(map);
							passageselectactivity.checkAndReflush(mContent);
							DomesticHotelSelectPassageAdapter.this.notifyDataSetChanged();
							// Appends with a leading comma, the form the contains check above
							// expects.
							beSelected = beSelected + "," + nameValue[i];
						}

					}
				}
			}
		}
	}

}
