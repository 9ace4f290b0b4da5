/*
 * Feeds a station-picker list with headers per leading pinyin character, preceded by a block of
 * hot cities. The constructor copies the stations whose names appear in hotcity into listhot,
 * tagged with pyName "#". It then prepends them to the caller's list in place. SectionIndexer
 * methods use the first character of pyName as the section; getView shows a header only at the
 * first row of each section. updateListView strips the "#" rows, while updateAllListView prepends
 * listhot again.
 */
package com.yf.Module.Trains.Controller.Adapter;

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

import com.yf.Module.Trains.Model.Object.TrainStation;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class TrainStationAdapter extends BaseAdapter implements
		SectionIndexer {

	/**
	 * Rows shown, hot entries first; this is the caller's list object and is modified in place.
	 */
	private List<TrainStation> list = new ArrayList<TrainStation>();
	/**
	 * Scratch reference reused while building hot entries.
	 */
	TrainStation ts;
	private Context mContext;

	private String[] hotcity = {"北京","上海","杭州","广州","南京","武汉","郑州","长沙","深圳","成都","西安","合肥","重庆","汉口","济南","天津","苏州","沈阳","青岛","厦门"};
	
	/**
	 * Built once in the constructor and reused by updateAllListView.
	 */
	private List<TrainStation> listhot =new ArrayList<TrainStation>();
	
	
	
	public TrainStationAdapter(Context mContext,
			List<TrainStation> SourceDateList) {
		this.mContext = mContext;
		this.list = SourceDateList;
		
		// Hot entries are computed before the prepend so they are matched only against real
		// stations, not against each other.
		setHotcity();
		list.addAll(0, listhot);
	}

	/**
	 * For each hotcity name, in array order, adds a new "#" station for every exact name match in
	 * list. Names absent from the list add nothing, and a name matching twice adds two entries.
	 */
	private void setHotcity() {
		for (int i = 0; i < hotcity.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				if (hotcity[i].toString().equals(
						list.get(j).getStationName().toString())) {
					Log.e("tag", list.get(j).getStationName().toString());
					ts = new TrainStation();
					ts.setPyName("#");
					ts.setStationName(hotcity[i]);
					listhot.add(ts);
					
				}

			}
		
		}

	
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView( List<TrainStation> list) {
		// Walks backwards so removing an index does not shift entries not yet checked; this strips
		// every "#" hot entry from the given list.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getPyName().equals("#")) {
				list.remove(i);
			}

		}
		this.list = list;
       notifyDataSetChanged();
	}
	/**
	 * Prepends the same hot entries to the given list, so it should not already contain them or
	 * they appear twice.
	 */
	public void updateAllListView( List<TrainStation> SourceDateList) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item,
					null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView)convertView.findViewById(R.id.catalog);
			viewHolder.catalog_ll=(LinearLayout) convertView.findViewById(R.id.catalog_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.catalog_ll.setVisibility(View.VISIBLE);
			// The header letter is uppercased only for display; sections compare the raw first
			// char, so "b" and "B" form separate sections.
			viewHolder.tvLetter.setText( list.get(position).getPyName().subSequence(0, 1).toString().toUpperCase());
		} else {
			viewHolder.catalog_ll.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(list.get(position).getStationName().toString());
		// Hot entries have pyName "#", so their header is swapped for the hot-city label. For the
		// list [#北京, #上海, b…], position 0 is the first of section '#' and shows the label, while
		// position 1 hides its header.
		if(viewHolder.tvLetter.getText().toString().equals("#")){
			viewHolder.tvLetter.setText("热门城市");
		}
		return convertView;
	}

	static final class ViewHolder {
		LinearLayout catalog_ll;
		TextView tvLetter;
		TextView tvTitle;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Linear scan that returns the first index whose pyName starts with the char given as section,
	 * or -1 when none does.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getPyName().subSequence(0, 1).toString();
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	
	
	@Override
	public int getSectionForPosition(int position) {
		// The section number is the int code of pyName's first char, e.g. "#" gives 35, so every
		// station needs a non-empty pyName.
		return list.get(position).getPyName().subSequence(0, 1).toString().charAt(0);
	}

}
