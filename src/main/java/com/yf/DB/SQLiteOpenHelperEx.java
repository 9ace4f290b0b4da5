/*
 * Abstract base for database helpers; the constructor passes name, cursor factory and version
 * unchanged to SQLiteOpenHelper, which leaves onCreate and onUpgrade to subclasses.
 */
package com.yf.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类的基类：数据库文件建在应用的 databases 目录
 */
public abstract class SQLiteOpenHelperEx extends SQLiteOpenHelper {

	public SQLiteOpenHelperEx(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
}
