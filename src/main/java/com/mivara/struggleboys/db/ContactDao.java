/*
 * Keeps the current user's recent contacts in the local contact table, using the database shared
 * through DbOpenHelper. addContact empties the whole table, rows of every uid included, and then
 * inserts one row per given contact. getContacts reads back the rows whose uid is the current
 * userPid, and isMyFriend counts the rows for one contact id. Each method reads userPid from
 * UserInfoVo at call time, so results follow whichever user is current at that moment.
 */
package com.mivara.struggleboys.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivara.struggleboys.login.UserInfoVo;
import com.mivara.struggleboys.util.MyData;
import com.mivara.struggleboys.util.MyRow;

import java.util.UUID;

/**
 * 最近联系人工具类
 */
public class ContactDao {

	/** 最近聊天联系人表 */
	public static final String TABLE = "contact";

	private SQLiteDatabase mSqliteDb;
	private Context mContext;

	public ContactDao(Context context) {
		mContext = context;
		// getInstance hands every DAO the same helper, so all of them work on one database.
		DbOpenHelper mOpenDbHelper = DbOpenHelper.getInstance(context);
		mSqliteDb = mOpenDbHelper.getWritableDatabase();
	}

	/**
	 * 作用: 添加最近服务联系人
	 * 
	 * @param datas
	 */
	public void addContact(MyData datas) {
		// 清除全部联系人
		mSqliteDb.delete(TABLE, null, null);
		// 重新添加联系人
		for (MyRow data : datas) {
			// Row key: a random UUID with its four hyphens removed, so 36 characters become 32.
			String uuid = UUID.randomUUID().toString();
			String uid = UserInfoVo.getInstance(mContext).userPid;
			ContentValues values = new ContentValues();
			values.put("_id", uuid.replace("-", ""));
			values.put("uid", uid);
			// Keys userPid, userNickName and headImg are stored as contactId, contactName and
			// contactImage; getContacts maps them back to the original keys.
			values.put("contactId", data.getString("userPid"));
			values.put("contactName", data.getString("userNickName"));
			values.put("contactImage", data.getString("headImg"));
			mSqliteDb.insert(TABLE, null, values);
		}
	}

	/**
	 * 作用: 获取当前用户全部联系人
	 * 
	 * @return
	 */
	public MyData getContacts() {
		MyData datas = new MyData();
		String uid = UserInfoVo.getInstance(mContext).userPid;
		String where = "uid = ?";
		String[] whereArgs = new String[] { uid };
		Cursor cursor = mSqliteDb.query(TABLE, null, where, whereArgs, null,
				null, null);
		while (cursor.moveToNext()) {
			String contactId = cursor.getString(cursor
					.getColumnIndex("contactId"));
			String contactName = cursor.getString(cursor
					.getColumnIndex("contactName"));
			String contactImage = cursor.getString(cursor
					.getColumnIndex("contactImage"));

			MyRow data = new MyRow();
			data.put("userPid", contactId);
			data.put("userNickName", contactName);
			data.put("headImg", contactImage);

			datas.add(data);
		}
		cursor.close();
		return datas;
	}

	/**
	 * 作用: 根据当前用户好友Id判断是否属于当前用户的好友
	 * 
	 * @param visitorId
	 * @return
	 */
	public boolean isMyFriend(String visitorId) {
		boolean isMyFriend = false;
		String uid = UserInfoVo.getInstance(mContext).userPid;
		// COUNT(*) returns one row even when nothing matches, so the answer rests on that count
		// being above zero.
		String[] columns = new String[] { "COUNT(*)" };
		String where = "uid = ? AND contactId = ?";
		String[] whereArgs = new String[] { uid, visitorId };
		Cursor cursor = mSqliteDb.query(TABLE, columns, where, whereArgs, null,
				null, null);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			if (count > 0) {
				isMyFriend = true;
			}
		}
		cursor.close();
		return isMyFriend;
	}

}
