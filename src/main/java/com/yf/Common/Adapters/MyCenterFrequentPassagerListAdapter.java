/*
 * Builds rows for frequent passengers. Each row shows a name chosen by the passenger's CN or EN
 * map key, and either a certificate type and number or, when productSubType is 3, a department
 * name. While drawing, getView records each row's chosen certificate into psngrCertificatesList at
 * that row's position, so callers can read a per-row certificate list. A row is highlighted when
 * str contains the passenger code in parentheses. A contact marker is shown on the row at the
 * highest position drawn so far.
 */
package com.yf.Common.Adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerMap;
import com.yf.Common.PsngrCertificates;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MyCenterFrequentPassagerListAdapter
 * @Description: 个常用乘机人列表适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class MyCenterFrequentPassagerListAdapter extends BaseAdapter {

	/** 乘客列表 */
	public List<PassengerListInfo> passagelist;
	/**
	 * When this is 3, the second column shows the department name and no certificate is looked up,
	 * so that row's entry in psngrCertificatesList stays null.
	 */
	private int productSubType;
	/** 证件信息 */
	public PsngrCertificates psngrCertificates;
	/** 证件列表 */
	public List<PsngrCertificates> psngrCertificatesList = new ArrayList<PsngrCertificates>();
	public List<PsngrCertificates> getPsngrCertificatesList() {
		return psngrCertificatesList;
	}

	public void setPsngrCertificatesList(List<PsngrCertificates> psngrCertificatesList) {
		this.psngrCertificatesList = psngrCertificatesList;
	}

	/**
	 * Rows are highlighted when this text contains "(" + passenger code + ")". Marking several
	 * passengers means concatenating codes such as "(P01)(P02)".
	 */
	private String str="";
	
	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public MyCenterFrequentPassagerListAdapter(List<PassengerListInfo> passagelist, int productSubType) {
		this.productSubType = productSubType;
		this.passagelist = passagelist;
	}

	@Override
	public int getCount() {
		return passagelist.size();
	}

	@Override
	public Object getItem(int position) {
		return passagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_mycenter_frequentpassager, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_name_tv);
			viewHolder.certificateTypeTv = (TextView) convertView.findViewById(R.id.item_certificate_type_tv);
			viewHolder.certificateNumberTv = (TextView) convertView.findViewById(R.id.item_certificate_number_tv);
			viewHolder.contact_tv=(TextView) convertView.findViewById(R.id.contact_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PassengerListInfo mContent = passagelist.get(position);
		// The field is reset for each row. After drawing, it holds the certificate of the most
		// recently drawn row, not of any particular row.
		psngrCertificates = null;
		String xm = "";
		String zj = "";
		String zjnumber = "";

		HashMap<Integer, PassengerMap> nameDic = new HashMap<Integer, PassengerMap>();
		Map<String, Integer> mli = mContent.getMap();

		// With no map, the name, type and number all stay empty strings.
		if (mli != null) {
			List<String> listkey = new ArrayList<String>();
			Iterator it = mli.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				listkey.add(key);
			}
			// The placeholder keeps get(0) below from failing on an empty map. An empty key
			// matches neither CN nor EN, so the name stays empty.
			if (listkey.size() == 0) {
				listkey.add("");
			}

			// 获取证件的key如果有和获取到的名字类型相同的美眉就把它的值获得
			if (listkey.get(0).equals("CN")) {
				// Only the first key in the map's iteration order decides the name language. The
				// loop takes the Value of the first nameDic entry whose Key matches that key.
				for (int i = 0; i < mContent.getNameDicList().size(); i++) {
					if (mContent.getNameDicList().get(i).get("Key").equals("CN")) {
						xm = mContent.getNameDicList().get(i).get("Value");
						break;
					}
				}
			} else if (listkey.get(0).equals("EN")) {
				for (int i = 0; i < mContent.getNameDicList().size(); i++) {
					if (mContent.getNameDicList().get(i).get("Key").equals("EN")) {
						xm = mContent.getNameDicList().get(i).get("Value");
						break;
					}
				}
			}
			if(productSubType==3) {
				// A null or empty department both produce the same "无部门" text.
				if(mContent.getPassengerDepName()==null) zj = "无部门"; else if (mContent.getPassengerDepName().equals("")) zj = "无部门"; else zj = mContent.getPassengerDepName();
			}else {
				if (mContent.getCertificatesDicList().size() != 0) {
					// 如果获取到的证件的键也有相等的就获取值
					for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
						// On a match, the certificate is the element of that entry's list at the
						// index the map stores under the key; for example, a map {"EN":1} picks
						// element 1. The break keeps later entries from overwriting the result, so
						// "无有效证件" remains only when no entry matches.
						if (mContent.getCertificatesDicList().get(i).getKey().equals(listkey.get(0))) {
							psngrCertificates = mContent.getCertificatesDicList().get(i).getValue()
									.get(mli.get(listkey.get(0)));
							zj = psngrCertificates.getCertType();
							zjnumber = psngrCertificates.getCertNumber();
							break;
						} else {
							zj = "无有效证件";
						}
					}
				} else {
					zj = "无有效证件";
				}
			}
		}
		viewHolder.nameTv.setText(xm);
		viewHolder.certificateTypeTv.setText(zj);
		// Records this row's certificate at its position; null when this row found none.
		while (psngrCertificatesList.size() <= position) {
			psngrCertificatesList.add(null);
		}
		psngrCertificatesList.set(position, psngrCertificates);
		setPsngrCertificatesList(psngrCertificatesList);
		viewHolder.certificateNumberTv.setText(zjnumber);
		// For example, a str of "(P01)(P02)" highlights the row whose code is P02.
		if(str.contains("("+mContent.getPassengerCode()+")")){
			viewHolder.nameTv.setTextColor(Color.parseColor("#ffb572"));
			viewHolder.certificateTypeTv.setTextColor(Color.parseColor("#ffb572"));
			viewHolder.certificateNumberTv.setTextColor(Color.parseColor("#ffb572"));
		}else{
			viewHolder.nameTv.setTextColor(Color.parseColor("#000000"));
			viewHolder.certificateTypeTv.setTextColor(Color.parseColor("#000000"));
			viewHolder.certificateNumberTv.setTextColor(Color.parseColor("#000000"));
		}
		
		// Shown only when the certificate list length equals position + 1; otherwise hidden.
		if(psngrCertificatesList.size()==(position+1)){
			viewHolder.contact_tv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.contact_tv.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView nameTv;
		public TextView certificateTypeTv;
		public TextView certificateNumberTv;
		public TextView contact_tv;
	}
}
