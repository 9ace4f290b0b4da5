/*
 * Lists cities grouped by the first letter of their pinyin, with a letter header shown before each
 * group and a block of hot cities at the top. The header logic assumes entries sharing a letter
 * are adjacent. The constructor copies each hot city found in the source list into a new entry
 * whose pinyin is "#" and inserts these at index 0 of that same list object, so the caller's list
 * changes too. A city whose name equals selectCity is drawn blue with its marker icon shown.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yf.Common.CityCode;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * The order of this array sets the order of the hot block, and a name appears only if an entry
	 * with the same CN exists in the source list.
	 */
	private String[] hotcity = { "北京", "上海", "上海(虹桥)", "上海(浦东)", "广州", "深圳", "成都", "南京", "杭州", "重庆", "西安", "昆明", "宁波", "厦门", "福州", "天津",
			"武汉", "长春", "青岛", "沈阳", "郑州" };
	private List<CityCode> listhot = new ArrayList<CityCode>();
	private List<CityCode> list = new ArrayList<CityCode>();
	private Context mContext;
	CityCode cc;
	private String selectCity;

	public SortAdapter(Context mContext, List<CityCode> SourceDateList, String selectCity) {
		this.mContext = mContext;
		this.list = SourceDateList;
		this.selectCity = selectCity;
		// Hot entries are built before insertion, because scanning after addAll would also match
		// the "#" copies.
		setHotcity();
		list.addAll(0, listhot);

	}

	private void setHotcity() {
		// For each hot name, every matching source entry adds one copy, so a name present twice in
		// the source yields two hot entries.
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

	/**
	 * Removes entries whose pinyin is "#" from the given list in place, stepping i back after each
	 * removal so the element shifted into slot i is still checked. The list without the hot block
	 * then becomes the data.
	 */
	public void updateListView(List<CityCode> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getPY().equals("#")) {
				list.remove(i);
				i--;
			}
		}
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Puts the hot block built at construction back at the front of the new list, which modifies
	 * the list passed in.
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
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.iv = (ImageView) view.findViewById(R.id.iv);
			viewHolder.catalog_ll = (LinearLayout) view.findViewById(R.id.catalog_ll);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// Only the first row of each group shows the header, e.g. the first city whose pinyin
		// starts with B.
		if (position == getPositionForSection(section)) {
			viewHolder.catalog_ll.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(list.get(position).getPY().subSequence(0, 1).toString().toUpperCase());
		} else {
			viewHolder.catalog_ll.setVisibility(View.GONE);
		}

		viewHolder.tvTitle.setText(list.get(position).getCN().toString());
		// The "#" group header is replaced by the hot-city label; the two-step order lets the same
		// header code serve both letter groups and the hot block.
		if (viewHolder.tvLetter.getText().toString().equals("#")) {
			viewHolder.tvLetter.setText("热门城市");
		}

		// Color and icon are set in both branches, so a recycled row drops an earlier highlight.
		if (selectCity != null && !"".equals(selectCity) && selectCity.equals(list.get(position).getCN().toString())) {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.iv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvTitle.setTextColor(Color.BLACK);
			viewHolder.iv.setVisibility(View.GONE);
		}

		return view;

	}

	@SuppressLint("DefaultLocale")
	public int getSectionForPosition(int position) {

		// Returns the character code of the upper-cased first pinyin character: "beijing" gives
		// 'B', which is 66, and "#" gives 35. An empty pinyin string throws.
		return list.get(position).getPY().subSequence(0, 1).toString().toUpperCase().charAt(0);
	}

	@Override
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// A linear scan returns the first index in that group, or -1 when no entry starts with
		// that character.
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
		// Returns null, so there are no section labels; getView relies only on the two lookups
		// above.
		return null;
	}

	static final class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView iv;
		LinearLayout catalog_ll;
	}
}
