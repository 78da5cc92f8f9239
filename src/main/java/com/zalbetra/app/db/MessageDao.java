package com.zalbetra.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送来的待读消息 (进入消息列表后清除)
 */
public class MessageDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "message.db";
	private static final String TABLE = "message";
	private static MessageDao sInstance;

	public static synchronized MessageDao getsInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MessageDao(context.getApplicationContext());
		}
		return sInstance;
	}

	private MessageDao(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, title TEXT, content TEXT, extra TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存一条推送消息 */
	public void insertMessage(String msgId, String title, String content, String extra) {
		ContentValues cv = new ContentValues();
		cv.put("msg_id", msgId);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("extra", extra);
		getWritableDatabase().insert(TABLE, null, cv);
	}

	/** 清除待读消息 */
	public void ClearMessage() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
