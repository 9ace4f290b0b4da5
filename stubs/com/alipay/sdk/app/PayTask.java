// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK, a pay service that no registry serves): the pay
// service is not reachable here, so every order answers unpaid (resultStatus 6001, the user left the pay).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
