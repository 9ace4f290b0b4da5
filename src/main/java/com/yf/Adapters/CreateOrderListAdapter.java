/*
 * Binds each traveller of a flight order to a row that shows the name, the certificate, a
 * compliance reason per leg, push contacts, insurance switches and a service fee. getView takes
 * the passenger at the row position and matches reasons by passenger code, and contacts and
 * insurance entries by psngrId. It writes each switch state back into the matching
 * InsuranceDetail's buy array, and the caller reads that list back through getInsuranceDetails.
 * Switch toggles and row clicks call FillOutOrderActivity (setTotal, setPushContact,
 * startActivityForResult), so the context must be that activity or the casts fail. The constructor
 * calls init, which replaces the two static position-keyed maps that every instance shares.
 */
package com.yf.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Airplanes.FillOutOrderActivity;
import com.yf.Common.FlightInfo;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerRear;
import com.yf.Common.TicketPassenger;
import com.yf.Common.ViolateReasion;
import com.yf.CustomView.InsuranceDetailPopupWindow;
import com.yf.Util.DateUtil;
import com.yf.Util.SwitchButton;
import com.yf.shinetour.R;
import com.yf.shinetour.ZJSelelctActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建机票订单的适配器
 * 
 */
public class CreateOrderListAdapter extends BaseAdapter {
	/**
	 * One row per entry. getCount and getItem read this list, and each passenger's psngrId is the
	 * key used to find their insurance entry and push contacts.
	 */
	private List<TicketPassenger> ticketpassenger;// 出行人
	private List<InsuranceDetail> insuranceDetails;// 保险
	private Context context;
	/**
	 * Holder of the row bound most recently. getView reassigns it at the start of every call,
	 * before it touches any view.
	 */
	private ViewHolder viewHolder = null;
	private List<PassengerRear> pRearsList; // 推送联系人
	private boolean hideArrow; // 是否隐藏箭头
	/**
	 * flightInfo is the first leg and flightInfo2 the second. flightInfo2 is read only when
	 * tripType is above 1 and the matched insurance entry has type 1.
	 */
	private FlightInfo flightInfo,flightInfo2;
	private int tripType; // 行程类型：1 单程，3 多程，其余为往返
	/**
	 * Each reason is matched to a passenger by passenger code and to a leg by trip number 1 or 2.
	 * Only trips other than one-way read this list.
	 */
	private List<ViolateReasion> reasonList;// 违规理由
	/**
	 * Per-passenger service fee. 0 hides the fee row; any other value is shown as "¥" followed by
	 * the number, for example 30 gives "¥30".
	 */
	private int amonut;

	public CreateOrderListAdapter(Context con,
			List<TicketPassenger> tickerPassengers,
			List<ViolateReasion> reasonList, int tripTi,
			List<PassengerRear> pRears, List<InsuranceDetail> insuranceDetails,
			int amonut, FlightInfo flightInfo,FlightInfo flightInfo2) {
		// The lists are kept as the same references the caller passed in, so getView and the
		// switch listeners edit the caller's InsuranceDetail objects in place.
		this.context = con;
		this.ticketpassenger = tickerPassengers;
		this.tripType = tripTi;
		this.reasonList = reasonList;
		this.pRearsList = pRears;
		// The push-contact arrow starts visible until setHideArrow(true) is called.
		this.hideArrow = false;
		this.insuranceDetails = insuranceDetails;
		this.amonut = amonut;
		this.flightInfo = flightInfo;
		this.flightInfo2 = flightInfo2;
		// init must run after ticketpassenger is assigned, because it loops over that list's size.
		init();
	}

	public boolean isHideArrow() {
		return hideArrow;
	}

	public void setHideArrow(boolean hideArrow) {
		this.hideArrow = hideArrow;
	}

