package com.yf.Common.Util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 列表数据的本地文件缓存：files/Data_Cache_File/<名字>
 */
public class DataInfoCache {

	private static File cacheFile(Context context, String name) {
		File dir = new File(context.getFilesDir() + File.separator + "Data_Cache_File");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	public static void saveListCache(Context context, ArrayList<?> list, String name) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(context, name)));
			out.writeObject(list);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> loadListCache(Context context, String name) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile(context, name)));
			ArrayList<T> list = (ArrayList<T>) in.readObject();
			in.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}
}
