/*
 * Backs the frequent-contact list on the hotel booking screen. Each row shows a contact's Chinese
 * name, English name and mobile, and a checkbox image that mirrors whether the owning activity
 * counts the contact as checked. Tapping a row adds the contact to, or removes it from, the
 * activity's passagelistselect. Adding is capped so that nameStr entries plus selected contacts
 * stay below room, and the count label is then refreshed. Rows bound as checked also run
 * setDefaultOption, which matches their name values against the previously chosen passengers and
 * hands each match to the activity's checkAndReflush.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.annotation.SuppressLint;
import android.util.Log;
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
import com.yf.Module.DomesticHotel.Controller.DomestichotelYSFrequentContactActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能:常用联系人适配器
 */
public class DomesticHotelFrequentPassageAdapter extends BaseAdapter {
	private DomestichotelYSFrequentContactActivity mContext;
	public List<PassengerListInfo> list = null;
	private DomestichotelYSFrequentContactActivity passageselectactivity;
	/**
	 * Previously chosen passengers, matched by English name in setDefaultOption; the constructor
	 * replaces this initial empty list.
	 */
	private List<PassengerInfo> havaChosenPeopleList = new ArrayList();	// 已选的乘客
	/**
	 * Comma-prefixed list of name values already handled, e.g. ",A,B"; a value is matched with a
	 * comma on both sides, so each one is applied only once.
	 */
	private String beSelected = "";
	private boolean loadUnKnownData = true;
	/**
	 * Limit on travellers per booking; it counts the nameStr entries together with the selected
	 * contacts.
	 */
	private int room;
	private List<String> nameStr;
	
	public DomesticHotelFrequentPassageAdapter(
			DomestichotelYSFrequentContactActivity selectPassengersActivity,
			List<PassengerListInfo> list,
			List<PassengerInfo> havaChosenPeopleList,
			int room,
			List<String> nameStr
			) {
		this.mContext = selectPassengersActivity;
		this.list = list;
		this.passageselectactivity = selectPassengersActivity;
		this.havaChosenPeopleList = havaChosenPeopleList;
		this.beSelected = "";
		this.room = room;
		this.nameStr = nameStr;
	}

	public boolean isLoadUnKnownData() {
		return loadUnKnownData;
	}

	public void setLoadUnKnownData(boolean loadUnKnownData) {
		this.loadUnKnownData = loadUnKnownData;
	}

	/**
	 * Static, so one map is shared by every instance of this adapter and outlives any single one.
	 */
	public static HashMap<Integer, Boolean> defalout;

	public static HashMap<Integer, Boolean> getDefalout() {
		return defalout;
	}

	public static void setDefalout(HashMap<Integer, Boolean> defalout) {
		DomesticHotelFrequentPassageAdapter.defalout = defalout;
	}

