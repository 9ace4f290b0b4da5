/*
 * Lazily created entry point that forwards UserInfo insert, bulk insert, update and delete calls
 * to one DownLoadBasicDataUtil and returns its success flag. The DAO sits in a static field that
 * each constructor call replaces, and the context given to the first getInstance call is kept for
 * the life of the instance.
 */
package com.yf.DB;

import android.content.Context;

import com.yf.Common.UserInfo;

import java.util.ArrayList;

public class DownLoadBasicFactory {

	private Context mContext;
	private static DownLoadBasicFactory instance = null;
	
	private static DownLoadBasicDataUtil mBasicDataUtil;
 
	public DownLoadBasicFactory(Context context) {
		super();
		mContext = context;
		mBasicDataUtil = new DownLoadBasicDataUtil(mContext);
	}

	public static DownLoadBasicFactory getInstance(Context context) {
		if(instance == null){
			// Later calls return this instance and ignore the context they pass.
			instance = new DownLoadBasicFactory(context);
		}
		return instance;
	}
	
	public  boolean bulkInsertUserInfo(ArrayList<UserInfo> arrayList){
		return mBasicDataUtil.bulkInsert(arrayList);
	}
	
	public  boolean insertUserInfo(UserInfo userInfo){
		return mBasicDataUtil.insert(userInfo);
	}
	
	public  boolean deleteUserInfo(UserInfo userInfo){
		return mBasicDataUtil.delete(userInfo);
	}
	
	public  boolean updateUserInfo(UserInfo userInfo){
		return mBasicDataUtil.update(userInfo);
	}
		
}
