/*
 * Provides the single SQLiteOpenHelper for the jyb.db database, version 1, which every DAO obtains
 * through getInstance. On first open, onCreate builds four tables whose columns are all text:
 * recruitment, contact, records and newest. onUpgrade is empty, so raising DBVERSION leaves the
 * existing tables as they are. getString produces random 32-character ids.
 */
package com.mivara.struggleboys.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

/**
 * 本地数据库帮助类
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	/** 数据库名称 */
	private static final String DBNAME = "jyb.db";
	/** 数据库版本 */
	private static final int DBVERSION = 1;

	/** 创建本地唯一数据库连接实例 */
	private static DbOpenHelper mDbHelperInstance;

	private DbOpenHelper(Context context) {
		super(context, DBNAME, null, DBVERSION);
	}

	/**
	 * A double-checked lock builds the helper once; the context from the first call is the one
	 * kept, and contexts passed on later calls are ignored.
	 */
	public static DbOpenHelper getInstance(Context context) {
		if (mDbHelperInstance == null) {
			synchronized (DbOpenHelper.class) {
				if (mDbHelperInstance == null) {
					mDbHelperInstance = new DbOpenHelper(context);
				}
			}
		}
		return mDbHelperInstance;
	}

	/**
	 * 创建数据库表结构和类结构对应
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// recruitment has no primary key, so the same recruitmentPid can be stored more than once.
		sb.append("CREATE TABLE IF NOT EXISTS recruitment(")
				.append("recruitmentPid text,").append("recruitmentName text,")
				.append("createDate text,").append("checkNumber text,")
				.append("wage text,").append("setMethod text,")
				.append("workProvince text,").append("workCity text,")
				.append("workDistrict text,").append("workProperty text);");
		db.execSQL(sb.toString());

		// Empties the builder so each table's statement is built from scratch.
		sb.delete(0, sb.length());
		sb.append("CREATE TABLE IF NOT EXISTS contact(")
				.append("_id TEXT PRIMARY KEY, ")
				.append("uid TEXT, ")
				.append("contactId TEXT, ")
				.append("contactName TEXT, ")
				.append("contactImage TEXT)");
		db.execSQL(sb.toString());

		sb.delete(0, sb.length());
		sb.append("CREATE TABLE IF NOT EXISTS records(")
				.append("_id TEXT PRIMARY KEY, ")
				.append("uid TEXT, ")
				.append("contactId TEXT, ")
				.append("contactName TEXT, ")
				.append("contactImage TEXT, ")
				.append("messageBody TEXT, ")
				.append("messageOut TEXT, ")
				.append("messageTime TEXT, ")
				.append("messageStatus TEXT, ")
				.append("messageType TEXT, ")
				.append("userType TEXT)");
		db.execSQL(sb.toString());

		sb.delete(0, sb.length());
		// newest has the same columns as records plus messageUnread.
		sb.append("CREATE TABLE IF NOT EXISTS newest( ")
				.append("_id TEXT PRIMARY KEY, ")
				.append("uid TEXT, ")
				.append("contactId TEXT, ")
				.append("contactName TEXT, ")
				.append("contactImage TEXT, ")
				.append("messageBody TEXT, ")
				.append("messageUnread TEXT, ")
				.append("messageOut TEXT, ")
				.append("messageTime TEXT, ")
				.append("messageStatus TEXT, ")
				.append("messageType TEXT, ")
				.append("userType TEXT)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 去掉UUID中的"-"，返回随机字符串
	 * 
	 * @return
	 */
	public static String getString() {
		// A UUID string has 36 characters including four hyphens; removing them leaves 32 hex
		// digits, the same form ContactDao uses for _id.
		String uuidString = UUID.randomUUID().toString();
		return uuidString.replace("-", "");
	}

}
