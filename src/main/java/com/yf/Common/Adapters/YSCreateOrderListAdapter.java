/*
 * Binds one row per passenger on the flight order form: the passenger's name and first
 * certificate, an insurance block matched to the passenger by psngrId, and a flat service fee. For
 * insurance of type 1, each flight leg gets a switch, and its state is stored as "0"/"1" flags in
 * that InsuranceDetail's buy array. The list handed in therefore also holds the selection that the
 * host reads back through getInsuranceDetails. The context must be a YSFillOutOrderActivity,
 * because toggles call its setTotal and certificate taps start a picker for result. Rows are
 * recycled through ViewHolder, so each bind resets visibility and reattaches listeners for its own
 * position.
 */
package com.yf.Common.Adapters;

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

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.yf.Common.CustomView.InsuranceDetailPopOld;
import com.yf.Common.FlightInfo;
import com.yf.Common.InsuranceDetail;
import com.yf.Common.PassengerInfo;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.SwitchButton;
import com.yf.Module.Airplanes.Controller.YSFillOutOrderActivity;
import com.yf.shinetour.R;
import com.yf.shinetour.ZJSelelctActivity;

import java.util.List;

/**
 * 填写订单列表适配器
 * 
 */
public class YSCreateOrderListAdapter extends BaseAdapter {

	private boolean hideArrow;

	public boolean isHideArrow() {
		return hideArrow;
	}

	public void setHideArrow(boolean hideArrow) {
		this.hideArrow = hideArrow;
	}

	/**
	 * Keeps the caller's lists by reference, so buy flags written during binding land in the
	 * caller's InsuranceDetail objects. tripType 1 binds one leg, and any larger value also binds
	 * the second leg from fInfo2. amonut is the per-passenger service fee, and 0 hides that row.
	 */
	public YSCreateOrderListAdapter(Context context, int tripType, List<PassengerInfo> pRears, List<InsuranceDetail> insuranceDetails, int amonut, FlightInfo fInfo, FlightInfo fInfo2) {
		this.context = context;
		this.tripType = tripType;
		this.passengerInfos = pRears;
		this.hideArrow = false;
		this.insuranceDetails = insuranceDetails;
		this.flightInfo = fInfo;
		this.flightInfo2 = fInfo2;
		this.amonut = amonut;
	}

	private List<PassengerInfo> passengerInfos;
	private Context context;
	/**
	 * Scratch value overwritten by each bind with the matched entry's sell price. It is only
	 * meaningful inside the getView call that set it.
	 */
	private float insurancePrice;
	private int tripType;
	private int amonut;

	private List<InsuranceDetail> insuranceDetails;
	/**
	 * Departure and arrival "date time" strings for leg one (first1, first2) and leg two (first3,
	 * first4), rebuilt on every bind and compared against a previously bought policy's validity
	 * range.
	 */
	private String first1, first2, first3, first4;
	private FlightInfo flightInfo;
	private FlightInfo flightInfo2;

