/*
 * Keeps search history in tb_search: saves a term with a time, lists the history newest first,
 * finds entries by exact name, and deletes entries by primary_id singly or in a batch. Every
 * method opens the shared writable database and closes it when done, and writes commit only after
 * their statements succeed. saveData reads the user id from MyApplication.loginBean, so a login
 * bean must be set before it is called. The SearchBean objects that are returned carry the
 * primary_id that the delete methods need.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.shopping.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 搜索记录
 *
 */
public class SearchRecordDb {
	private static final String TAG = "SearchRecordDb";
	private DatabaseHelper dbOpenHelper;

	public SearchRecordDb(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Deletes one entry by id; returns true even if no row had that id.
	 */
	public boolean deleteData(String primaryId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (db != null) {
				String sql = "delete from tb_search"
						+ " where primary_id=?";

				db.execSQL(sql, new Object[] { primaryId });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	/**
	 * All deletions run in one transaction, so either every listed entry is removed or, if one
	 * statement throws, none are. An empty list deletes nothing and returns true.
	 */
	public boolean deleteAllData(List<SearchBean> searchRecord) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (db != null) {
				for (int i = 0; i < searchRecord.size(); i++) {
					String sql = "delete from tb_search"
							+ " where primary_id=?";

					db.execSQL(sql,
							new Object[] { searchRecord.get(i).getPrimaryId() });
				}
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		return true;
	}

	/**
	 * Inserts a new row with a fresh 32-character id on each call, so repeating a search adds a
	 * duplicate name rather than updating the old one.
	 */
	public void saveData(String name, String time) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		String primary_id = "";
		try {
			if (db != null) {
				primary_id = UUID.randomUUID().toString().replace("-", "");
				String sql = "insert into tb_search(primary_id,userId,name,time) values(?,?,?,?)";
				db.execSQL(sql, new Object[] { primary_id,
						MyApplication.loginBean.getUserId(), name, time });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns rows for every userId, newest first by the time column.
	 */
	public List<SearchBean> querySearchRecord() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<SearchBean> list = new ArrayList<SearchBean>();
		Cursor cursor = null;
		try {
			StringBuilder s = new StringBuilder();
			s.append("select * from tb_search"
					+ " order by time desc");
			cursor = db.rawQuery(s.toString(), new String[] {});
			list = getDataList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Exact, case-sensitive match of the whole name; use it to see whether a term is already
	 * stored.
	 */
	public List<SearchBean> querySearchForName(String name) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<SearchBean> list = new ArrayList<SearchBean>();
		Cursor cursor = null;
		try {
			StringBuilder s = new StringBuilder();
			s.append("select * from tb_search"
					+ " where " + "name=?");
			cursor = db.rawQuery(s.toString(), new String[] { name });
			list = getDataList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * Copies only primary_id, name and time; userId stays unset on the bean.
	 */
	private List<SearchBean> getDataList(Cursor cursor) {
		List<SearchBean> list = new ArrayList<SearchBean>();
		while (cursor.moveToNext()) {
			SearchBean bean = new SearchBean();
			bean.setPrimaryId(cursor.getString(cursor
					.getColumnIndex("primary_id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
			list.add(bean);
		}
		return list;
	}
}
