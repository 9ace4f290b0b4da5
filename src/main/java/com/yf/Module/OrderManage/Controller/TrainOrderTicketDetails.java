/*
 * Shows one train passenger's ticket and refund details. The passenger record arrives as a
 * serialized extra under "orderDetail". onCreate reads it, init binds the views and the back
 * button, and setData copies the record's price and fee values into the text views. getRefundState
 * turns the passenger status code into a localized status string.
 */
package com.yf.Module.OrderManage.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.Util.AppManager;
import com.yf.Module.Trains.Model.Object.TrainOrderPassengerInfo;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class TrainOrderTicketDetails extends BaseActivity {

	private TrainOrderPassengerInfo trainOrderPassengerInfo;
	private TextView nameTv,seatTv,priceTv,cancellationFeeTv,refundFeeTv;
	private TextView costOfReturn,refundState,titleTv;
	private ImageButton returnBt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_ticket_order_details);
		
		Bundle bd = new Bundle();
        // The launching intent must carry extras holding "orderDetail". Otherwise bd or the cast
        // record is null, and setData fails on first use.
        bd = this.getIntent().getExtras();
        trainOrderPassengerInfo=new TrainOrderPassengerInfo();
        trainOrderPassengerInfo=(TrainOrderPassengerInfo)bd.getSerializable("orderDetail");
        
		init();
		setData();
	}
	
	private void init(){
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
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, TrainOrderTicketDetails.class);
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
		 * 根据乘客状态返回对应的状态文字
		 * */
		private String getRefundState() {
			String drawerResult = "";
			// Prefixing "" turns the status into a string whatever its type, so the codes are
			// compared as text. 0 = not processed, 1 = success, 2 = failure, 3 = cancelled by
			// supplier.
			String drawerResultCode = "" + trainOrderPassengerInfo.getPassegerStatus();
			if("1".equals(drawerResultCode)){
				drawerResult = getResources().getString(R.string.draw_a_bill_success);
			}else if("2".equals(drawerResultCode)){
				drawerResult = getResources().getString(R.string.draw_a_bill_failure);
			}else if("0".equals(drawerResultCode)){
				//未处理
				drawerResult = getResources().getString(R.string.draw_a_bill_no_deal_with);
			}else if("3".equals(drawerResultCode)){
				drawerResult = getResources().getString(R.string.draw_a_bill_supplier_to_cancel);
			}else{
				drawerResult = getResources().getString(R.string.draw_a_bill_abnormal_state);//异常状态
			}
			return drawerResult;
		}
}
