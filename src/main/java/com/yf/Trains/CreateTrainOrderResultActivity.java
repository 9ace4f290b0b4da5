/*
 * Shows the outcome after train orders are created. init reads the order numbers, total amount,
 * title, text, payment status, prize data and a split-order flag from the launching intent and
 * fills the screen. If the flag is set, a dialog reports the split. If the prize data has exactly
 * four entries, a WinningPopuwindow is shown from a runnable queued on the decor view. The details
 * button opens the first order with a payStatus derived from resultStatus. The back button and the
 * back key both go to the home menu and finish this screen, and three application cache entries
 * are removed on destroy.
 */
package com.yf.Trains;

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

import com.yf.CustomView.WinningPopuwindow;
import com.yf.OrderManage.OrderTrainNewFormActivity;
import com.yf.Util.AppContext;
import com.yf.Util.AppManager;
import com.yf.shinetour.BaseActivity;
import com.yf.shinetour.HomePageMenuActivity;
import com.yf.shinetour.R;

import java.util.ArrayList;
import java.util.List;

import uk.me.lewisdeane.ldialogs.BaseDialog;
import uk.me.lewisdeane.ldialogs.CustomDialog;

/** 生成列车订单完成后 填写信息 */
public class CreateTrainOrderResultActivity extends BaseActivity {
	// 顶部返回按钮图片
	private ImageButton title_return_bt;
	// 点击订单详情按钮
	private Button order_result_ddxq_bt;

	// 顶部标题
	private TextView title_tv;

	/**
	 * Total amount from the "order_ze" extra; it must be non-null because init calls toString on
	 * it.
	 */
	private String order_ze;
	// 跳到订单详情需要传到这里的
	private List<String> orderNos = new ArrayList<String>();

	private TextView order_number_tv, order_money_tv, text01;

	/**
	 * Holds the order numbers joined by newlines; it is filled once, in init.
	 */
	private StringBuffer sb = new StringBuffer();

	private Intent getti;
	private View view;
	private List<String> prizeResult;
	// 是否已拆单
	private boolean havaFalseTrue;
	// 是否支付成功
	private String resultStatus;

	/**
	 * Removes the cache entries keyed "0x38", "0x05" and "0x17" when the screen goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((AppContext) getApplication())
				.deleExistDataCache("0x38");
		((AppContext) getApplication())
				.deleExistDataCache("0x05");
		((AppContext) getApplication())
				.deleExistDataCache("0x17");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_train_order_result);
		// The window's decor view serves as the anchor for the post and the prize popup.
		view = getWindow().getDecorView();
		init();// 初始化控件
		// 显示兑奖信息
		view.post(new Runnable() {
			@Override
			public void run() {
				// Posting defers this until after onCreate returns; a null list, or one of any
				// size other than four, shows no popup.
				if (prizeResult != null && prizeResult.size() == 4) {
					WinningPopuwindow popup = new WinningPopuwindow(
							CreateTrainOrderResultActivity.this, prizeResult);
					popup.showAtLocation(view, Gravity.CENTER, 0, 0);
				}
			}
		});
		// 返回按钮
		title_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CreateTrainOrderResultActivity.this,
						HomePageMenuActivity.class));
				AppManager.getAppManager().finishActivity();
			}
		});
		// 点击跳转订单详情按钮
		order_result_ddxq_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateTrainOrderResultActivity.this,
						OrderTrainNewFormActivity.class);
				// Only the first order number is passed, so orderNos must hold at least one entry.
				intent.putExtra("orderNos", orderNos.get(0));
				intent.putExtra("type", "fragment");
				// A resultStatus of "9000" gives payStatus "2"; null or any other value gives "1".
				if (resultStatus != null && resultStatus.equals("9000")) {
					intent.putExtra("payStatus", "2");
				} else {
					intent.putExtra("payStatus", "1");
				}
				startActivity(intent);
			}
		});
	}

	private void init() {
		getti = getIntent();
		order_ze = getti.getStringExtra("order_ze");
		resultStatus = getti.getStringExtra("resultStatus");
		orderNos = (List<String>) getti.getSerializableExtra("orderNos");
		prizeResult = (List<String>) getti.getSerializableExtra("prizeResult");

		havaFalseTrue = getti.getBooleanExtra("havaFalseTrue", false);

		// 订单总金额 张数 订单详情按钮
		order_number_tv = (TextView) findViewById(R.id.order_number_tv);

		order_money_tv = (TextView) findViewById(R.id.order_money_tv);

		text01 = (TextView) findViewById(R.id.text01);

		// 顶部标题控件
		title_tv = (TextView) findViewById(R.id.title_tv);

		// 点击订单详情按钮
		order_result_ddxq_bt = (Button) findViewById(R.id.order_result_ddxq_bt);

		// 顶部返回按钮图片
		title_return_bt = (ImageButton) findViewById(R.id.title_return_bt);
		// Joins the numbers with newlines and no trailing one, so ["A","B"] gives "A\nB"; orderNos
		// must be non-null here.
		for (int i = 0; i < orderNos.size(); i++) {
			if (i == 0) {
				sb.append(orderNos.get(i));
			} else {
				sb.append("\n" + orderNos.get(i));
			}
		}
		text01.setText(getti.getStringExtra("text"));
		// 订单总金额 张数 订单详情按钮
		order_number_tv.setText(sb.toString());
		order_money_tv.setText(order_ze.toString());

		title_tv.setText(getti.getStringExtra("title"));
		Log.e("tag", "订单：" + sb.toString() + "金额：" + order_ze);
		// The split notice has one button, and both confirm and cancel only dismiss it.
		if (havaFalseTrue) {
			final CustomDialog.Builder builder = new CustomDialog.Builder(this,
					"示例出行", "知道了");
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
	}

	/**
	 * Back leads to the home menu rather than the previous screen; the method returns false for
	 * every key, back included.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(CreateTrainOrderResultActivity.this,
					HomePageMenuActivity.class));
			AppManager.getAppManager().finishActivity();
		}
		return false;
	}

}
