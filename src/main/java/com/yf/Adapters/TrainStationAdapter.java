/*
 * Feeds an alphabetic station list with letter headers, with a hot-cities section placed first.
 * The constructor makes a new entry with pinyin "#" for each station whose name matches the fixed
 * hotcity names. It inserts these at the front of the caller's list, which is changed in place.
 * Each section is keyed by the char code of an entry's first pinyin character. getView shows a
 * header on the first row of each section and replaces the "#" header with the 热门城市 (hot cities)
 * label.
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

import com.yf.Common.TrainStation;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class TrainStationAdapter extends BaseAdapter implements
		SectionIndexer {
	TrainStation ts;
	/**
	 * The order here sets the order of the hot section. Only names found in the source list are
	 * added.
	 */
	private String[] hotcity = { "北京", "上海", "杭州", "广州", "南京", "武汉", "郑州",
			"长沙", "深圳", "成都", "西安", "合肥", "重庆", "汉口", "济南", "天津", "苏州",
			"沈阳", "青岛", "厦门" };

	private List<TrainStation> listhot = new ArrayList<TrainStation>();
	private List<TrainStation> list = new ArrayList<TrainStation>();
	private Context mContext;

	/**
	 * setHotcity must run after list is assigned, since it scans it. The addAll then changes the
	 * caller's own list object.
	 */
	public TrainStationAdapter(Context mContext,List<TrainStation> SourceDateList) {
		this.mContext = mContext;
		list = SourceDateList;
		setHotcity();
		list.addAll(0, listhot);
	}

	private void setHotcity() {
		for (int i = 0; i < hotcity.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				// Matching is by exact station name. Each matching station adds one entry, so a
				// name that appears twice in the source adds two hot entries.
				if (hotcity[i].toString().equals(list.get(j).getStationName().toString())) {
					Log.e("tag", list.get(j).getStationName().toString());
					ts= new TrainStation();
					ts.setPyName("#");
					ts.setStationName(hotcity[i]);
					listhot.add(ts);
				}
			}
		}

	}
/**
 * Shows the given list without the hot-city entries.
 * @param list
 */
	public void updateListView(List<TrainStation> list) {
		// All "#" entries are removed from the argument in place. The i-- rechecks the index that
		// the next item slid into, so adjacent entries at 0 and 1 are both removed.
		for(int i=0;i<list.size();i++){
			if(list.get(i).getPyName().equals("#")){
				list.remove(i);
				i--;
			}
		}
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Shows the given list with the hot-city entries in front.
	 * @param SourceDateList
	 */
	public void updateAllListView(List<TrainStation> SourceDateList){
		// The same listhot objects are put in front of the argument. A list that already holds
		// them ends up with them twice.
		this.list = SourceDateList;
		list.addAll(0, listhot);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item,
					null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.catalog);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A header shows only when this row is the first with its section char. For pinyin "#",
		// "#", "B…": row 0 gets a header, row 1 gets none, and row 2 gets "B".
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(list.get(position).getPyName()
					.subSequence(0, 1).toString().toUpperCase());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(list.get(position).getStationName()
				.toString());
		// Turns the "#" header text into the hot-cities label.
		if (viewHolder.tvLetter.getText().toString().equals("#")) {
			viewHolder.tvLetter.setText("热门城市");
		}
		return convertView;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first pinyin character, so 'B' gives 66. Every
		// pyName must be non-empty, or subSequence throws.
		return list.get(position).getPyName().subSequence(0, 1).toString().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first index whose first pinyin char equals section, or -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getPyName().subSequence(0,1).toString();
			char firstChar = sortStr.charAt(0);
			if(firstChar == section){
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; only the two position lookups are implemented.
		return null;
	}

}
