/*
 * Shows one train ticket passenger's details. onCreate reads a TrainOrderPassengerInfo passed in
 * the launching Intent's extras, and init binds the views and the back button. setData then copies
 * the passenger's name, seat, price, fees and return amount into those views, along with a status
 * text chosen by getRefundState. init must run before setData, because setData writes into the
 * fields that init fills.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yf.Common.TrainOrderPassengerInfo;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

public class TrainOrderTicketDetails extends BaseActivity {
	private TextView nameTv;
	private TextView seatTv;
	private TextView priceTv;
	private TextView cancellationFeeTv;
	private TextView refundFeeTv;
	private TextView costOfReturn;
	private TextView refundState;
	private TextView titleTv;
	private ImageButton returnBt;
	private TrainOrderPassengerInfo trainOrderPassengerInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_order_details);
		Bundle bd=new Bundle();
		Intent intent=getIntent();
		bd=intent.getExtras();
		trainOrderPassengerInfo=new TrainOrderPassengerInfo();
		// The launching screen must put a serializable TrainOrderPassengerInfo under the
		// "orderDetail" key; this cast replaces the empty instance created on the line above.
		trainOrderPassengerInfo=(TrainOrderPassengerInfo) bd.getSerializable("orderDetail");
		init();
		setData();
	}

	private void init() {
		nameTv = (TextView) findViewById(R.id.train_ticket_detail_name);
		seatTv = (TextView) findViewById(R.id.train_ticket_detail_seat);
		priceTv = (TextView) findViewById(R.id.train_ticket_detail_price);
		cancellationFeeTv = (TextView) findViewById(R.id.train_ticket_detail_cancellation_fee);
		refundFeeTv = (TextView) findViewById(R.id.train_ticket_detail_refund_fee);
		costOfReturn = (TextView) findViewById(R.id.train_ticket_detail_cost_of_return);
		refundState = (TextView) findViewById(R.id.train_ticket_detail_refund_state);
		
		titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(R.string.title_activity_passenger_information);
		returnBt = (ImageButton) findViewById(R.id.title_return_bt);
		returnBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
	}
	private void setData(){
		nameTv.setText(trainOrderPassengerInfo.getPassengerName());
		seatTv.setText(trainOrderPassengerInfo.getSeatNo());
		priceTv.setText(trainOrderPassengerInfo.getOrgiBasePrice());
		cancellationFeeTv.setText(trainOrderPassengerInfo.getSingleReturnFee());
		refundFeeTv.setText(trainOrderPassengerInfo.getSingleServiceFee());
		costOfReturn.setText(trainOrderPassengerInfo.getRealReturnAmount());
		refundState.setText(getRefundState());
	}
	/**
	 * Maps the passenger status code to a display string: 0, 1, 2 and 3 each pick their own
	 * draw_a_bill string resource, and any other value falls back to draw_a_bill_abnormal_state.
	 */
	private String getRefundState(){
		// String concatenation turns the status into text so it can be matched against the literal
		// codes; for example, a status of 2 becomes "2" and selects draw_a_bill_failure.
		String drawerResultCode = trainOrderPassengerInfo.getPassegerStatus() + "";
		String drawerResult = null;
		if ("1".equals(drawerResultCode)) {
			drawerResult = getResources().getString(R.string.draw_a_bill_success);
		} else if ("2".equals(drawerResultCode)) {
			drawerResult = getResources().getString(R.string.draw_a_bill_failure);
		} else if ("0".equals(drawerResultCode)) {
			drawerResult = getResources().getString(R.string.draw_a_bill_no_deal_with);
		} else if ("3".equals(drawerResultCode)) {
			drawerResult = getResources().getString(R.string.draw_a_bill_supplier_to_cancel);
		} else {
			drawerResult = getResources().getString(R.string.draw_a_bill_abnormal_state);
		}
		return drawerResult;
	}
}
