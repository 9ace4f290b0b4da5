/*
 * Shows the outcome of placing an order: the order numbers, total amount, title and text passed in
 * the Intent, plus up to three notice dialogs selected by Intent values. init reads every extra
 * and fills the views, onCreate wires the buttons and posts data() to the decor view so the prize
 * popup is opened after onCreate has finished, and onDestroy clears three application cache
 * entries. The title's return button and the back key both lead to the home menu, while the
 * details button opens the first order.
 */
package com.yf.Module.Airplanes.Controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.yf.Common.CustomView.WinningPopuwindow;
import com.yf.Common.Util.AppContext;
import com.yf.Common.Util.AppManager;
import com.yf.Module.OrderManage.Controller.OrderNewFormActivity;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

@Instrumented
public class CreateOderResultActivity extends BaseActivity {

	private TextView order_number_tv, order_money_tv, text01;

	private Button order_result_ssgj_bt, order_result_ddxq_bt;

	private ImageButton title_return_bt;

	private String description = null;

	private TextView order_result_title_tv;

	/**
	 * Set from the "havaFalseTrue" extra; true shows the dialog saying the order was split.
	 */
	private boolean havaFalseTrue;

	private Intent getti;

	/**
	 * Set from the "xybmd" extra; true shows the dialog about passengers outside the airline
	 * agreement list.
	 */
	private boolean xybmd;

	/**
	 * Replaced in init by the "orderNos" extra, which must be present with at least one entry:
	 * init loops over it and the details button reads its first element.
	 */
	private List<String> orderNos = new ArrayList<String>();

	private StringBuffer sb = new StringBuffer();

	private float order_ze;

	/**
	 * Prize data from the Intent; the popup appears only when it holds exactly four strings.
	 */
	private List<String> prizeResult;

	private View view;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((AppContext) getApplication()).deleExistDataCache("0x38");
		((AppContext) getApplication()).deleExistDataCache("0x05");
		((AppContext) getApplication()).deleExistDataCache("0x17");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_oder_result);
		// The window's decor view serves as the post target and the popup anchor.
		view = getWindow().getDecorView();
		init();
		title_return_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateOderResultActivity.class);
				// Goes to the home menu instead of back to the booking screens before this one.
				startActivity(new Intent(CreateOderResultActivity.this,
						HomePageMenuActivity.class));
				AppManager.getAppManager().finishActivity();
			}
		});
		order_result_ddxq_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CrashTrail.getInstance().onClickEventEnter(v, CreateOderResultActivity.class);
				Intent i = new Intent(CreateOderResultActivity.this,
						OrderNewFormActivity.class);
				// Only the first order number reaches the details screen, tagged with activitytype
				// "createOrder".
				i.putExtra("orderNos", orderNos.get(0));
				i.putExtra("activitytype", "createOrder");
				startActivity(i);
			}
		});
		/**
		 * 显示中奖弹窗
		 */
		view.post(new Runnable() {

			@Override
			public void run() {

				// Running data() from a posted Runnable delays the popup until onCreate and init
				// have both finished.
				data();
			}
		});
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		getti = getIntent();
		order_ze = getti.getFloatExtra("order_ze", 0);
		description = getti.getStringExtra("reason");
		orderNos = (List<String>) getti.getSerializableExtra("orderNos");
		prizeResult = (List<String>) getti.getSerializableExtra("prizeResult");
		havaFalseTrue = getti.getBooleanExtra("havaFalseTrue", false);
		xybmd = getti.getBooleanExtra("xybmd", false);
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);
		order_money_tv = (TextView) findViewById(R.id.order_money_tv);
		text01 = (TextView) findViewById(R.id.text01);
		order_result_title_tv = (TextView) findViewById(R.id.title_tv);
		order_result_ssgj_bt = (Button) findViewById(R.id.order_result_ssgj_bt);
		order_result_ddxq_bt = (Button) findViewById(R.id.order_result_ddxq_bt);
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		// Numbers are joined with newlines so each sits on its own line, e.g. ["A1", "B2"] becomes
		// "A1\nB2".
		for (int i = 0; i < orderNos.size(); i++) {
			if (i == 0) {
				sb.append(orderNos.get(i));
			} else {
				sb.append("\n" + orderNos.get(i));
			}
		}
		text01.setText(getti.getStringExtra("text"));
		order_number_tv.setText(sb.toString());
		// The float is appended as Java prints it, so 1280.5 shows as "¥1280.5" and a missing
		// extra as "¥0.0".
		order_money_tv.setText("¥" + order_ze);
		order_result_title_tv.setText(getti.getStringExtra("title"));
		Log.e("tag", "订单：" + sb.toString() + "金额：" + order_ze);
		// 审批原因
		if (description != null && !"".equals(description)) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this,
					"示例差旅", "确定");
			builder.content(description);
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			customDialog.setClickListener(new CustomDialog.ClickListener() {

				@Override
				public void onConfirmClick() {
					customDialog.dismiss();
				}

				@Override
				public void onCancelClick() {
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
		// 是否拆单
		if (havaFalseTrue) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this,
					"示例差旅", "知道了");
			builder.content("您的订单因部分旅客需领导审批已拆单，自动审批的订单可以先行支付。");
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			customDialog.setClickListener(new CustomDialog.ClickListener() {

				@Override
				public void onConfirmClick() {
					customDialog.dismiss();
				}

				@Override
				public void onCancelClick() {
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
		// 不在协议白名单时提示
		if (xybmd) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this,
					"示例差旅", "知道了");
			builder.content("尊敬的客户：非常抱歉，由于该订单中有旅客不属于航司三方协议白名单，或该舱位没有航司协议价，无法出票，请您到订单中提交审批。");
			builder.darkTheme(false);
			builder.titleAlignment(BaseDialog.Alignment.CENTER);
			final CustomDialog customDialog = builder.build();
			customDialog.setClickListener(new CustomDialog.ClickListener() {

				@Override
				public void onConfirmClick() {
					customDialog.dismiss();
				}

				@Override
				public void onCancelClick() {
					customDialog.dismiss();
				}
			});
			customDialog.show();
		}
	}

	/**
	 * 显示中奖弹窗
	 */
	private void data() {

		// Any size other than four, or a missing extra, shows no popup.
		if (prizeResult != null && prizeResult.size() == 4) {
			WinningPopuwindow w = new WinningPopuwindow(this, prizeResult);
			w.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same route as the title button: open the home menu and
		// finish this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, HomePageMenuActivity.class));
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}
}
