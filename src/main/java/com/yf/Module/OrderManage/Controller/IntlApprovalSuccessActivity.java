/*
 * Confirms that approval was submitted for, or has been granted to, an international flight order,
 * and shows the order number, price and one row per flight segment. All data comes from intent
 * extras read in init. Type 200 switches the screen to the approved wording and leaves only the
 * right button, and pricetype 400 swaps in the new price. The left button opens the international
 * flight search screen and the right one opens the international order detail screen; both finish
 * this activity.
 */
package com.yf.Module.OrderManage.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.IntlOrderSegment;
import com.yf.Common.Util.AppManager;
import com.yf.Module.InternationaAirplanes.Controller.GjjpMainSearchActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class IntlApprovalSuccessActivity extends BaseActivity {

	private TextView title;
	private ImageButton back;
	private TextView orderNo;
	private TextView priceTv;
	private ListView segementLv;
	private Button left;
	private Button right;
	private TextView hint1Tv;
	private TextView hint2Tv;
	private int pricetype;// 变价类型 400 变价
	ArrayList<IntlOrderSegment> segementList;// 航段信息

	private int type;// 200 审批成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intl_approval_success);

		init();

	}

	private void init() {
		title = (TextView) findViewById(R.id.title_tv);
		back = (ImageButton) findViewById(R.id.title_return_bt);
		segementLv = (ListView) findViewById(R.id.segement_lv);
		priceTv = (TextView) findViewById(R.id.amount_tv);
		hint1Tv = (TextView) findViewById(R.id.hint1_tv);
		hint2Tv = (TextView) findViewById(R.id.hint2_tv);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CrashTrail.getInstance().onClickEventEnter(arg0, IntlApprovalSuccessActivity.class);
				AppManager.getAppManager().finishActivity(
						IntlApprovalSuccessActivity.this);
			}
		});
		orderNo = (TextView) findViewById(R.id.order_no_tv);
		left = (Button) findViewById(R.id.continue_btn);
		right = (Button) findViewById(R.id.check_order_btn);

		// 从上一个Activity接受过来
		Intent intent = getIntent();
		String no = intent.getStringExtra("orderno");
		String price = intent.getStringExtra("price");
		String priceit = intent.getStringExtra("newprice");
		ArrayList<String> mSegements = intent
				.getStringArrayListExtra("segementList");
		// Missing extras default to -1, which matches neither 200 nor 400. A screen started
		// without them therefore shows the submitted-for-approval wording and the original price.
		type = intent.getIntExtra("type", -1);
		pricetype = intent.getIntExtra("pricetype", -1);
		// For an approved order the second hint and the left (continue booking) button are hidden,
		// and the right button reads 继续审批. Its handler still opens the order detail screen.
		if (type == 200) {
			title.setText("审批成功");
			hint1Tv.setText("尊敬的客户，该订单已审批成功！");
			hint2Tv.setVisibility(View.GONE);
			left.setVisibility(View.GONE);
			right.setText("继续审批");
		} else {
			title.setText("提交审批成功");
		}

		// When pricetype is 400 the newprice extra replaces price, so the amount label shows ¥
		// followed by the new value.
		if (pricetype == 400) {
			price = priceit;
		}
		// mSegements is dereferenced here, so the segementList extra must be present or init fails
		// before any segment is shown.
		Log.e("===========", "==========" + mSegements.size());
		orderNo.setText(no);
		priceTv.setText("¥" + price);
		// 设置航段信息列表，每项为逗号分隔的 出发城市,到达城市,航班号,时间
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> m;
		for (int i = 0; i < mSegements.size(); i++) {
			m = new HashMap<String, String>();
			// Each entry needs at least four comma-separated parts. For example, "A,B,XX123,08:00"
			// gives cityfrom A, cityTo B, flightNo XX123 and time 08:00. A shorter entry throws
			// ArrayIndexOutOfBoundsException, and parts beyond the fourth are ignored.
			String[] a = mSegements.get(i).split(",");
			m.put("cityfrom", a[0]);
			m.put("cityTo", a[1]);
			m.put("flightNo", a[2]);
			m.put("time", a[3]);
			data.add(m);
		}
		// The key array and the view-id array are matched by position, so each map value lands in
		// the row view at the same index.
		segementLv.setAdapter(new SimpleAdapter(this, data,
				R.layout.view_intl_order_list, new String[] { "cityfrom",
						"cityTo", "flightNo", "time" }, new int[] {
						R.id.city_from_tv, R.id.city_to_tv, R.id.flight_no_tv,
						R.id.time_tv }));

		// 继续预订
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlApprovalSuccessActivity.class);
				// 再跳回去国际机票搜索界面
				Intent intent = new Intent(IntlApprovalSuccessActivity.this,
						GjjpMainSearchActivity.class);
				startActivity(intent);
				finish();

			}
		});

		// 查看订单
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, IntlApprovalSuccessActivity.class);
				// No extras are added, so the detail screen starts without this order's number.
				Intent intent = new Intent(IntlApprovalSuccessActivity.this,
						OrderManagerIntlPlanesInfoActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

}
