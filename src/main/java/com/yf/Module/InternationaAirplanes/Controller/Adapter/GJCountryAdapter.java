/*
 * Feeds a sectioned, letter-indexed country list. Twelve hot-country rows are built in memory and
 * prepended to the caller's list, and every row is grouped by the first character of its country
 * code. Hot rows carry the code "#", which puts them under one shared heading. That code also lets
 * updateListView strip them out again when a filtered list is shown, while updateAllListView puts
 * them back in front. getView asks getSectionForPosition and getPositionForSection whether a row
 * is the first of its group to decide if the heading bar appears. It also highlights the row whose
 * Chinese name equals selectCountry.
 */
package com.yf.Module.InternationaAirplanes.Controller.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yf.Common.CountryCode;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

public class GJCountryAdapter extends BaseAdapter implements SectionIndexer {
	private List<CountryCode> list = new ArrayList<CountryCode>();

	private Context mContext;
	private String selectCountry;
	private List<CountryCode> listhot = new ArrayList<CountryCode>();
	/**
	 * The three hot-country arrays are parallel: index i in the name, code and English-name arrays
	 * describes the same country, so they must keep the same length and order.
	 */
	public static String[] hotcountryName = {"中国大陆", "中国香港", "中国澳门", "中国台湾", "美国", "英国", "日本", "加拿大", "法国", "韩国", "德国", "澳大利亚"};
	public static String[] hotcountryCode = {"CN", "HK", "MO", "TW", "US", "GB", "JP", "CA", "FR", "KR", "DE", "AU"};
	private String [] hotcountryEnName = {"China", "Hong Kong", "Macao", "Taiwan", "USA", "United Kingdom", "Japan", "Canada", "France", "South Korea", "Germany", "Australia"};

	/**
	 * The constructor adds the hot rows to the front of the list it is given, so the caller's own
	 * list grows by twelve entries.
	 */
	public GJCountryAdapter(Context mContext, List<CountryCode> SourceDateList, String selectCountry) {
		this.mContext = mContext;
		this.list = SourceDateList;
		this.selectCountry = selectCountry;
		setHotcity();
		list.addAll(0, listhot);
	}

	private void setHotcity() {

		for (int i = 0; i < hotcountryName.length; i++) {
			CountryCode cc = new CountryCode();
			// "#" marks a hot row; its real code is looked up from hotcountryCode by Chinese name
			// when the row is drawn.
			cc.setCountryCode("#");
			cc.setCountryCnName(hotcountryName[i]);
			cc.setCountryEnName(hotcountryEnName[i]);
			listhot.add(cc);
		}

	}

	public void updateListView(List<CountryCode> list) {
		// Removes "#" rows from the passed list in place; the i-- keeps the loop from skipping the
		// element that shifts into the removed slot.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCountryCode().equals("#")) {
				list.remove(i);
				i--;
			}
		}
		this.list = list;
		notifyDataSetChanged();
	}

	public void updateAllListView(List<CountryCode> SourceDateList) {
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
		ViewHolder viewHolder;
		final CountryCode mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.catalog_ll = (LinearLayout) view.findViewById(R.id.catalog_ll);
			viewHolder.iv = (ImageView) view.findViewById(R.id.iv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// Example: with twelve "#" rows followed by "AD" at position 12, section is 'A' (65) and
		// the first 'A' position is 12, so the heading shows "A" there and stays hidden for later
		// 'A' rows.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalog_ll.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getCountryCode().subSequence(0, 1).toString());
		} else {
			viewHolder.catalog_ll.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getCountryCnName().toString()+"("+mContent.getCountryCode()+"."+mContent.getCountryEnName()+")");
		// Hot rows replace the heading letter with the hot-country label and rebuild the title
		// with the code from hotcountryCode, since their stored code is only "#"; the code stays
		// empty if the name is not in hotcountryName.
		if (mContent.getCountryCode().equals("#")){
			viewHolder.tvLetter.setText("热门国家");
			String code="";
			for(int i=0;i<hotcountryName.length;i++) {
				if (mContent.getCountryCnName().equals(hotcountryName[i])) {
					code=hotcountryCode[i];
					break;
				}
			}
			viewHolder.tvTitle.setText(mContent.getCountryCnName().toString()+"("+code+"."+mContent.getCountryEnName()+")");
		}
		
		// The selected row is matched by Chinese name, and both branches set the color and icon so
		// a reused view does not keep another row's highlight.
		if (selectCountry!=null&&!"".equals(selectCountry)&&selectCountry.equals(mContent.getCountryCnName().toString())) {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.iv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvTitle.setTextColor(Color.BLACK);
			viewHolder.iv.setVisibility(View.GONE);
		}

		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		LinearLayout catalog_ll;
		ImageView iv;
	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the country code's first character, e.g. 35 for "#";
		// country codes must be non-empty or subSequence throws.
		return list.get(position).getCountryCode().subSequence(0, 1).toString().charAt(0);
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan that returns the index of the first row in the given group, or -1 when no
		// row starts with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getCountryCode().subSequence(0, 1).toString();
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
