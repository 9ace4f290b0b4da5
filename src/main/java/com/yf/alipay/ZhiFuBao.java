/*
 * Runs one Alipay payment for the current Activity. pay() builds a quoted key=value order string,
 * calls the SDK's blocking PayTask on a new thread and posts the raw result back to the main
 * thread. There it extracts resultStatus and shows a toast. A successful payment also closes the
 * Activity.
 */
package com.yf.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yf.Common.Util.UiUtil;

/**
 * 支付宝支付：拼好订单信息交给支付宝，按返回的 resultStatus 提示结果
 * 9000 支付成功，8000 支付结果确认中，其余为支付失败
 */
public class ZhiFuBao {

	private Activity activity;
	/**
	 * Bound to the main looper, so the posted result handling runs on the UI thread, where toasts
	 * and finish() must be called.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private ZhiFuBao(Activity activity) {
		this.activity = activity;
	}

	public static ZhiFuBao getInstance(Activity activity) {
		// Every call returns a new instance; no state is shared between payments.
		return new ZhiFuBao(activity);
	}

	public void pay(String outTradeNo, String info, String price, int orderType, String kinds, int productSubType,
			int pushType, String activitytype, int intentType, String orderNos, String secondInfo) {
		// The shorter overload passes "" as orderOrChange.
		pay(outTradeNo, info, price, orderType, kinds, productSubType, pushType, activitytype, intentType, orderNos,
				secondInfo, "");
	}

	/**
	 * orderOrChange：订单或改签单的支付
	 */
	public void pay(String outTradeNo, String info, String price, int orderType, String kinds, int productSubType,
			int pushType, String activitytype, int intentType, String orderNos, String secondInfo,
			String orderOrChange) {
		final String orderInfo = getOrderInfo(outTradeNo, info, secondInfo, price);
		// 支付宝的调用是耗时操作，放在子线程中
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				final String result = alipay.pay(orderInfo, true);
				// alipay.pay blocks until the user leaves the payment screen, so the result is
				// handed back only after that.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showResult(getResultStatus(result));
					}
				});
			}
		}).start();
	}

	private void showResult(String resultStatus) {
		if (TextUtils.equals(resultStatus, "9000")) {
			UiUtil.showToast(activity, "支付成功");
			// Only a confirmed success closes the Activity; the pending and failed results leave
			// the user on the page.
			activity.finish();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			// 最终结果以服务端的异步通知为准
			UiUtil.showToast(activity, "支付结果确认中");
		} else {
			UiUtil.showToast(activity, "支付失败");
		}
	}

	/**
	 * 订单信息：商户订单号、商品名称、商品详情、金额
	 */
	private String getOrderInfo(String outTradeNo, String subject, String body, String price) {
		// Each value is wrapped in double quotes. For example, ("A1", "Ticket", "Detail", "10.00")
		// gives out_trade_no="A1"&subject="Ticket"&body="Detail"&total_fee="10.00" followed by the
		// fixed service and charset pairs.
		return "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
	}

	private static String getResultStatus(String result) {
		if (result == null) {
			return "";
		}
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// Expects a part like resultStatus={9000}: it skips "resultStatus={" and drops the
				// last character, giving "9000". When no part matches, or the result is null, it
				// returns "", which showResult treats as failure.
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return "";
	}
}
