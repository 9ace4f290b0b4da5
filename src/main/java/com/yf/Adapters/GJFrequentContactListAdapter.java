/*
 * Lists frequent contacts with a name, phone, checkbox and default-contact icon. Check state lives
 * in the static map defalout, keyed by row position. Each new adapter rebuilds it in init, marking
 * contacts whose name and phone both equal the given pair. Edit and checkbox taps are forwarded
 * with the row position to the context cast to GuoJiFrequentContactActivity, so the context must
 * be that activity.
 */
package com.yf.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.CommonContact;
import com.yf.InternationaAirplanes.GuoJiFrequentContactActivity;
import com.yf.shinetour.R;

import java.util.HashMap;
import java.util.List;

public class GJFrequentContactListAdapter extends BaseAdapter {
	private Context context;
	private List<CommonContact> commonContacts;
	/**
	 * The map is static, so all instances share it and the latest constructor or setDefalout call
	 * replaces it. getView unboxes get(position), so every shown position needs an entry.
	 */
	public static HashMap<Integer, Boolean> defalout;
	private ViewHolder viewHolder = null;

	private String name;
	private String phone;
	private String str = "";


	public GJFrequentContactListAdapter(Context context,List<CommonContact> commonContacts,String name,String phone) {

		this.commonContacts = commonContacts;
		this.context=context;
		this.name = name;
		this.phone = phone;
		init();
	}

	public static HashMap<Integer, Boolean> getDefalout() {
		return defalout;
	}
	public static void setDefalout(HashMap<Integer, Boolean> defalout) {
		GJFrequentContactListAdapter.defalout = defalout;
	}

	public String getStr() {
		return str;
	}
	public void setStr(String str) {
		this.str = str;
	}
	/**
	 * For contacts [A/111, B/222] with name B and phone 222, the map becomes {0:false, 1:true}.
	 * Duplicate matches are all marked true.
	 */
	private void init() {
		defalout = new HashMap<Integer, Boolean>();
		for (int i = 0; i < commonContacts.size(); i++) {
			defalout.put(i, false);
			if (commonContacts.get(i).getName().equals(name)&&commonContacts.get(i).getTelPhone().equals(phone)) {
				defalout.put(i, true);
			}

		}
	}

	/**
	 * Only the list is replaced. The map keeps its earlier entries, so it must already cover every
	 * position of datas before getView runs.
	 */
	public void upData(List<CommonContact> datas)
	{
		commonContacts=datas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		return commonContacts.size();
	}

	@Override
	public Object getItem(int position) {

		return commonContacts.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {
		final View view;
		if (v == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.gj_item_frequentcontact, null);
			viewHolder.nameTv = (TextView) view.findViewById(R.id.item_name_tv);
			viewHolder.phoneTv = (TextView) view.findViewById(R.id.item_phone_tv);
			viewHolder.edit_ibtn = (LinearLayout) view.findViewById(R.id.edit_ibtn);
			viewHolder.iv=(ImageView) view.findViewById(R.id.iv);
			viewHolder.cb= (CheckBox) view.findViewById(R.id.cb);
			viewHolder.fren_rl=(RelativeLayout) view.findViewById(R.id.fren_rl);
			view.setTag(viewHolder);
		} else {
			view =v;
			viewHolder = (ViewHolder) view.getTag();
		}

		final CommonContact commonContact = commonContacts.get(position);
		viewHolder.nameTv.setText(commonContact.getName());
		viewHolder.phoneTv.setText(commonContact.getTelPhone());
		// Both the checkbox and the text colour come from the map, so a recycled row always shows
		// its own position's state.
		viewHolder.cb.setChecked(getDefalout().get(position));

		//根据勾选状态设置姓名和电话颜色
		if (getDefalout().get(position)) {
			// Checked rows are drawn orange and unchecked rows black. Both branches are needed
			// because views are reused.
			viewHolder.nameTv.setTextColor(Color.parseColor("#ffb572"));
			viewHolder.phoneTv.setTextColor(Color.parseColor("#ffb572"));
		} else {
			viewHolder.nameTv.setTextColor(Color.parseColor("#000000"));
			viewHolder.phoneTv.setTextColor(Color.parseColor("#000000"));
		}


		// 判断该联系人是不是默认联系人
		if (commonContact.getIsDefault() == 1) {
			viewHolder.iv.setVisibility(View.VISIBLE);
			viewHolder.fren_rl.setClickable(true);
			viewHolder.fren_rl.setOnClickListener(null);
		} else {
			viewHolder.iv.setVisibility(View.GONE);
			viewHolder.fren_rl.setClickable(false);

		}

		viewHolder.edit_ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((GuoJiFrequentContactActivity) context).editContact(position);
			}
		});
		// This listener does not change the map. The next bind resets the box from the map, so any
		// lasting state change has to come from setItem.
		viewHolder.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((GuoJiFrequentContactActivity) context).setItem(position);
			}
		});

		return view;
	}


	public static class ViewHolder {

		/** 姓名 **/
		TextView nameTv;
		/** 手机 **/
		TextView phoneTv;

		/** 编辑 **/
		LinearLayout edit_ibtn;
		public CheckBox cb;
		/**默认联系人图标**/
		ImageView iv;
		/**联系人条目布局**/
		RelativeLayout fren_rl;

	}
}