	@Override
	public int getCount() {
		// One row per passenger, so the list must not be null when the adapter is attached.
		return this.passengerInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return passengerInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and looks up all views only when no recycled row is offered. Otherwise the
		// holder stored in the tag is reused and every view is rebound below.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_passenger, null);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_name);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.item_order_passenger_push_contact_number);
			viewHolder.item_passage_name = (TextView) convertView.findViewById(R.id.item_passage_name);
			viewHolder.item_passage_certificateType = (TextView) convertView.findViewById(R.id.item_passage_certificateType);
			viewHolder.item_passage_certificateID = (TextView) convertView.findViewById(R.id.item_passage_certificateID);
			viewHolder.qc_reason = (TextView) convertView.findViewById(R.id.qc_reason);
			viewHolder.fc_reason = (TextView) convertView.findViewById(R.id.fc_reason);

			viewHolder.pushContactImgV = (ImageView) convertView.findViewById(R.id.item_order_passenger_push_contact_img);
			viewHolder.order_insurance_ibtn = (ImageView) convertView.findViewById(R.id.order_insurance_ibtn);
			viewHolder.fc_order_insurance_ibtn = (ImageButton) convertView.findViewById(R.id.fc_order_insurance_ibtn);
			viewHolder.order_insurance_info_ibtn = (ImageButton) convertView.findViewById(R.id.order_insurance_info_ibtn);
			viewHolder.item_order_passenger_push_contact_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_push_contact_rl);
			viewHolder.item_order_insurance_rl_f = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_rl_f);
			viewHolder.fc_item_order_insurance_rl_f = (RelativeLayout) convertView.findViewById(R.id.fc_item_order_insurance_rl_f);
			viewHolder.item_order_passenger_service_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_passenger_service_rl);
			viewHolder.item_order_insurance_info_rl = (RelativeLayout) convertView.findViewById(R.id.item_order_insurance_info_rl);
			viewHolder.item_qc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_qc_reason_rl);
			viewHolder.item_fc_reason_rl = (RelativeLayout) convertView.findViewById(R.id.item_fc_reason_rl);
			viewHolder.item_certificate_rl = (RelativeLayout) convertView.findViewById(R.id.item_certificate_rl);
			viewHolder.item_order_passenger_service_price = (TextView) convertView.findViewById(R.id.item_order_passenger_service_price);
			viewHolder.item_order_insurance_info_price = (TextView) convertView.findViewById(R.id.item_order_insurance_info_price);
			viewHolder.order_insurance_is_tv = (TextView) convertView.findViewById(R.id.order_insurance_is_tv);
			viewHolder.fc_order_insurance_is_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_is_tv);
			viewHolder.order_insurance_tv = (TextView) convertView.findViewById(R.id.order_insurance_tv);
			viewHolder.fc_order_insurance_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_tv);
			viewHolder.fc_order_insurance_price_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_price_tv);
			viewHolder.order_insurance_price_tv = (TextView) convertView.findViewById(R.id.order_insurance_price_tv);
			viewHolder.order_insurance_yxtime_tv = (TextView) convertView.findViewById(R.id.order_insurance_yxtime_tv);
			viewHolder.fc_order_insurance_yxtime_tv = (TextView) convertView.findViewById(R.id.fc_order_insurance_yxtime_tv);
			viewHolder.item_order_insurance_switch = (SwitchButton) convertView.findViewById(R.id.item_order_insurance_switch);
			viewHolder.fc_item_order_insurance_switch = (SwitchButton) convertView.findViewById(R.id.fc_item_order_insurance_switch);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Attached before the switches are restored from the stored flags further down, so it is
		// already the current row's listener by the time the state is set.
		viewHolder.item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e("tag", "arg0->" + position + ",isChecked" + isChecked);
				// getBuy() holds one flag per leg: index 0 for the first leg and index 1 for the
				// second. "1" means buy (switch unchecked, shown on) and "0" means skip. The listener is reattached
				// on every bind, so a recycled row writes to its current position. It looks up
				// the insurance entry whose psngrId matches this row's passenger.
				InsuranceDetail detail = findInsurance(position);
				if (null != detail && null != detail.getBuy()) {
					if (isChecked) {
						detail.getBuy()[0] = "0";
					} else {
						detail.getBuy()[0] = "1";
					}
					// The array was already changed in place, and setBuy stores that same array
					// back. setTotal receives only the sell price, not the new state, on every
					// toggle in either direction.
					detail.setBuy(detail.getBuy());
					((YSFillOutOrderActivity) context).setTotal(detail.getSellPrice());
				}
			}
		});

		// Same pattern as the first switch, but it writes flag index 1 for the second leg.
		viewHolder.fc_item_order_insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.e("tag", "arg0->" + position + ",isChecked" + isChecked);
				InsuranceDetail detail = findInsurance(position);
				if (null != detail && null != detail.getBuy()) {
					if (isChecked) {
						detail.getBuy()[1] = "0";
					} else {
						detail.getBuy()[1] = "1";
					}
					detail.setBuy(detail.getBuy());
					((YSFillOutOrderActivity) context).setTotal(detail.getSellPrice());
				}
			}
		});
		// 常旅客新增或优惠原因
		viewHolder.item_qc_reason_rl.setVisibility(View.GONE);
		// Hidden on every bind, like the reason row above, so a recycled row never brings them
		// back.
		viewHolder.item_order_passenger_push_contact_rl.setVisibility(View.GONE);

		// Only the first certificate is shown, so each passenger needs at least one entry in
		// getCertificatesList.
		if (passengerInfos != null && passengerInfos.size() > 0) {
			viewHolder.item_passage_name.setText(passengerInfos.get(position).getCnName());
			viewHolder.item_passage_certificateType.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertType());
			viewHolder.item_passage_certificateID.setText(passengerInfos.get(position).getCertificatesList().get(0).getCertNumber());
		}

		// Both insurance blocks are hidden first, so a passenger with no matching psngrId shows
		// neither. The loop binds only the first match and then stops at the break.
		if (insuranceDetails != null && insuranceDetails.size() > 0) {
			viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
			viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
			for (int i = 0; i < insuranceDetails.size(); i++) {
				if (passengerInfos.get(position).getPsngrId().equals(insuranceDetails.get(i).getPsngrId())) {
					insurancePrice = insuranceDetails.get(i).getSellPrice();
					// Type 1 gets the switchable per-leg block. Any other type gets the read-only
					// info row instead.
					if (insuranceDetails.get(i).getInsuranceType() == 1) {
						viewHolder.item_order_insurance_rl_f.setVisibility(View.VISIBLE);
						viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
						if (null == insuranceDetails.get(i).getBuy()) {
							// Defaults are set only while getBuy() is null. After that the stored
							// flags drive the switches, so the choice survives scrolling. With
							// rule "1" both legs start checked (off). Otherwise the first leg starts unchecked (on). On
							// a tripType 1 order the unused second flag stays "0"; on longer trips
							// it is "1" as well.
							String[] n = { "0", "0" };
							// 0开关开启 1关闭 掉接口默认，//规则1默认开启2默认关闭
							if (insuranceDetails.get(i).getPurchaseRules().equals("1")) {
								// 开启
								viewHolder.item_order_insurance_switch.setChecked(true);
								viewHolder.fc_item_order_insurance_switch.setChecked(true);
								n[0] = "0";
								n[1] = "0";
							} else {
								// 关闭
								viewHolder.item_order_insurance_switch.setChecked(false);
								if (tripType == 1) {
									n[0] = "1";
									n[1] = "0";
								} else {
									viewHolder.fc_item_order_insurance_switch.setChecked(false);
									n[0] = "1";
									n[1] = "1";
								}
							}
							insuranceDetails.get(i).setBuy(n);
						} else {
							// Restores the switch from the stored flag. A value other than "0" or
							// "1" leaves the recycled switch as it was. Flag index 1 is read only
							// when a second leg exists.
							if (insuranceDetails.get(i).getBuy()[0].equals("0")) {
								viewHolder.item_order_insurance_switch.setChecked(true);
							} else if (insuranceDetails.get(i).getBuy()[0].equals("1")) {
								viewHolder.item_order_insurance_switch.setChecked(false);
							}
							if (tripType > 1) {
								if (insuranceDetails.get(i).getBuy()[1].equals("0")) {
									viewHolder.fc_item_order_insurance_switch.setChecked(true);
								}
								if (insuranceDetails.get(i).getBuy()[1].equals("1")) {
									viewHolder.fc_item_order_insurance_switch.setChecked(false);
								}
							}
						}
						// 去程
						first1 = flightInfo.getDepDate() + " " + flightInfo.getDepTime();
						// 去程
						first2 = flightInfo.getArrDate() + " " + flightInfo.getArrTime();

						// They stay empty when no earlier policy dates exist. In that case neither
						// notice is shown, because both checks sit behind the same null test.
						String d1 = "";
						String d2 = "";
						// Resets the second-leg block and both notices on every bind before
						// deciding, so a recycled row never keeps another passenger's notice.
						viewHolder.fc_item_order_insurance_rl_f.setVisibility(View.GONE);
						viewHolder.fc_order_insurance_is_tv.setVisibility(View.GONE);
						viewHolder.order_insurance_is_tv.setVisibility(View.GONE);

						// Only the effective date is null-checked, and the expiry date is read on
						// the same path. The notice appears only when all four comparisons are
						// true, testing both departure and arrival against the earlier policy's
						// start and end.
						if (insuranceDetails.get(i).getHasEffectiveDate() != null) {
							d1 = DateUtil.stringToYMD(insuranceDetails.get(i).getHasEffectiveDate());
							d2 = DateUtil.stringToYMD(insuranceDetails.get(i).getHasExpiryDate());

							boolean d5 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first1);
							boolean d6 = DateUtil.compareTwoDaysForSdf2(first1, insuranceDetails.get(i).getHasExpiryDate());
							boolean d7 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first2);
							boolean d8 = DateUtil.compareTwoDaysForSdf2(first2, insuranceDetails.get(i).getHasExpiryDate());
							if (d5 && d6 && d7 && d8) {
								viewHolder.order_insurance_is_tv.setVisibility(View.VISIBLE);
								viewHolder.order_insurance_is_tv.setText("温馨提示：您之前购买的" + d1 + "至" + d2 + "的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");
							} else {
								viewHolder.order_insurance_is_tv.setVisibility(View.GONE);
							}
						}

						// Float.toString keeps the decimal, so a price of 30 shows as "¥30.0".
						viewHolder.order_insurance_price_tv.setText("¥" + Float.toString(insurancePrice));
						// Drops the first five characters of the departure date. For a value
						// shaped yyyy-MM-dd, that leaves MM-dd as the start of the validity range.
						String qu = flightInfo.getDepDate().substring(5, flightInfo.getDepDate().length());
						// The end of the range comes from DateUtil.addDay1, applied to the
						// departure date and the product's expiry value.
						String newf2 = DateUtil.addDay1(flightInfo.getDepDate(), insuranceDetails.get(i).getExpiryDate());
						viewHolder.order_insurance_yxtime_tv.setText(qu + "至" + newf2 + "有效");

						// Runs only for multi-leg trips, and flightInfo2 must then be non-null.
						// INVISIBLE hides the second leg's info button but keeps its space. Both
						// legs show the same price.
						if (tripType > 1) {
							// 往返 去程模块小 购买去程+购买返程
							viewHolder.fc_item_order_insurance_rl_f.setVisibility(View.VISIBLE);
							viewHolder.fc_order_insurance_ibtn.setVisibility(View.INVISIBLE);
							viewHolder.fc_order_insurance_price_tv.setText("¥" + Float.toString(insurancePrice));

							first3 = flightInfo2.getDepDate() + " " + flightInfo2.getDepTime();

							// 返程
							first4 = flightInfo2.getArrDate() + " " + flightInfo2.getArrTime();

							// tripType 3 gets numbered leg labels, and any other multi-leg type
							// gets outbound and return labels.
							if (tripType == 3) {
								viewHolder.order_insurance_tv.setText("购买1程保险");
								viewHolder.fc_order_insurance_tv.setText("购买2程保险");
							} else {
								viewHolder.order_insurance_tv.setText("购买去程保险");
								viewHolder.fc_order_insurance_tv.setText("购买返程保险");
							}

							// Repeats the four-way coverage check against leg two's times. It
							// reuses d1 and d2, which come from the same entry's dates computed
							// above.
							if (insuranceDetails.get(i).getHasEffectiveDate() != null) {
								boolean xd5 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first3);
								boolean xd6 = DateUtil.compareTwoDaysForSdf2(first3, insuranceDetails.get(i).getHasExpiryDate());

								boolean xd7 = DateUtil.compareTwoDaysForSdf2(insuranceDetails.get(i).getHasEffectiveDate(), first4);
								boolean xd8 = DateUtil.compareTwoDaysForSdf2(first4, insuranceDetails.get(i).getHasExpiryDate());
								if (xd5 && xd6 && xd7 && xd8) {
									viewHolder.fc_order_insurance_is_tv.setVisibility(View.VISIBLE);
									Log.e("tag", "viewHolder.fc_order_insurance_is_tv");
									viewHolder.fc_order_insurance_is_tv.setText("温馨提示：您之前购买的" + d1 + "至" + d2 + "的保险有效期已含当前航班，请确认您是否需要再次购买本次保险。");

								} else {
									viewHolder.fc_order_insurance_is_tv.setVisibility(View.GONE);
								}
							}

							// This end date is computed from first3, which is date plus time,
							// while leg one passes the bare departure date.
							String newf = DateUtil.addDay1(first3, insuranceDetails.get(i).getExpiryDate());
							String fan = flightInfo2.getDepDate().substring(5, flightInfo2.getDepDate().length());
							viewHolder.fc_order_insurance_yxtime_tv.setText(fan + "至" + newf + "有效");
						}

					} else {
						// Shows the entry's getInsurancePrice rather than its sell price. The
						// flags are reset to "0","0" on every bind, since this row has no switches
						// to record.
						viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
						viewHolder.item_order_insurance_info_rl.setVisibility(View.VISIBLE);
						viewHolder.item_order_insurance_info_price.setText("¥" + String.valueOf(insuranceDetails.get(i).getInsurancePrice()));
						String[] n = { "0", "0" };
						insuranceDetails.get(i).setBuy(n);
					}

					break;
				}
			}

		} else {
			viewHolder.item_order_insurance_rl_f.setVisibility(View.GONE);
			viewHolder.item_order_insurance_info_rl.setVisibility(View.GONE);
		}

		// A fee of 0 hides the service row. Any other value is shown as an integer, for example 50
		// shows as "¥50".
		if (amonut == 0) {
			viewHolder.item_order_passenger_service_rl.setVisibility(View.GONE);
		} else {
			viewHolder.item_order_passenger_service_price.setText("¥" + String.valueOf(amonut));
		}

		// Opens the certificate picker with request code 500, passing the row position, the
		// "plane" order style and the current first certificate type. The result is handled by the
		// hosting YSFillOutOrderActivity.
		viewHolder.item_certificate_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSCreateOrderListAdapter.class);
				Intent i = new Intent(context, ZJSelelctActivity.class);
				i.putExtra("position", position);
				i.putExtra("Order_Style", "plane");
				i.putExtra("CertificateType", passengerInfos.get(position).getCertificatesList().get(0).getCertType());
				((YSFillOutOrderActivity) context).startActivityForResult(i, 500);
			}
		});

		// This button and the info button below open the same detail popup for this passenger's
		// entry. The popup is centred on the host's FillOutOrderActivity view.
		viewHolder.order_insurance_ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSCreateOrderListAdapter.class);
				InsuranceDetailPopOld p = new InsuranceDetailPopOld((Activity) context, findInsurance(position));
				p.showAtLocation((View) ((Activity) context).findViewById(R.id.FillOutOrderActivity), Gravity.CENTER, 0, 0);
			}
		});

		viewHolder.order_insurance_info_ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, YSCreateOrderListAdapter.class);
				InsuranceDetailPopOld p = new InsuranceDetailPopOld((Activity) context, findInsurance(position));
				p.showAtLocation((View) ((Activity) context).findViewById(R.id.FillOutOrderActivity), Gravity.CENTER, 0, 0);
			}
		});

		return convertView;
	}

	/**
	 * Linear scan that returns the first entry whose psngrId equals this row's passenger id. It
	 * returns null when the list is null or nothing matches, and the passenger's own id must be
	 * non-null for equals.
	 */
	private InsuranceDetail findInsurance(int position) {
		if (insuranceDetails == null) {
			return null;
		}
		for (InsuranceDetail d : insuranceDetails) {
			if (passengerInfos.get(position).getPsngrId().equals(d.getPsngrId())) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Caches view lookups in the row tag so recycled rows skip findViewById. Names prefixed fc
	 * belong to the second-leg block.
	 */
	static final class ViewHolder {
		TextView nameTv;
		TextView numberTv;
		TextView fc_reason;
		TextView qc_reason;

		TextView item_passage_name;
		TextView item_passage_certificateType;
		TextView item_passage_certificateID;

		ImageView pushContactImgV;
		ImageView order_insurance_ibtn;
		RelativeLayout pushContactRL, item_order_passenger_push_contact_rl, item_order_insurance_rl_f, item_order_passenger_service_rl, item_order_insurance_info_rl, item_qc_reason_rl, item_fc_reason_rl, item_certificate_rl;
		ImageButton fc_order_insurance_ibtn, order_insurance_info_ibtn;
		RelativeLayout fc_item_order_insurance_rl_f;
		TextView item_order_passenger_service_price;
		TextView item_order_insurance_info_price;
		SwitchButton item_order_insurance_switch;
		SwitchButton fc_item_order_insurance_switch;
		TextView order_insurance_is_tv;
		TextView fc_order_insurance_is_tv;
		TextView order_insurance_tv;
		TextView fc_order_insurance_tv;
		TextView order_insurance_price_tv;
		TextView fc_order_insurance_price_tv;
		TextView order_insurance_yxtime_tv;
		TextView fc_order_insurance_yxtime_tv;
	}

	/**
	 * Returns the same list the rows write their buy flags into, so the host can read the current
	 * insurance choices from it.
	 */
	public List<InsuranceDetail> getInsuranceDetails() {
		return insuranceDetails;
	}

	/**
	 * Replacing the list does not redraw by itself. Rows pick up the new entries only after
	 * notifyDataSetChanged or a rebind.
	 */
	public void setInsuranceDetails(List<InsuranceDetail> insuranceDetails) {
		this.insuranceDetails = insuranceDetails;
	}
}
