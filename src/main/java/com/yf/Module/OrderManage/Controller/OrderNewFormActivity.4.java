package com.yf.Module.OrderManage.Controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.sina.weibo.sdk.utils.UIUtils;
import com.yf.Common.Adapters.ChangeReduntAdapter;
import com.yf.Common.Adapters.OrderNewFormPassgeAdapter;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.CustomView.IconInfoPopupwindow;
import com.yf.Common.CustomView.ListViewForScrollView;
import com.yf.Common.CustomView.PriceDetailPopupwindow;
import com.yf.Common.Net.GetSysDictionaryRequest;
import com.yf.Common.OrderCost;
import com.yf.Common.OrderPassenger;
import com.yf.Common.OrderPrice;
import com.yf.Common.OrderSegment;
import com.yf.Common.RemarkInfo;
import com.yf.Common.Util.DateUtil;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.SwitchButton;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.GetOrderResponse;
import com.yf.Response.LoginResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

/**
 * Flight order detail screen. setData populates it and wires up the edit, save, cost-centre and
 * cancel actions.
 */
@Instrumented
public class OrderNewFormActivity extends BaseActivity {

	private int statusInt;

	private ListView mylist;
	private OrderNewFormPassgeAdapter myadapter;
	private TextView passengerNumTv;

	private RelativeLayout fc_rl;
	private View fc_line;
	// 票务信息
	private TextView shijichengzuoTv;
	private TextView jcity_tv;
	private TextView order_form_orderNo_tv, qc_jingting_time_tv;
	private TextView order_form_TicketPrice_tv, qc_order_form_originName_tv,
			qc_order_form_destinationName_tv, order_form_contactName_tv,
			order_form_mobile_tv, trueAirlineNoTv,
			qc_week_tv, fc_order_form_cabin_tv, qc_arrvieairport_time_tv,
			qc_order_form_cabin_tv, qc_startairport_time_tv,
			qc_order_form_departureDate_tv;
	private TextView order_form_opName_tv, planeModelTv, qc_order_form_airlineName_tv;
	private TextView jijianfei_tv, ranyoushui_tv, fc_jixing,
			fc_order_form_airlineName_tv, fc_order_form_originName_tv,
			fc_startairport_time_tv, fc_arrvieairport_time_tv, tv_order_detail_airbodytype,
			fc_order_form_departureDate_tv, fc_order_form_destinationName_tv, fc_airbody;
	private TextView fc_sf_tv, fc_pj_tv, qc_pj_tv, trueAirlineTv;// 实际乘坐航空公司名
	private TextView order_online_tv;// 线上值机
	private TextView daysTv;

	private List<OrderCost> ordercost = new ArrayList<OrderCost>();
	private HListView hListView;
	private TextView commit;
	private RelativeLayout cancelOrderRl;
	private String orderNos = "";
	private LinearLayout wBSLl, qMOrderLl;
	private EditText projectNoTv, innerOrderNoTv, otherRemarkTv;
	private TextView editTv, cancelTv, saveTv, authNumTv;
	private EditText authNumEt;
	private LinearLayout innerOrderNoLl, changeRefundLl;
	private ListViewForScrollView changeRefundLv;
	private SwitchButton backCharge;
	private LinearLayout costcenterLl, costConfig, backchargeLl;
	private float toalPrice;
	private LinearLayout costcenterEditLl, addedinfo;
	private TextView editCostCenter, ifBackChargeTv;
	private List<Map<Object, Object>> ordercostList;
	private TextView chupiaoOrCanceledTv;
	private LinearLayout chupiaoOrCanceledLl;
	private ImageView gouOrChaImg, b2cImg, b2g_tv;
	private TextView hintTv;
	private TextView total_tv;
	private RelativeLayout bottom_rl, rl_ccsqd;
	private TextView bd_tv, bd_btn, bd_ccsqd_tv;
	private String outsideOrderNo;
	private TextView price_tv;
	private TextView orderTimeTv;
	/**
	 * This holds the formatted order total. It is displayed as text and parsed back when cost
	 * centres are committed.
	 */
	private String p;

