/*
 * Stores chat messages in the records table for the current user and pages through them. addRecord
 * inserts one message under a caller-supplied _id, and updateRecordStatus changes one message's
 * status by that _id. getInitializationData and getRefreshData only build a where clause and pass
 * it to getRecordsByContactId. That method fetches the newest matching rows up to a limit and
 * returns them oldest first. getRefreshData returns only messages older than a given messageTime.
 */
package com.mivara.struggleboys.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;

import java.util.Collections;

/**
 * 聊天记录工具类
 */
public class RecordDao {

	/** 聊天记录表 */
	public static final String TABLE = "records";

	private SQLiteDatabase mSqliteDb;
	private Context mContext;

	public RecordDao(Context context) {
		mContext = context;
		DbOpenHelper mOpenDbHelper = DbOpenHelper.getInstance(context);
		mSqliteDb = mOpenDbHelper.getWritableDatabase();
	}

	/**
	 * 作用: 添加聊天记录
	 * 
	 * @param record
	 */
	public void addRecord(MyRow record) {
		// uid comes from the current user, not from the record; contactName is stored, but
		// getRecordsByContactId does not read it back.
		String uid = UserInfoVo.getInstance(mContext).userPid;
		ContentValues values = new ContentValues();
		// _id is the primary key, so a second record with the same _id is not stored; insert
		// reports the conflict by returning -1 rather than throwing.
		values.put("_id", record.getString("_id"));
		values.put("uid", uid);
		values.put("contactId", record.getString("contactId"));
		values.put("contactImage", record.getString("contactImage"));
		values.put("contactName", record.getString("contactName"));
		values.put("messageType", record.getString("messageType"));
		values.put("messageOut", record.getString("messageOut"));
		values.put("messageBody", record.getString("messageBody"));
		values.put("messageTime", record.getString("messageTime"));
		values.put("messageStatus", record.getString("messageStatus"));
		values.put("userType", record.getString("userType"));
		mSqliteDb.insert(TABLE, null, values);
	}

	/**
	 * 作用: 获取初始化数据 - 三条聊天记录
	 * 
	 * @param contactId
	 * @return
	 */
	public MyData getInitializationData(String contactId) {
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String where = "uid = ? AND contactId = ?";
		String[] whereArgs = new String[] { uid, contactId };
		return getRecordsByContactId(where, whereArgs, true);
	}

	/**
	 * 作用: 获取刷新的十条聊天记录
	 * 
	 * @param contactId
	 * @param messageTime
	 * @return
	 */
	public MyData getRefreshData(String contactId, String messageTime) {
		String uid = UserInfoVo.getInstance(mContext).userPid;
		// messageTime is a TEXT column, so < compares strings: "9" counts as later than "10". The
		// cutoff works only when stored times sort as text in time order.
		String where = "uid = ? AND contactId = ? AND messageTime < ?";
		String[] whereArgs = new String[] { uid, contactId, messageTime };
		return getRecordsByContactId(where, whereArgs, false);
	}

	/**
	 * 作用: 修改消息状态
	 * 
	 * @param _id
	 *            某条消息流水号
	 * @param messageStatus
	 *            消息状态
	 */
	public void updateRecordStatus(String _id, int messageStatus) {
		String where = "_id = ?";
		String[] whereArgs = new String[] { _id };
		ContentValues values = new ContentValues();
		// The int goes into a TEXT column, where SQLite stores it as text, so reads return it as a
		// String; only _id filters the update, not uid.
		values.put("messageStatus", messageStatus);
		mSqliteDb.update(TABLE, values, where, whereArgs);
	}

	/**
	 * 作用: 根据查询条件，获取聊天记录
	 * 
	 * @param selection
	 * @param selectionArgs
	 * @param isInitializing
	 *            是否是初始化
	 * @return
	 */
	public MyData getRecordsByContactId(String selection,
			String[] selectionArgs, boolean isInitializing) {
		MyData datas = new MyData();
		String orderBy = "messageTime DESC";
		String limit = null;
		// DESC with a limit keeps the newest rows: with messages at times 1 to 5, initializing
		// returns 5, 4, 3.
		if (isInitializing) {
			limit = "3";
		} else {
			limit = "10";
		}
		Cursor cursor = mSqliteDb.query(TABLE, null, selection, selectionArgs,
				null, null, orderBy, limit);
		while (cursor.moveToNext()) {
			MyRow record = new MyRow();
			String _id = cursor.getString(cursor.getColumnIndex("_id"));
			String contactId = cursor.getString(cursor
					.getColumnIndex("contactId"));
			String contactImage = cursor.getString(cursor
					.getColumnIndex("contactImage"));
			String messageType = cursor.getString(cursor
					.getColumnIndex("messageType"));
			String messageOut = cursor.getString(cursor
					.getColumnIndex("messageOut"));
			String messageBody = cursor.getString(cursor
					.getColumnIndex("messageBody"));
			String messageTime = cursor.getString(cursor
					.getColumnIndex("messageTime"));
			String messageStatus = cursor.getString(cursor
					.getColumnIndex("messageStatus"));
			String userType = cursor.getString(cursor
					.getColumnIndex("userType"));

			record.put("_id", _id);
			record.put("contactId", contactId);
			record.put("contactImage", contactImage);
			record.put("messageType", messageType);
			record.put("messageOut", messageOut);
			record.put("messageBody", messageBody);
			record.put("messageTime", messageTime);
			record.put("messageStatus", messageStatus);
			record.put("userType", userType);

			datas.add(record);
		}
		cursor.close();
		// Reversal turns that 5, 4, 3 into 3, 4, 5, so callers get the messages in time order.
		Collections.reverse(datas);
		return datas;
	}

}
