/*
 * Base data-access class that wraps one SQLite database and gives subclasses insert, bulk insert,
 * update and delete, each opening a writable connection and closing it before returning.
 * Subclasses steer each operation through two hooks: dispatchBuidlerInsertOrUpdateParams builds
 * the row values and may set mTableName, while dispatchBuilderDeleteParams sets mTableName,
 * mWhereClause and mWhereArgs. These fields are shared instance state, so a hook must run before
 * the statement that reads them. The database file name comes from the application context for its
 * current model.
 */
package com.yf.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.yf.Common.Util.AppContext;

import java.util.ArrayList;

public abstract class AbstractDao{
	
	protected DBOpenHelper mDBOpenHelper = null;
	protected SQLiteDatabase mSQLiteDatabase = null;
	protected Cursor mCursor = null;
	protected String mTableName;
	protected String mWhereClause;
	protected String[] mWhereArgs;
	/**
	 * The context must be the AppContext application object, or the cast throws
	 * ClassCastException.
	 */
	public AbstractDao(Context context){
		AppContext aContext = (AppContext) context;
		String databaseName = aContext.getDB(AppContext.model);
		mDBOpenHelper = new DBOpenHelper(context,databaseName,null,1);
	}	
	
	/**
	 * Default hook returns empty values; subclasses override it to pick the table and fill the
	 * columns for t.
	 */
	protected <T> ContentValues dispatchBuidlerInsertOrUpdateParams(T t){
		return new ContentValues();
	}
	protected void dispatchBuilderDeleteParams(Object arg){
		
	}
	
	/**
	 * 根据请求参数实体 插入数据库操作
	 * @param t
	 * @return
	 */
	public final<T> boolean insert(T t){
		boolean flag = false;
		//数据库关闭时，重新打开数据库 
		try {
			mSQLiteDatabase = getWritableDatabase();
				ContentValues values = dispatchBuidlerInsertOrUpdateParams(t);
				// The hook has already run, so mTableName is set for this call when insertOrThrow
				// reads it; a positive row id is the only success case.
				long row = mSQLiteDatabase.insertOrThrow(mTableName,null, values);
				flag = row > 0L? true:false;	
		} catch (SQLException e) {
			Log.e("HttpServiceTest", e.getMessage());
		}finally{
			// The connection is closed after every call, and the next call gets a new one from the
			// helper.
			close(null, mSQLiteDatabase);
		}
		return flag;
	}
	
	
	/**
	 * 批量插入数据库,以事务的形式
	 * @param 
	 * @return
	 */
	public final<T> boolean bulkInsert(ArrayList<T> arrayList){
		boolean flag = false;
		//数据库关闭时，重新打开数据库 
		
		try {
			// Starts true, so an empty list commits an empty transaction and returns true.
			flag = true;
			mSQLiteDatabase = getWritableDatabase();
			// All rows share one transaction; unless setTransactionSuccessful runs, endTransaction
			// rolls every insert back. For example, with 3 rows where the second fails, flag ends
			// false and none of the 3 is kept.
			mSQLiteDatabase.beginTransaction();
			long row = 0L;
			for (T t:arrayList) {
				// A failing row is printed and clears the flag. The loop goes on, but the
				// transaction is committed only if every row succeeded.
				try {
					ContentValues values = dispatchBuidlerInsertOrUpdateParams(t);
					row  = mSQLiteDatabase.insertOrThrow(mTableName, null, values);
					// Cleared if any row is not stored, so the result reflects every row attempted.
					if (row <= 0L) flag = false;
				} catch (Exception e) {
					flag = false;
					e.printStackTrace();
				}
				
			}
			if (flag) mSQLiteDatabase.setTransactionSuccessful();
		} catch (SQLException e) {
			flag = false;
			Log.e("HttpServiceTest", e.getMessage());
		}finally{
			// endTransaction runs even after an exception and commits only when the transaction
			// was marked successful, then the connection is closed.
			mSQLiteDatabase.endTransaction();
			close(null, mSQLiteDatabase);
		}
		return flag;
	}
	

	/**
	 * @param 根据实体类型判断修改的表
	 * @return
	 */
	public final<T> boolean update(T t){
		boolean flags = false;
		mSQLiteDatabase = getWritableDatabase();
		ContentValues values = dispatchBuidlerInsertOrUpdateParams(t);
		// update does not call dispatchBuilderDeleteParams, so it reads the where clause and
		// arguments left by the most recent delete on this object; if none ran, both are null,
		// which applies the update to every row.
		long row = mSQLiteDatabase.update(mTableName, values, mWhereClause, mWhereArgs);
		if(row>0)flags = true;
		close(null, mSQLiteDatabase);
		return flags;
	}
	
	public final boolean delete(Object arg){
		boolean flag = false;
		mSQLiteDatabase = getWritableDatabase();
		// The hook must run before delete so the table and where clause reflect arg; if it sets
		// nothing, the values from the previous call are reused.
		dispatchBuilderDeleteParams(arg);
		long row = mSQLiteDatabase.delete(mTableName, mWhereClause, mWhereArgs);
		if (row > 0) flag = true;
		close(null, mSQLiteDatabase);
		return flag;
	}
	
/**
 * 关闭数据库
 * @param cursor
 * @param sqLiteDatabase
 */
	protected void close(Cursor cursor,SQLiteDatabase sqLiteDatabase){
		// Null and state checks let callers pass null or already closed objects.
		if(cursor!=null && !cursor.isClosed()){
			cursor.close();
		}
		if(sqLiteDatabase!=null && sqLiteDatabase.isOpen()){
			sqLiteDatabase.close();
		}
	}

	protected SQLiteDatabase getWritableDatabase(){
		return mDBOpenHelper.getWritableDatabase();
	}
	
	protected SQLiteDatabase getReadableDatabase(){
		return mDBOpenHelper.getReadableDatabase();
	}

	
	
}