	private List<OrderPassenger> ticketpassenger = new ArrayList<OrderPassenger>();

	private boolean isAutoFlowMustPay = false;

	private LoginResponse loginres;

	private boolean isMustPay;
	private FlowAdapter flowAdapter;

	/**
	 * This holds the binding type copied from the order detail, and it selects which
	 * application/OA row is shown.
	 */
	private int bd = 0;
	private int actId;
	private boolean isTicketOut;
	private boolean isAutoFlow;

	private View view;

	/**
	 * Slots 0 to 3 hold project number, inner order number, back-charge flag and remark, in that
	 * order.
	 */
	private List<String> clientOrderCostInfo = new ArrayList<String>();

	/**
	 * Fills the whole order detail screen from r. It requires r's order info and detail info to be
	 * present. Click listeners are set on every call, replacing the previous ones.
	 * Segment-dependent parts require the price list to have an entry for each segment shown.
	 */
	public void setData(GetOrderResponse r) {
		isMustPay = r.isMustPay();
		if (r.getOrderInfo().getChangeRefundList() == null || r.getOrderInfo().getChangeRefundList().size() == 0) {
			changeRefundLl.setVisibility(View.GONE);
		} else {
			changeRefundLl.setVisibility(View.VISIBLE);
			changeRefundLv.setAdapter(new ChangeReduntAdapter(OrderNewFormActivity.this, r.getOrderInfo().getChangeRefundList()));
		}
		toalPrice = getZe(r);
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);
		// Grouping is turned off so p stays parseable by Float.parseFloat when cost centres are
		// committed. For example, 12345.5 becomes "12345.5" rather than "12,345.5", and a grouped
		// string would throw NumberFormatException there.
		p = format.format(toalPrice);
		total_tv.setText(p);
		order_form_TicketPrice_tv.setText("\u00A5" + p);
		setInsuranceData(r);

