/*
 * DAO for UserInfo objects: both hooks point a UserInfo at the flight table, and deletes match the
 * row by the user's id.
 */
package com.yf.DB;

import android.content.ContentValues;
import android.content.Context;

import com.yf.Common.UserInfo;

public class DownLoadBasicDataUtil extends AbstractDao{

	public DownLoadBasicDataUtil(Context context) {
		super(context);
	}

	@Override
	protected <T> ContentValues dispatchBuidlerInsertOrUpdateParams(T t) {
		super.dispatchBuidlerInsertOrUpdateParams(t);
		if (t instanceof UserInfo) {
			mTableName = DBOpenHelper.GJ_FLIGHT;
		} 
		return null;
	}
	@Override
	protected void dispatchBuilderDeleteParams(Object arg) {

		if (arg instanceof UserInfo) {
			UserInfo aUserInfo = (UserInfo) arg;
			mTableName = DBOpenHelper.GJ_FLIGHT;
			mWhereClause = "UserID = ?";
			// The id is passed as a bound argument, turned into text by String.valueOf, rather
			// than written into the clause.
			mWhereArgs = new String[]{String.valueOf(aUserInfo.getUserID())};
		}
		super.dispatchBuilderDeleteParams(arg);	
	}
	
	

}
