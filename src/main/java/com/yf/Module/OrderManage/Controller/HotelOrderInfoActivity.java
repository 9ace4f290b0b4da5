/*
 * Shows the details of one hotel order passed in as a serialized HotelOrderContentResponse under
 * the intent extra "hotelorderresponse". onCreate reads that extra. Then init binds every view and
 * hides the pay-channel and serial-number rows. Then setData copies the order fields into the
 * views and reveals those rows only for one pay status. The listeners are attached last because
 * they use views assigned in init. Tapping the serial number or the prepaid-terms text opens a
 * dialog with that value.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.E_HotelPaymentType;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.Function;
import com.yf.Common.Util.UiUtil;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class HotelOrderInfoActivity extends BaseActivity {

	/**
	 * Set once in onCreate from the intent. setData and the serial-number click handler both call
	 * getOrderInfo() on it directly, so the starting intent must carry this extra.
	 */
	private HotelOrderContentResponse hotelorderresponse;
	private ImageButton title_return_bt;
	private TextView guaranteeMoneyTv;
	private TextView totalOrderTv;
	private Intent intent;
	private TextView title_tv;

	private TextView hotel_order_orderNo_tv;// 订单号
	private TextView hotel_order_states_tv;// 订单状态
	private TextView hotel_order_name_tv;// 酒店名
	private TextView hotel_order_roomname_tv;// 房型
	private TextView hotel_order_roomnumb_tv;// 预订房间数
	private TextView hotel_order_indata_tv;// 入住时间
	private TextView hotel_order_outdata_tv;// 离店时间
	private TextView hotel_order_lasttime_tv;// 最晚到店时间
	private TextView hotel_order_breakfast_tv;// 早餐
	private TextView hotel_order_yftk_tv;// 预付条款
	private TextView hotel_order_zffs_tv;// 支付方式
	private TextView hotel_order_remark_tv;// 特殊要求
	private TextView hotel_order_opdatatime_tv;// 预订日期
	private TextView hotel_order_opname_tv;// 预订人
	private RelativeLayout paywayRL;
	private RelativeLayout serialNumberRL;
	private TextView paywayTv;
	private TextView serialNumberTv;
	private View paywayView;
	private View serialNumberView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_info2);

		// 获取从Activity传过来的intent的数据
		intent = getIntent();
		hotelorderresponse = (HotelOrderContentResponse) intent
				.getSerializableExtra("hotelorderresponse");

		// init must run before setData, because setData writes to view fields that stay null until
		// init has looked them up.
		init();
		setData();

		// The dialog text is the label 交易流水号 followed by the serial number, read again from the
		// response rather than from the TextView.
		serialNumberTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click handler first reports the tapped view and this activity class to
				// CrashTrail, then does its own work.
				CrashTrail.getInstance().onClickEventEnter(view, HotelOrderInfoActivity.class);
				String str = "交易流水号:"
						+ hotelorderresponse.getOrderInfo().getPaySerialNo();

				UiUtil.showDialog(HotelOrderInfoActivity.this, str);
			}
		});

		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, HotelOrderInfoActivity.class);
				AppManager.getAppManager().finishActivity();

			}
		});
		hotel_order_yftk_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, HotelOrderInfoActivity.class);
				// The dialog shows whatever setData put in this view, which is the order's assure
				// description.
				String info = hotel_order_yftk_tv.getText().toString();

				UiUtil.showDialog(HotelOrderInfoActivity.this, info);
			}
		});

	}

	private void init() {
		paywayRL = (RelativeLayout) findViewById(R.id.hotel_info_payway_rl);
		serialNumberRL = (RelativeLayout) findViewById(R.id.hotel_info_serial_number_rl);
		paywayTv = (TextView) findViewById(R.id.hotel_info_payway_tv);
		serialNumberTv = (TextView) findViewById(R.id.hotel_info_serial_number_tv);
		paywayView = findViewById(R.id.hotel_info_payway_view);
		serialNumberView = findViewById(R.id.hotel_info_serial_number_view);
		// The payment-channel and serial-number rows and their divider views start hidden. setData
		// only ever switches them to VISIBLE, so orders whose pay status is not "2" keep them
		// hidden.
		paywayRL.setVisibility(View.GONE);
		paywayView.setVisibility(View.GONE);
		serialNumberRL.setVisibility(View.GONE);
		serialNumberView.setVisibility(View.GONE);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_hotel_info2);

		hotel_order_orderNo_tv = (TextView) findViewById(R.id.hotel_order_orderNo_tv);// 订单号
		hotel_order_states_tv = (TextView) findViewById(R.id.hotel_order_states_tv);// 订单状态
		hotel_order_name_tv = (TextView) findViewById(R.id.hotel_order_name_tv);// 酒店名
		hotel_order_roomname_tv = (TextView) findViewById(R.id.hotel_order_roomname_tv);// 房型
		hotel_order_roomnumb_tv = (TextView) findViewById(R.id.hotel_order_roomnumb_tv);// 预订房间数
		hotel_order_indata_tv = (TextView) findViewById(R.id.hotel_order_indata_tv);// 入住时间
		hotel_order_outdata_tv = (TextView) findViewById(R.id.hotel_order_outdata_tv);// 离店时间
		hotel_order_lasttime_tv = (TextView) findViewById(R.id.hotel_order_lasttime_tv);// 最晚到店时间
		hotel_order_breakfast_tv = (TextView) findViewById(R.id.hotel_order_breakfast_tv);// 早餐
		hotel_order_yftk_tv = (TextView) findViewById(R.id.hotel_order_yftk_tv);// 预付条款
		hotel_order_zffs_tv = (TextView) findViewById(R.id.hotel_order_zffs_tv);// 支付方式
		hotel_order_remark_tv = (TextView) findViewById(R.id.hotel_order_remark_tv);// 特殊要求
		hotel_order_opdatatime_tv = (TextView) findViewById(R.id.hotel_order_opdatatime_tv);// 预订日期
		hotel_order_opname_tv = (TextView) findViewById(R.id.hotel_order_opname_tv);// 预订人
		totalOrderTv = (TextView) findViewById(R.id.hotel_info2_total_order);
		guaranteeMoneyTv = (TextView) findViewById(R.id.hotel_info2_total_order_guarantee);
	}

	private void setData() {
		hotel_order_orderNo_tv.setText(hotelorderresponse.getOrderInfo()
				.getOrderNo());
		// The raw status value is mapped to display text by Function.getStatusForHotel before it
		// is shown.
		hotel_order_states_tv.setText(Function.getInstance().getStatusForHotel(
				hotelorderresponse.getOrderInfo().getStatus()));// 订单状态
		hotel_order_name_tv.setText(hotelorderresponse.getOrderInfo()
				.getHotelCNName());// 酒店名
		hotel_order_roomname_tv.setText(hotelorderresponse.getOrderInfo()
				.getRoomTypeName());// 房型
		// Concatenating with "" turns the room count into a string before setText, so an integer
		// count is not taken by setText(int) as a string resource id.
		hotel_order_roomnumb_tv.setText("" + hotelorderresponse.getOrderInfo()
				.getRoomCount());// 预订房间数
		hotel_order_indata_tv.setText(hotelorderresponse.getOrderInfo()
				.getCheckInDate());// 入住时间
		hotel_order_outdata_tv.setText(hotelorderresponse.getOrderInfo()
				.getCheckOutDate());// 离店时间
		hotel_order_lasttime_tv.setText(hotelorderresponse.getOrderInfo()
				.getLastArriveTime());// 最晚到店时间
		hotel_order_breakfast_tv.setText(hotelorderresponse.getOrderInfo()
				.getBreakFastType());// 早餐
		hotel_order_yftk_tv.setText(hotelorderresponse.getOrderInfo()
				.getAssureDescription());// 预付条款
		// The payment method goes through Integer.valueOf, and that code is looked up in
		// E_HotelPaymentType to get the display text. If the getter returns a string, a
		// non-numeric value throws NumberFormatException here.
		hotel_order_zffs_tv.setText(E_HotelPaymentType
				.getHotelPayment(Integer.valueOf(hotelorderresponse
						.getOrderInfo().getPaymentMethod())));// 支付方式
		// A null remark is shown as an empty string. getOrderSpeical() itself must be non-null,
		// since it is dereferenced in both branches.
		hotel_order_remark_tv
				.setText(hotelorderresponse.getOrderSpeical().getRemark() == null ? ""
						: hotelorderresponse.getOrderSpeical().getRemark());// 特殊要求
		hotel_order_opdatatime_tv.setText(hotelorderresponse.getOrderInfo()
				.getOpDate());// 预订日期
		hotel_order_opname_tv.setText(hotelorderresponse.getOrderInfo()
				.getOpName());// 预订人

		// The total is shown as ¥ followed by the amount's plain string form, with no number
		// formatting.
		totalOrderTv.setText("¥"
				+ hotelorderresponse.getOrderInfo().getTotalAmount());
		// A guarantee amount of exactly 0 hides the guarantee label. Any other value, negative
		// included, shows it as (担保金额¥ followed by the amount and a closing bracket.
		if (hotelorderresponse.getOrderInfo().getAssureAmount() == 0) {
			guaranteeMoneyTv.setVisibility(View.GONE);
		} else {
			guaranteeMoneyTv.setVisibility(View.VISIBLE);
			guaranteeMoneyTv.setText("(担保金额¥"
					+ hotelorderresponse.getOrderInfo().getAssureAmount() + ")");
		}
		// Pay status "2" is the only value that reveals the channel and serial-number rows. The
		// literal is on the left of equals, so a null status just leaves the rows hidden.
		if ("2".equals(hotelorderresponse.getOrderInfo().getPayStatus())) {
			paywayRL.setVisibility(View.VISIBLE);
			paywayView.setVisibility(View.VISIBLE);
			paywayTv.setText(hotelorderresponse.getOrderInfo().getPayChannel());
			serialNumberRL.setVisibility(View.VISIBLE);
			serialNumberView.setVisibility(View.VISIBLE);
			serialNumberTv.setText(hotelorderresponse.getOrderInfo()
					.getPaySerialNo());
		}
	}

}
