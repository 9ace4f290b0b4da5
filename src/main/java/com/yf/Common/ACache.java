/*
 * File cache in which each entry is one serialized file starting with an expiry timestamp in
 * milliseconds, followed by the value. Instances are created fresh by get and share nothing but
 * the directory. Writes and reads swallow their errors, and reads delete only expired files.
 */
package com.yf.Common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：每个键一个文件，放在应用缓存目录的 ACache 下，带保存时长（秒），过期后读出为 null 并删除文件。
 */
public class ACache {

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * Returns a new instance on every call. All instances for the same context use the same
	 * directory.
	 */
	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	/** 保存字符串，saveTime 秒后过期 */
	public void put(String key, String value, int saveTime) {
		write(key, value, saveTime);
	}

	/** 保存可序列化对象，saveTime 秒后过期 */
	public void put(String key, Serializable value, int saveTime) {
		write(key, value, saveTime);
	}

	public String getAsString(String key) {
		Object o = read(key);
		return o instanceof String ? (String) o : null;
	}

	public Object getAsObject(String key) {
		return read(key);
	}

	private File file(String key) {
		// The file name is the key's hashCode in decimal. Keys with equal hashes, such as "Aa" and
		// "BB" (both 2112), share one file, and the last write wins.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	private void write(String key, Serializable value, int saveTime) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file(key)));
			// The 1000L keeps the multiplication in long: saveTime 3,000,000 gives 3,000,000,000
			// ms, which overflows an int. A saveTime of 0 expires at once, and a negative one is
			// already expired.
			out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
			out.writeObject(value);
		} catch (Exception e) {
			// A failed write is only printed, and it may leave a partial file that a later read
			// treats as unreadable.
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	private Object read(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		boolean expired = false;
		try {
			in = new ObjectInputStream(new FileInputStream(f));
			long deadline = in.readLong();
			// Strictly greater, so a read in the exact deadline millisecond still returns the
			// value.
			if (System.currentTimeMillis() > deadline) {
				expired = true;
				// This return still runs the finally block, which closes the stream and then
				// deletes the file.
				return null;
			}
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
			if (expired) {
				f.delete();
			}
		}
	}
}
