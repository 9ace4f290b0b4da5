/*
 * Lists the travel-policy points that a passenger's international flight booking broke, together
 * with the passenger name and the reason chosen for breaking them. init reads policyList, reason
 * and name from the intent and shows them. It also reads the serialized order response and takes
 * the first flight segment's departure date. That date is passed through dateChange and is also
 * turned into a weekday index for CalendarActivity.getWeek1.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.CalendarActivity;
import com.yf.Common.Util.AppManager;
import com.yf.Response.GetIntlOrderResponse;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@Instrumented
public class IntlCheckIllegalReasonActivity extends BaseActivity {

	private TextView title;
	private ImageButton back;
	private ListView listView;
	private TextView passengerName;
	private TextView reason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intl_order_detail_reasoncheck);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_tv);
		back = (ImageButton) findViewById(R.id.title_return_bt);
		listView = (ListView) findViewById(R.id.reason_lv);
		passengerName = (TextView) findViewById(R.id.passager_tv);
		reason = (TextView) findViewById(R.id.reason_tv);
		title.setText("违规原因");

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, IntlCheckIllegalReasonActivity.class);
				AppManager.getAppManager().finishActivity(IntlCheckIllegalReasonActivity.this);
			}
		});

		// 从上一个Activity接受过来
		Intent intent = getIntent();
		ArrayList<String> listData = intent
				.getStringArrayListExtra("policyList");// 违反的政策点
		// The response and its segment list must be non-null, and the list must be non-empty,
		// since the first segment is read with get(0).
		GetIntlOrderResponse response = (GetIntlOrderResponse) intent
				.getSerializableExtra("response");// 订单信息
		String flightDate = response.getOrderInfo().getOrderSegmentList()
				.get(0).getDepartureDate();
		response.getOrderInfo().getOrderSegmentList().get(0)
				.getOriginCityName();
		response.getOrderInfo().getOrderSegmentList().get(0)
				.getDestinationCityName();
		response.getOrderInfo().getOrderSegmentList()
				.get(0).getAirlineName();
		response.getOrderInfo().getOrderSegmentList().get(0)
				.getFlightNumber();

		// The departure date must be in yyyy-MM-dd form. Date.getDay gives 0 for Sunday through 6
		// for Saturday. A parse failure is caught and only printed, so the reason and policy list
		// are still shown.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateChange(flightDate);
		try {
			CalendarActivity.getWeek1(sdf.parse(flightDate).getDay());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String reason1 = intent.getStringExtra("reason");
		// The reason extra must be non-null, since equals is called on it. An empty reason is
		// replaced by the 未选择违规原因！ message.
		if (reason1.equals("")) {
			reason1 = "未选择违规原因！";
		}

		String name = intent.getStringExtra("name");
		reason.setText(reason1);
		// Each policy string becomes one row, shown in item_IllegalReason_tv of the item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_intl_check_illegalreason_list,
				R.id.item_IllegalReason_tv, listData);
		listView.setAdapter(adapter);
		passengerName.setText(name);

		new ArrayList<String>();
	}

	/**
	 * Splits on '-' and joins the second and third parts, so a yyyy-MM-dd string comes back as
	 * MM-dd. An input with fewer than three parts throws ArrayIndexOutOfBoundsException.
	 */
	private String dateChange(String str) {
		String arr[] = str.split("-");
		arr[0] = arr[1] + "-" + arr[2];
		return arr[0];
	}
}
