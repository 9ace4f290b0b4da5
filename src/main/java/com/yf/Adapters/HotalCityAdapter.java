/*
 * Feeds a city picker whose rows are grouped by the first letter of each CityCode's PY value, with
 * a block of hot cities placed in front under the '#' key. The constructor builds that block from
 * the hotcity names found in the source list and splices it in. updateListView strips '#' rows
 * from a filtered list, and updateAllListView puts the hot block back. getView and the two section
 * methods share one rule: a row shows a letter header only when it is the first row with that key.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yf.Common.CityCode;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class HotalCityAdapter extends BaseAdapter implements SectionIndexer {
	private List<CityCode> list = new ArrayList<CityCode>();
	private List<CityCode> listhot = new ArrayList<CityCode>();
	private Context mContext;
	CityCode cc;
	/**
	 * Hot-city names in display order; only names that also appear as a CN in the source list
	 * become entries.
	 */
	private String hotcity[] = new String[] { 
			"北京", "上海" , "广州" , "深圳" , "杭州" , "苏州" , "宁波", "南京",
			"三亚", "厦门", "武汉", "成都", "重庆", "西安", "昆明", "大连",
			"沈阳","天津"};
	public HotalCityAdapter(Context mContext, List<CityCode> SourceDateList) {
		this.mContext = mContext;
		this.list = SourceDateList;
		setHotcity();
		// Prepends the hot entries to the caller's own list, so that list grows by listhot.size().
		list.addAll(0,listhot);
	}

	/**
	 * For each hot name, scans the whole list and adds a fresh '#' entry per match, so a name
	 * present twice in the source yields two hot rows.
	 */
	private void setHotcity(){
		for (int i = 0; i < hotcity.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				if (hotcity[i].toString().equals(list.get(j).getCN().toString())) {
					Log.e("tag", list.get(j).getCN().toString());
					cc = new CityCode();
					cc.setPY("#");
					cc.setCN(hotcity[i]);
					listhot.add(cc);
				}
			}
		}
	}

	public void updateListView(List<CityCode> list) {
		for (int i = 0; i < list.size(); i++) {
			// The i-- keeps the index on the element that slid into the removed slot; the passed
			// list is edited in place.
			if(list.get(i).getPY().equals("#")){
				list.remove(i);
				i--;
			}
		}
		this.list = list;
		notifyDataSetChanged();
	}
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

	@SuppressLint("InflateParams") public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The section key is the character code of the first PY letter, e.g. '#' gives 35, so the
		// hot rows form one section headed at position 0.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(list.get(position).getPY().subSequence(0, 1).toString());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(this.list.get(position).getCN().toString());
		// The '#' key is replaced by the hot-city caption instead of showing the raw symbol.
		if(viewHolder.tvLetter.getText().toString().equals("#")){
			viewHolder.tvLetter.setText("热门城市");
		}
		return view;

	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	public int getSectionForPosition(int position) {
		return list.get(position).getPY().subSequence(0, 1).toString().charAt(0);
	}

	/**
	 * Returns the first row whose upper-cased first PY letter equals the section code, or -1 when
	 * no row matches.
	 */
	@SuppressLint("DefaultLocale") public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getPY().subSequence(0, 1).toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
