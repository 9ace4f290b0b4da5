/*
 * Shows one hotel order's details from a HotelOrderContentResponse passed in the launching intent
 * under "hotelorderresponse". onCreate reads that object, init binds every view and hides the
 * pay-channel and serial-number rows, and setData fills the text fields from the order info and
 * the special-request part of the response. The order matters: setData writes to views that only
 * init assigns, and the click listeners are attached after both. The pay rows reappear only when
 * the pay status equals "2", and the guarantee label shows only for a non-zero amount.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.Common.E_HotelPaymentType;
import com.yf.Response.HotelOrderContentResponse;
import com.yf.Util.AppManager;
import com.yf.Util.Function;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

/**
 * 酒店订单信息
 * 
 */
public class HotelOrderInfoActivity extends BaseActivity {
	private TextView hotel_order_orderNo_tv;
	private TextView hotel_order_states_tv;
	private TextView hotel_order_name_tv;
	private TextView hotel_order_roomname_tv;
	private TextView hotel_order_roomnumb_tv;
	private TextView hotel_order_indata_tv;
	private TextView hotel_order_outdata_tv;
	private TextView hotel_order_lasttime_tv;
	private TextView hotel_order_breakfast_tv;
	private TextView hotel_order_yftk_tv;
	
	private TextView hotel_order_zffs_tv;
	
	private TextView hotel_order_remark_tv;
	private TextView hotel_order_opdatatime_tv;
	private TextView hotel_order_opname_tv;
	private TextView title_tv;
	private ImageButton title_return_bt;
	
	private TextView totalOrderTv;
	private TextView guaranteeMoneyTv;
	
	private RelativeLayout paywayRL;
	private RelativeLayout serialNumberRL;
	private TextView paywayTv;
	private TextView serialNumberTv;
	private View paywayView;
	private View serialNumberView;
	
