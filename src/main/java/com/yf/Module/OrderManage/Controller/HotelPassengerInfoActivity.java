/*
 * Shows one traveller's details for a hotel order: name, travel-policy violation text, violation
 * reason and, when present, the cost-centre breakdown. onCreate reads the serialized
 * TicketPassengerTp from the "passengerinfo" extra before calling init, because init fills every
 * view from it at once. The click handlers added afterwards read the same object again to show the
 * full violation text or reason in a dialog.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.TicketPassengerTp;
import com.yf.Common.Util.AppManager;
import com.yf.Common.Util.UiUtil;
import com.yf.Module.DomesticHotel.Controller.Adapter.HotelPassengerCostCenterAdapter;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

@Instrumented
public class HotelPassengerInfoActivity extends BaseActivity {

	/**
	 * Must be present in the intent, since init and both click handlers dereference it directly.
	 * Its getOrderCostList() must also be non-null, because its size is read.
	 */
	private TicketPassengerTp passengerinfo;
	private Intent intent;
	private ListView costcenter_lv;
	private HotelPassengerCostCenterAdapter passcostadapter;
	private TextView passname_tv;// 姓名
	private TextView policy_tv;// 违背差旅政策
	private TextView reason_tv;// 违背原因
	private View view;

	private ImageButton title_return_bt;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_passenger_info);

		// 获取从Activity传过来的intent的数据
		intent = getIntent();
		passengerinfo = (TicketPassengerTp) intent
				.getSerializableExtra("passengerinfo");

		init();

		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, HotelPassengerInfoActivity.class);
				AppManager.getAppManager().finishActivity();
			}
		});
		//乘客违背差旅政策点击后
		policy_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CrashTrail.getInstance().onClickEventEnter(arg0, HotelPassengerInfoActivity.class);
					// A null violation text becomes 无, the same fallback init uses for the label,
					// so the dialog and the label show the same text.
					String string=passengerinfo.getViolationText()==null?"无":passengerinfo.getViolationText();
					UiUtil.showDialog(HotelPassengerInfoActivity.this, string);
				}
			});
		
		//乘客违背原因点击后
		reason_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, HotelPassengerInfoActivity.class);
				// Same 无 fallback for a null reason remark, matching the reason label.
				String string=passengerinfo.getReasonRemark()==null?"无":passengerinfo.getReasonRemark();
				UiUtil.showDialog(HotelPassengerInfoActivity.this, string);
			}
		});

	}
	
	private void init() {
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(R.string.title_activity_hotel_passenger_info);

		passname_tv = (TextView) findViewById(R.id.passname_tv);
		policy_tv = (TextView) findViewById(R.id.policy_tv);
		reason_tv = (TextView) findViewById(R.id.reason_tv);
		costcenter_lv = (ListView) findViewById(R.id.costcenter_lv);
		view = findViewById(R.id.view);
		// An empty cost list hides both the list and the separator view. Otherwise the list gets
		// an adapter over the passenger's cost entries and the separator is shown. Both checks
		// test the same condition, so the list and the separator are always shown or hidden
		// together.
		if(passengerinfo.getOrderCostList().size()==0){
			costcenter_lv.setVisibility(View.GONE);
		}else{
			costcenter_lv.setVisibility(View.VISIBLE);
			passcostadapter = new HotelPassengerCostCenterAdapter(this,passengerinfo.getOrderCostList());
			costcenter_lv.setAdapter(passcostadapter);
		}
		if(passengerinfo.getOrderCostList().size()==0){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
		}
		passname_tv.setText(passengerinfo.getPassengerName());
		policy_tv.setText(passengerinfo.getViolationText() == null ? "无" : passengerinfo
				.getViolationText());
		reason_tv.setText(passengerinfo.getReasonRemark() == null ? "无"
				: passengerinfo.getReasonRemark());
	}

}