		// Only 0 and 1 change visibility here. Any other value leaves the icon as it was.
		if (r.getOrderInfo().getDetailInfo().getIsB2C() == 0) {
			b2cImg.setVisibility(View.GONE);
		} else if (1 == r.getOrderInfo().getDetailInfo().getIsB2C()) {
			b2cImg.setVisibility(View.VISIBLE);
		}
		// The popup is anchored to the view field as it is when the click happens.
		b2cImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				IconInfoPopupwindow iconInfoPopupwindow = new IconInfoPopupwindow(OrderNewFormActivity.this, "b2c");
				iconInfoPopupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		});

		if (r.getOrderInfo().getDetailInfo().getIsAirPolicy() == 0) {
			b2g_tv.setVisibility(View.GONE);
		} else if (1 == r.getOrderInfo().getDetailInfo().getIsAirPolicy()) {
			b2g_tv.setVisibility(View.VISIBLE);
		}

		bottom_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, OrderNewFormActivity.class);
				// The popup receives the response and the already formatted total p.
				PriceDetailPopupwindow priceDetailPopupwindow = new PriceDetailPopupwindow(OrderNewFormActivity.this,r,p);
				priceDetailPopupwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		});

		// order flow
		statusInt = r.getOrderInfo().getDetailInfo().getStatus();
		// Statuses 5, 10, 20 and 30 show the flow bar. Statuses 40 and 50 hide it and show the
		// result block instead, and 50 also swaps the image and text. Any other status leaves the
		// layout untouched.
		if (statusInt == 5 || statusInt == 10 || statusInt == 20 || statusInt == 30) {
			flowAdapter = new FlowAdapter(Function.getInstance().setSatuasTextForPlane(statusInt), isMustPay);
			hListView.setAdapter(flowAdapter);
		} else if (statusInt == 40) {
			hListView.setVisibility(View.GONE);
			chupiaoOrCanceledLl.setVisibility(View.VISIBLE);
		} else if (statusInt == 50) {
			hListView.setVisibility(View.GONE);
			chupiaoOrCanceledLl.setVisibility(View.VISIBLE);
			gouOrChaImg.setImageResource(R.drawable.canceled_cha);
			chupiaoOrCanceledTv.setText("\u5DF2\u53D6\u6D88");
		}
		orderTimeTv.setText(r.getOrderInfo().getDetailInfo().getOpDate());
		bd = r.getOrderInfo().getDetailInfo().getBindingType();
		// Binding type 1 shows the bound application number and hides OA editing. Type 2 prompts
		// the user to bind. Every other type hides the binding row and falls back to the OA serial
		// number, and type 3 also hides its edit action.
		if (bd == 1) {
			editTv.setVisibility(View.GONE);
			authNumEt.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			outsideOrderNo = r.getOrderInfo().getDetailInfo().getApplyOrderNo();
			
			bd_tv.setText("");
			bd_ccsqd_tv.setVisibility(View.VISIBLE);
			bd_ccsqd_tv.setText(outsideOrderNo);
			bd_btn.setText("解除绑定");
			bd_btn.setBackgroundResource(R.drawable.ccsqd_no_bd);
			bd_btn.setTextColor(Color.parseColor("#000000"));
		} else if (bd == 2) {
			editTv.setVisibility(View.GONE);
			authNumEt.setVisibility(View.GONE);
			authNumTv.setVisibility(View.GONE);
			rl_ccsqd.setVisibility(View.VISIBLE);
			bd_tv.setText("需绑定出差申请单才能审批通过");
			bd_btn.setText("绑定申请单");
			bd_btn.setTextColor(getResources().getColor(R.color.price_color));
			bd_btn.setBackgroundResource(R.drawable.ccsqd_bd);
		} else {
			rl_ccsqd.setVisibility(View.GONE);
			if (bd == 3) {
				editTv.setVisibility(View.GONE);
			}
			String numberInfo = r.getOrderInfo().getDetailInfo().getOaSerialnumber();
			// A null serial number is turned into "" so the equals check below cannot throw.
			numberInfo = numberInfo == null ? "" : numberInfo;
			if (numberInfo.equals("")) {
				authNumEt.setVisibility(View.GONE);
				authNumTv.setVisibility(View.GONE);
			} else {
				authNumTv.setText(numberInfo);
				authNumTv.setVisibility(View.VISIBLE);
			}
		}

		// order tips
		switch (statusInt) {
		// Status 20 shows a payment tip, while 30, 40 and 50 hide the tip. Other statuses keep
		// whatever the layout had.
		case 20:
			hintTv.setText("\u6e29\u99a8\u63d0\u793a\uff1a\u4e3a\u907f\u514d\u7968\u4ef7\u4e0a\u6da8\u6216\u5ea7\u4f4d\u53d6\u6d88\uff0c\u8bf7\u60a8\u5c3d\u5feb\u5b8c\u6210\u652f\u4ed8");
			break;
		case 30:
		case 40:
		case 50:
			hintTv.setVisibility(View.GONE);
			break;
		}

		isAutoFlowMustPay = r.isAutoFlowMustPay();
		isAutoFlow = r.isAutoFlow();
		actId = r.getOrderInfo().getDetailInfo().getActId();
		// Exactly one segment fills the outbound block and hides the return block. Two or more
		// segments fill both blocks from entries 0 and 1 only. With zero segments neither branch
		// runs.
		if (r.getOrderInfo().getOrderSegmentList().size() == 1) {
			fc_rl.setVisibility(View.GONE);
			fc_line.setVisibility(View.GONE);
			if (TextUtils.isEmpty(r.getOrderInfo().getOrderSegmentList().get(0).getCarrier())) {
				trueAirlineNoTv.setVisibility(View.GONE);
			} else {
				trueAirlineNoTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getCarrier());
			}
			if (TextUtils.isEmpty((r.getOrderInfo().getOrderSegmentList().get(0).getCarrierAirlineName()))) {
				trueAirlineTv.setVisibility(View.GONE);
			} else {
				trueAirlineTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getCarrierAirlineName());
			}
			if (trueAirlineTv.getVisibility() == View.GONE && trueAirlineNoTv.getVisibility() == View.GONE) {
				shijichengzuoTv.setVisibility(View.GONE);
			} else {
				shijichengzuoTv.setVisibility(View.VISIBLE);
			}
			order_form_orderNo_tv.setText(r.getOrderInfo().getContactInfo().getOrderNo());
			String text = Function.getInstance().setSatuasTextForPlane(statusInt);
			// isTicketOut is only ever set to true, never cleared. It must be set before the
			// passenger adapter is built below, because the adapter receives it at construction.
			if ("\u5DF2\u51FA\u7968".equals(text)) {
				isTicketOut = true;
			}

			try {
				// A positive day difference between departure and arrival dates shows a "+N"
				// suffix. If parsing fails, the label is left as it was.
				int x = UiUtil.daysBetween(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate(), r.getOrderInfo().getOrderSegmentList().get(0).getArrivalDate());
				if (x > 0) {
					daysTv.setVisibility(View.VISIBLE);
					daysTv.setText("+" + x + "\u5929");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A terminal of "--" means none is shown. Otherwise it is appended in parentheses, for
			// example "T2" gives the city name followed by "(T2)". A null terminal would throw
			// here.
			qc_order_form_originName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getOriginCityName() + (r.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal().equals("--") ? "" : ("(" + r.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal() + ")")));
			qc_order_form_destinationName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDestinationCityName() + (r.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal().equals("--") ? "" : ("(" + r.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal() + ")")));

			qc_order_form_departureDate_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + r.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeModelTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());
			tv_order_detail_airbodytype.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirBodyType());
			order_form_opName_tv.setText(r.getOrderInfo().getDetailInfo().getOpName());
			order_form_contactName_tv.setText(r.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(r.getOrderInfo().getContactInfo().getMobile());
			// flyTime must be an integer string, because Integer.parseInt throws
			// NumberFormatException on anything else.
			int temp = Integer.parseInt(r.getOrderInfo().getOrderSegmentList().get(0).getFlyTime()); // 飞行时长
			// flyTime is in minutes, and whole days are dropped before splitting into hours and
			// minutes. For example, 150 gives 2 and 30, 1500 gives 1 and 0, and anything under 60
			// gives an empty label because h is 0.
			int h = temp % (24 * 60) / 60;
			int m = (temp % (24 * 60)) % 60;
			qc_jingting_time_tv.setText(h == 0 ? "" : (h + "\u5c0f\u65f6" + m + "\u5206\u949f"));
			if (!"".equals(r.getOrderInfo().getOrderSegmentList().get(0).getStopItem())) {
				jcity_tv.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(r.getOrderInfo().getOrderSegmentList().get(0).getStopItem())) {
					jcity_tv.setText("\u7ECF\u505C " + r.getOrderInfo().getOrderSegmentList().get(0).getStopItem());
				}
			}
			Date date = CalendarActivity.stringToDate(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			// Date.getDay returns 0 for Sunday through 6 for Saturday, and that index is passed to
			// getWeek.
			int week_tv = date.getDay();
			qc_week_tv.setText(CalendarActivity.getWeek(week_tv));

			// Double.valueOf throws if the service fee is null or not numeric.
			double priceService = Double.valueOf(r.getOrderInfo().getOrderPriceList().get(0).getPriceService());
			qc_order_form_cabin_tv.setText(getCW(r.getOrderInfo().getOrderSegmentList().get(0).getCabin()) + "/" + r.getOrderInfo().getOrderSegmentList().get(0).getClazz());
			// When isMerge is 0 and there is a service fee, the trip price is shown as given.
			// Otherwise the service fee is added, so "800" plus 20 shows "¥820.0" because the
			// double is concatenated.
			if (r.getOrderInfo().getOrderPriceList().get(0).getIsMerge() == 0 && priceService != 0) {
				qc_pj_tv.setText("\u00A5" + r.getOrderInfo().getOrderPriceList().get(0).getPriceTrip());
				setDiscount(r.getOrderInfo().getOrderSegmentList().get(0), 0);
			} else {
				qc_pj_tv.setText("\u00A5" + (Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(0).getPriceTrip()) + priceService));
				setDiscount(r.getOrderInfo().getOrderSegmentList().get(0), 0);
			}

			// A null fee is read as "0", so it shows "¥0.0" instead of throwing. A non-numeric fee
			// still throws NumberFormatException.
			jijianfei_tv.setText("\u00A5"
					+ Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(0).getAirPortFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(0).getAirPortFee()));
			ranyoushui_tv.setText("\u00A5"
					+ Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(0).getOilFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(0).getOilFee()));
		} else if (r.getOrderInfo().getOrderSegmentList().size() >= 2) {
			fc_rl.setVisibility(View.VISIBLE);
			fc_line.setVisibility(View.VISIBLE);
			order_form_orderNo_tv.setText(r.getOrderInfo().getContactInfo().getOrderNo());
			String text = Function.getInstance().setSatuasTextForPlane(r.getOrderInfo().getDetailInfo().getStatus());
			if ("\u5DF2\u51FA\u7968".equals(text)) {
				isTicketOut = true;
			}
			qc_order_form_originName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getOriginName() + r.getOrderInfo().getOrderSegmentList().get(0).getDepTerminal());
			qc_order_form_destinationName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDestinationName() + r.getOrderInfo().getOrderSegmentList().get(0).getArrTerminal());

			qc_order_form_departureDate_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate());
			qc_startairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime());
			qc_arrvieairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getArrivalTime());
			qc_order_form_airlineName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirlineName() + r.getOrderInfo().getOrderSegmentList().get(0).getFlightNumber());
			planeModelTv.setText(r.getOrderInfo().getOrderSegmentList().get(0).getAirTypeName());

			fc_order_form_originName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getOriginName() + r.getOrderInfo().getOrderSegmentList().get(1).getDepTerminal());
			fc_order_form_destinationName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getDestinationName() + r.getOrderInfo().getOrderSegmentList().get(1).getArrTerminal());

			fc_order_form_departureDate_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getDepartureDate());
			fc_startairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getDepartureTime());
			fc_arrvieairport_time_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getArrivalTime());
			fc_order_form_airlineName_tv.setText(r.getOrderInfo().getOrderSegmentList().get(1).getAirlineName() + r.getOrderInfo().getOrderSegmentList().get(1).getFlightNumber());
			fc_jixing.setText(r.getOrderInfo().getOrderSegmentList().get(1).getAirTypeName());
			fc_airbody.setText(r.getOrderInfo().getOrderSegmentList().get(1).getAirBodyType());

			order_form_opName_tv.setText(r.getOrderInfo().getDetailInfo().getOpName());
			order_form_contactName_tv.setText(r.getOrderInfo().getContactInfo().getContactName());
			order_form_mobile_tv.setText(r.getOrderInfo().getContactInfo().getMobile());

			double priceService = Double.valueOf(r.getOrderInfo().getOrderPriceList().get(1).getPriceService());

			fc_order_form_cabin_tv.setText(getCW(r.getOrderInfo().getOrderSegmentList().get(1).getCabin()) + "/" + r.getOrderInfo().getOrderSegmentList().get(1).getClazz());

			// The same rule applies to the second segment, using price entry 1. This pairs price
			// index i with segment index i.
			if (r.getOrderInfo().getOrderPriceList().get(1).getIsMerge() == 0 && priceService != 0) {
				fc_pj_tv.setText("\u00A5" + r.getOrderInfo().getOrderPriceList().get(1).getPriceTrip());
				setDiscount(r.getOrderInfo().getOrderSegmentList().get(1), 1);
			} else {
				fc_pj_tv.setText("\u00A5" + (Double.parseDouble(r.getOrderInfo().getOrderPriceList().get(1).getPriceTrip()) + priceService));
				setDiscount(r.getOrderInfo().getOrderSegmentList().get(1), 1);
			}
			// The second segment shows oil and airport fees as one sum, with null treated as zero.
			// For example, 50 and 20 show "¥70.0".
			fc_sf_tv.setText("\u00A5"
					+ (Double.parseDouble(((r.getOrderInfo().getOrderPriceList().get(1).getOilFee() == null) ? "0" : r.getOrderInfo().getOrderPriceList().get(1).getOilFee())) + Double
							.parseDouble(r.getOrderInfo().getOrderPriceList().get(1).getAirPortFee() == null ? "0" : r.getOrderInfo().getOrderPriceList().get(1).getAirPortFee())));
		}
		if(r.getOrderInfo().getOrderSegmentList().size()>0){
			// This builds a string from the first segment's departure date and its arrival time,
			// not its departure time. price_tv is only ever made visible here and is never hidden
			// again.
			String goStr = qc_order_form_departureDate_tv.getText()
					.toString() + " "
					+ qc_arrvieairport_time_tv.getText().toString();
			Log.e("tag", goStr);
			Boolean isCompareDate = UiUtil.compareDatetime(goStr);
			if (isCompareDate) {
				price_tv.setVisibility(View.VISIBLE);
			}
		}

		// The cost list is stored before setCostCenter runs.
		ordercost = r.getOrderInfo().getCostList();
		// 成本中心
		setCostCenter(r);

		Collections.sort(ticketpassenger, new Comparator<OrderPassenger>() {
			@Override
			public int compare(OrderPassenger o1, OrderPassenger o2) {
				return o1.getPassengerName().compareTo(o2.getPassengerName());
			}
		});

		// The field is replaced by the response's list, and the item click handler reads this
		// field. That keeps the clicked position aligned with the adapter's rows.
		ticketpassenger = r.getOrderInfo().getOrderPassengerList();
		passengerNumTv.setText("\u5171" + ticketpassenger.size() + "\u4EBA");
		// Price entry 0 must exist even when the order has no segments, because get(0) throws on
		// an empty list.
		String priceServiceStr = r.getOrderInfo().getOrderPriceList().get(0).getPriceService();
		myadapter = new OrderNewFormPassgeAdapter(OrderNewFormActivity.this, ticketpassenger, 1, priceServiceStr, 0, isTicketOut, orderNos);

		mylist.setAdapter(myadapter);
		// The height is measured from the adapter's rows, so this call must come after setAdapter.
		UiUtil.setListViewHeightBasedOnChildren(mylist);
		mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				CrashTrail.getInstance().onItemClickEnter(arg1, arg2, OrderNewFormActivity.class);
				Intent i = new Intent(OrderNewFormActivity.this, NewPassengerInfoActivity.class);
				i.putExtra("passenger", (Serializable) ticketpassenger.get(arg2));
				startActivity(i);
			}
		});

		// onlineCheckin
		if (r.getOrderInfo().getDetailInfo().getStatus() == 40) {
			boolean isHave = false;
			for (OrderPassenger orderPassenger : ticketpassenger) {
				// Passengers with no check-in status are skipped before any comparison, so equals
				// is never called on null.
				if(orderPassenger.getCheckInStatus() == null){
					continue;
				}
				String nowTime = DateUtil.sdf2.format(new Date());
				String time = r.getOrderInfo().getOrderSegmentList().get(0).getDepartureDate() + " " + r.getOrderInfo().getOrderSegmentList().get(0).getDepartureTime();
				// The compareTwoTime result between now and the first departure is divided by 60
				// and must reach 120. Only a passenger still "notcheckin" on a single-segment
				// order passes, and one such passenger is enough to show the online check-in
				// entry.
				long mini = (DateUtil.compareTwoTime(nowTime, time)) / 60;
				if(r.getOrderInfo().getOrderSegmentList().size() == 1){
					if (orderPassenger.getCheckInStatus().equals("notcheckin") && mini >= 120) {
						isHave = true;
						break;
					}
				}
			}
			if (!isHave) {
				order_online_tv.setVisibility(View.GONE);
			} else {
				order_online_tv.setVisibility(View.VISIBLE);
			}
		} else {
			order_online_tv.setVisibility(View.GONE);
		}
		
		// This check runs after the earlier one and overrides it, so any value other than 1 hides
		// the icon.
		if (r.getOrderInfo().getDetailInfo().getIsAirPolicy() == 1) {
			b2g_tv.setVisibility(View.VISIBLE);
		} else {
			b2g_tv.setVisibility(View.GONE);
		}
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				exchangeView();
				// The current number is copied into the editor. Focus is requested and the soft
				// keyboard toggled so typing can start at the end of the text.
				if (!authNumTv.getText().toString().equals("")) {
					authNumEt.setText(authNumTv.getText().toString());
				}
				authNumTv.setVisibility(View.GONE);
				authNumEt.setVisibility(View.VISIBLE);
				authNumEt.setFocusable(true);
				authNumEt.setFocusableInTouchMode(true);
				authNumEt.requestFocus();
				authNumEt.setSelection(authNumEt.getText().length());
				InputMethodManager inputManager = (InputMethodManager) authNumEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				exchangeView();
				if (!authNumTv.getText().equals("")) {
					authNumTv.setVisibility(View.VISIBLE);
				}
				authNumEt.setVisibility(View.GONE);
			}
		});
		saveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				// Saving an empty or blank number only shows a toast and stays in edit mode.
				if(authNumEt.getText().toString().trim().equals("")){
					UiUtil.showToast(OrderNewFormActivity.this, "编辑内容为空，请重新填写");
				}else{
					exchangeView();
					authNumEt.setVisibility(View.GONE);
					try {
						UpdateOaSerialNumber(authNumEt.getText().toString().trim());
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		if (r.getOrderInfo().getRemarkList() != null && r.getOrderInfo().getRemarkList().size() > 0) {
			// Old remark rows are cleared so that calling setData again does not duplicate them.
			// If the new list is empty, the earlier rows stay.
			addedinfo.removeAllViews();
			for (int i = 0; i < r.getOrderInfo().getRemarkList().size(); i++) {
				View v = getLayoutInflater().inflate(R.layout.view_intl_order_detail_addedinfo, null);
				TextView remarkTv = (TextView) v.findViewById(R.id.order_remark_tv);
				TextView remarkNameTv = (TextView) v.findViewById(R.id.remark_name_tv);
				LinearLayout titleLl = (LinearLayout) v.findViewById(R.id.title_ll);
				TextView remarkDateTv = (TextView) v.findViewById(R.id.remark_date_tv);
				TextView view1 = (TextView) v.findViewById(R.id.title_remark_tv);
				titleLl.setVisibility(View.GONE);
				remarkTv.setText(r.getOrderInfo().getRemarkList().get(i).getRemark());
				remarkNameTv.setText(r.getOrderInfo().getRemarkList().get(i).getOpName());
				remarkDateTv.setText(r.getOrderInfo().getRemarkList().get(i).getCreationTime());
				addedinfo.addView(v);
			}
		}
		editCostCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				costcenterLl.setVisibility(View.GONE);
				costcenterEditLl.setVisibility(View.VISIBLE);
				// Cost configuration fields become editable only when the logged-in user has cost
				// config. Otherwise only the cost centre list is shown for editing.
				if (loginres.getUserInfo().isHaveCostConfig()) {
					costConfig.setVisibility(View.VISIBLE);
					backchargeLl.setVisibility(View.VISIBLE);
					qMOrderLl.setVisibility(View.VISIBLE);
					innerOrderNoLl.setVisibility(View.VISIBLE);
					wBSLl.setVisibility(View.VISIBLE);
					ifBackChargeTv.setVisibility(View.GONE);
					projectNoTv.setEnabled(true);
					innerOrderNoTv.setEnabled(true);
					otherRemarkTv.setEnabled(true);
					backCharge.setVisibility(View.VISIBLE);
					// The switch is set inversely to the stored flag: "y" leaves it unchecked and
					// "n" checks it. Any other text leaves the switch as it was.
					if (ifBackChargeTv.getText().toString().equals("y")) {
						backCharge.setChecked(false);
					} else if (ifBackChargeTv.getText().toString().equals("n")) {
						backCharge.setChecked(true);
					}
				} else {
					costConfig.setVisibility(View.GONE);
				}
				editCostCenter.setVisibility(View.GONE);
				commit.setVisibility(View.VISIBLE);
				setEventCenter();
			}
		});
		
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				costcenterEditLl.setVisibility(View.GONE);
				costcenterLl.setVisibility(View.VISIBLE);
				commit.setVisibility(View.GONE);
				editCostCenter.setVisibility(View.VISIBLE);
				projectNoTv.setEnabled(false);
				innerOrderNoTv.setEnabled(false);
				otherRemarkTv.setEnabled(false);

				// The four slots are project number, inner order number, the back-charge flag and
				// the other remark. An empty field stores null in its slot and hides its row.
				if (projectNoTv.getText().toString().trim().equals("")) {
					wBSLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(0, null);
				} else {
					clientOrderCostInfo.add(0, projectNoTv.getText().toString().trim());
				}
				if (innerOrderNoTv.getText().toString().trim().equals("")) {
					innerOrderNoLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(1, null);
				} else {
					clientOrderCostInfo.add(1, innerOrderNoTv.getText().toString().trim());
				}
				// This is the reverse of the mapping used when editing: an unchecked switch saves
				// "y" and a checked one saves "n".
				if (!backCharge.isChecked()) {
					clientOrderCostInfo.add(2, "y");
				} else {
					clientOrderCostInfo.add(2, "n");
				}
				if (otherRemarkTv.getText().toString().trim().equals("")) {
					qMOrderLl.setVisibility(View.GONE);
					clientOrderCostInfo.add(3, null);
				} else {
					clientOrderCostInfo.add(3, otherRemarkTv.getText().toString().trim());
				}

				try {
					// Saving only goes ahead when the cost-centre split from getOrdercostList
					// equals the order total exactly. That total is parsed back from p, so any
					// rounding difference between the two floats blocks the save and shows the
					// toast instead.
					if (getOrdercostList() == Float.parseFloat(p)) {
						saveCostcenter(ordercostList, clientOrderCostInfo);
					} else {
						UIUtils.showToast(OrderNewFormActivity.this, "\u6210\u672C\u4E2D\u5FC3\u5206\u644A\u603B\u989D\u4E0E\u8BA2\u5355\u603B\u989D\u4E0D\u76F8\u540C\uff0C\u8BF7\u91CD\u65B0\u5206\u914D\uff01",
								Toast.LENGTH_SHORT);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		cancelOrderRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, OrderNewFormActivity.class);
				// Cancelling first requests system dictionary entries of the type passed to parse,
				// and does not cancel directly.
				GetSysDictionaryRequest getsysdicrequest = new GetSysDictionaryRequest().parse(13);
				try {
					GetSysDictionary(getsysdicrequest);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
