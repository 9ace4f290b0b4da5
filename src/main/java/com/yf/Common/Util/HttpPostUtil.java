/*
 * Sends every request through one shared AsyncHttpClient whose 30-second timeout is set once in a
 * static block. Names are resolved against getBaseUrl unless they are already absolute.
 */
package com.yf.Common.Util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;

/**
 * 网络请求：所有接口都以 POST 发往 服务地址 + 接口名
 * 服务地址取系统属性 shinetour.baseUrl，缺省为 http://127.0.0.1:8089/
 */
public class HttpPostUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		client.setTimeout(30 * 1000);
	}

	public static String getBaseUrl() {
		String url = System.getProperty("shinetour.baseUrl", "http://127.0.0.1:8089/");
		// Appends a slash when one is missing, so base + name never runs two path segments
		// together.
		return url.endsWith("/") ? url : url + "/";
	}

	private static String getAbsoluteUrl(String name) {
		if (name.startsWith("http://") || name.startsWith("https://")) {
			return name;
		}
		return getBaseUrl() + name;
	}

	public static void post(Context context, String name, HttpEntity entity, String contentType,
			AsyncHttpResponseHandler responseHandler) {
		client.post(context, getAbsoluteUrl(name), entity, contentType, responseHandler);
	}

	public static void get(Context context, String url, AsyncHttpResponseHandler responseHandler) {
		client.get(context, getAbsoluteUrl(url), responseHandler);
	}

	/** 取消以该 context 发出的请求 */
	public static void cancelRequests(Context context) {
		// Passing true also interrupts requests already running, not just queued ones; only
		// requests made with this same context are affected.
		client.cancelRequests(context, true);
	}
}
