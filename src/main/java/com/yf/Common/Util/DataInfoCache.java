/*
 * Saves and loads an ArrayList with Java serialization under files/Data_Cache_File/<key>. file()
 * builds that path for both methods, so the same key reads back what was saved.
 */
package com.yf.Common.Util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 列表数据缓存：以序列化文件保存在应用 files 目录下的 Data_Cache_File 中（调用方按此路径判断缓存是否存在）
 */
public class DataInfoCache {

	static File file(Context context, String key) {
		return new File(context.getFilesDir() + File.separator + "Data_Cache_File" + File.separator + key);
	}

	public static void saveListCache(Context context, ArrayList<?> list, String key) {
		File f = file(context, key);
		// Creates Data_Cache_File on first use; an existing file for the key is overwritten, and
		// failures are only printed.
		f.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> loadListCache(Context context, String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, key)))) {
			// The element type is not checked here, so a mismatch surfaces as ClassCastException
			// when elements are read. Missing or unreadable files give null.
			return (ArrayList<T>) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
