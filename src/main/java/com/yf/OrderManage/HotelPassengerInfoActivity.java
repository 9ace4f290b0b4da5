/*
 * Shows one guest's name, policy-violation text, reason remark and cost-center list, taken from a
 * TicketPassengerTp passed in the intent under "passengerinfo". init binds the views and fills
 * them, and hides the list and its divider when the cost list is empty. Tapping the violation or
 * reason row opens a dialog with its full text. Both texts fall back to 无 when null.
 */
package com.yf.OrderManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.yf.Adapters.HotelPassengerCostCenterAdapter;
import com.yf.Common.TicketPassengerTp;
import com.yf.Util.AppManager;
import com.yf.Util.UiUtil;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

/**
 * 酒店 客人信息
 * 
 */
public class HotelPassengerInfoActivity extends BaseActivity {
	private TextView passname_tv;
	private TextView policy_tv;
	private TextView reason_tv;
	private ListView costcenter_lv;
	
	private TextView title_tv;
	private ImageButton title_return_bt;
	private View view;
	private TicketPassengerTp passengerinfo;
	private Intent intent;
	private HotelPassengerCostCenterAdapter passcostadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_passenger_info);
		intent=getIntent();
		// This must be read before init, which uses the passenger's cost list and texts. A missing
		// extra or a null cost list would throw there.
		passengerinfo=(TicketPassengerTp)intent.getSerializableExtra("passengerinfo");
		init();
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity();
			}
		});
		policy_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog uses the same 无 fallback as the row text set in init.
				UiUtil.showDialog(HotelPassengerInfoActivity.this, passengerinfo.getViolationText()==null?"无":passengerinfo.getViolationText());
			}
		});
		reason_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtil.showDialog(HotelPassengerInfoActivity.this, passengerinfo.getReasonRemark()==null?"无":passengerinfo.getReasonRemark());
			}
		});
		
	}
	
	private void init(){
		title_return_bt=(ImageButton)findViewById(R.id.title_return_bt);
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_hotel_passenger_info);
		passname_tv=(TextView)findViewById(R.id.passname_tv);
		policy_tv=(TextView)findViewById(R.id.policy_tv);
		reason_tv=(TextView)findViewById(R.id.reason_tv);
		costcenter_lv=(ListView)findViewById(R.id.costcenter_lv);
		
		view = (View)findViewById(R.id.view);
		// The adapter is created only when there is at least one cost entry. An empty list leaves
		// costcenter_lv hidden and without an adapter.
		if(passengerinfo.getOrderCostList().size() == 0){
			costcenter_lv.setVisibility(View.GONE);
		}else{
			costcenter_lv.setVisibility(View.VISIBLE);
			passcostadapter=new HotelPassengerCostCenterAdapter(HotelPassengerInfoActivity.this, passengerinfo.getOrderCostList());
			costcenter_lv.setAdapter(passcostadapter);
		}
		
		
		
		// The divider view follows the same empty test, so it disappears together with the list.
		if (passengerinfo.getOrderCostList().size() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		
		passname_tv.setText(passengerinfo.getPassengerName());
		policy_tv.setText(passengerinfo.getViolationText()==null?"无":passengerinfo.getViolationText());
		reason_tv.setText(passengerinfo.getReasonRemark()==null?"无":passengerinfo.getReasonRemark());
		
		
		
	}
}
