/*
 * Binds passenger rows in a ListView for SelectPassengersActivity: each row shows a name, either a
 * certificate line or a department, and a checkbox that reflects whether the activity reports the
 * passenger as checked. The selected passengers live in the activity's passagelistselect list, and
 * this adapter adds and removes rows there directly. Each PassengerListInfo carries a map from a
 * name-language key such as "CN" or "EN" to an index into the certificate group with the same key;
 * getView reads that map to choose what to display. The title click and setDefaultOption both
 * replace that map and then call checkAndReflush before redrawing. After a checkbox click, a
 * passport that has expired or has no expiry date can raise a warning dialog for product subtypes
 * 1 and 5.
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

import com.yf.Airplanes.SelectPassengersActivity;
import com.yf.Common.DefultZJ;
import com.yf.Common.PassengerInfo;
import com.yf.Common.PassengerListInfo;
import com.yf.Common.PsngrCertificates;
import com.yf.Common.passengerMap;
import com.yf.Util.AppContext;
import com.yf.Util.DateUtil;
import com.yf.Util.UiUtil;
import com.yf.shinetour.LoginActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

public class SelectPassageAdapter extends BaseAdapter
{
	/**
	 * Rows being shown, in display order; getCount, getItem and the section lookups all index into
	 * this list.
	 */
	public List<PassengerListInfo> list = null;
	private Context mContext;
	/**
	 * Keys of the current row's name/certificate map, rebuilt on every getView call and padded
	 * with "" so that get(0) always has an element.
	 */
	private List<String> listkey;
	private Map<String, Integer> mli;
	private SelectPassengersActivity passageselectactivity;
	private String LoadUserId;
	/**
	 * Passengers chosen earlier; setDefaultOption matches their CN names against each checked
	 * row's names.
	 */
	private List<PassengerInfo> havaChosenPeopleList;
	/**
	 * Comma-prefixed record of names already applied by setDefaultOption, e.g. ",A,B", so that
	 * each name is applied only once for the life of this adapter.
	 */
	private String beSelected = "";
	private int position1 = 0;
	private String cType;
	/**
	 * When true, the logged-in user's own row has its certificates reordered so the cached default
	 * certificate type comes first.
	 */
	private boolean loadUnKnownData = true;
	private int productSubType;
	
	public boolean isLoadUnKnownData() {
		return loadUnKnownData;
	}

	public void setLoadUnKnownData(boolean loadUnKnownData) {
		this.loadUnKnownData = loadUnKnownData;
	}
	
	public SelectPassageAdapter(Context mContext,SelectPassengersActivity selectPassengersActivity, List<PassengerListInfo> list,int productSubType,String LoadUserId,List<PassengerInfo> havaChosenPeopleList,String cType)
	{
		this.productSubType=productSubType;
		this.mContext = mContext;
		this.list = list;
		this.passageselectactivity= selectPassengersActivity;
		this.LoadUserId=LoadUserId;
		this.havaChosenPeopleList=havaChosenPeopleList;
		beSelected = "";
		this.cType = cType;
	}

	/**
	 * Only swaps the data and settings; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void updateListView(List<PassengerListInfo> list,int productSubType,String LoadUserId)
	{
		this.list = list;
		this.LoadUserId=LoadUserId;
		this.productSubType=productSubType;
	}

	public int getCount()
	{
		return this.list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds or recycles a row view, reads the selection state from the activity, picks the name
	 * and the certificate or department text from the row's map, and attaches fresh click
	 * listeners on every call, because recycled views are reused for other passengers.
	 */
	@SuppressLint("InflateParams") public View getView(final int position, View view, final ViewGroup parent)
	{
		position1 = position;
		final ViewHolder viewHolder;
		// A recycled view already holds its child views in its tag, so findViewById runs only when
		// a row view is first inflated.
		if (view == null)
		{
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_select_passager, null);
			viewHolder.check_cb = (CheckBox) view.findViewById(R.id.check_cb);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvSfz = (TextView) view.findViewById(R.id.passage_zj_tv);
			viewHolder.passager_latout = (LinearLayout) view.findViewById(R.id.passager_latout);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

		final PassengerListInfo mContent = list.get(position);
		if (passageselectactivity.isCheckedList(mContent))
		{
			viewHolder.tvTitle.setTextColor(Color.parseColor("#f6a53d"));
			viewHolder.tvSfz.setTextColor(Color.parseColor("#f6a53d"));
			viewHolder.check_cb.setChecked(true);
			// Checked rows may have their name key switched to match a previously chosen
			// passenger; see setDefaultOption.
			setDefaultOption(mContent);
			Log.e("tag", "第" + position + "项已选中");
		}
		else
		{
			viewHolder.tvTitle.setTextColor(Color.parseColor("#000000"));
			viewHolder.tvSfz.setTextColor(Color.parseColor("#a4a4a4"));
			viewHolder.check_cb.setChecked(false);
			Log.e("tag", "第" + position + "项没选中");
		}
		
		//添加的顶置默认证件的代码
		if (loadUnKnownData&&mContent.getPassengerCode().equals(LoadUserId)&&((AppContext) ((Activity) mContext).getApplication()).isExistDataCache(LoginActivity.MR_ZJ))
		{		
			   // Only for the logged-in user's own row, and only when a default certificate is
			   // cached: each certificate group is rebuilt so entries of the default type come
			   // first, in their own order. For example, [A, B*, C, D*] becomes [B, D, A, C]. The
			   // row's data is changed in place on every redraw.
			   DefultZJ defultzj=new DefultZJ();
		       defultzj=(DefultZJ) ((AppContext) ((Activity) mContext).getApplication()).readObject(LoginActivity.MR_ZJ);
		       List<PsngrCertificates> new_Value;
			   for(int i=0;i<mContent.getCertificatesDicList().size();i++)
			   {  new_Value=new ArrayList<PsngrCertificates>();
				  int top = 0;
				  for(int j=0;j<mContent.getCertificatesDicList().get(i).getValue().size();j++)
				   {
					 // Entries whose type matches the default go into the front block at index
					 // top, so their relative order is kept while the other entries follow in
					 // their original order.
					 if(mContent.getCertificatesDicList().get(i).getValue().get(j).getCertType().equals(defultzj.getZj().getCertType()))
					 {
						 new_Value.add(top++, mContent.getCertificatesDicList().get(i).getValue().get(j));
					 }
					 else
					 {
						 new_Value.add(mContent.getCertificatesDicList().get(i).getValue().get(j));
					 }
				   }
                   mContent.getCertificatesDicList().get(i).setValue(new_Value); 				   
			   }
		}
		
		// Tapping the name shows a list of every name variant; choosing one resets the row's map
		// to that key with index 0, which selects the first certificate in the matching group.
		viewHolder.tvTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clicked)
			{
				if (mContent.getNameDicList().size() != 0)
				{
					final String[] k = new String[mContent.getNameDicList().size()];
					final String[] v = new String[mContent.getNameDicList().size()];
					for (int i = 0; i < mContent.getNameDicList().size(); i++) {
						k[i] = mContent.getNameDicList().get(i).get("Key");
						v[i] = mContent.getNameDicList().get(i).get("Value");
					}

					AlertDialog d= new AlertDialog.Builder(mContext).setItems(v, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {

							Map<String, Integer> mp = new HashMap<String, Integer>();
							mp.put(k[which], 0);
							mContent.setMap(mp);
							passageselectactivity.checkAndReflush(mContent);
							notifyDataSetChanged();
						}
					}).create();
					d.show();
				}
				else
				{
					UiUtil.showToast(mContext, "该用户无姓名，无法切换");
				}
			}
		});

		String xm = "";
		String zj = "";
		// The row's map normally has one entry, key = name language and value = certificate index
		// within that group; the maps set in this class always hold a single entry.
		mli = new HashMap<String, Integer>();
		mli = mContent.getMap();
        if (mli != null)
        {	
        	listkey = new ArrayList<String>();
			Iterator<String> iter = mli.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				listkey.add(key.toString());
			}
			
			// An empty map still yields one key, "", which matches neither "CN" nor "EN", so the
			// name stays blank.
			if(listkey.size()==0)
			{
				listkey.add("");
			}
			
			if (listkey.get(0).equals("CN"))
			{
				for (int i = 0; i < mContent.getNameDicList().size(); i++)
				{
					if (mContent.getNameDicList().get(i).get("Key").equals("CN"))
						{
							xm = mContent.getNameDicList().get(i).get("Value");
							Log.e("tag", "xm1->" + xm);
							break;
						}
				}
				
			}
			else if (listkey.get(0).equals("EN"))
			{
				for (int i = 0; i < mContent.getNameDicList().size(); i++)
				{
					if (mContent.getNameDicList().get(i).get("Key").equals("EN"))
					{
						xm = mContent.getNameDicList().get(i).get("Value");
						Log.e("tag", "xm2->" + xm);
						break;
					}
				}
			}

			// Subtype 3 rows show the department instead of a certificate; a null or empty
			// department both display the no-department text.
			if (productSubType == 3)// 此类型显示部门，不显示证件信息
			{
				if (mContent.getPassengerDepName() == null)
				{
					zj = "无部门";
				}
				else if (mContent.getPassengerDepName().equals(""))
				{
					zj = "无部门";
				}
				else
				{
					zj = mContent.getPassengerDepName();
				}
			}
			else
			{
				
					if (mContent.getCertificatesDicList().size() == 0)
					{
					zj = "无有效证件";
				    }
				    else
				    {
					    for (int i = 0; i < mContent.getCertificatesDicList().size(); i++)
					    {
						    // Only the certificate group whose key equals the row's name key is
						    // used, and the map's value picks the entry within it; for example
						    // {"EN":1} shows the second EN certificate.
						    if (mContent.getCertificatesDicList().get(i).getKey().equals(listkey.get(0)))
						   {
							    if (mContent.getCertificatesDicList().get(i).getValue().size() > 0)
							    {
								   String cardType = mContent.getCertificatesDicList().get(i).getValue().get(mli.get(listkey.get(0))).getCertType();
								   String cardNumber = mContent.getCertificatesDicList().get(i).getValue().get(mli.get(listkey.get(0))).getCertNumber();
								   if ("身份证".equals(cardType))
								   {
									if (cardNumber == null)
									{
										cardNumber = "";
									}
									// ID-card numbers of length 18 or 15 keep all but their last
									// six characters, e.g. 18 characters become the first 12
									// followed by "******"; other lengths are shown in full.
									if (cardNumber.length() == 18 || cardNumber.length() == 15) {
										cardNumber = cardNumber.substring(0,cardNumber.length() - 6) + "******";
									}
								    }
								   zj = cardType + "  " + cardNumber;
								   break;
							    }
							else
							{
								zj = "无有效证件";
								break;
							}
						   }
					// Runs for every group whose key does not match, so if no group matches the
					// row's key, the text ends as the no-valid-certificate message.
					zj = "无有效证件";
				    }
			
			}
		}
     }

	Log.e("tag", "xm3->" + xm);
	viewHolder.tvTitle.setText(xm);
	viewHolder.tvSfz.setText(zj);
	
	     // Toggles the passenger in the activity's selection: a row that is already selected is
	     // removed, otherwise it is added if there is room.
	     viewHolder.check_cb.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Boolean temp =false;
				// Matching is by passenger code, so a second PassengerListInfo object for the same
				// passenger counts as the same selection.
				for (int i = 0; i < passageselectactivity.passagelistselect.size(); i++) {								
					if (passageselectactivity.passagelistselect.get(i).getPassengerCode()
							.equals(mContent.getPassengerCode())) {
						passageselectactivity.passagelistselect.remove(i);
						temp = true;
						break;
					}
				}

				// Subtype 3 allows up to 10 passengers and the others allow up to 9; with 9
				// already selected in another subtype, the size check 9 < 9 fails, so the dialog
				// is shown instead of adding. A removal always happens before this check, so
				// deselecting still works when the list is full.
				if (productSubType == 3) {// 此类型最多只能选择十名乘客
					if (passageselectactivity.passagelistselect.size() < 10) 
					{
						if (!temp) 
						{
							passageselectactivity.passagelistselect.add(mContent);
						}
					} 
					else 
					{
						UiUtil.showDialog(mContext, "最多只能选择十名乘客");
						}
					} else
					{
					if (passageselectactivity.passagelistselect.size() < 9)
					{
						if (!temp) {
							passageselectactivity.passagelistselect.add(mContent);
						}
					}
					else
					{
						UiUtil.showDialog(mContext, "最多只能选择九名乘客");
					}			
				}
				notifyDataSetChanged();				
				// The passenger is found here only if it was just added; after a removal the loop
				// finds nothing and no warning is checked.
				for (int i = 0; i < passageselectactivity.passagelistselect.size(); i++) 
				{
					if (passageselectactivity.passagelistselect.get(i).getPassengerCode().equals(mContent.getPassengerCode())) 
					{
						
							if(  passageselectactivity.passagelistselect.get(i).getCertificatesDicList() !=null)
							{
								    Map<String, Integer> rowMap = passageselectactivity.passagelistselect.get(i).getMap();
								    // The first key of the row's map, or "" when it is null or
								    // empty, selects the certificate group and the index of the
								    // certificate to check.
								    String rowKey = (rowMap == null || rowMap.isEmpty()) ? "" : rowMap.keySet().iterator().next();
								    for (int k = 0; k < passageselectactivity.passagelistselect.get(i).getCertificatesDicList().size(); k++)
									{
		
							            if (passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k).getKey().equals(rowKey))
									    {
								            if (passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k).getValue().size() > 0)
							                 {
												String Expiration =passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k).getValue().get(rowMap.get(rowKey)).getExpiration();
												String certType =passageselectactivity.passagelistselect.get(i).getCertificatesDicList().get(k).getValue().get(rowMap.get(rowKey)).getCertType();
												boolean isF = false;
												CustomDialog.Builder builder = new CustomDialog.Builder(mContext,"示例出行", "知道了");
												 try 
												 {
										
													 // Only passport types are checked: a non-empty
													 // expiry that is earlier than now sets the flag, and
													 // the message wording depends on whether the subtype
													 // is 1 or 5.
													 if(Expiration!=null &&!"".equals(Expiration))
											   		{
											                    if (certType.equals("因公护照")||certType.equals("因私护照"))
											   		            {
											                        // The expiry string must match DateUtil.sdf's
											                        // pattern; otherwise ParseException skips the dialog
											                        // and the stack trace is printed.
											                        long n1 = DateUtil.sdf.parse(Expiration).getTime();
											                        long n2 = new Date().getTime();
										             		        if (n1 < n2) // 过期
										             		        {
											            		        isF = true;
											            	        }
										             		        if(productSubType==1)
										             		        {
												                        builder.content("请注意您的护照是否过期，有效期内的护照才能乘坐飞机");	                
										             		        }else if(productSubType==5)
										             		        {
												                        builder.content("请注意您的护照是否过期，有效期内的护照才能乘坐火车");	                
										             		        }
											            	    }
											                
											           }
													  else
													   {
														   // A passport with no expiry date is always flagged,
														   // and gets its own message about the missing date.
														   isF = false;
														   if (certType.equals("因公护照")||certType.equals("因私护照"))
											   		       {
															   isF = true;
															   builder.content("请注意您的护照是否为空，有效期内的护照才可以乘坐！");	    
											   		       }
														   
													   }
												   
												
													 if (isF)
													 {
												                 builder.darkTheme(false);
																 builder.titleAlignment(BaseDialog.Alignment.CENTER);
																 final CustomDialog customDialog = builder.build();
																 customDialog.setCanceledOnTouchOutside(true);
		
																 customDialog.setClickListener(new CustomDialog.ClickListener() {
								
																	 @Override
																	 public void onConfirmClick() {
																		 customDialog.dismiss();
																	 }
								
																	 @Override
																	 public void onCancelClick() {
																		 customDialog.dismiss();
																	 }
																 });
								
																 // The dialog is built whenever the flag is set, but
																 // it is shown only for subtypes 1 and 5.
																 if (productSubType == 1||productSubType == 5)
																 {
																	 customDialog.show();																 
											                     }
													       }
												    } 
													catch (ParseException e) 
												    {
													   
														e.printStackTrace();
												    }
												}
											}
										}
							  }  
							break;
						}
					}
				}
			});
		return view;
	}

	// 获取指定位置的首字母
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter as stored, without upper-casing it.
		return list.get(position).getSortLetters().subSequence(0, 1)
				.toString().charAt(0);
	}

	// 将字母转为是引
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased first sort letter equals the
		// section character code.
		for (int i = 0; i < this.getCount(); i++) {
			// 循环获取每个 item 的首字母
			String sortStr = list.get(i).getSortLetters().subSequence(0, 1)
					.toString();
			// 首字母转为大写后与 section 比较
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// -1 means no row starts with that letter.
		return -1;
	}

	// 获取 Alpha 方法
	@SuppressLint("DefaultLocale")
	private String getAlpha(String str) {
		// Uses the first character after trimming, so a blank or empty string throws
		// StringIndexOutOfBoundsException; any first character outside A-Z, including digits and
		// non-Latin letters, maps to "#".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// [A-Z]是否以A-Z的大写字母开头
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Holds the child views of one row view, stored in its tag so that recycled rows skip the
	 * findViewById lookups.
	 */
	final static class ViewHolder
	{
		public CheckBox check_cb;
		TextView tvTitle;
		TextView tvSfz;
		LinearLayout passager_latout;
	}
	
	/**
	 * For a checked row, looks for any name value equal to the CN name of a previously chosen
	 * passenger; on a match it sets the row's map to that name's key with index 0, notifies the
	 * activity and redraws.
	 */
	private void setDefaultOption(final PassengerListInfo mContent){
		final String[] k = new String[mContent.getNameDicList().size()];
		final String[] v = new String[mContent.getNameDicList().size()];
		for (int i = 0; i < mContent.getNameDicList().size(); i++) {
			k[i] = mContent.getNameDicList().get(i).get("Key");
			v[i] = mContent.getNameDicList().get(i).get("Value");
		}
		for (int i = 0; i < v.length; i++) {
			for(int j=0; j<havaChosenPeopleList.size(); j++){
				Log.d("yes!", v[i]+"---"+havaChosenPeopleList.get(j).getCnName());
				// Appending a comma before the contains test makes the check exact: after A has
				// been applied, beSelected is ",A", so ",A," matches and A is skipped, while a
				// longer name such as AB does not match it.
				if (v[i].equals(havaChosenPeopleList.get(j).getCnName())&&!(beSelected + ",").contains("," + v[i] + ",")) {
					Map<String, Integer> map = new HashMap<String, Integer>();
					map.put(k[i], 0);
					mContent.setMap(map);
					passageselectactivity.checkAndReflush(mContent);
					notifyDataSetChanged();
					beSelected += "," + v[i];
				}
			}
		}
	}
}
