/*
 * Shows one editable name field per room, with a hint carrying the room number, and writes typed
 * text back into that room's MobilePhoneContactInfo. Each ViewHolder remembers the item it is
 * bound to. The watcher is added once per inflated row and writes into whatever item that holder
 * currently points at, so recycled rows follow their new position. The divider view is hidden on
 * the last row only.
 */
package com.yf.Module.DomesticHotel.Controller.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.yf.Common.MobilePhoneContactInfo;
import com.yf.shinetour.R;

import java.util.List;

public class DomestichotelPhoneContactYSAdapter extends BaseAdapter {
	private Context context;
	private List<MobilePhoneContactInfo> list;
	/**
	 * Holder of the row most recently bound. getView reassigns it on every call.
	 */
	private ViewHolder viewHolder;

	public List<MobilePhoneContactInfo> getList() {
		return list;
	}

	public void setList(List<MobilePhoneContactInfo> list) {
		this.list = list;
	}

	public DomestichotelPhoneContactYSAdapter(Context context, List<MobilePhoneContactInfo> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_phone_contact_domestichotel_ys, null);
			viewHolder.nameEt = (EditText) convertView.findViewById(R.id.item_phone_contact_name_et);
			viewHolder.vv=convertView.findViewById(R.id.v1);
			// A final local so the watcher keeps this row's holder rather than the shared field,
			// which later calls overwrite.
			final ViewHolder holder = viewHolder;
			viewHolder.nameEt.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (holder.info != null) {
						holder.info.setName(s.toString());
					}
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Room numbers start at 1, so position 0 shows "房间1：请填写1位入住人".
		viewHolder.nameEt.setHint("房间" + (position + 1) + "：请填写1位入住人");
		MobilePhoneContactInfo info = list.get(position);
		// Every bind shows the stored name. Typed text is copied back into info by the watcher.
		viewHolder.info = null;
		// setText triggers the watcher, and info is null at this point, so a recycled row's
		// previous item is not overwritten with this item's name.
		viewHolder.nameEt.setText(info.getName());
		viewHolder.info = info;
		// Only the last row hides the divider.
		if(position==list.size()-1){
			viewHolder.vv.setVisibility(View.GONE);
		}else{
			viewHolder.vv.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ViewHolder {
		EditText nameEt;
		View vv;
		MobilePhoneContactInfo info;
	}
}
