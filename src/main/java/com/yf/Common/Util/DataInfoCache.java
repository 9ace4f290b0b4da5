package com.yf.Common.Util;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 列表数据缓存：以序列化文件保存在应用的 files 目录
 */
public class DataInfoCache {

	public static void saveListCache(Context context, ArrayList<?> list, String key) {
		((AppContext) context.getApplicationContext()).saveObject((Serializable) list, key);
	}

	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> loadListCache(Context context, String key) {
		return (ArrayList<T>) ((AppContext) context.getApplicationContext()).readObject(key);
	}
}
