/*
 * Application subclass that registers itself as a static instance in onCreate and offers a small
 * file cache. saveObject serializes any Serializable into a private file named by the key,
 * readObject reads it back, and isExistDataCache and deleExistDataCache check or remove that file.
 * deleOutLogin ties the cache to login state: it removes one cache entry, clears a flag in the
 * loaduser preferences, and blanks the session and user IDs on BaseRequest. getNetworkType reports
 * connectivity as one of the NETTYPE constants.
 */
package com.yf.Common.Util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yf.Common.Net.BaseRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 * 对象缓存以序列化文件保存在应用的 files 目录，文件名即缓存键
 */
public class AppContext extends Application {

	/**
	 * Return values of getNetworkType.
	 */
	public static final int NETTYPE_NONE = 0x00;
	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_MOBILE = 0x02;

	/** 数据库模式（用作数据库文件名的前缀） */
	public static String model = "shinetour";

	/**
	 * Set only in onCreate, so getContext returns null if called before the application object is
	 * created.
	 */
	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}

	/**
	 * 数据库文件名
	 */
	public String getDB(String model) {
		return model + ".db";
	}

	/**
	 * 获取当前网络类型
	 * @return 0：没有网络 1：WIFI网络 2：移动网络
	 */
	public int getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing service, no active network, or a network that is not yet connected all count
		// as no network.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return NETTYPE_NONE;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETTYPE_WIFI;
		}
		// Any connected type other than Wi-Fi, not only cellular, is reported as mobile.
		return NETTYPE_MOBILE;
	}

	/**
	 * 判断缓存是否存在
	 */
	public boolean isExistDataCache(String cachefile) {
		File data = getFileStreamPath(cachefile);
		return data.isFile();
	}

	/**
	 * 删除缓存
	 */
	public boolean deleExistDataCache(String cachefile) {
		File data = getFileStreamPath(cachefile);
		return data.isFile() && data.delete();
	}

	/**
	 * 保存对象
	 */
	public boolean saveObject(Serializable ser, String file) {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name, so saving again under a key
			// overwrites the old object.
			fos = openFileOutput(file, MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (Exception e) {
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取对象
	 */
	public Serializable readObject(String file) {
		if (!isExistDataCache(file)) {
			return null;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(file);
			ois = new ObjectInputStream(fis);
			// Whatever object was stored comes back; the caller must cast it to the type it saved.
			return (Serializable) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// 反序列化失败时删除缓存文件
			getFileStreamPath(file).delete();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (Exception e) {
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 退出登录：删除缓存的登录信息，清除登录状态和会话
	 */
	public void deleOutLogin() {
		deleExistDataCache("0x01");
		SharedPreferences loginSp = getSharedPreferences("loaduser", MODE_PRIVATE);
		loginSp.edit().putBoolean("ISLogin", false).commit();
		BaseRequest.setSessionID("");
		BaseRequest.setUserID("");
	}

	/**
	 * 退出登录（重新登录、取消强制升级时）
	 */
	public void deleOutLogin1() {
		deleOutLogin();
	}
}
