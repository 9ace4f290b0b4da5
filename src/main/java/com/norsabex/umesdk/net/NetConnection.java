/*
 * Builds the JSON envelope on the caller's thread, then performs the POST, reads and parses the
 * reply on a new thread, and posts exactly one message to the given handler. The handler's looper
 * decides where the result is handled, which is the main thread for the handlers in busz. parse
 * also updates Global's sid as a side effect of any reply that carries one.
 */
package com.norsabex.umesdk.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsabex.umesdk.helper.Global;
import com.norsabex.umesdk.helper.SdkPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向 Global.base_url + 接口名 POST 一个 JSON 请求，在后台线程里完成，结果以 Message 发给 handler：
 * what 1 收到应答（Bundle 含 pret、perror、pmessage、json_return、requestid，及 response_data：perrcode、pmessage
 * 和按类名解析出的 "data"）；what 2 网络出错；what 3 服务器返回非 200。
 */
public class NetConnection {
	private final String requestName;
	private final String requestId;
	private final int urlType;
	private final String key;
	private final String s2cClassName;

	/**
	 * Each field goes into every request from this instance. s2cClassName is used only to parse
	 * the reply's data object.
	 */
	public NetConnection(String requestName, String requestId, int urlType, String key, String s2cClassName) {
		this.requestName = requestName;
		this.requestId = requestId;
		this.urlType = urlType;
		this.key = key;
		this.s2cClassName = s2cClassName;
	}

	/**
	 * params may be null. respId is echoed back as "requestid" so the handler can tell which
	 * request finished.
	 */
	public void request(Bundle params, final Handler handler, final int respId) {
		final Gson gson = new Gson();
		JsonObject body = new JsonObject();
		body.addProperty("rid", requestId);
		body.addProperty("rtype", urlType);
		body.addProperty("key", key);
		body.addProperty("appid", Global.get_id());
		// sid is the value held at call time, and a reply may replace it through parse.
		body.addProperty("sid", Global.getSid());
		body.addProperty("cuuid", SdkPreferences.get("client_uuid", ""));
		body.addProperty("ver", Global.VERSION_CODE);
		body.addProperty("channel", Global.CHANNEL_CODE);
		// Anything other than the "rparams" entry in the bundle is ignored.
		Serializable rparams = params == null ? null : params.getSerializable("rparams");
		body.add("rparams", gson.toJsonTree(rparams));
		// Body and URL are fixed before the thread starts, so later changes to Global do not
		// affect this request.
		final String json = body.toString();
		final String url = Global.getBase_url() + requestName;

		new Thread() {
			@Override
			public void run() {
				// obtainMessage sets the handler as the target, so sendMessage below delivers to
				// it.
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				// Put in before any network work, so every outcome, including failures, carries
				// the request id.
				b.putInt("requestid", respId);
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect may wait 15 seconds and each read 30 seconds, so a slow reply can
					// hold this thread for well over a minute.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream os = conn.getOutputStream();
					try {
						os.write(json.getBytes("UTF-8"));
					} finally {
						os.close();
					}
					// Any status other than 200, including 204 or a redirect, becomes what 3
					// without reading the body.
					if (conn.getResponseCode() != 200) {
						msg.what = 3;
					} else {
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						try {
							byte[] buf = new byte[4096];
							int n;
							// Reads until read returns -1 at end of stream, accumulating the whole
							// body in memory.
							while ((n = is.read(buf)) > 0) {
								bos.write(buf, 0, n);
							}
						} finally {
							is.close();
						}
						// Set before parsing, so a body that fails to parse still arrives as what
						// 1, with json_return -1.
						msg.what = 1;
						parse(gson, new String(bos.toByteArray(), "UTF-8"), b);
					}
				} catch (java.io.IOException e) {
					// Any IOException from connect, write, status or read ends up here, and the
					// bundle then holds only requestid.
					msg.what = 2;
				} finally {
					if (conn != null) {
						// Runs on every path, after the streams above are closed.
						conn.disconnect();
					}
				}
				// The bundle is attached whatever the outcome. Parse results are present only for
				// what 1.
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Copies the reply's known top-level keys into the bundle and parses the nested data object
	 * into an instance of s2cClassName.
	 */
	private void parse(Gson gson, String text, Bundle b) {
		try {
			// Text that is not a JSON object throws here, and the catch below sets json_return -1.
			JsonObject o = JsonParser.parseString(text).getAsJsonObject();
			// Written first and overwritten on failure. A later error, for example {"pret":"x"},
			// leaves json_return -1 with no pret key.
			b.putInt("json_return", 0);
			// A missing pret becomes 0, which InstallHandler treats as failure.
			b.putInt("pret", o.has("pret") ? o.get("pret").getAsInt() : 0);
			b.putInt("perror", o.has("perror") ? o.get("perror").getAsInt() : 0);
			if (o.has("pmessage") && !o.get("pmessage").isJsonNull()) {
				b.putString("pmessage", o.get("pmessage").getAsString());
			}
			// Updates the shared session id even when the reply reports an error.
			if (o.has("sid") && !o.get("sid").isJsonNull()) {
				Global.setSid(o.get("sid").getAsString());
			}
			// When response_data is absent or not an object, the key is left out and getBundle on
			// it returns null.
			if (o.has("response_data") && o.get("response_data").isJsonObject()) {
				JsonObject rd = o.getAsJsonObject("response_data");
				Bundle core = new Bundle();
				// A missing perrcode defaults to 0, the value InstallHandler accepts as success.
				core.putInt("perrcode", rd.has("perrcode") ? rd.get("perrcode").getAsInt() : 0);
				if (rd.has("pmessage") && !rd.get("pmessage").isJsonNull()) {
					core.putString("pmessage", rd.get("pmessage").getAsString());
				}
				if (rd.has("data") && !rd.get("data").isJsonNull()) {
					// An unknown class name, or a parsed class that is not Serializable, throws.
					// That makes json_return -1, although the keys already written stay in the
					// bundle.
					core.putSerializable("data", (Serializable) gson.fromJson(rd.get("data"), Class.forName(s2cClassName)));
				}
				b.putBundle("response_data", core);
			}
		} catch (Exception e) {
			b.putInt("json_return", -1);
		}
	}
}
