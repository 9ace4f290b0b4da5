/*
 * Opens the SHINETOURDB database at schema version 4 and creates the PushMessage table on first
 * creation; onUpgrade is empty, so a version rise leaves existing tables unchanged.
 */
package com.yf.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "SHINETOURDB", null, 4);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 // This column order fixes the positional values in DBManager.add's INSERT.
		 db.execSQL("CREATE TABLE IF NOT EXISTS PushMessage(_id INTEGER PRIMARY KEY AUTOINCREMENT, message_type Text, description TEXT, read Text, date Text, user_id Text, user_name Text, order_no Text, order_type Text, content_type Text, message_id Text, content Text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