	/**
	 * Order data received from the intent. It is set once in onCreate and read by setData and by
	 * the serial-number click.
	 */
	private HotelOrderContentResponse hotelorderresponse;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_info2);
		intent=getIntent();
		// The extra must be present, because setData and the listeners dereference this response
		// without a null check.
		hotelorderresponse=(HotelOrderContentResponse)intent.getSerializableExtra("hotelorderresponse");
		init();
		setData();
		// Shows the pay serial number in a dialog with the 交易流水号: label. The row can only be
		// tapped once setData has made it visible for pay status "2".
		serialNumberTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtil.showDialog(HotelOrderInfoActivity.this, "交易流水号:"+hotelorderresponse.getOrderInfo().getPaySerialNo());
			}
		});
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
				
			}
		});
		hotel_order_yftk_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the assure description held in this view in a dialog, so its full text can
				// be read.
				UiUtil.showDialog(HotelOrderInfoActivity.this, hotel_order_yftk_tv.getText().toString());
			}
		});
	}
		
	
	private void init(){
		paywayRL = (RelativeLayout) findViewById(R.id.hotel_info_payway_rl);
		serialNumberRL = (RelativeLayout) findViewById(R.id.hotel_info_serial_number_rl);
		paywayTv = (TextView) findViewById(R.id.hotel_info_payway_tv);
		serialNumberTv = (TextView) findViewById(R.id.hotel_info_serial_number_tv);
		paywayView = findViewById(R.id.hotel_info_payway_view);
		serialNumberView = findViewById(R.id.hotel_info_serial_number_view);
		// The pay-way and serial-number rows start hidden, along with their divider views. setData
		// shows all four together, and only for pay status "2".
		paywayRL.setVisibility(View.GONE);
		paywayView.setVisibility(View.GONE);
		serialNumberRL.setVisibility(View.GONE);
		serialNumberView.setVisibility(View.GONE);
		
		title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_hotel_info2);
		hotel_order_orderNo_tv=(TextView)findViewById(R.id.hotel_order_orderNo_tv);
		hotel_order_states_tv=(TextView)findViewById(R.id.hotel_order_states_tv);
		hotel_order_name_tv=(TextView)findViewById(R.id.hotel_order_name_tv);
		hotel_order_roomname_tv=(TextView)findViewById(R.id.hotel_order_roomname_tv);
		hotel_order_roomnumb_tv=(TextView)findViewById(R.id.hotel_order_roomnumb_tv);
		hotel_order_indata_tv=(TextView)findViewById(R.id.hotel_order_indata_tv);
		hotel_order_outdata_tv=(TextView)findViewById(R.id.hotel_order_outdata_tv);
		hotel_order_lasttime_tv=(TextView)findViewById(R.id.hotel_order_lasttime_tv);
		hotel_order_breakfast_tv=(TextView)findViewById(R.id.hotel_order_breakfast_tv);
		hotel_order_yftk_tv=(TextView)findViewById(R.id.hotel_order_yftk_tv);
		hotel_order_zffs_tv=(TextView)findViewById(R.id.hotel_order_zffs_tv);
		hotel_order_remark_tv=(TextView)findViewById(R.id.hotel_order_remark_tv);
		hotel_order_opdatatime_tv=(TextView)findViewById(R.id.hotel_order_opdatatime_tv);
		hotel_order_opname_tv=(TextView)findViewById(R.id.hotel_order_opname_tv);
		totalOrderTv = (TextView) findViewById(R.id.hotel_info2_total_order);
		guaranteeMoneyTv = (TextView) findViewById(R.id.hotel_info2_total_order_guarantee);
		
	}
	
	private void setData(){
		hotel_order_orderNo_tv.setText(hotelorderresponse.getOrderInfo().getOrderNo());
		// Function.getStatusForHotel turns the status code into display text, so the raw value is
		// never shown.
		hotel_order_states_tv.setText(Function.getInstance().getStatusForHotel(hotelorderresponse.getOrderInfo().getStatus()));
		hotel_order_name_tv.setText(hotelorderresponse.getOrderInfo().getHotelCNName());
		hotel_order_roomname_tv.setText(hotelorderresponse.getOrderInfo().getRoomTypeName());
		// Appending the room count to an empty string turns the int into text. Passing the int
		// straight to setText would treat it as a string resource id.
		hotel_order_roomnumb_tv.setText(hotelorderresponse.getOrderInfo().getRoomCount()+"");
		hotel_order_indata_tv.setText(hotelorderresponse.getOrderInfo().getCheckInDate());
		hotel_order_outdata_tv.setText(hotelorderresponse.getOrderInfo().getCheckOutDate());
		hotel_order_lasttime_tv.setText(hotelorderresponse.getOrderInfo().getLastArriveTime());
		hotel_order_breakfast_tv.setText(hotelorderresponse.getOrderInfo().getBreakFastType());
		hotel_order_yftk_tv.setText(hotelorderresponse.getOrderInfo().getAssureDescription());
		// Integer.valueOf(...).intValue() yields the int code that
		// E_HotelPaymentType.getHotelPayment maps to the payment label.
		hotel_order_zffs_tv.setText(E_HotelPaymentType.getHotelPayment(Integer.valueOf(hotelorderresponse.getOrderInfo().getPaymentMethod()).intValue()));
		// The remark comes from getOrderSpeical(), not from the order info, and a null remark is
		// shown blank.
		hotel_order_remark_tv.setText(hotelorderresponse.getOrderSpeical().getRemark()==null?"":hotelorderresponse.getOrderSpeical().getRemark());
		hotel_order_opdatatime_tv.setText(hotelorderresponse.getOrderInfo().getOpDate());
		hotel_order_opname_tv.setText(hotelorderresponse.getOrderInfo().getOpName());
		// The total is prefixed with ¥ and gets no further formatting, so it shows the amount's
		// default string form.
		totalOrderTv.setText("¥"+hotelorderresponse.getOrderInfo().getTotalAmount());
		// A zero guarantee hides the label. Otherwise, for an assure amount printing as 200, it
		// reads (担保金额¥200) next to the total.
		if(hotelorderresponse.getOrderInfo().getAssureAmount() == 0){
			guaranteeMoneyTv.setVisibility(View.GONE);
		}else{
			guaranteeMoneyTv.setVisibility(View.VISIBLE);
			guaranteeMoneyTv.setText("(担保金额¥"+hotelorderresponse.getOrderInfo().getAssureAmount() + ")");
		}
		// Pay channel and serial number are shown only when the pay status string is exactly "2".
		// Calling equals on the literal makes a null status simply not match instead of throwing.
		if ("2".equals(hotelorderresponse.getOrderInfo().getPayStatus())) {
			paywayRL.setVisibility(View.VISIBLE);
			paywayView.setVisibility(View.VISIBLE);
			paywayTv.setText(hotelorderresponse.getOrderInfo().getPayChannel());
			serialNumberRL.setVisibility(View.VISIBLE);
			serialNumberView.setVisibility(View.VISIBLE);
			serialNumberTv.setText(hotelorderresponse.getOrderInfo().getPaySerialNo());
		}
	}
}
