/*
 * Shows the hotel-order form's contacts as rows of name and phone fields, each with a delete icon.
 * The adapter edits the list passed in directly, so removals are seen by the owning activity,
 * which it calls before and after a removal. At least one contact must stay in the list.
 */
package com.yf.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yf.Common.MobilePhoneContactInfo;
import com.yf.Hotel.YSHotelFillInOrderActivity;
import com.yf.Common.Util.UiUtil;
import com.yf.shinetour.R;

import java.util.List;

public class PhoneContactAdapter extends BaseAdapter{

	private YSHotelFillInOrderActivity context;
	private List<MobilePhoneContactInfo> list;
	/**
	 * Held as a field but reassigned on every getView call, so it only ever points at the holder
	 * of the row being bound.
	 */
	private ViewHolder viewHolder;

	public List<MobilePhoneContactInfo> getList() {
		return list;
	}

	/**
	 * Replaces the backing list reference; callers must call notifyDataSetChanged themselves.
	 */
	public void setList(List<MobilePhoneContactInfo> list) {
		this.list = list;
	}

	public PhoneContactAdapter(YSHotelFillInOrderActivity context,
			List<MobilePhoneContactInfo> list) {
		super();
		this.context = context;
		this.list = list;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_phone_contact, null);
			viewHolder.nameEt =  (EditText) view
					.findViewById(R.id.item_phone_contact_name_et);
			viewHolder.numEt = (EditText) view.findViewById(
					R.id.item_phone_contact_tel_et);
			viewHolder.addImgV = (ImageView) view
					.findViewById(R.id.item_phone_contact_add_imgv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		MobilePhoneContactInfo info = list.get(position);
		viewHolder.addImgV.setVisibility(View.GONE);
		viewHolder.addImgV.setVisibility(View.VISIBLE);
		viewHolder.addImgV.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.delete));
		// A new listener is attached on every bind so a recycled row deletes the contact at its
		// current position rather than the one it first showed.
		viewHolder.addImgV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removal is refused on a one-item list, which keeps the list non-empty.
				if (list.size()>1) {
					// The activity is called before the item is removed, and peopleNumberChange
					// only after the list and the view are updated.
					context.toUpdateListData();
					list.remove(position);
					notifyDataSetChanged();	
					context.peopleNumberChange();
				}else{
					UiUtil.showToast(context, "最少需要有一位旅客");
				}
			}
		});
		viewHolder.nameEt.setText(info.getName());
		viewHolder.numEt.setText(info.getTel());
		return view;
	}

	static class ViewHolder {
		EditText nameEt;
		EditText numEt;
		ImageView addImgV;
		TextView hideName;
		TextView hideNum;
	}
}
