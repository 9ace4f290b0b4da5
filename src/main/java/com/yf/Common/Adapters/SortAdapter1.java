/*
 * Backs an alphabetical city list with a hot-city group on top and letter headers. The constructor
 * makes a new entry with PY "#" for each hot city it finds in the given list, and puts these
 * entries at the front of that same list, so the caller's list is changed. A row's section is the
 * upper-cased first character of its PY. getView shows a header only on the first row of each
 * section, and the "#" header is shown as the hot-city label.
 */
package com.yf.Common.Adapters;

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

public class SortAdapter1 extends BaseAdapter implements SectionIndexer {
	CityCode cc;
	/**
	 * Parallel to iata: the name at index i gets the airport code at the same index, so both
	 * arrays must keep the same order and length.
	 */
	private String[] hotcity = { "北京首都", "上海虹桥", "上海浦东", "广州", "深圳", "成都",
			"南京", "杭州", "重庆", "西安", "昆明", "宁波", "厦门", "福州", "天津", "武汉",
			"长春", "青岛", "沈阳", "郑州" };
	private String[] iata = { "PEK", "SHA", "PVG", "CAN", "SZX", "CTU","NKG",
			"HGH", "CKG", "XIY", "KMG", "NGB", "XMN", "FOC", "TSN", "WUH", "CGQ","TAO",
			"SHE", "CGO" };
	private Context mContext;
	private List<CityCode> listhot=new ArrayList<CityCode>();
	private List<CityCode> list = new ArrayList<CityCode>();
	public SortAdapter1(Context mContext, List<CityCode> SourceDateList ) {
		this.mContext = mContext;
		this.list = SourceDateList;
		setHotcity();
		// Prepends to the caller's list, not a copy, so the hot entries come first and the "#"
		// section starts at position 0.
		list.addAll(0, listhot);
	}
	private void setHotcity() {
		// For each hot name in array order, every list entry whose CN matches adds one hot entry.
		// A name present twice yields two entries, and a name missing from the list yields none.
		for(int i=0;i<hotcity.length;i++){
			for(int j=0;j<list.size();j++){
				if (hotcity[i].toString().equals(list.get(j).getCN().toString())){
					Log.e("tag", list.get(j).getCN().toString());
					cc=new CityCode();
					cc.setPY("#");
					cc.setCN(hotcity[i]);
					cc.setCode(iata[i]);
					listhot.add(cc);
				}
			}
		}
	}
	/**
	 * Removes every "#" entry from the passed list itself before adopting it, so the hot-city
	 * block is gone after any update, for example when a filtered result is shown.
	 */
	public void updateListView(List<CityCode> list) {
		// iterate backwards so consecutive "#" entries are all removed
		for(int i=list.size()-1;i>=0;i--){
			if (list.get(i).getPY().equals("#")) {
				list.remove(i);
			}
		}
		this.list = list;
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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.catalog_ll =(LinearLayout) view.findViewById(R.id.catalog_ll);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		int section = getSectionForPosition(position);
		// True only for the first row of a section: if rows 3 and 4 both have PY starting with
		// "B", section 66 maps back to position 3, so only row 3 shows the letter header.
		if (position == getPositionForSection(section)) {
			viewHolder.catalog_ll.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(list.get(position).getPY().subSequence(0, 1).toString());
		} else {
			viewHolder.catalog_ll.setVisibility(View.GONE);
			
		}		
		viewHolder.tvTitle.setText(list.get(position).getCN().toString());
		// Runs after the header letter is set, swapping the "#" letter for the hot-city label.
		if(viewHolder.tvLetter.getText().toString().equals("#")){
			viewHolder.tvLetter.setText("热门城市");
		}
		return view;
	}
	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		LinearLayout catalog_ll;
	}
	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of PY's upper-cased first character, e.g. "#" gives 35
		// and "B" or "b" gives 66. An empty or null PY throws.
		return  list.get(position).getPY().subSequence(0, 1).toString().toUpperCase().charAt(0);
	}
	/**
	 * 
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 * 
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, and getView calls it once per row. Returns -1 when no row's PY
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
	 * Supplies no section array; only the two position and section lookups are implemented.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}
}
