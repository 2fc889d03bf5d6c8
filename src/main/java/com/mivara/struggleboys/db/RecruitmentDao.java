/*
 * Reads and writes the recruitment table through the shared DbOpenHelper. add inserts one
 * Recruitment with bound parameters, deleteAll empties the table, getAllCount counts its rows, and
 * queryAll turns every row back into a Recruitment. update and trans run statements against an
 * account table and report SQL errors only by printing them.
 */
package com.mivara.struggleboys.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行对本地数据库表实体的增删改查
 */

public class RecruitmentDao {
	/**
	 * Each method reassigns this before use, so it only holds whichever database was fetched last;
	 * queryAll uses a local variable instead.
	 */
	private SQLiteDatabase db;
	public DbOpenHelper dbOpenHelper;

	public RecruitmentDao(Context context) {
		// Only keeps the helper; each method fetches its database when called.
		dbOpenHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 修改账目
	 * 
	 * @param id
	 *            账目主键
	 * @param amount
	 *            新的金额数据
	 * @return 是否修改成功
	 */
	public boolean update(int id, int amount) {
		boolean flag = false;
		db = dbOpenHelper.getWritableDatabase();
		// flag becomes true only when execSQL throws no SQLException; if one is thrown, it is
		// printed and the method returns false.
		try {
			db.execSQL("update account set amount=? where _id=?",
					new String[] { String.valueOf(amount), String.valueOf(id) });
			// 表示修改成功
			flag = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 增加招聘书数据
	 * 
	 * @param recruitment
	 *            招聘书数据
	 * @return 是否成功
	 */
	public boolean add(Recruitment recruitment) {
		boolean flag = false;
		db = dbOpenHelper.getWritableDatabase();
		try {
			// Ten values in the same order as columns and the ten ? placeholders; binding them
			// keeps quotes inside the values from breaking the SQL.
			String[] params = { recruitment.getRecruitmentPid(),
					recruitment.getRecruitmentName(),
					recruitment.getCreateDate(), recruitment.getCheckNumber(),
					recruitment.getWage(), recruitment.getSetMethod(),
					recruitment.getWorkProvince(), recruitment.getWorkCity(),
					recruitment.getWorkDistrict(),
					recruitment.getWorkProperty() };
			String columns = "recruitmentPid,recruitmentName,createDate,checkNumber,wage,setMethod,workProvince,workCity,workDistrict,workProperty";
			db.execSQL("insert into recruitment(" + columns
					+ ")values(?,?,?,?,?,?,?,?,?,?)", params);
			// 表示插入成功
			flag = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 将表内容全部清空
	 */
	public void deleteAll() {
		// A null where clause deletes every row.
		db = dbOpenHelper.getWritableDatabase();
		db.delete("recruitment", null, null);
	}

	/**
	 * 获取招聘书的数目
	 * 
	 * @return 招聘书数目
	 */
	public int getAllCount() {
		db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from recruitment", null);
		// count(*) always yields one row, so moveToFirst succeeds; an empty table gives 0.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/**
	 * 从本地数据库查询出所有的招聘书对象
	 * 
	 * @return 本地招聘书数据集合
	 */
	public List<Recruitment> queryAll() {
		List<Recruitment> recruitments = new ArrayList<Recruitment>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String table = "recruitment";// 表名
		String[] columns = null;// 需要查询的列
		String selection = null;// 条件
		String[] selectionArgs = null;// 条件对应的参数
		String groupBy = null;// 分组条件
		String having = null;// 条件过滤
		String orderBy = null;// 排序条件
		// All-null arguments select every column of every row, in no set order; an empty table
		// yields an empty list.
		Cursor cursor = db.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
		while (cursor.moveToNext()) {
			String recruitmentPid = cursor
					.getString(cursor.getColumnIndex("recruitmentPid"));
			String recruitmentName = cursor.getString(cursor
					.getColumnIndex("recruitmentName"));
			String createDate = cursor.getString(cursor
					.getColumnIndex("createDate"));
			String checkNumber = cursor.getString(cursor
					.getColumnIndex("checkNumber"));
			String wage = cursor.getString(cursor.getColumnIndex("wage"));
			String setMethod = cursor.getString(cursor
					.getColumnIndex("setMethod"));
			String workProvince = cursor.getString(cursor
					.getColumnIndex("workProvince"));
			String workCity = cursor.getString(cursor
					.getColumnIndex("workCity"));
			String workDistrict = cursor.getString(cursor
					.getColumnIndex("workDistrict"));
			String workProperty = cursor.getString(cursor
					.getColumnIndex("workProperty"));
			// Argument order must match the constructor's parameter order, since all ten are
			// Strings.
			Recruitment recruitment = new Recruitment(recruitmentPid,
					recruitmentName, createDate, checkNumber, wage, setMethod,
					workProvince, workCity, workDistrict, workProperty);
			recruitments.add(recruitment);
		}
		cursor.close();
		return recruitments;
	}

	/**
	 * 事务实例代码
	 */
	public void trans() {
		db = dbOpenHelper.getWritableDatabase();
		// 开启事务
		db.beginTransaction();
		// Statements in the transaction are kept only if setTransactionSuccessful runs before
		// endTransaction; otherwise endTransaction rolls them back.
		try {
			// 第一个操作,表示从1转出200到2
			db.execSQL("update account set amount=? where _id=?",
					new String[] { String.valueOf(200), String.valueOf(1) });
			// 其他操作
			int i = 10 / 0;
			// 第二个操作表示2增加100元
			db.execSQL("update account set amount=? where _id=?",
					new String[] { String.valueOf(100), String.valueOf(2) });
			// 没有异常,设置事务处理成功
			// 如果没有调用这个方法则会回滚事务
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// 事务结束
			db.endTransaction();
			db.close();
		}
	}
}
