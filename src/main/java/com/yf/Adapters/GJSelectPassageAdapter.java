/*
 * Binds traveller records into the rows of a selection list for an international flight booking.
 * Each row shows the traveller's names and checkbox state, plus a certificate summary or a
 * department name; when the record fails its checks the row shows an error label instead. The
 * hosting activity owns the selected list and the count label. A row click toggles the traveller
 * in that list, with a limit of 9, and then redraws. While binding, getView picks one certificate
 * to display, checks it against the first segment's departure date, and splits the result into a
 * type and a number for the row's text views.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.DefultZJ;
import com.yf.Common.GJFlightInfo;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.InternationaAirplanes.GuoJiSelectPassagerActivity;
import com.yf.Util.AppContext;
import com.yf.Util.DateUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国际航班产品预订乘机人选择adapter
 */
@SuppressLint("InflateParams")
public class GJSelectPassageAdapter extends BaseAdapter {

	/**
	 * Both this and mContext hold the activity passed to the constructor: mContext is used for
	 * inflating, the application and dialogs, and this field for the selection state and the count
	 * label.
	 */
	private GuoJiSelectPassagerActivity passageselectactivity;
	private GuoJiSelectPassagerActivity mContext;

	/**
	 * Kept by reference and replaced through updateListView; getCount reads its size, so it must
	 * not be null while the list is shown.
	 */
	public List<PassengerListInfo> list = null;
	/**
	 * Compared with each row's passenger code to find the logged-in user's own row, which is the
	 * only row whose certificates get reordered.
	 */
	private String LoadUserId;

	// 存储已经选好的乘机人
	private List<PassengerInfo> havaChosenPeopleList = new ArrayList<PassengerInfo>();
	/**
	 * Comma-joined English names already applied by setDefaultOption, growing like ",A" then
	 * ",A,B". It is reset only in the constructor, so each name is applied at most once for this
	 * adapter's lifetime.
	 */
	private String beSelected = "";

	private String cType;
	private int type; //0证件模式 其他为部门模式
	//中国的证件类型
	private String[] cn_type = new String[] {"因私护照","因公护照","港澳通行证","台湾通行证","国际海员证"  };
	//香港、澳门的证件类型
	private String[] hk_type = new String[] {"因私护照","因公护照","回乡证","国际海员证"};
	//台湾的证件类型
	private String[] tw_type = new String[] {"因私护照","因公护照","台胞证","国际海员证"};
	//其他国家的证件类型
	private String[] qt_type = new String[] {"因私护照","因公护照","国际海员证"};

	/**
	 * Gates the certificate reordering in getView. Turning it off stops later reorders, but lists
	 * that were already reordered keep their new order.
	 */
	private boolean loadUnKnownData = true;

	/**
	 * The first segment's departure date is read in the expiry check, so this must be non-null for
	 * any traveller that reaches that check.
	 */
	private GJFlightInfo flightinfo;

	public GJSelectPassageAdapter(
			GuoJiSelectPassagerActivity selectPassengersActivity,
			List<PassengerListInfo> list, int productSubType,
			String LoadUserId, List<PassengerInfo> havaChosenPeopleList, String cType, int type, GJFlightInfo flightinfo) {
		// The lists are stored as given, not copied, so changes the activity makes to them show up
		// on the next bind.
		this.mContext = selectPassengersActivity;
		this.list = list;
		this.passageselectactivity = selectPassengersActivity;
		this.LoadUserId = LoadUserId;
		this.havaChosenPeopleList = havaChosenPeopleList;
		this.flightinfo = flightinfo ;
		beSelected = "";
		this.cType = cType;
		this.type = type;
	}

	public boolean isLoadUnKnownData() {
		return loadUnKnownData;
	}

