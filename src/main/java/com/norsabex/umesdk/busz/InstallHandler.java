/*
 * Main-thread handler that reads a registration reply bundle and calls exactly one of the two
 * Business callbacks.
 */
package com.norsabex.umesdk.busz;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norsabex.umesdk.flightstatus.data.s2c.S2cInstall;

/**
 * 客户端注册（300177）的结果：成功交 install_success，其余交 install_fail。
 */
class InstallHandler extends Handler {
	private final Business business;

	InstallHandler(Business business) {
		// Bound to the main looper, so the Business callbacks run on the UI thread even though
		// NetConnection posts from a worker thread.
		super(Looper.getMainLooper());
		this.business = business;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		if (msg.what == 1 && b.getInt("pret") == 1) {
			Bundle core = b.getBundle("response_data");
			if (core != null && core.getInt("perrcode") == 0) {
				business.install_success((S2cInstall) core.getSerializable("data"));
				return;
			}
			// Reached when response_data is absent or perrcode is nonzero; core can be null here.
			business.install_fail(core);
			return;
		}
		// Covers network errors (what 2), non-200 replies (what 3) and pret other than 1, passing
		// the whole outer bundle instead.
		business.install_fail(b);
	}
}
