/*
 * Shows PhoneContact entries as name and phone rows, reusing the item_passage layout and hiding
 * its letter header, ID text and arrow. getSectionForPosition and getPositionForSection map
 * between list positions and the first character of each contact's sort key, for index-bar
 * lookups.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.PhoneContact;
import com.yf.shinetour.R;

import java.util.List;

public class ContactAdapter extends BaseAdapter{
	private Context mContext;
	private List<PhoneContact> list = null;
public ContactAdapter(Context mContext, List<PhoneContact> list) {
		super();
		this.mContext = mContext;
		this.list =list;
	}
/**
 * Only swaps the list and does not call notifyDataSetChanged, so the caller must trigger the
 * refresh.
 */
public void updateListView(List<PhoneContact> list){
	this.list=list;
}
public int getCount() {
	return list.size();
}

public Object getItem(int position) {
	return list.get(position);
}

public long getItemId(int position) {
	return position;
}
@SuppressLint("InflateParams") @Override
public View getView(final int position, View view, ViewGroup parent) {
	ViewHolder viewHolder = null;
	final PhoneContact mContent = list.get(position);
	if (view == null) {
		viewHolder = new ViewHolder();
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_passage, null);
		viewHolder.tvTitle = (TextView) view
				.findViewById(R.id.title);
		viewHolder.tvLetter = (TextView) view
				.findViewById(R.id.catalog);
		viewHolder.tvSfz=(TextView) view
 				.findViewById(R.id.passage_sfz_tv);
		viewHolder.passage_numb_tv = (TextView) view
 				.findViewById(R.id.passage_numb_tv);
		viewHolder.jt_iv=(ImageView)view
				.findViewById(R.id.jt_iv);
		view.setTag(viewHolder);
	} else {
		viewHolder = (ViewHolder) view.getTag();
	}
	// These parts of the shared layout are hidden on every bind, so a recycled row never shows
	// them.
	viewHolder.jt_iv.setVisibility(View.INVISIBLE);
	viewHolder.tvSfz.setVisibility(View.INVISIBLE);
	viewHolder.tvLetter.setVisibility(View.GONE);
	viewHolder.tvTitle.setText(mContent.getContactName().toString());
	viewHolder.passage_numb_tv.setText(mContent.getContactPhone().toString());
	return view;

}
static final class ViewHolder {
	TextView tvLetter;
	TextView tvTitle;
	TextView tvSfz;
	TextView passage_numb_tv;
	ImageView jt_iv;
}
/**
 * Returns the char code of the sort key's first character as stored, without uppercasing: "zhao"
 * gives 122, "Zhao" gives 90. An empty sort key makes subSequence throw.
 */
public int getSectionForPosition(int position) {
	return list.get(position).getSortKey().subSequence(0, 1).toString().charAt(0);
}
/**
 * Linear scan returning the first index whose uppercased first sort-key character equals section,
 * or -1 if none matches. With keys "li" and "wang", section 87 ('W') returns 1.
 */
@SuppressLint("DefaultLocale") public int getPositionForSection(int section) {
	String sortStr = "";
	for (int i = 0; i < getCount(); i++) {
		sortStr = list.get(i).getSortKey().subSequence(0, 1).toString();
		char firstChar = sortStr.toUpperCase().charAt(0);
		if (firstChar == section) {
			return i;
		}
	}
	return -1;
}
}
