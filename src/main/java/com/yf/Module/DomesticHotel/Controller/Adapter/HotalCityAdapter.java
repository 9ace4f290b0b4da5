/*
 * Backs a city list with letter sections and a hot-city section at the top. The constructor looks
 * up which fixed hot-city names occur in the given list and prepends copies with PY "#", so they
 * form the first section, titled "热门城市". getView shows a section header on the first row of each
 * section, found by comparing the upper-cased first PY characters. updateListView strips "#"
 * entries for a filtered list, and updateAllListView prepends the hot entries again. The
 * constructor and both update methods modify the list passed in.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yf.Common.CityCode;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class HotalCityAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<CityCode> list = new ArrayList<CityCode>();
	/**
	 * The hot section follows this order, not the source list's order.
	 */
	private String[] hotcity = { "北京", "上海", "广州", "深圳", "杭州", "苏州", "宁波", "南京",
			"三亚", "厦门", "武汉", "成都", "重庆", "西安", "昆明", "大连", "沈阳", "天津" };
	private List<CityCode> listhot = new ArrayList<CityCode>();
	/**
	 * Scratch reference reused for each hot-city copy.
	 */
	CityCode cc;

	public HotalCityAdapter(Context mContext, List<CityCode> SourceDateList) {
		this.mContext = mContext;
		this.list = SourceDateList;
		setHotcity();
		// Inserts the hot copies at the front of the caller's list itself, not a copy.
		list.addAll(0, listhot);
	}

	private void setHotcity() {
		for (int i = 0; i < hotcity.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				// Each source entry with a matching Chinese name adds a new copy holding only PY
				// "#" and the name, so a name that appears twice in the source yields two copies.
				if (hotcity[i].toString().equals(
						list.get(j).getCN().toString())) {
			
					Log.e("tag", list.get(j).getCN().toString());
					cc = new CityCode();
					cc.setPY("#");
					cc.setCN(hotcity[i]);
					listhot.add(cc);
				}
			}
		}
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<CityCode> list) {
		// walk backwards so removing an entry does not skip the next one
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getPY().equals("#")) {
				list.remove(i);
			}
		}
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * listhot is prepended on every call, so a list that still holds "#" entries ends up with the
	 * hot cities twice.
	 */
	public void updateAllListView(List<CityCode> SourceDateList) {
		this.list = SourceDateList;
		list.addAll(0, listhot);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.catalog_ll = (LinearLayout) view
					.findViewById(R.id.catalog_ll);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A header appears only when this row is the first of its section. For example, the first
		// hot city at index 0 has section '#' and gets the header, and the next hot city does not.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			viewHolder.catalog_ll.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(list.get(position).getPY()
					.subSequence(0, 1).toString());
		} else {
			viewHolder.catalog_ll.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(list.get(position).getCN().toString());
		// A "#" header letter is displayed as the hot-city title.
		if (viewHolder.tvLetter.getText().toString().equals("#")) {
			viewHolder.tvLetter.setText("热门城市");
		}
		return view;

	}

	final static class ViewHolder {
		LinearLayout catalog_ll;
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * The upper-cased first PY character serves as the section, for example '#' for hot cities
	 * and 'B' for "beijing", as getPositionForSection compares it.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getPY().subSequence(0, 1).toString()
				.toUpperCase().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan, so getView does a full pass for each row it binds. Returns -1 when no row
		// starts with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getPY().subSequence(0, 1).toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {

				return i;
			}
		}
		return -1;
	}

	/**
	 * Supplies no section objects. The section values here are the character codes from
	 * getSectionForPosition.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
}