	public void setLoadUnKnownData(boolean loadUnKnownData) {
		this.loadUnKnownData = loadUnKnownData;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<PassengerListInfo> list, String LoadUserId) {
		// Does not call notifyDataSetChanged, so the caller must do that after swapping the data.
		this.list = list;
		this.LoadUserId = LoadUserId;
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

	/**
	 * Builds or recycles the row view, reorders the logged-in user's certificates, attaches the
	 * click handlers, validates the record, and fills the views in certificate mode or department
	 * mode.
	 */
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The holder is created once per inflated row and stored as the tag, so a recycled view
		// skips the findViewById calls.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.gj_item_select_passager, null);

			viewHolder.check_cb = (ImageView) view
					.findViewById(R.id.check_cb);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.title_cn = (TextView) view.findViewById(R.id.title_cn);
			viewHolder.passage_department_tv = (TextView) view.findViewById(R.id.passage_department_tv);
			viewHolder.passage_zj1_tv = (TextView) view.findViewById(R.id.passage_zj1_tv);
			viewHolder.tvSfz = (TextView) view.findViewById(R.id.passage_zj_tv);

			viewHolder.passage_zj_number_tv = (TextView) view
					.findViewById(R.id.passage_zj_number_tv);
			viewHolder.passager_error_tv = (TextView) view.findViewById(R.id.passager_error_tv); // 信息有误类型

			viewHolder.passager_zj = (RelativeLayout) view.findViewById(R.id.passager_zj);
			viewHolder.passager_error = (RelativeLayout) view.findViewById(R.id.passager_error); // 信息有误
			viewHolder.passager_department = (RelativeLayout) view.findViewById(R.id.passager_department);

			viewHolder.edite_ll = (LinearLayout) view.findViewById(R.id.edite_ll);
			viewHolder.item_select_rl = (RelativeLayout) view.findViewById(R.id.item_select_rl);
			viewHolder.item_select_ll = (LinearLayout) view.findViewById(R.id.item_select_ll);
			viewHolder.v2 = view.findViewById(R.id.v2) ;
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		String xm_cn = "";
		String xm_en = "";
		String zj = "";
		String youxiaoqi = "";

		if(flightinfo!=null){
			flightinfo.getFlightInfos().get(0).getDepartureDate();
		}
		// Captured by the click listeners below, which therefore act on the record bound when the
		// row was last drawn.
		PassengerListInfo mContent = list.get(position);

		// 进入界面后默认选择
		if (passageselectactivity.isCheckedList(mContent)) {
			viewHolder.check_cb.setImageResource(R.drawable.checkon);
			// Runs only for rows the activity reports as checked, so setDefaultOption never sees
			// unchecked travellers.
			setDefaultOption(mContent);
		} else {
			viewHolder.check_cb.setImageResource(R.drawable.checkoff);
		}

		
		// 当前登录用户且缓存有默认证件时，将该证件类型排在最前
		if (loadUnKnownData
				&& mContent.getPassengerCode().equals(LoadUserId)
				&& ((AppContext) (mContext.getApplication()))
						.isExistDataCache(LoginActivity.MR_ZJ)){
			DefultZJ data = new DefultZJ();
			data = (DefultZJ) ((AppContext) (mContext.getApplication()))
					.readObject(LoginActivity.MR_ZJ);
			// Moves every certificate whose type matches the cached default to the front of its
			// group. Both kinds keep their relative order. This mutates the
			// passenger's own lists on every bind, and the later default-certificate lookup reads
			// them in this order.
			for (int i = 0; i < mContent.getCertificatesDicList().size(); i++) {
				List<PsngrCertificates> new_Value = new ArrayList<PsngrCertificates>();
				int top = 0;
				for (int g = 0; g < mContent.getCertificatesDicList().get(i)
						.getValue().size(); g++) {
					if (mContent.getCertificatesDicList().get(i).getValue()
							.get(g).getCertType()
							.equals(data.getZj().getCertType())) {
						// With types [A, B, A] and default A, new_Value grows as [A1], then [A1,
						// B], then [A1, A2, B], because top marks where the next match is
						// inserted.
						new_Value.add(top++, mContent.getCertificatesDicList()
								.get(i).getValue().get(g));
					} else {
						new_Value.add(mContent.getCertificatesDicList().get(i)
								.getValue().get(g));
					}
				}
				mContent.getCertificatesDicList().get(i)
						.setValue(new_Value);
			}		
		}

		
		// Set again on every bind so that a recycled view edits its current position and not an
		// earlier one.
		viewHolder.edite_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.editPassagerInfo(position);

			}
		});

		viewHolder.item_select_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Becomes true when the passenger was already selected and has just been removed,
				// so the add below is skipped.
				Boolean temp = false;
				for (int i = 0; i < passageselectactivity.passagelistselect
						.size(); i++) {
					if (passageselectactivity.passagelistselect.get(i)
							.getPassengerCode()
							.equals(mContent.getPassengerCode())) {
						passageselectactivity.passagelistselect.remove(i);// 选择已经存在的去掉
						temp = true;
						break;
					}
				}
				// The size check runs after any removal. With 9 selected, clicking a selected
				// passenger removes it (8 left) without a dialog, while clicking an unselected one
				// shows the limit dialog and adds nothing.
				if (passageselectactivity.passagelistselect.size() < 9) {
					if (!temp) {
						passageselectactivity.passagelistselect.add(mContent);
					}
				} else {UiUtil.showDialog(mContext,"非常抱歉,您一次最多只能为9位乘机人订票");}
				passageselectactivity.passager_count_tv
						.setText(passageselectactivity.passagelistselect.size() + "位");
				// Rebinds every row so the checkboxes follow the activity's selection list.
				notifyDataSetChanged();

			}
		});
		// 乘机人信息整理
		// 乘机人姓名
		for (int j = 0; j < mContent.getNameDicList().size(); j++) {
			// Takes the first name entry keyed CN; the next loop takes the first keyed EN. A
			// missing key leaves the name as "".
			if (mContent.getNameDicList().get(j).get("Key").equals("CN")) {
				xm_cn = mContent.getNameDicList().get(j).get("Value");
				Log.e("tag", "xm1->" + xm_cn);
				break;
			}
		}
		for (int j = 0; j < mContent.getNameDicList().size(); j++) {
			if (mContent.getNameDicList().get(j).get("Key").equals("EN")) {
				xm_en = mContent.getNameDicList().get(j).get("Value");
				Log.e("tag", "xm2->" + xm_en);
				break;
			}
		}

		// 乘机人信息是否有误
		boolean anglOK = false;
		// 手机号码
		if (mContent.getMobile()==null||"".equals(mContent.getMobile())) {
			// From here on, anglOK true means the record has failed a check, and zj holds the
			// error text that the view code later recognises.
			zj = "信息有误，请修改";
			anglOK = true;
		}

		// The checks run in order: mobile, then birth date, then certificates. The first failure
		// skips the rest.
		if (anglOK == false) {
			// 出生日期
			String birthday = mContent.getBirthDate();
			if (birthday==null||"".equals(birthday)) {
				zj = "信息有误，请修改";
				anglOK = true;
			}else {
				try {
					long n = DateUtil.sdf.parse(birthday).getTime();
					String newday = DateUtil.sdf.format(new Date());
					long n1 = DateUtil.sdf.parse(newday).getTime();
					if((n1-n)<12){
						zj = "信息有误，请修改";
						anglOK = true;
					}
				} catch (ParseException e) {
					// A birth date that cannot be parsed is only logged, so the record goes on to
					// the certificate check.
					e.printStackTrace();
				}
			}
			if (anglOK == false) {
				// 证件信息
				if(mContent.getCertificatesDicList().size() != 0){
					// Only the group keyed EN is examined. If no group has that key, the final
					// iteration sets the error text: keys [CN, FR] reach j = 1 as the last index
					// and fail.
					for (int j = 0; j < mContent.getCertificatesDicList().size(); j++) {
						if (mContent.getCertificatesDicList().get(j).getKey()
								.equals("EN")) {
							if (mContent.getCertificatesDicList().get(j)
									.getValue().size() > 0) {
								for (int k = 0; k < mContent.getCertificatesDicList()
										.get(j).getValue().size(); k++) {
									// A certificate with IsDefault equal to 1 wins outright, and
									// its expiry becomes the one checked.
									if (mContent.getCertificatesDicList().get(j)
											.getValue().get(k).getIsDefault() == 1) {
										String zjType = mContent
												.getCertificatesDicList().get(j)
												.getValue().get(k)
												.getCertType();
										String zjNo = mContent
												.getCertificatesDicList().get(j)
												.getValue().get(k)
												.getCertNumber();
										zj = zjType + " " + zjNo;
										youxiaoqi = mContent
												.getCertificatesDicList().get(j)
												.getValue().get(k).getExpiration();
										break;
									}
								}
								if(zj.equals("")){//没有默认证件时，按国籍选择可用的证件类型
									// Each nationality branch scans the certificates in order and
									// takes the first whose type appears in that region's table.
									// youxiaoqi is overwritten for every certificate scanned, so
									// it ends up as the matched certificate's expiry.
									if(mContent.getNationality().equals("CN")){//国内
										boolean is = false;
										for (int k = 0; k<mContent.getCertificatesDicList().get(j).getValue().size(); k++) {
											String zjType = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertType();
											String zjNo = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertNumber();
											youxiaoqi = mContent.getCertificatesDicList().get(j).getValue().get(k).getExpiration();
											for(int q = 0; q < cn_type.length; q++){
												if(cn_type[q].equals(zjType)){
													zj = zjType + " " + zjNo;
													is = true;
													break;
												}
											}
											if(is){
												break;
											}
										}
										
									}else if(mContent.getNationality().equals("HK")||mContent.getNationality().equals("MO")){//香港、澳门
										boolean is = false;
										for (int k = 0; k<mContent.getCertificatesDicList().get(j).getValue().size(); k++) {
											String zjType = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertType();
											String zjNo = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertNumber();
											youxiaoqi = mContent.getCertificatesDicList().get(j).getValue().get(k).getExpiration();
											for(int q = 0; q < hk_type.length; q++){
												if(hk_type[q].equals(zjType)){
													zj = zjType + " " + zjNo;
													is = true;
													break;
												}
											}
											if(is){
												break;
											}
										}
										
									}else if(mContent.getNationality().equals("TW")){//台湾
										boolean is = false;
										for (int k = 0; k<mContent.getCertificatesDicList().get(j).getValue().size(); k++) {
											String zjType = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertType();
											String zjNo = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertNumber();
											youxiaoqi = mContent.getCertificatesDicList().get(j).getValue().get(k).getExpiration();
											for(int q = 0; q < tw_type.length; q++){
												if(tw_type[q].equals(zjType)){
													zj = zjType + " " + zjNo;
													is = true;
													break;
												}
											}
											if(is){
												break;
											}
										}
										
									}else{//其他国家
										boolean is = false;
										for (int k = 0; k<mContent.getCertificatesDicList().get(j).getValue().size(); k++) {
											String zjType = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertType();
											String zjNo = mContent.getCertificatesDicList().get(j).getValue().get(k).getCertNumber();
											youxiaoqi = mContent.getCertificatesDicList().get(j).getValue().get(k).getExpiration();
											for(int q = 0; q < qt_type.length; q++){
												if(qt_type[q].equals(zjType)){
													zj = zjType + " " + zjNo;
													is = true;
													break;
												}
											}
											if(is){
												break;
											}
										}
										
									}
								}
								if (zj.equals("")) {//都没有匹配时，取第一个证件做默认展示
									// When no allowed type matched, youxiaoqi is still the last
									// certificate's expiry from the loops above, and these lines
									// replace it with the first certificate's.
									String zjType = mContent.getCertificatesDicList().get(j).getValue().get(0).getCertType();
									String zjNo = mContent.getCertificatesDicList().get(j).getValue().get(0).getCertNumber();
									youxiaoqi = mContent.getCertificatesDicList().get(j).getValue().get(0).getExpiration();
									zj = zjType + " " + zjNo;
								} 
								// 证件有效期须晚于出发日期后6个月
								String leaveTime = flightinfo.getFlightInfos().get(0).getDepartureDate();
								Calendar calendar = Calendar.getInstance();
								try {
									calendar.setTime(DateUtil.sdf.parse(leaveTime));
									Date date_youxiaoqi = DateUtil.sdf.parse(youxiaoqi);
									calendar.add(Calendar.MONTH, 6);
									calendar.add(Calendar.DAY_OF_MONTH, 1);
									long new_leavetime = calendar.getTime().getTime();
									long new_youxiaoqi = date_youxiaoqi.getTime();
									if(new_youxiaoqi<new_leavetime){
										zj = "信息有误，请修改";
									}
								} catch (ParseException e) {
									zj = "信息有误，请修改";
									e.printStackTrace();
								} 
								// The first EN group decides the result; any later groups are
								// never read.
								break;
							} else {zj = "信息有误，请修改"; break;}
						} else if (j == mContent.getCertificatesDicList().size() - 1) {zj = "信息有误，请修改";}
					}
				} else {zj = "信息有误，请修改";}
			}
		}

		// The English-name line is hidden when the traveller has no EN name.
		if (!"".equals(xm_en)) {
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setText(xm_en);
		} else
			viewHolder.tvTitle.setVisibility(View.GONE);
		viewHolder.title_cn.setText(xm_cn);
		// Recycled rows may still show an earlier row's error or number, so both are reset before
		// being set again.
		viewHolder.passager_error.setVisibility(View.GONE);
		viewHolder.passage_zj_number_tv.setText("");

		// A summary such as "type number" splits into two parts. The error text has no space, so
		// it stays whole in zj1[0] and can be matched directly.
		String[] zj1 = zj.split(" ");

		if(type==0){//证件模式
			viewHolder.passager_zj.setVisibility(View.VISIBLE);
			viewHolder.passager_department.setVisibility(View.GONE);
			if (zj1[0].equals("信息有误，请修改")) {
				viewHolder.passager_zj.setVisibility(View.GONE);
				viewHolder.passager_error.setVisibility(View.VISIBLE);
				viewHolder.passager_error_tv.setText("信息有误，请修改");
			} else {
				viewHolder.passager_zj.setVisibility(View.VISIBLE);
				viewHolder.tvSfz.setText(zj1[0]); // 证件类型
			}
			// The number is shown only when the split gave a second part, so error rows keep the
			// cleared text.
			if (zj1.length > 1) {
				viewHolder.passage_zj_number_tv.setText(zj1[1]); // 证件号码
			}
		}else{//部门模式
			viewHolder.passager_department.setVisibility(View.VISIBLE);
			viewHolder.passager_zj.setVisibility(View.GONE);
			// Department mode shows the department name and hides the certificate block, but still
			// uses zj for the error state.
			viewHolder.passage_department_tv.setText(list.get(position).getPassengerDepName());
			if (zj1[0].equals("信息有误，请修改")) {
				viewHolder.passager_department.setVisibility(View.GONE);
				viewHolder.passager_error.setVisibility(View.VISIBLE);
				viewHolder.passager_error_tv.setText("信息有误，请修改");
			} else {
				viewHolder.passager_department.setVisibility(View.VISIBLE);
				viewHolder.tvSfz.setText(zj1[0]); // 证件类型
			}
			//部门或证件信息为空时隐藏分隔线
			if (list.get(position).getPassengerDepName()==null||zj1[0]==null
					||"".equals(list.get(position).getPassengerDepName())||"".equals(zj1[0])) {
				// The divider between department and certificate type appears only when both are
				// non-empty.
				viewHolder.v2.setVisibility(View.GONE);
			}else {viewHolder.v2.setVisibility(View.VISIBLE);}
			viewHolder.passage_zj1_tv.setText(zj1[0]);
		}
		
		return view;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter as stored, so "A" gives 65.
		return list.get(position).getSortLetters().subSequence(0, 1).toString()
				.charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first sort letter equals
		// section, or -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters()
					.subSequence(0, 1).toString();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 * 
	 * @param str
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Holds the views found once per inflated row, so rebinding only sets their content.
	 */
	static final class ViewHolder {
		ImageView check_cb;
		LinearLayout item_select_ll;
		View v2 ;

		TextView tvTitle, title_cn, passage_department_tv, passage_zj1_tv,
				tvSfz, passage_zj_number_tv, passager_error_tv;

		LinearLayout edite_ll;
		RelativeLayout item_select_rl, passager_zj, passager_error, passager_department;
	}

	/**
	 * 默认选择
	 * 
	 * @param content
	 */
	private void setDefaultOption(PassengerListInfo content) {
		// Parallel arrays, so nameKey[i] is the language key of nameValue[i].
		String[] nameKey = new String[content.getNameDicList().size()];
		String[] nameValue = new String[content.getNameDicList().size()];

		for (int i = 0; i < content.getNameDicList().size(); i++) {
			nameKey[i] = content.getNameDicList().get(i).get("Key");
			nameValue[i] = content.getNameDicList().get(i).get("Value");
		}

		// A traveller is applied when any of their name values equals a chosen person's English
		// name. The name's key is stored with 0 in a new map on the record, and the activity is
		// asked to recheck it.
		if (havaChosenPeopleList != null && havaChosenPeopleList.size() > 0) {
			for (int i = 0; i < nameValue.length; i++) {
				for (int k = 0; k < havaChosenPeopleList.size(); k++) {
					if (nameValue[i].equals(havaChosenPeopleList.get(k).getEnName())) {
						// Both sides are wrapped in commas so that only whole names match: with
						// beSelected ",SMITH", "SMITH" is found but "SMIT" is not. This stops the
						// notifyDataSetChanged below, which rebinds rows, from applying the same
						// name again.
						if(!(beSelected + ",").contains("," + nameValue[i] + ",")){
							Map<String, Integer> map = new HashMap<String, Integer>();
							map.put(nameKey[i], 0);
							content.setMap(map);
							passageselectactivity.checkAndReflush(content);
							notifyDataSetChanged();
							beSelected = beSelected + "," + nameValue[i];
						}
					}
				}
			}
		} 
	}

}
