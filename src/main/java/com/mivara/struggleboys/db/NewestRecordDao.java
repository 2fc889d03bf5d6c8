package com.mivara.struggleboys.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;

/**
 * 最近聊天记录工具类
 */
public class NewestRecordDao {

	private static final String TABLE = "newest";
	private Context mContext;

	public SQLiteDatabase mSqlDb;

	public NewestRecordDao(Context context) {
		mContext = context;
		SQLiteOpenHelper mOpenHelper = DbOpenHelper.getInstance(context);
		mSqlDb = mOpenHelper.getWritableDatabase();
	}

	/**
	 * 作用: 添加最近用户消息记录
	 * 
	 * @param record
	 */
	public void addRecord(MyRow record) {
		// 1、首先根据contactID查询本地数据库是否存在历史记录
		String contactId = record.getString("contactId");
		String uid = UserInfoVo.getInstance(mContext).userPid;
		boolean isExisted = false;
		MyData tempDatas = getRecordByContactId(contactId);
		if (tempDatas.size() == 0) {
			isExisted = true;
		} else {
			isExisted = false;
		}

		// 2、封装发送对象，判断是否是新增历史记录还是更新历史记录
		ContentValues values = new ContentValues();
		values.put("_id", record.getString("_id"));
		values.put("uid", uid);
		values.put("contactId", contactId);
		values.put("contactName", record.getString("contactName"));
		values.put("contactImage", record.getString("contactImage"));
		values.put("messageBody", record.getString("messageBody"));
		values.put("messageUnread", record.getString("messageUnread"));
		values.put("messageOut", record.getString("messageOut"));
		values.put("messageTime", record.getString("messageTime"));
		values.put("messageStatus", record.getString("messageStatus"));
		values.put("messageType", record.getString("messageType"));
		values.put("userType", record.getString("userType"));

		if (isExisted) {
			mSqlDb.insert(TABLE, null, values);
		} else {
			String where = "uid = ? AND contactId = ?";
			String[] whereArgs = new String[] { uid, contactId };
			mSqlDb.update(TABLE, values, where, whereArgs);
		}
	}

	/**
	 * 作用: 获取全部的最新消息记录
	 * 
	 * @return
	 */
	public MyData getAllRecords() {
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String where = "uid = ?";
		String[] whereArgs = new String[] { uid };
		Cursor cursor = mSqlDb.query(TABLE, null, where, whereArgs, null, null,
				null);
		return cursorToMyData(cursor);
	}

	/**
	 * 作用: 根据当前用户好友Id获取最新历史消息记录
	 * 
	 * @param contactId
	 * @return
	 */
	public MyData getRecordByContactId(String contactId) {
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String where = "uid = ? AND contactId = ?";
		String[] whereArgs = new String[] { uid, contactId };
		Cursor cursor = mSqlDb.query(TABLE, null, where, whereArgs, null, null,
				null);
		return cursorToMyData(cursor);
	}

	/**
	 * 作用: 将Cursor转换成MyData集合
	 * 
	 * @param cursor
	 * @return
	 */
	public MyData cursorToMyData(Cursor cursor) {
		MyData datas = new MyData();
		while (cursor.moveToNext()) {
			MyRow record = new MyRow();
			String _id = cursor.getString(cursor.getColumnIndex("_id"));
			String contactId = cursor.getString(cursor
					.getColumnIndex("contactId"));
			String contactName = cursor.getString(cursor
					.getColumnIndex("contactName"));
			String contactImage = cursor.getString(cursor
					.getColumnIndex("contactImage"));
			String messageBody = cursor.getString(cursor
					.getColumnIndex("messageBody"));
			String messageUnread = cursor.getString(cursor
					.getColumnIndex("messageUnread"));
			String messageOut = cursor.getString(cursor
					.getColumnIndex("messageOut"));
			String messageTime = cursor.getString(cursor
					.getColumnIndex("messageTime"));
			String messageStatus = cursor.getString(cursor
					.getColumnIndex("messageStatus"));
			String messageType = cursor.getString(cursor
					.getColumnIndex("messageType"));
			String userType = cursor.getString(cursor
					.getColumnIndex("userType"));

			record.put("_id", _id);
			record.put("contactId", contactId);
			record.put("contactName", contactName);
			record.put("contactImage", contactImage);
			record.put("messageBody", messageBody);
			record.put("messageUnread", messageUnread);
			record.put("messageOut", messageOut);
			record.put("messageTime", messageTime);
			record.put("messageStatus", messageStatus);
			record.put("messageType", messageType);
			record.put("userType", userType);

			datas.add(record);
		}
		cursor.close();
		return datas;
	}

	/**
	 * 作用: 根据contactId获取当前未读消息条数
	 * 
	 * @param contactId
	 * @return
	 */
	public int getUnreadCount(String contactId) {
		int count = 0;
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String[] columns = new String[] { "messageUnread" };
		String where = "uid = ? AND contactId = ?";
		String[] whereArgs = new String[] { uid, contactId };
		Cursor cursor = mSqlDb.query(TABLE, columns, where, whereArgs, null,
				null, null);
		if (cursor.getCount() > 0) {
			int colIndex = cursor.getColumnIndex("messageUnread");
			cursor.moveToFirst();
			count = cursor.getInt(colIndex);
		}
		cursor.close();
		return count;
	}

	/**
	 * 作用: 删除最新消息记录
	 * 
	 * @param contactId
	 */
	public void deleteRecordByContactId(String contactId) {
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String where = "uid = ? AND contactId = ?";
		String[] whereArgs = new String[] { uid, contactId };
		mSqlDb.delete(TABLE, where, whereArgs);
	}

	/**
	 * 作用: 设置未读消息为0
	 * 
	 * @param contactId
	 */
	public void updateUnread(String contactId) {
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String where = "uid = ? AND contactId = ?";
		String[] whereArgs = new String[] { uid, contactId };
		ContentValues values = new ContentValues();
		values.put("messageUnread", 0);
		mSqlDb.update(TABLE, values, where, whereArgs);
	}

	/**
	 * 作用: 获取所有未读消息条数
	 * 
	 * @return
	 */
	public int getUnreadAll() {
		int count = 0;
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String[] columns = new String[] { "COUNT(*)" };
		String where = "uid = ? AND messageUnread > ?";
		String[] whereArgs = new String[] { uid, "0" };
		Cursor cursor = mSqlDb.query(TABLE, columns, where, whereArgs, null,
				null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

}
