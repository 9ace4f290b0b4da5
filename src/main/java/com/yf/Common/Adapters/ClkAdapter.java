/*
 * Binds a list of PsngrFlierCard entries to rows that show card name, card number, expiration and
 * a checkbox. Check states live in a static SparseBooleanArray keyed by row position, so every
 * instance shares it and each new adapter replaces it. The constructor seeds one false entry per
 * current row. getView reads that array to set each checkbox, and callers can read or swap it
 * through the getter and setter.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.PsngrFlierCard;
import com.yf.Common.Util.CharacterParser;
import com.yf.shinetour.R;

import java.util.List;

public class ClkAdapter extends BaseAdapter{
	private Context mContext;
	private List<PsngrFlierCard> list;
	/**
	 * Static, so it is shared by all ClkAdapter instances; constructing another adapter discards
	 * the flags of the previous one.
	 */
	private static SparseBooleanArray isSelected;
	
public ClkAdapter(Context mContext, List<PsngrFlierCard> list) {
		super();
		this.mContext = mContext;
		this.list =list;
		CharacterParser.getInstance();
	    isSelected = new SparseBooleanArray();
	    // Must run after list is assigned, because it sizes the seeding from it.
	    initDate();
	}
/**
 * Puts false for indices 0 to size-1; a null list leaves the array empty.
 */
private void initDate(){
    if (list != null) {
          for(int i=0; i<list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }
    }
    
public SparseBooleanArray getIsSelected() {
	return isSelected;
	}
public void setIsSelected(SparseBooleanArray isSelected) {
	ClkAdapter.isSelected = isSelected;
	}
/**
 * Does not reseed isSelected, so flags stay tied to indices: the card now at index 2 inherits
 * whatever index 2 held before.
 */
public void updateListView(List<PsngrFlierCard> list){
	this.list=list;
	notifyDataSetChanged();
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
public View getView(int position, View view, ViewGroup parent) {
	ViewHolderclk viewHolder = null;
	final PsngrFlierCard mContent = list.get(position);
	if (view == null) {
		viewHolder = new ViewHolderclk();
		view = LayoutInflater.from(mContext).inflate(
				R.layout.item_clk, null);
		viewHolder.clk_cardName_tv = (TextView) view
				.findViewById(R.id.clk_cardName_tv);
		viewHolder.clk_cardNumber_tv = (TextView) view
				.findViewById(R.id.clk_cardNumber_tv);
		viewHolder.clk_expiration_tv=(TextView) view
				.findViewById(R.id.clk_expiration_tv);
		viewHolder.check_clk= (CheckBox) view
				.findViewById(R.id.check_clk);
		view.setTag(viewHolder);
	} else {
		viewHolder = (ViewHolderclk) view.getTag();
	}
	// SparseBooleanArray.get returns false for a key never put, so rows added after construction
	// start unchecked.
	viewHolder.check_clk.setChecked(getIsSelected().get(position));
	viewHolder.clk_cardName_tv.setText(mContent.getCardName().toString());
	viewHolder.clk_cardNumber_tv.setText(mContent.getCardNumber().toString());
// A null expiration shows a fixed placeholder label instead of calling toString on null.
if(mContent.getExpiration()==null){
	viewHolder.clk_expiration_tv.setText("空缺");
}else{
	viewHolder.clk_expiration_tv.setText(mContent.getExpiration().toString());
}


	return view;
}
public static class ViewHolderclk {
	
	TextView clk_cardName_tv;
	TextView clk_cardNumber_tv;
	TextView clk_expiration_tv;
	CheckBox check_clk;
}
}
