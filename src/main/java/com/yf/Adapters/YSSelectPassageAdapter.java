/*
 * Backs a passenger picker list: each row shows a passenger's chosen name and one certificate,
 * colored and checked when the hosting YSSelectPassengersActivity reports the passenger as
 * selected. The per-passenger map from getMap holds one name key (such as CN or EN) mapped to an
 * index into the certificate group with the same key. The name dialog and setDefaultOption rewrite
 * that map and tell the activity through checkAndReflush. Checkbox taps add or remove the
 * passenger in the activity's passagelistselect list, capped according to productSubType, then
 * redraw. For the logged-in user, each certificate group is first reordered so the cached default
 * certificate type comes first.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yf.Airplanes.YSSelectPassengersActivity;
import com.yf.Common.DefultZJ;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.passengerMap;
import com.yf.Util.AppContext;
import com.yf.Util.UiUtil;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSSelectPassageAdapter extends BaseAdapter {

	/**
	 * Host activity; its isCheckedList, checkAndReflush and passagelistselect hold the selection
	 * state this adapter reads and writes.
	 */
	private YSSelectPassengersActivity passageselectactivity;
	private Context mContext;
	public List<PassengerListInfo> list = null;
	private int productSubType;
	private String LoadUserId; // 当前登录用户ID
	/**
	 * Passengers already chosen; setDefaultOption compares their getCnName with this row's name
	 * values.
	 */
	private List<PassengerInfo> havaChosenPeopleList;
	private String cType;
	/**
	 * Names already applied by setDefaultOption, each preceded by a comma, e.g. ",A,B"; keeps a
	 * name from being applied twice while this adapter lives.
	 */
	private String beSelected = "";

	public YSSelectPassageAdapter(Context mContext,
			YSSelectPassengersActivity passageselectactivity,
			List<PassengerListInfo> list, int productSubType, String LoadUserId, List<PassengerInfo> havaChosenPeopleList, String cType) {
		this.productSubType = productSubType;
		this.mContext = mContext;
		this.list = list;
		this.passageselectactivity = passageselectactivity;
		this.LoadUserId = LoadUserId;
		this.havaChosenPeopleList = havaChosenPeopleList;
		this.beSelected = "";
		this.cType = cType;
	}

	/**
	 * Only swaps the data and settings; nothing here triggers a redraw.
	 */
	public void updateListView(List<PassengerListInfo> list, int productSubType,
			String LoadUserId) {
		this.list = list;
		this.LoadUserId = LoadUserId;
		this.productSubType = productSubType;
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
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		// View-holder reuse: the layout is inflated once, its child views are cached in the tag,
		// and recycled rows reuse them.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_select_passager, null);
			viewHolder.check_cb = (CheckBox) view.findViewById(R.id.check_cb);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvSfz =  (TextView) view
					.findViewById(R.id.passage_zj_tv);
			viewHolder.passager_latout =  (LinearLayout) view
					.findViewById(R.id.passager_latout);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final PassengerListInfo mContent = list.get(position);
		// Checked state and colors come from the activity, so after any click the redraw shows
		// whatever isCheckedList reports, not the raw tap.
		if (passageselectactivity.isCheckedList(mContent)) {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#f6a53d"));
			viewHolder.tvSfz.setTextColor(Color.parseColor("#f6a53d"));
			viewHolder.check_cb.setChecked(true);
			// Selected rows also get the name that matches an already chosen passenger applied to
			// them.
			setDefaultOption(mContent);
			Log.e("tag", "第" + position + "项已选中");

		} else {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#000000"));
			viewHolder.tvSfz.setTextColor(Color.parseColor("#a4a4a4"));
			viewHolder.check_cb.setChecked(false);
			Log.e("tag", "第" + position + "项没选中");
		}
		// 当前登录用户：把默认证件类型排到每组证件的最前面
		if(mContent.getPassengerCode().equals(LoadUserId)&&((AppContext) ((Activity) mContext).getApplication())
				.isExistDataCache(LoginActivity.MR_ZJ)){
        	DefultZJ new_MR_ZJ=new DefultZJ();
        	// Cached default certificate; the certificate type from its getZj() is the one moved
        	// forward.
        	DefultZJ top_ZJ = (DefultZJ) ((AppContext) ((Activity) mContext).getApplication()).readObject(LoginActivity.MR_ZJ);
        	List<PsngrCertificates> new_Value;
			// Entries of the default type move to the front of each group and the others keep
			// their order, e.g. [护照, 身份证, 台胞证] with default 身份证 gives [身份证, 护照, 台胞证]. Several
			// default-type entries keep their order among themselves.
			for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
				// A fresh list is built per group and set back on the passenger, so the shared
				// object is changed; running this again on the next redraw gives the same order.
				new_Value=new ArrayList<PsngrCertificates>();
				int top = 0;
				for (int j = 0; j < mContent.getCertificatesDicList().get(i).getValue().size(); j++) {
					if(mContent.getCertificatesDicList().get(i).getValue().size()>0){
						if(mContent.getCertificatesDicList().get(i).getValue().get(j).getCertType().equals(top_ZJ.getZj().getCertType())){
							// top counts the default-type entries placed so far, so each new one
							// goes right after the previous one.
							new_Value.add(top++, mContent.getCertificatesDicList().get(i).getValue().get(j));
						}else{
							new_Value.add(mContent.getCertificatesDicList().get(i).getValue().get(j));
						}
					}
				}
				mContent.getCertificatesDicList().get(i).setValue(new_Value);
			}
		}
		viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Shows the name values in a dialog; picking one stores its key with certificate
				// index 0, so the row then shows that name and the first certificate of the group
				// with the same key.
				if (mContent.getNameDicList().size() != 0) {
					final String[] k = new String[mContent.getNameDicList().size()];
					String[] v = new String[mContent.getNameDicList().size()];

					for (int i = 0; i < mContent.getNameDicList().size(); i++) {
						k[i] = mContent.getNameDicList().get(i).get("Key");
						v[i] = mContent.getNameDicList().get(i).get("Value");
					}
					AlertDialog d = new AlertDialog.Builder(mContext)
							.setItems(v,
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											Map<String, Integer> mp = new HashMap<String, Integer>();
											mp.put(k[which], 0);
											mContent.setMap(mp);
											passageselectactivity
													.checkAndReflush(mContent);
											notifyDataSetChanged();
										}
									}).create();
					d.show();
				} else {
					UiUtil.showToast(mContext, "该用户无姓名，无法切换");
				}
			}
		});
		viewHolder.check_cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// temp turns true when the passenger was already in the list and has just been
				// removed; matching is by passenger code.
				Boolean temp = false;
				for (int i = 0; i < passageselectactivity.passagelistselect
						.size(); i++) {
					if (passageselectactivity.passagelistselect.get(i)
							.getPassengerCode().equals(mContent.getPassengerCode())) {
						Log.e("tag",
								"已删除："
										+ passageselectactivity.passagelistselect
												.get(i).getPassengerCode()
										+ "......"
										+ passageselectactivity.passagelistselect
												.size());
						passageselectactivity.passagelistselect.remove(i);
						temp = true;
						break;
					}
				}

				// The cap is 10 when productSubType is 3 and 5 otherwise. With 5 chosen, tapping a
				// new passenger finds size 5, not below 5, so the dialog shows and nothing is
				// added; tapping a chosen one removes it first, leaving 4, so no dialog appears.
				if (productSubType == 3) {
					if (passageselectactivity.passagelistselect.size() < 10) {
						if (!temp) {
							passageselectactivity.passagelistselect
									.add(mContent);
							Log.e("tag",
									"已添加："
											+ mContent.getPassengerCode()
											+ "......."
											+ passageselectactivity.passagelistselect
													.size());
						}
					} else {
						UiUtil.showDialog(mContext, "最多只能选择十名乘客");
					}
				} else {
					if (passageselectactivity.passagelistselect.size() < 5) {
						if (!temp) {
							passageselectactivity.passagelistselect
									.add(mContent);
							Log.e("tag",
									"已添加："
											+ mContent.getPassengerCode()
											+ "......."
											+ passageselectactivity.passagelistselect
													.size());
						}
					} else {
						UiUtil.showDialog(mContext, "最多只能选择五名乘客");
					}
				}
				// Redraws so the checkbox state is taken from isCheckedList again instead of the
				// tap itself.
				notifyDataSetChanged();
			}
		});
		
		String xm="";
		String zj="";
		Map<String, Integer> mli =new HashMap<String, Integer>();
		mli=mContent.getMap();
		// Without a map the name and certificate text stay empty strings.
		if(mli!=null){
			List<String> listkey= new ArrayList<String>();
			Iterator<String> it = mli.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				listkey.add(key);
			}
			
			// An empty map gets an empty key so get(0) works; it matches neither CN nor EN, so the
			// name stays empty.
			if(listkey.size()==0){
				listkey.add("");
			}
			// Only the first key of the map is used to pick the name.
			if (listkey.get(0).equals("CN")) {
				for (int i = 0; i < mContent.getNameDicList().size(); i++) {
					if (mContent.getNameDicList().get(i).get("Key").equals("CN")) {
						xm=mContent.getNameDicList().get(i).get("Value");
						Log.e("tag", "xm1->"+xm);
						break;
					}
				}
			} else {
				if (listkey.get(0).equals("EN")) {
					for (int i = 0; i < mContent.getNameDicList().size(); i++) {
						if (mContent.getNameDicList().get(i).get("Key").equals("EN")) {
							xm=mContent.getNameDicList().get(i).get("Value");
							Log.e("tag", "xm2->"+xm);
							break;
						}
					}
				}
			}
			if(mContent.getCertificatesDicList().size()==0){
				zj="无有效证件";
			}else{
				// Looks for the certificate group whose key equals the chosen name key and reads
				// the entry at the index stored in the map. Each group that does not match resets
				// the text to no valid certificate, so that text remains when no group matches.
				for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
					if (mContent.getCertificatesDicList().get(i).getKey()
							.equals(listkey.get(0))) {
						String cardType = mContent.getCertificatesDicList().get(i).getValue()
								.get(mli.get(listkey.get(0)))
								.getCertType();
						String cardNumber = mContent.getCertificatesDicList().get(i).getValue()
								.get(mli.get(listkey.get(0)))
								.getCertNumber();
						// ID card numbers of 15 or 18 characters hide their last six, e.g. 18
						// characters give the first 12 plus six asterisks; other lengths show in
						// full, and a null number becomes empty.
						if ("身份证".equals(cardType)) {
							if (cardNumber == null) {
								cardNumber = "";
							}
							if (cardNumber.length() == 18
									|| cardNumber.length() == 15) {
								cardNumber = cardNumber.substring(0,
										cardNumber.length() - 6)
										+ "******";
							}
						}
						zj=cardType+"  "+cardNumber;
						break;
					}
					zj="无有效证件";
				}
			}
		}
		Log.e("tag", "xm3->"+xm);
		viewHolder.tvTitle.setText(xm);
		viewHolder.tvSfz.setText(zj);
		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 * 
	 * @param position
	 * @return
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter as it is, e.g. 'A' gives 65; unlike
		// getPositionForSection it does not upper-case it.
		return list.get(position).getSortLetters().subSequence(0, 1)
				.toString().charAt(0);
	}

	/**
	 * 获取首字母的位置
	 * 
	 * @param section
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Scans rows in order for the first whose upper-cased first sort letter equals section,
		// returning -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters().subSequence(0, 1)
					.toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取首字母，非英文字母用#代替
	 */
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		// The string must have at least one non-space character, since substring(0, 1) runs after
		// trim.
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	static final class ViewHolder {
		TextView tvTitle;
		TextView tvSfz;
		LinearLayout passager_latout;
		public CheckBox check_cb;

	}
	
	// 按已选乘客的中文名为该乘客选中对应的姓名
	private void setDefaultOption(PassengerListInfo mContent){
		// Builds parallel key and value arrays from the name list, then handles each name equal to
		// a chosen passenger's Chinese name: stores its key with certificate index 0, tells the
		// activity through checkAndReflush, redraws and records the name in beSelected.
		String[] nameKey = new String[mContent.getNameDicList().size()];
		String[] nameValue = new String[mContent.getNameDicList().size()];
		for (int i = 0; i < mContent.getNameDicList().size(); i++) {
			nameKey[i] = mContent.getNameDicList().get(i).get("Key");
			nameValue[i] = mContent.getNameDicList().get(i).get("Value");
		}
	for(int i = 0; i < nameValue.length; i++){
		for(int j = 0; j < havaChosenPeopleList.size(); j++){
			Log.d("yes!", nameValue[i]+"---"+havaChosenPeopleList.get(j).getCnName());
			if(nameValue[i].equals(havaChosenPeopleList.get(j).getCnName())){
				// With beSelected ",A", name A tests whether ",A," contains ",A," and is skipped;
				// name B is applied and beSelected becomes ",A,B".
				if(!(beSelected + ",").contains("," + nameValue[i] + ",")){
					Map<String, Integer> map = new HashMap<String, Integer>();
					map.put(nameKey[i], 0);
					mContent.setMap(map);
					passageselectactivity.checkAndReflush(mContent);
					notifyDataSetChanged();
					beSelected = beSelected + "," + nameValue[i];
				}
			}
		}
	}
}
}
