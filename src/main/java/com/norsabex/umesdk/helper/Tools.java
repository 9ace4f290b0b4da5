/*
 * Static helpers: an MD5 request signature from Global's key, the current connection type, and the
 * followed-flight list kept as one JSON string in SdkPreferences. The list helpers each read the
 * whole list, change it in memory, then write it all back.
 */
package com.norsabex.umesdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsabex.umesdk.flightstatus.data.s2c.AttentionData;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的工具：请求签名、网络状态，以及保存在 SdkPreferences 里的航班关注列表。
 */
public class Tools {
	/**
	 * Preference key under which the entire list is stored as a single JSON array string.
	 */
	private static final String ATTENTIONS = "attention_list";

	/**
	 * 签名：各值依次拼接后再接应用密钥，取 MD5 的十六进制小写；出错返回 "ERROR"。
	 */
	public static String getKey(Context context, String[] values) {
		try {
			StringBuilder sb = new StringBuilder();
			// Values are joined with no separator and nulls count as empty. So {"ab","c"},
			// {"a","bc"} and {"a",null,"bc"} all sign as "abc" plus the key.
			for (String v : values) {
				sb.append(v == null ? "" : v);
			}
			sb.append(Global.get_key());
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The MD5 digest of the UTF-8 bytes is 16 bytes long, which gives 32 hex characters.
			byte[] d = md.digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte x : d) {
				// The & 0xff turns a negative byte such as -1 into 255, giving "ff". %02x pads
				// small values, so 10 becomes "0a".
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "ERROR";
		}
	}

	/**
	 * 0 移动网络，1 WiFi，2 无网络；拿不到 Global.context 时按移动网络算。
	 */
	public static int checkNetStatus() {
		// Without a stored context, it reports mobile (0) rather than no network.
		if (Global.context == null) {
			return 0;
		}
		ConnectivityManager cm = (ConnectivityManager) Global.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is handled the same as no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 2;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	public static List<AttentionData> getAttentionList() {
		// An empty default or an empty string yields a new empty list. A stored JSON null also
		// parses to null and is replaced below, while malformed text makes Gson throw out of this
		// method.
		String s = SdkPreferences.get(ATTENTIONS, "");
		List<AttentionData> list = null;
		if (s != null && s.length() > 0) {
			list = new Gson().fromJson(s, new TypeToken<List<AttentionData>>() {
			}.getType());
		}
		return list == null ? new ArrayList<AttentionData>() : list;
	}

	/**
	 * 给页面的关注列表。
	 */
	public static AttentionData[] getAttentions() {
		List<AttentionData> list = getAttentionList();
		// Returns a fresh array copy each call, so edits to it are not saved.
		return list.toArray(new AttentionData[list.size()]);
	}

	public static void add2AttentionList(AttentionData data) {
		List<AttentionData> list = getAttentionList();
		// No duplicate check: adding the same subId twice stores two entries, and removeAttention
		// later drops both.
		list.add(data);
		SdkPreferences.put(ATTENTIONS, new Gson().toJson(list));
	}

	public static void removeAttention(long subId) {
		List<AttentionData> list = getAttentionList();
		// Walks backwards so each removal does not shift the indices still to visit. Every match
		// is removed, and with no match the unchanged list is written back.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getSubId() == subId) {
				list.remove(i);
			}
		}
		SdkPreferences.put(ATTENTIONS, new Gson().toJson(list));
	}
}
