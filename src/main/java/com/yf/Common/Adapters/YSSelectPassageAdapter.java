/*
 * Backs the passenger-picking list. Each row shows one passenger's name and one certificate, and
 * its checkbox adds that passenger to, or removes it from, the activity's passagelistselect.
 * getView reads checked state back from the activity through isCheckedList. Name choices made in a
 * dialog or by setDefaultOption go to the activity through checkAndReflush, followed by
 * notifyDataSetChanged, so rows are redrawn from the activity's state. The name and certificate a
 * row shows come from the passenger's map of one name key (such as CN or EN) to an index into that
 * key's certificate group.
 */
package com.yf.Common.Adapters;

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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.DefultZJ;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PassengerMap;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.Airplanes.Controller.YSSelectPassengersActivity;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSSelectPassageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Row positions index straight into this list. updateListView replaces it.
	 */
	public List<PassengerListInfo> list = null;
	private YSSelectPassengersActivity passageselectactivity;
	/**
	 * Only the value 3 is tested: it raises the selection limit from five passengers to ten.
	 */
	private int productSubType;
	/**
	 * Compared with each row's passenger code to find the account holder's own row, whose
	 * certificates are reordered in getView.
	 */
	private String LoadUserId;
	
	 private List<PassengerInfo> havaChosenPeopleList;//已经选择好的乘客列表
	 /**
	  * Names already applied by setDefaultOption, kept as a string of comma-prefixed names, for
	  * example ",Zhang,Li".
	  */
	 private String beSelected;//已默认选中过的名字
	 private String cType;
	

	public YSSelectPassageAdapter(Context mContext, YSSelectPassengersActivity passageselectactivity,List<PassengerListInfo> list,
			int productSubType,String LoadUserId,List<PassengerInfo> havaChosenPeopleList,String cType) {
		this.productSubType=productSubType;
		this.mContext = mContext;
		this.list=list;
		this.passageselectactivity=passageselectactivity;
		this.LoadUserId=LoadUserId;
		this.havaChosenPeopleList=havaChosenPeopleList;//联系人
		// Starting empty means the first containment check in setDefaultOption searches ",", which
		// holds no ",name," entry, so every name can be applied once.
		this.beSelected="";
		this.cType=cType;
	}

	/**
	 * 当数据发生变化时,调用此方法来更新数据源
	 */
	public void updateListView(List<PassengerListInfo> list,int productSubType,String LoadUserId) {
		// Only swaps the fields. The caller still has to call notifyDataSetChanged before the list
		// redraws.
		this.list = list;
		this.LoadUserId=LoadUserId;
		this.productSubType=productSubType;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		ViewHolder viewHolder = null;
		// Recycled row views keep their ViewHolder in the tag, so findViewById runs only when a
		// row view is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_passager, null);
			
			viewHolder.check_cb = (CheckBox) convertView.findViewById(R.id.check_cb);

			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvSfz = (TextView) convertView.findViewById(R.id.passage_zj_tv);
			
			viewHolder.passager_latout=(LinearLayout) convertView
					.findViewById(R.id.passager_latout);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PassengerListInfo mContent = list.get(position);
		
		// The activity, not the checkbox, decides the checked look. Every click handler below ends
		// by rebinding, so a tapped checkbox is redrawn from this call.
		if (passageselectactivity.isCheckedList(mContent)) {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#4499ff"));
			viewHolder.tvSfz.setTextColor(Color.parseColor("#4499ff"));
			
			viewHolder.check_cb.setChecked(true);
			
			// May call checkAndReflush and notifyDataSetChanged while the row is still being
			// bound. The beSelected guard inside stops the same name from triggering this again on
			// the next bind.
			setDefaultOption(mContent);//是否要默认选择好乘客
			
			Log.e("tag", "第"+position+"项已选中");
		}else {
			viewHolder.tvTitle.setTextColor(Color.parseColor("#000000"));
			viewHolder.tvSfz.setTextColor(Color.parseColor("#a4a4a4"));
			
			viewHolder.check_cb.setChecked(false);
			
			Log.e("tag", "第"+position+"项没选中");
		}
		
		// 账号本人：把缓存的默认证件类型排到最前
		if (mContent.getPassengerCode().equals(LoadUserId)
				&& ((AppContext) ((Activity) mContext).getApplication())
						.isExistDataCache(LoginActivity.MR_ZJ)) {
			
			// Every bind of the account holder's row reorders that row's certificate lists in
			// place. Entries whose type matches the cached default go to index 0, others keep
			// their order after them. For example, with types [A, B, C] and default C, the list
			// becomes [C, A, B]. Several matching entries keep their order among themselves.
			DefultZJ fc = new DefultZJ();
			DefultZJ top_ZJ = (DefultZJ) ((AppContext) ((Activity) mContext)
					.getApplication()).readObject(LoginActivity.MR_ZJ);
			
			for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
				List<PsngrCertificates> new_Value = new ArrayList<PsngrCertificates>();
				int top = 0;
				for (int j = 0; j < mContent.getCertificatesDicList().get(i)
						.getValue().size(); j++) {
					if (mContent.getCertificatesDicList().get(i).getValue()
							.size() > 0) {
						
						// When the cached default holds no certificate, entries are copied in
						// their existing order and nothing moves.
						if (top_ZJ.getZj()!=null) {
							if (mContent.getCertificatesDicList().get(i).getValue()
									.get(j).getCertType()
									.equals(top_ZJ.getZj().getCertType())) {
								new_Value.add(top++, mContent.getCertificatesDicList()
										.get(i).getValue().get(j));
							}else {
								new_Value.add(mContent.getCertificatesDicList()
										.get(i).getValue().get(j));
							}
						}else {
							new_Value.add(mContent.getCertificatesDicList()
									.get(i).getValue().get(j));
						}
						
						
					}
				}
				// Writes back into the shared passenger object, so the reorder outlasts this bind.
				// A later map entry of index 0 then picks the default certificate type.
				mContent.getCertificatesDicList().get(i).setValue(new_Value);
			}
		}
		
		viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSSelectPassageAdapter.class);
				// With no names there is nothing to choose from, so only a toast is shown.
				if (mContent.getNameDicList().size()==0) {
					UiUtil.showToast(mContext, "该用户无姓名，无法切换");
				}else {
					// k and v1 are parallel: the dialog lists the values, and the tapped index
					// arg1 maps back to the key at the same position in k.
					final String[] k = new String[mContent.getNameDicList().size()];
					final String[] v1 = new String[mContent.getNameDicList().size()];
					for (int i = 0; i < mContent.getNameDicList().size(); i++) {
							k[i] = mContent.getNameDicList().get(i).get("Key");
							v1[i] = mContent.getNameDicList().get(i).get("Value");
					}
					AlertDialog d = new AlertDialog.Builder(mContext)
					.setItems(v1, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Map<String, Integer> mp = new HashMap<String, Integer>();
							// Index 0 selects the first certificate in the chosen name's group.
							// For the account holder, that is the cached default type after the
							// reorder above.
							mp.put(k[arg1], 0);
							mContent.setMap(mp);
							passageselectactivity.checkAndReflush(mContent);
							notifyDataSetChanged();
						}
					}).create();
					d.show();
				}
				
				
			}
		});
		
		viewHolder.check_cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSSelectPassageAdapter.class);
				//加入选中的乘客名单，或选中转未选中
				Boolean temp = false;
				for (int i = 0; i < passageselectactivity.passagelistselect.size(); i++) {
					// Matches on passenger code, not object identity, so a different instance of
					// the same passenger is still found and removed.
					if (passageselectactivity.passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) {
						Log.e("tag", "已删除："+passageselectactivity.passagelistselect.get(i).getPassengerCode()+"......"+passageselectactivity.passagelistselect.size());
						passageselectactivity.passagelistselect.remove(i);
						temp = true;
						break;
					}
				}
				
				// For example, with subtype 3 and ten passengers already selected, tapping an
				// eleventh shows the limit dialog. Tapping one of the ten removes it first, which
				// leaves nine, so no dialog appears.
				if (productSubType == 3) {
					if (passageselectactivity.passagelistselect.size() < 10) {
						if (temp == false) {
							passageselectactivity.passagelistselect.add(mContent);	
							Log.e("tag", "已添加："+mContent.getPassengerCode()+"......."+passageselectactivity.passagelistselect.size());
						}
					} else {
						UiUtil.showDialog(mContext, "最多只能选择十名乘客");
					}
				}else {
					if (passageselectactivity.passagelistselect.size() < 5) {
						if (temp == false) {
							passageselectactivity.passagelistselect.add(mContent);
							Log.e("tag", "已添加："+mContent.getPassengerCode()+"......."+passageselectactivity.passagelistselect.size());
						}
					} else {
						UiUtil.showDialog(mContext, "最多只能选择五名乘客");
					}
				}
				
				 // Rebinds every row so the checkboxes and colours follow the updated selection
				 // list.
				 notifyDataSetChanged();
			}
		});
		
		String xm="";
		String zj="";
		Map<String, String> km = new HashMap<String, String>();
		Map<String, Integer> mli = mContent.getMap();
		if (null != mli) {
			List<String> listkey = new ArrayList<String>();
			Iterator<String> it = mli.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				listkey.add(key);
			}
			// The empty placeholder stops get(0) from throwing. It matches neither CN nor EN, so
			// the name stays blank.
			if (listkey.size()==0) {
				listkey.add("");
			}
			
			// Only the first key is read. Maps set by this adapter hold exactly one entry.
			if (listkey.get(0).equals("CN")) {
				for (int i = 0; i < mContent.getNameDicList().size(); i++) {
					if (mContent.getNameDicList().get(i).get("Key")
							.equals("CN")) {
						xm=mContent.getNameDicList().get(i).get("Value");
						Log.e("tag", "xm1->"+xm);
						break;
					}
				}
			} else if (listkey.get(0).equals("EN")) {
				for (int i = 0; i < mContent.getNameDicList().size(); i++) {
					if (mContent.getNameDicList().get(i).get("Key")
							.equals("EN")) {
						xm=mContent.getNameDicList().get(i).get("Value");
						Log.e("tag", "xm2->"+xm);
						break;
					}
				}
			}

			// With no certificate groups at all, the row shows the no-valid-certificate text
			// whatever name is chosen.
			if (mContent.getCertificatesDicList().size()==0) {
				zj="无有效证件";
			}else {
				
				for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
					if (mContent.getCertificatesDicList().get(i).getKey()
							.equals(listkey.get(0))) {
						// The index stored in the map must lie inside this group's list, or get
						// throws IndexOutOfBoundsException.
						String cardType = mContent.getCertificatesDicList()
								.get(i).getValue()
								.get(mli.get(listkey.get(0)))
								.getCertType();
						String cardNumber = mContent
								.getCertificatesDicList()
								.get(i).getValue()
								.get(mli.get(listkey.get(0)))
								.getCertNumber();
						if ("身份证".equals(cardType)) {
							cardNumber=(cardNumber == null ? "" : cardNumber);
							// Only ID-card numbers 15 or 18 characters long are masked, keeping
							// all but the last 6. An 18-character number shows its first 12
							// characters followed by "******". Other lengths are shown whole.
							if (cardNumber.length() == 18
									|| cardNumber.length() == 15) {
								cardNumber=cardNumber.substring(0, cardNumber.length() - 6) + "******";
							}
						}
						zj=cardType+"  "+cardNumber;
						break;
					}else {
						// Each group that does not match resets the fallback text. The break on a
						// match leaves the matched text in place.
						zj="无有效证件";
					}
				}
				
			}
			
		}
		// When the passenger has no map, both texts stay empty and the row shows blank.
		Log.e("tag", "xm3->"+xm);
		viewHolder.tvTitle.setText(xm);
		viewHolder.tvSfz.setText(zj);
		return convertView;
	}
	
	
	/**
	 * Caches one row's child views so recycled rows skip the view lookups.
	 */
	static final class ViewHolder {
		LinearLayout passager_latout;
		TextView tvTitle;
		TextView tvSfz;
		public CheckBox check_cb;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter exactly as stored, without changing
		// its case.
		return list.get(position).getSortLetters().subSequence(0, 1)
				.toString().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan that compares the upper-cased first sort letter with section. It returns the
		// first matching position, or -1 when no row starts with that letter.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters()
					.subSequence(0, 1).toString();
			char firstChar = sortStr.toUpperCase()
					.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		// str must contain at least one non-space character, or substring throws
		// StringIndexOutOfBoundsException. For example, " wang" gives "W" and "张" gives "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	 /**
     * 当乘客信息被选中时，将乘客设置成默认类型的名字-证件
     * @param mContent 
     */
    private void setDefaultOption(PassengerListInfo mContent) {
    	// Parallel arrays of name keys and name values, in the passenger's name-list order.
    	String nameKey[] = new String[mContent.getNameDicList().size()];
		String nameValue[] = new String[mContent.getNameDicList().size()];
		//获取界面应该填写的名字列表
		for (int i = 0; i < mContent.getNameDicList().size(); i++) {
			nameKey[i] = mContent.getNameDicList().get(i).get("Key");
			nameValue[i] = mContent.getNameDicList().get(i).get("Value");
		}
		
		//这重循环是寻找联系人中的名字在常用乘客中存在的名字
		for (int i = 0; i < nameValue.length; i++) {
			for (int j = 0; j < havaChosenPeopleList.size(); j++) {
				Log.d("yes!", nameValue[i]+"---"+havaChosenPeopleList.get(j).getCnName());
				// Applies a name when it equals a chosen person's Chinese name and is not yet in
				// beSelected. For example, with beSelected ",Li", the check for "Li" tests whether
				// ",Li," contains ",Li,", finds it, and skips.
				if (nameValue[i].equals(havaChosenPeopleList.get(j).getCnName())&& !(beSelected+",").contains(","+nameValue[i]+",")) {
					//选择该名字对应的证件（默认选择第0项代表常用证件）
					Map<String,Integer> map=new HashMap<String,Integer>();
					map.put(nameKey[i], 0);
					mContent.setMap(map);
					// Each match overwrites the passenger's map, so when several names match, the
					// last one applied wins.
					passageselectactivity.checkAndReflush(mContent);
					notifyDataSetChanged();
					beSelected +=","+nameValue[i];
				}
			}
		}
		
	}

}
