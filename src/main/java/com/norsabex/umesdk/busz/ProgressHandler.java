/*
 * Main-thread handler that routes each NetConnection message to Business, letting commonErr
 * intercept replies before doNetMessage sees them.
 */
package com.norsabex.umesdk.busz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把 NetConnection 的结果交给 Business：Json 解析失败和服务器通用错误由 commonErr 处理，其余交 doNetMessage。
 */
class ProgressHandler extends Handler {
	private final Business business;

	ProgressHandler(Business business) {
		super(Looper.getMainLooper());
		this.business = business;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only arrived replies (what 1) are offered to commonErr. A true return means it consumed
		// the message, so doNetMessage is skipped.
		if (msg.what == 1 && business.commonErr(msg.what, msg.getData())) {
			return;
		}
		business.doNetMessage(msg.what, msg.getData());
	}
}
