/*
 * Backs a list of passenger certificates in which each row shows type, number and expiration next
 * to a checkbox, and at most one row is checked at a time. Checked state is a SparseBooleanArray
 * keyed by row position. The constructor seeds it from the initial index, and each checkbox click
 * rewrites it and calls notifyDataSetChanged so getView repaints every box from the map.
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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

public class ZjAdapter extends BaseAdapter{

	private List<PsngrCertificates> list = null;
	private Context mContext;
	/**
	 * Static, so every ZjAdapter shares one map, and each new adapter's constructor replaces it
	 * with a fresh one.
	 */
	private static SparseBooleanArray isSelected;
	private String type;
	public ZjAdapter(Context mContext, List<PsngrCertificates> list, int selected,String type) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.selected =selected ;
		this.type=type;
		isSelected = new SparseBooleanArray();

		initDate();
	}
	/**
	 * Index of the checked row, or -1 for none; clicks update it so the owner can read the choice.
	 * Java runs this initializer before the constructor body, so the constructor's value wins.
	 */
	public int selected =-1;

	/**
	 * Marks every position false, then sets the initial index true. With 3 rows and selected 1,
	 * the map holds 0=false, 1=true, 2=false.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}

		if (selected!=-1) {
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
	 * Only the list is swapped; positions beyond the old size have no entry in the map and read as
	 * false in getView.
	 */
	public void updateListView(List<PsngrCertificates> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public static class ViewHolderzj {
		TextView tvTitle_zjtype;
		TextView tvTitle_number;
		TextView tvTitle_expiration;
		public CheckBox check_jz;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View view, ViewGroup arg2) {
		final ViewHolderzj viewHolder;
		final PsngrCertificates mContent;
		mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolderzj();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_zj,
					null);

			viewHolder.tvTitle_zjtype = (TextView) view
					.findViewById(R.id.zj_certType);

			viewHolder.tvTitle_number = (TextView) view
					.findViewById(R.id.zj_certNumber);

			viewHolder.tvTitle_expiration = (TextView) view
					.findViewById(R.id.zj_expiration);

			viewHolder.check_jz = (CheckBox) view.findViewById(R.id.check_jz);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderzj) view.getTag();
		}
		// Recycled rows carry the previous checkbox state, so it is set from the map on every
		// bind.
		viewHolder.check_jz.setChecked(getIsSelected().get(position));
		viewHolder.tvTitle_zjtype.setText(""+mContent.getCertType());
		viewHolder.tvTitle_number.setText(""+mContent.getCertNumber());

		// type is fixed per adapter, so either every row shows its checkbox or none does.
		if (!type.equals("userinfo")) {
			viewHolder.check_jz.setVisibility(View.INVISIBLE);
		}

		if(mContent.getExpiration()==null)
		{
			viewHolder.tvTitle_expiration.setText("");
		}else
		{
			viewHolder.tvTitle_expiration.setText(mContent.getExpiration().toString());
		}

		viewHolder.check_jz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CrashTrail.getInstance().onClickEventEnter(view, ZjAdapter.class);
				// 只有未过期的证件可以被选中，且只保留一个选中项
				if (UiUtil.isExpiration(mContent.getExpiration())) {
					getIsSelected().put(position, true);
					selected = position;
					for (int i = 0; i < list.size(); i++) {
						if (i != position) {
							getIsSelected().put(i, false);
						}
					}
				}else
				{
					getIsSelected().put(position, false);
					UiUtil.showToast(mContext, "该证件已过期，请重新选择");
				}
				// Redraws all rows, so boxes unchecked in the map also clear on screen.
				notifyDataSetChanged();
			}
		});

		return view;
	}


}
