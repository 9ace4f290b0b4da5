/*
 * Lists a passenger's certificates with type, number and expiration, and lets the user pick one
 * with a checkbox shown only when type is "userinfo". The checked flags live in a static
 * SparseBooleanArray that each constructor rebuilds with only the given selected index true, so it
 * is shared by all instances. A tap makes the row the only checked one when UiUtil.isExpiration
 * accepts its expiration; otherwise the row is cleared and a toast says the certificate has
 * expired.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yf.Common.PsngrCertificates;
import com.yf.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

public class ZjAdapter extends BaseAdapter{
	private Context mContext;
	private List<PsngrCertificates> list = null;
	/**
	 * -1 means nothing is chosen at construction; it changes only when a tap is accepted.
	 */
	public int selected = -1;
	private String type;
	private static SparseBooleanArray isSelected;
	
	public ZjAdapter(Context mContext, List<PsngrCertificates> list,
			int selected, String type) {
		this.mContext = mContext;
		this.list = list;
		this.selected = selected;
		this.type = type;
		isSelected = new SparseBooleanArray();
		initDate();
	}

	/**
	 * Sets every row false, then the selected row true; with selected -1 no row is marked.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {

			getIsSelected().put(i, false);
		}
		if (selected != -1) {
			getIsSelected().put(selected, true);
		}
	}

	
	
	public SparseBooleanArray getIsSelected() {
		return isSelected;
	}


	public void setIsSelected(SparseBooleanArray isSelected) {
		ZjAdapter.isSelected = isSelected;
	}


	/**
	 * The flags are not rebuilt, so rows beyond the old size read false, the default of
	 * SparseBooleanArray.get for missing keys.
	 */
	public void updateListView(List<PsngrCertificates> list) {
		this.list = list;
		notifyDataSetChanged();		
	}
	

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		final PsngrCertificates mContent = list.get(position);
		final ViewHolderzj viewHolder;
		if (view == null) {
			viewHolder = new ViewHolderzj();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_zj, null);
			viewHolder.tvTitle_zjtype = (TextView) view.findViewById(R.id.zj_certType);
			viewHolder.tvTitle_number = (TextView) view.findViewById(R.id.zj_certNumber);
			viewHolder.tvTitle_expiration = (TextView) view.findViewById(R.id.zj_expiration);
			viewHolder.check_jz = (CheckBox) view.findViewById(R.id.check_jz);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderzj) view.getTag();
		}
		viewHolder.check_jz.setChecked(getIsSelected().get(position));
		viewHolder.tvTitle_zjtype.setText(mContent.getCertType()+"");
		viewHolder.tvTitle_number.setText(mContent.getCertNumber()+"");
		// type is fixed for the adapter, so either every row shows the checkbox or none does.
		if (!type.equals("userinfo")) {
			viewHolder.check_jz.setVisibility(View.INVISIBLE);
		}
		//设置证件过期时间
		if (mContent.getExpiration() == null) {
			viewHolder.tvTitle_expiration.setText("");
		} else {
			viewHolder.tvTitle_expiration.setText(mContent.getExpiration().toString());
		}
		viewHolder.check_jz.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (UiUtil.isExpiration(mContent.getExpiration())) {
					getIsSelected().put(position, true);
					selected = position;
					// Clears every other row, so after an accepted tap exactly one row is checked.
					for (int i = 0; i < list.size(); i++) {
						if (i != position) {
							getIsSelected().put(i, false);
						}
					}
				} else {
					getIsSelected().put(position, false);
					UiUtil.showToast(mContext, "该证件已过期，请重新选择");
				}
				notifyDataSetChanged();
			}
		});
		
		return view;
	}

	public static class ViewHolderzj {
		TextView tvTitle_zjtype;
		TextView tvTitle_number;
		TextView tvTitle_expiration;
		public CheckBox check_jz;

	}
	
}
