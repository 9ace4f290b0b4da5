/*
 * Stores push messages in the local PushMessage table, marks them read, deletes them and maps rows
 * back into PushMessageBean objects with a CustomContent. The constructor opens one writable
 * database through DatabaseHelper, and every method uses that handle until closeDB. add calls
 * query and deleteMessage inside its own transaction, so trimming and inserting a batch commit or
 * roll back together.
 */
package com.yf.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yf.Common.CustomContent;
import com.yf.Common.PushMessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManager{
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	public void add(List<PushMessageBean> pushMessages) {
		db.beginTransaction();
		try {
			for (PushMessageBean message : pushMessages) {
							
				// The table is reread for each message, so the count includes rows inserted
				// earlier in this batch; newest first, so the last element is the oldest.
				List<PushMessageBean> messages = query("SELECT * FROM PushMessage ORDER BY DATE DESC", new String[]{});
				if(messages==null){
					messages = new ArrayList<PushMessageBean>();
				}
				
				// With 100 or more rows stored, the oldest row is removed first, so 100 rows
				// become 99 and then 100 again.
				if(messages.size()>=100){
					deleteMessage(messages.get(messages.size()-1));
				}
				
				Date date = new Date();//获取当前的日期
				// Zero-padded, minute-precision text sorts in time order, which the ORDER BY DATE
				// above relies on.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Values follow the PushMessage column order from DatabaseHelper after the null
				// _id, which SQLite assigns; read starts as "0".
				db.execSQL(
						"INSERT INTO PushMessage VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { 
								message.getCustomContent().getPushType()+"", 
								message.getDescription(),
								"0",
								sf.format(date),
								message.getCustomContent().getUserId(),
								message.getCustomContent().getUserName(),
								message.getCustomContent().getOrderNo(),
								message.getCustomContent().getOrderType(),
								message.getCustomContent().getContentType(),
								message.getCustomContent().getId(),
								message.getCustomContent().getContent()
								});
			}
			// If any row throws, this call is skipped and endTransaction rolls back the whole
			// batch, deletions included.
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			db.endTransaction();
		}
	}
	public void updateRead(PushMessageBean pushMessage) {
		ContentValues cv = new ContentValues();
		cv.put("read", "1");
		db.update("PushMessage", cv ,  " message_id = ?", new String[]{pushMessage.getCustomContent().getId()});
	}

	
	public void deleteMessage(PushMessageBean pushMessage) {
		// Matches on message_id, so every row sharing that id is removed.
		db.delete("PushMessage", " message_id = ?", new String[]{pushMessage.getCustomContent().getId()});
	}

	public List<PushMessageBean> query(String sql, String[]pars) {
		ArrayList<PushMessageBean> pushMessages = new ArrayList<PushMessageBean>();
		Cursor c = queryTheCursor(sql, pars);
		while (c.moveToNext()) {
			PushMessageBean pushMessage = new PushMessageBean();
			pushMessage.setId(c.getString(c.getColumnIndex("_id")));
			CustomContent customContent = new CustomContent();
			// add stores the push type as text; a non-numeric value makes parseInt throw.
			customContent.setPushType(Integer.parseInt(c.getString(c.getColumnIndex("message_type"))));
			customContent.setUserId(c.getString(c.getColumnIndex("user_id")));
			customContent.setUserName(c.getString(c.getColumnIndex("user_name")));
			customContent.setOrderNo(c.getString(c.getColumnIndex("order_no")));
			customContent.setOrderType(c.getString(c.getColumnIndex("order_type")));
			customContent.setContentType(c.getString(c.getColumnIndex("content_type")));
			customContent.setContent(c.getString(c.getColumnIndex("content")));
			customContent.setId(c.getString(c.getColumnIndex("message_id")));
			pushMessage.setCustomContent(customContent);
			pushMessage.setDescription(c.getString(c.getColumnIndex("description")));
			pushMessage.setRead(c.getString(c.getColumnIndex("read")));
			pushMessage.setDate(c.getString(c.getColumnIndex("date")));
			pushMessages.add(pushMessage);
		}
		c.close();
		return pushMessages;
	}

	public Cursor queryTheCursor(String sql, String[]pars) {
		// The caller must close the returned cursor.
		Cursor c = db.rawQuery(sql, pars);
		return c;
	}
	
	

	/**
	 * close database
	 */
	public void closeDB() {
		db.close();
	}
}
