/*
 * Immutable routing data that says where and how a request's result is delivered.
 */
package com.norsabex.umesdk.busz;

import android.os.Handler;

/**
 * 一次请求的响应配置：响应号（回到 handler 的 "requestid"）、出错提示、返回数据的类名和接收结果的 handler。
 */
public class Resp {
	private int respId;
	private String errorStr;
	private String s2cClassName;
	private Handler handler;

	public Resp(int respId, String errorStr, String s2cClassName, Handler handler) {
		// s2cClassName must be a fully qualified class name, because NetConnection passes it to
		// Class.forName. An unknown name makes parsing fail with json_return -1.
		this.respId = respId;
		this.errorStr = errorStr;
		this.s2cClassName = s2cClassName;
		this.handler = handler;
	}

	public int getRespId() {
		return respId;
	}

	public String getErrorStr() {
		return errorStr;
	}

	public String getS2cClassName() {
		return s2cClassName;
	}

	public Handler getHandler() {
		return handler;
	}
}
