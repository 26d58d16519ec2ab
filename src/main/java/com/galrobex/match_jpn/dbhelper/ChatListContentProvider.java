/*
 * Wraps a SQLiteOpenHelper over chatlist.db at version 1; the helper's onCreate builds chat_list
 * the first time the file is opened. openWrite must succeed before updateChatRead,
 * getLastChatNumber or addChatListInfo, because all three use the db field that it sets. After
 * close, openWrite has to be called again before further reads or writes.
 */
package com.galrobex.match_jpn.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrobex.match_jpn.ChatListInfo;

/**
 * The local chat store: one SQLite table whose columns are ChatListInfo's fields.
 */
public class ChatListContentProvider {
	private static final String DB_NAME = "chatlist.db";
	private static final String TABLE = "chat_list";

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public ChatListContentProvider(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Iid is the only key; the other columns take the names of ChatListInfo's fields.
				// Booleans are kept as INTEGER 0 or 1.
				db.execSQL("CREATE TABLE " + TABLE + " (Iid INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " OtherId TEXT, Other_Nick TEXT, Message TEXT, MessageNum INTEGER,"
						+ " channelkey TEXT, is_image INTEGER, is_read INTEGER, is_ret INTEGER,"
						+ " sendTime INTEGER, is_my_msg INTEGER, is_emoticon INTEGER,"
						+ " emoticonTitle TEXT, emoticonFile TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Opens the store for writing; false when it can't be opened.
	 */
	public boolean openWrite() {
		try {
			db = helper.getWritableDatabase();
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	public void close() {
		helper.close();
	}

	/**
	 * Sets is_read on every row of that sender.
	 */
	public void updateChatRead(String otherId, int isRead) {
		ContentValues values = new ContentValues();
		values.put("is_read", isRead);
		// Touches every row whose OtherId matches, whatever its MessageNum; when no row matches,
		// nothing changes.
		db.update(TABLE, values, "OtherId = ?", new String[] { otherId });
	}

	/**
	 * The highest message number stored for that sender (0 when none), or the one after it
	 * when next is true.
	 */
	public int getLastChatNumber(String otherId, boolean next) {
		// An aggregate without GROUP BY always returns one row, so moveToFirst succeeds even for a
		// sender with no rows.
		Cursor c = db.rawQuery("SELECT MAX(MessageNum) FROM " + TABLE + " WHERE OtherId = ?",
				new String[] { otherId });
		int last = 0;
		if (c.moveToFirst()) {
			last = c.getInt(0);
		}
		c.close();
		// For example, with stored numbers 1 to 3 this returns 3, or 4 when next is true.
		return next ? last + 1 : last;
	}

	public long addChatListInfo(ChatListInfo info) {
		ContentValues v = new ContentValues();
		v.put("OtherId", info.OtherId);
		v.put("Other_Nick", info.Other_Nick);
		v.put("Message", info.Message);
		v.put("MessageNum", info.MessageNum);
		v.put("channelkey", info.channelkey);
		v.put("is_image", info.is_image);
		v.put("is_read", info.is_read);
		v.put("is_ret", info.is_ret);
		v.put("sendTime", info.sendTime);
		// The boolean is turned into the INTEGER 1 or 0 that the table expects.
		v.put("is_my_msg", info.is_my_msg ? 1 : 0);
		v.put("is_emoticon", info.is_emoticon);
		v.put("emoticonTitle", info.emoticonTitle);
		v.put("emoticonFile", info.emoticonFile);
		// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
		return db.insert(TABLE, null, v);
	}
}