	/**
	 * Swaps the data only; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void updateListView(List<PassengerListInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.domestichotel_item_frequent_passager, null);
			viewHolder.check_cb = (ImageView) convertView
					.findViewById(R.id.check_cb);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.title_cn = (TextView) convertView
					.findViewById(R.id.title_cn);
			viewHolder.passage_phone_tv = (TextView) convertView
					.findViewById(R.id.passage_phone_tv);
			viewHolder.passager_department = (RelativeLayout) convertView
					.findViewById(R.id.passager_department);
			viewHolder.edite_ll = (LinearLayout) convertView
					.findViewById(R.id.edite_ll);
			viewHolder.item_select_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_select_rl);
			viewHolder.item_select_ll = (LinearLayout) convertView
					.findViewById(R.id.item_select_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PassengerListInfo mContent = list.get(position);
		// The check state comes from the activity, not this adapter, so it follows the activity's
		// list after every redraw.
		if (passageselectactivity.isCheckedList(mContent)) {
			viewHolder.check_cb
					.setImageResource(R.drawable.domestichotel_checkbox_press);
			setDefaultOption(mContent);
		} else {
			viewHolder.check_cb
					.setImageResource(R.drawable.domestichotel_checkbox_normal);
		}

		viewHolder.edite_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelFrequentPassageAdapter.class);
				mContext.editPassagerInfo(position);
			}
		});
		viewHolder.item_select_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, DomesticHotelFrequentPassageAdapter.class);
				// Set when the contact was already selected and has just been removed, which means
				// the tap was a deselect.
				Boolean temp = false;
				for(int i=0;i<passageselectactivity.passagelistselect.size();i++){
					if(passageselectactivity.passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())){
						passageselectactivity.passagelistselect.remove(i);
						temp = true;
						break;
					}
				}
				// The count is taken after any removal. Example: room 3, nameStr size 1, one other
				// contact selected: n = 2 < 3, so a new contact is added; with two others
				// selected, n = 3, the dialog shows and nothing is added.
				int n = nameStr.size() + passageselectactivity.passagelistselect.size();
				if(n < room){
					if(!temp){
						passageselectactivity.passagelistselect.add(mContent);
					}
				}else{
					UiUtil.showDialog(mContext, "您1次最多只能为"+room+"位旅客预订酒店");
				}
				passageselectactivity.passager_count_tv.setText(nameStr.size()+passageselectactivity.passagelistselect.size()+"位");
				notifyDataSetChanged();
			}

		});
		// The first "CN" and first "EN" entries in the name list are used; a missing language
		// leaves its name empty.
		String xm_cn = "";
		String xm_en = "";
		for (int i = 0; i < mContent.getNameDicList().size(); i++) {
			if (((String) ((Map) mContent.getNameDicList().get(i)).get("Key")).equals("CN")) {
				xm_cn = (String) ((Map) mContent.getNameDicList().get(i)).get("Value");
				Log.e("tag", "xm1->" + xm_cn);
				break;
			}
		}
		for (int j = 0; j < mContent.getNameDicList().size(); j++) {
			if (((String) ((Map) mContent.getNameDicList().get(j)).get("Key")).equals("EN")) {
				xm_en = (String) ((Map) mContent.getNameDicList().get(j)).get("Value");
				Log.e("tag", "xm2->" + xm_en);
				break;
			}
		}

		// The English-name line is hidden when no EN entry was found.
		if (!"".equals(xm_en)) {
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setText(xm_en);
		} else {

			viewHolder.tvTitle.setVisibility(View.GONE);
		}
		viewHolder.title_cn.setText(xm_cn);
		
		// The phone line is shown only when the mobile is neither null nor empty.
		if (list.get(position).getMobile() != null && !"".equals(list.get(position).getMobile())) {
			viewHolder.passage_phone_tv.setText(list.get(position).getMobile());
			viewHolder.passager_department.setVisibility(View.VISIBLE);
		} else {

			viewHolder.passager_department.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter as stored, not upper-cased; the sort
		// letters must be non-empty.
		return list.get(position).getSortLetters().subSequence(0, 1).toString()
				.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first sort letter equals
		// section, or -1. Example: section 66 ('B') finds the first row sorted under "b" or "B".
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters().subSequence(0, 1)
					.toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		// Takes the first non-blank character, upper-cased: "  zhang" gives "Z", while a digit or
		// Chinese character gives "#". A blank string makes substring throw.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Caches one row's views so that reused rows skip findViewById.
	 */
	static final class ViewHolder {
		LinearLayout edite_ll;
		TextView tvTitle;
		TextView title_cn;
		TextView passage_phone_tv;
		ImageView check_cb;
		RelativeLayout passager_department;
		LinearLayout item_select_ll;
		RelativeLayout item_select_rl;
	}

	/**
	 * Splits the contact's name entries into parallel key and value arrays. For each value equal
	 * to a chosen passenger's English name, it sets the contact's map to {key: 0} and passes the
	 * contact to the activity. It then redraws and records the value in beSelected. Without that
	 * record, the redraw would rebind this checked row and repeat the match every time.
	 */
	private void setDefaultOption(PassengerListInfo mContent) { // 根据已选乘客设置默认值
		int j;
		String[] nameKey = new String[mContent.getNameDicList().size()];
		String[] nameValue = new String[mContent.getNameDicList().size()];
		for (int j2 = 0; j2 < mContent.getNameDicList().size(); j2++) {
			nameKey[j2] = (String) ((Map) mContent.getNameDicList().get(j2)).get("Key");
			nameValue[j2] = (String) ((Map) mContent.getNameDicList().get(j2)).get("Value");
		}
		// A null or empty chosen list leaves the contact untouched.
		if (havaChosenPeopleList != null && havaChosenPeopleList.size() > 0) {
			for (j = 0; j < nameValue.length; j++) {
				for (int n = 0; n < havaChosenPeopleList.size(); n++) {
					if (nameValue[j].equals(havaChosenPeopleList.get(n)
							.getEnName())
							&& !(beSelected + ",").contains("," + nameValue[j] + ",")) {
						Map<String, Integer> map = new HashMap<String, Integer>();
						map.put(nameKey[j], 0);
						mContent.setMap(map);

						passageselectactivity.checkAndReflush(mContent);
						this.notifyDataSetChanged();
						beSelected = beSelected + ","
								+ nameValue[j];
					}
				}
			}
		}
	}

}