	/**
	 * Static and shared by every adapter instance; each construction replaces it. For a position
	 * it holds true when the second-leg switch was turned off, and false when that switch is on or
	 * the entry is complimentary. Positions that have not been touched have no entry, so get
	 * returns null.
	 */
	public static Map<Integer, Boolean> isSelected2;
	/**
	 * True for positions whose matched insurance entry is not type 1. init seeds false for
	 * positions 0 to size-1, and getView sets true when it meets such an entry.
	 */
	public static Map<Integer, Boolean> iscomplimentary;

	/**
	 * Each holds "date time" text. first1 and first2 are the departure and arrival of leg one,
	 * first3 and first4 those of leg two; getView rebuilds them per row for the coverage-overlap
	 * check.
	 */
	private String first1, first2,first3,first4;
	/**
	 * Sell price of the entry matched for the row being bound, used for both legs' price labels.
	 */
	private float insurancePrice;
	private void init() {

		isSelected2 = new HashMap<Integer, Boolean>();
		iscomplimentary = new HashMap<Integer, Boolean>();

		for (int i = 0; i < ticketpassenger.size(); i++) {
			iscomplimentary.put(i, false);
		}

	}

	@Override
	public int getCount() {
		return ticketpassenger.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketpassenger.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and has its views looked up. The holder is stored as the
		// view's tag so a recycled row skips all the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_passenger, null);
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.item_order_passenger_push_contact_name);
			viewHolder.numberTv = (TextView) convertView
					.findViewById(R.id.item_order_passenger_push_contact_number);
			viewHolder.item_passage_name = (TextView) convertView
					.findViewById(R.id.item_passage_name);
			viewHolder.item_passage_certificateType = (TextView) convertView
					.findViewById(R.id.item_passage_certificateType);
			viewHolder.item_passage_certificateID = (TextView) convertView
					.findViewById(R.id.item_passage_certificateID);
			viewHolder.qc_reason = (TextView) convertView
					.findViewById(R.id.qc_reason);
			viewHolder.fc_reason = (TextView) convertView
					.findViewById(R.id.fc_reason);
			viewHolder.pushContactImgV = (ImageView) convertView
					.findViewById(R.id.item_order_passenger_push_contact_img);
			viewHolder.order_insurance_ibtn = (ImageView) convertView
					.findViewById(R.id.order_insurance_ibtn);
			viewHolder.fc_order_insurance_ibtn = (ImageButton) convertView
					.findViewById(R.id.fc_order_insurance_ibtn);
			viewHolder.order_insurance_info_ibtn = (ImageButton) convertView
					.findViewById(R.id.order_insurance_info_ibtn);
			viewHolder.item_order_passenger_push_contact_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_order_passenger_push_contact_rl);
			viewHolder.item_order_insurance_rl_f = (RelativeLayout) convertView
					.findViewById(R.id.item_order_insurance_rl_f);
			viewHolder.fc_item_order_insurance_rl_f = (RelativeLayout) convertView
					.findViewById(R.id.fc_item_order_insurance_rl_f);
			viewHolder.item_order_passenger_service_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_order_passenger_service_rl);
			viewHolder.item_order_insurance_info_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_order_insurance_info_rl);
			viewHolder.item_qc_reason_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_qc_reason_rl);
			viewHolder.item_fc_reason_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_fc_reason_rl);
			viewHolder.item_certificate_rl = (RelativeLayout) convertView
					.findViewById(R.id.item_certificate_rl);
			viewHolder.item_order_passenger_service_price = (TextView) convertView
					.findViewById(R.id.item_order_passenger_service_price);
			viewHolder.item_order_insurance_info_price = (TextView) convertView
					.findViewById(R.id.item_order_insurance_info_price);
			viewHolder.order_insurance_is_tv = (TextView) convertView
					.findViewById(R.id.order_insurance_is_tv);
			viewHolder.fc_order_insurance_is_tv = (TextView) convertView
					.findViewById(R.id.fc_order_insurance_is_tv);
			viewHolder.order_insurance_tv = (TextView) convertView
					.findViewById(R.id.order_insurance_tv);
			viewHolder.fc_order_insurance_tv = (TextView) convertView
					.findViewById(R.id.fc_order_insurance_tv);
			viewHolder.fc_order_insurance_price_tv = (TextView) convertView
					.findViewById(R.id.fc_order_insurance_price_tv);
			viewHolder.order_insurance_price_tv = (TextView) convertView
					.findViewById(R.id.order_insurance_price_tv);
			viewHolder.order_insurance_yxtime_tv = (TextView) convertView
					.findViewById(R.id.order_insurance_yxtime_tv);
			viewHolder.fc_order_insurance_yxtime_tv = (TextView) convertView
					.findViewById(R.id.fc_order_insurance_yxtime_tv);
			viewHolder.item_order_insurance_switch = (SwitchButton) convertView
					.findViewById(R.id.item_order_insurance_switch);
			viewHolder.fc_item_order_insurance_switch = (SwitchButton) convertView
					.findViewById(R.id.fc_item_order_insurance_switch);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Listeners are replaced on every bind so a recycled row writes to the insurance entry of
		// the passenger it now shows. The buy array is indexed by leg (0 first, 1 second); "0" means the switch is on
		// and the leg is insured, "1" means off.
		viewHolder.item_order_insurance_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("tag", "arg0->" + position + ",isChecked"
								+ isChecked);
						// The entry is found again at toggle time by the id of the passenger at
						// the captured position, so it reflects the current list.
						InsuranceDetail detail = findInsuranceDetail(ticketpassenger
								.get(position).getPsngrId());
						// A toggle changes nothing when no entry matches or its buy array has not
						// yet been filled by a bind.
						if (detail != null && detail.getBuy() != null) {

							if (isChecked) {

								detail.getBuy()[0] = "0";

							} else {

								detail.getBuy()[0] = "1";

							}
							
							detail.setBuy(detail.getBuy());

							// After each toggle, on or off, the entry's sell price is passed to
							// the activity.
							Log.e("tag_insurance5", detail.getBuy()[0]);

						((FillOutOrderActivity) context)
								.setTotal(detail.getSellPrice());

						}

					}
				});

		viewHolder.fc_item_order_insurance_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						Log.e("tag", "arg0->" + position + ",isChecked"
								+ isChecked);
						InsuranceDetail detail = findInsuranceDetail(ticketpassenger
								.get(position).getPsngrId());
						if (detail != null && detail.getBuy() != null) {
							// isSelected2 is written inverted: the switch on stores false, off
							// stores true, while buy[1] gets "0" or "1" to match.
							if (isChecked) {
								isSelected2.put(position, false);
								detail.getBuy()[1] = "0";
							} else {
								isSelected2.put(position, true);
								detail.getBuy()[1] = "1";

							}
							detail.setBuy(detail.getBuy());

							((FillOutOrderActivity) context)
									.setTotal(detail.getSellPrice());

						}
					}
				});
		// One-way trips hide the second reason row. The first reason comes from the passenger's
		// own reasonRemark, not from reasonList.
		if (tripType == 1) {
			viewHolder.item_fc_reason_rl.setVisibility(View.GONE);
			viewHolder.item_passage_name.setText(ticketpassenger.get(position)
					.getPassengerName());
			viewHolder.item_passage_certificateType.setText(ticketpassenger
					.get(position).getCertificateType());
			viewHolder.item_passage_certificateID.setText(ticketpassenger.get(
					position).getCertificateID());
			viewHolder.qc_reason.setText(ticketpassenger.get(position)
					.getReasonRemark());
			// setText above has already run with the remark. A null remark is then replaced by the
			// compliant label.
			if (ticketpassenger.get(position)
					.getReasonRemark() == null) {
				viewHolder.qc_reason.setText("合规");
			}
			
		} else {
			viewHolder.item_fc_reason_rl.setVisibility(View.VISIBLE);
			// Labels default to outbound and return wording; tripType 3 switches them to first and
			// second leg wording.
			String go = "去程：";
			String back = "返程：";
			if(tripType == 3)
			{
				go = "第一程：";
				back = "第二程：";
			}
			// Both legs start as compliant and are overwritten only by matching reasons. If
			// several reasons match the same leg, the last one in the list wins.
			viewHolder.qc_reason.setText(go + "合规");
			viewHolder.fc_reason.setText(back + "合规");
			viewHolder.item_passage_name.setText(ticketpassenger.get(position)
					.getPassengerName());
			viewHolder.item_passage_certificateType.setText(ticketpassenger
					.get(position).getCertificateType());
			viewHolder.item_passage_certificateID.setText(ticketpassenger.get(
					position).getCertificateID());

			if (reasonList != null) {
				for (int i = 0; i < reasonList.size(); i++) {
					if (reasonList
							.get(i)
							.getPassengerCode()
							.equals(ticketpassenger.get(position)
									.getPassengerCode())
							&& reasonList.get(i).getTripNum() == 1) {
						viewHolder.qc_reason.setText(go
								+ reasonList.get(i).getReasonRemark());
					} else if (reasonList
							.get(i)
							.getPassengerCode()
							.equals(ticketpassenger.get(position)
									.getPassengerCode())
							&& reasonList.get(i).getTripNum() == 2) {
						viewHolder.fc_reason.setText(back
								+ reasonList.get(i).getReasonRemark());
					}

				}
			}
		}

		// Names of this passenger's contacts whose isUser is 1 are joined with commas. For
		// example, matches A and B give "A,B," and the last loop pass trims this to "A,B".
		String hqName = "";

		// 设置确认联系人的显示
		if (pRearsList.size() > 0) {
			for (int i = 0; i < pRearsList.size(); i++) {

				if (pRearsList.get(i).getPsngrId()
						.equals(ticketpassenger.get(position).getPsngrId())
						&& pRearsList.get(i).getIsUser() == 1) {
					hqName += pRearsList.get(i).getName() + ",";
				}

				// The trailing comma is cut only on the last index, after every contact has had a
				// chance to append.
				if (hqName.length() > 0 && i == pRearsList.size() - 1) {
					hqName = hqName.substring(0, hqName.length() - 1);
				}

			}
			viewHolder.nameTv.setText(hqName);
		}

		if (hideArrow) {
			viewHolder.pushContactImgV.setVisibility(View.GONE);
		} else {
			viewHolder.pushContactImgV.setVisibility(View.VISIBLE);
		}

		// The loop uses the first entry whose psngrId equals this passenger's and stops there with
		// break. Rows with no matching entry change neither insurance row's visibility.
		if (insuranceDetails != null && insuranceDetails.size() > 0) {
			for (int i = 0; i < insuranceDetails.size(); i++) {
				if (ticketpassenger.get(position).getPsngrId()
						.equals(insuranceDetails.get(i).getPsngrId())) {
					
					insurancePrice = insuranceDetails.get(i).getSellPrice();
					// Type 1 shows the purchasable insurance with its switches. Any other type
					// shows the info row with the price and marks the passenger complimentary.
					if (insuranceDetails.get(i).getInsuranceType() == 1) {
						// 显示保险信息
						viewHolder.item_order_insurance_rl_f
								.setVisibility(View.VISIBLE);
						viewHolder.item_order_insurance_info_rl
								.setVisibility(View.GONE);
						// 显示按钮信息
						if (insuranceDetails.get(i).getBuy() == null) {
							String[] n = { "0", "0" };
							if (insuranceDetails.get(i).getPurchaseRules()
									.equals("0")) {
								viewHolder.item_order_insurance_switch
										.setChecked(false);
								if (tripType == 1) {
									n[0] = "1";
									n[1] = "0";
								} else {
									viewHolder.fc_item_order_insurance_switch
											.setChecked(false);
									n[0] = "1";
									n[1] = "1";
								}
								
							} else {
								viewHolder.item_order_insurance_switch
										.setChecked(true);
								
								viewHolder.fc_item_order_insurance_switch
										.setChecked(true);
								n[0] = "0";
								n[1] = "0";
							}
							insuranceDetails.get(i).setBuy(n);
						} else {
							// The listeners are already attached. If a recycled switch was in the
							// other state, setChecked here fires them, which writes the same value
							// back into buy and calls setTotal.
							if (insuranceDetails.get(i).getBuy()[0].equals("0")) {
								viewHolder.item_order_insurance_switch
										.setChecked(true);
							} else if (insuranceDetails.get(i).getBuy()[0]
									.equals("1")) {
								viewHolder.item_order_insurance_switch
										.setChecked(false);
							}
							// The second slot is read only for trips with a second leg.
							if (tripType > 1) {
								if (insuranceDetails.get(i).getBuy()[1]
										.equals("0")) {
									viewHolder.fc_item_order_insurance_switch
											.setChecked(true);
								} else if (insuranceDetails.get(i).getBuy()[1]
										.equals("1")) {
									viewHolder.fc_item_order_insurance_switch
											.setChecked(false);
								}
							}
						}
						
						first1 = flightInfo.getDepDate() + " " + flightInfo.getDepTime();
						first2 = flightInfo.getArrDate() + " " + flightInfo.getArrTime();

						// 设置有效期
						String d1 = "", d2 = "";
						// The second-leg row and both reminders are hidden first. The code below
						// shows them again only when it applies.
						viewHolder.fc_item_order_insurance_rl_f
						.setVisibility(View.GONE);

						viewHolder.fc_order_insurance_is_tv
						.setVisibility(View.GONE);
						viewHolder.order_insurance_is_tv
						.setVisibility(View.GONE);

						
						// The reminder logic runs only when an earlier coverage start date exists,
						// and the expiry date is read alongside it.
						if (insuranceDetails.get(i).getHasEffectiveDate() != null) {

							d1 = DateUtil.StringToYMD(insuranceDetails.get(i)
									.getHasEffectiveDate());
							d2 = DateUtil.StringToYMD(insuranceDetails.get(i)
									.getHasExpiryDate());
							boolean b1 = DateUtil
									.compareTwoDaysForSdf2(insuranceDetails
											.get(i).getHasEffectiveDate(), first1);
							boolean b2 = DateUtil.compareTwoDaysForSdf2(
									first1, insuranceDetails.get(i)
											.getHasExpiryDate());
							
							boolean xb1 = DateUtil
									.compareTwoDaysForSdf2(insuranceDetails
											.get(i).getHasEffectiveDate(), first2);
							boolean xb2 = DateUtil.compareTwoDaysForSdf2(
									first2, insuranceDetails.get(i)
											.getHasExpiryDate());
							
								// The reminder appears only when all four comparisons return true.
								// Those are the effective date against departure and against
								// arrival, and departure and arrival against the expiry date.
								if (b1 && b2 && xb1 && xb2) {
									viewHolder.order_insurance_is_tv
											.setVisibility(View.VISIBLE);
									viewHolder.order_insurance_is_tv
											.setText("温馨提示：您之前购买的" + d1
													+ "至" + d2
													+ "的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");
								} else {
									viewHolder.order_insurance_is_tv
											.setVisibility(View.GONE);
								}
							

						}

					
						
						viewHolder.order_insurance_price_tv.setText("¥"
								+ insurancePrice);
						
						// The first five characters of the departure date string are dropped
						// before it is used as the start of the validity text.
						String qu = flightInfo.getDepDate().substring(5,
								flightInfo.getDepDate().length());

						// The end of the validity text comes from DateUtil.addDay1, given the
						// leg-one departure date and the entry's expiry date.
						String newf2 = DateUtil.addDay1(flightInfo.getDepDate(),
								insuranceDetails.get(i).getExpiryDate());

						viewHolder.order_insurance_yxtime_tv.setText(qu + "至"
								+ newf2 + "有效");
						// Legs after the first reuse the same entry and price, so both legs show
						// one sell price.
						if (tripType > 1) {
							viewHolder.fc_item_order_insurance_rl_f
									.setVisibility(View.VISIBLE);
							// INVISIBLE rather than GONE, so the hidden info button still takes up
							// its space in the second-leg row.
							viewHolder.fc_order_insurance_ibtn
							.setVisibility(View.INVISIBLE);
							viewHolder.fc_order_insurance_price_tv.setText("¥"
									+ insurancePrice);
						
							first3 = flightInfo2.getDepDate() + " " + flightInfo2.getDepTime();
							first4 = flightInfo2.getArrDate() + " " + flightInfo2.getArrTime();
							if (tripType == 3) {
								viewHolder.order_insurance_tv.setText("购买1程保险");
								viewHolder.fc_order_insurance_tv.setText("购买2程保险");
							}else {
								viewHolder.order_insurance_tv.setText("购买去程保险");
								viewHolder.fc_order_insurance_tv.setText("购买返程保险");
							}
							
							if (insuranceDetails.get(i).getHasEffectiveDate() != null) {

								boolean xd1 = DateUtil
										.compareTwoDaysForSdf2(insuranceDetails
												.get(i).getHasEffectiveDate(),
												first3);
								boolean xd2 = DateUtil
										.compareTwoDaysForSdf2(
												first3,
												insuranceDetails.get(i)
														.getHasExpiryDate());
								
								boolean xd3 = DateUtil
										.compareTwoDaysForSdf2(insuranceDetails
												.get(i).getHasEffectiveDate(),
												first4);
								boolean xd4 = DateUtil
										.compareTwoDaysForSdf2(
												first4,
												insuranceDetails.get(i)
														.getHasExpiryDate());

								
									// Same four-way check for leg two. The reminder text reuses d1
									// and d2, which were computed from the same entry in the
									// leg-one block.
									if (xd1 && xd2 && xd3 && xd4) {
										viewHolder.fc_order_insurance_is_tv
												.setVisibility(View.VISIBLE);
										
										Log.e("tag", "viewHolder.fc_order_insurance_is_tv");
										viewHolder.fc_order_insurance_is_tv
												.setText("温馨提示：您之前购买的" + d1
														+ "至" + d2
														+ "的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");
									} else {
										viewHolder.fc_order_insurance_is_tv
												.setVisibility(View.GONE);
									}

							}
						
							
							// Unlike leg one, this passes first3, which holds the date plus the
							// time, to addDay1.
							String newf = DateUtil.addDay1(first3,
									insuranceDetails.get(i).getExpiryDate());
						
							String fan = flightInfo2.getDepDate().substring(5,
									flightInfo2.getDepDate().length());
							viewHolder.fc_order_insurance_yxtime_tv.setText(fan
									+ "至" + newf + "有效");
						}

						// Stops after the first matching entry, so later entries with the same id
						// are never shown.
						break;
					} else {
						viewHolder.item_order_insurance_rl_f
								.setVisibility(View.GONE);
						viewHolder.item_order_insurance_info_rl
								.setVisibility(View.VISIBLE);
						viewHolder.item_order_insurance_info_price
								.setText("¥"
										+ String.valueOf(insuranceDetails.get(
												i).getInsurancePrice()));

						// Non-type-1 entries get {"0","0"} on every bind, so they always count as
						// bought on both legs, and isSelected2 records the second leg as on.
						String[] n = { "0", "0" };

						insuranceDetails.get(i).setBuy(n);
						isSelected2.put(position, false);
						iscomplimentary.put(position, true);
						break;
					}
				}

			}
		} else {
			// With no insurance list at all, both insurance rows are hidden.
			viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
			viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
		}

		// 设置客服费
		if (amonut == 0) {
			viewHolder.item_order_passenger_service_rl.setVisibility(View.GONE);
		} else {
			viewHolder.item_order_passenger_service_price.setText("¥"
					+ String.valueOf(amonut));
		}

		// The popup receives this passenger's entry and is centred on the activity view with id
		// FillOutOrderActivity.
		viewHolder.order_insurance_ibtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						InsuranceDetailPopupWindow p = new InsuranceDetailPopupWindow(
								(Activity) context, findInsuranceDetail(ticketpassenger
										.get(position).getPsngrId()));
						p.showAtLocation(
								((Activity) context)
										.findViewById(R.id.FillOutOrderActivity),
								Gravity.CENTER, 0, 0);

					}
				});
		viewHolder.order_insurance_info_ibtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						InsuranceDetailPopupWindow p = new InsuranceDetailPopupWindow(
								(Activity) context, findInsuranceDetail(ticketpassenger
										.get(position).getPsngrId()));
						p.showAtLocation(
								((Activity) context)
										.findViewById(R.id.FillOutOrderActivity),
								Gravity.CENTER, 0, 0);

					}
				});

		// Opens certificate selection with the row position and the current certificate type,
		// using request code 500. The activity's result handling uses the position to know which
		// passenger to update.
		viewHolder.item_certificate_rl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context,
								ZJSelelctActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("Order_Style", "plane");
						intent.putExtra("CertificateType", ticketpassenger
								.get(position).getCertificateType());
						((FillOutOrderActivity) context).startActivityForResult(intent, 500);

					}
				});

		// The activity handles choosing push contacts for this row's position.
		viewHolder.item_order_passenger_push_contact_rl
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((FillOutOrderActivity) context)
								.setPushContact(position);

					}
				});

		return convertView;
	}

	/**
	 * Returns the list edited in place, including the buy arrays set by binds and switch toggles.
	 */
	public List<InsuranceDetail> getInsuranceDetails() {
		return insuranceDetails;
	}

	// The insurance entry with this passenger's id, or null.
	private InsuranceDetail findInsuranceDetail(String psngrId) {
		// First match wins. insuranceDetails must be non-null here, since the loop reads it
		// directly.
		for (InsuranceDetail d : insuranceDetails) {
			if (psngrId.equals(d.getPsngrId())) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Later binds and listener lookups read this field when they run, so both use the new list
	 * from then on.
	 */
	public void setInsuranceDetails(List<InsuranceDetail> insuranceDetails) {
		this.insuranceDetails = insuranceDetails;
	}

	/**
	 * Caches the looked-up child views of one inflated row. It is stored as that row's tag and
	 * reused whenever the row is recycled.
	 */
	final static class ViewHolder {
		TextView nameTv; // 推送联系人姓名
		TextView numberTv;

		TextView item_order_insurance_info_price; // 金额
		TextView order_insurance_is_tv; // 时间重复保险提醒
		TextView fc_order_insurance_is_tv; // 时间重复保险提醒
		TextView order_insurance_tv; // 保险去程 or 单程

		TextView fc_order_insurance_tv; // 保险返程
		TextView order_insurance_price_tv; // 去程保险价格
		TextView fc_order_insurance_price_tv; // 返程保险价格
		
		TextView order_insurance_yxtime_tv;// 保险有效期
		TextView fc_order_insurance_yxtime_tv;// 保险有效期

		
		TextView item_passage_name;
		TextView item_passage_certificateType;
		TextView item_passage_certificateID;
		TextView qc_reason;
		TextView fc_reason;
		ImageView pushContactImgV; // 推送箭头
		ImageView order_insurance_ibtn; // 保险提示
		ImageButton order_insurance_info_ibtn; // 保险提示
		ImageButton fc_order_insurance_ibtn; // 保险提示
		RelativeLayout pushContactRL; // 推送联系人

		RelativeLayout item_fc_reason_rl; // 返程违规理由
		RelativeLayout item_qc_reason_rl; // 去程违规理由
		RelativeLayout item_certificate_rl; // 证件类型
		
		RelativeLayout item_order_insurance_rl_f; // 保险去程 or 单程
		RelativeLayout fc_item_order_insurance_rl_f; // 保险返程
		RelativeLayout item_order_insurance_info_rl; // 保险类型信息
		RelativeLayout item_order_passenger_push_contact_rl; // 推送联系人
		RelativeLayout item_order_passenger_service_rl; // 客服费根布局
		TextView item_order_passenger_service_price; // 客服费
		SwitchButton item_order_insurance_switch; //开关
		SwitchButton fc_item_order_insurance_switch; //开关
	}
}
