/*
 * Keeps the home page navigation columns in the SQLite table tb_indexnav, reached through a
 * DatabaseHelper taken from the context. deleteData empties the table and saveData appends a list.
 * Each of them runs inside one transaction, so a failure rolls back the whole batch. queryDataAll
 * reads the rows back in rowid order, which is the order they were inserted. Each method gets the
 * database itself and closes it in its finally block, so no connection is kept between calls.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlaren.abb.login.bean.IndexNavBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页导航表
 */
public class IndexNavDb {
	private static final String TAG = "IndexNavDb";
	private DatabaseHelper dbOpenHelper;

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static IndexNavDb instance;

	public static IndexNavDb getInstance(Context context) {
		if (instance == null) {
			instance = new IndexNavDb(context);
		}
		return instance;
	}

	public IndexNavDb(Context context) {
		this.dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Returns true only when the delete commits. On an exception the transaction ends without
	 * being marked successful, so it rolls back, the error is logged and false is returned.
	 */
	public boolean deleteData() {
		boolean flag = false;
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("delete from tb_indexnav", new Object[] {});
			db.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
		return flag;
	}

	/**
	 * Inserts the beans in list order, which is the rowid order that queryDataAll reads back. If
	 * any row throws, the transaction is never marked successful and no row from this call is
	 * kept. The exception is printed and not rethrown, so the caller gets no signal.
	 */
	public void saveData(List<IndexNavBean> list) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (IndexNavBean bean : list) {
				db.execSQL("insert into tb_indexnav(sellingId,sellingName) values(?,?)",
						new Object[] { bean.getSellingId(), bean.getSellingName() });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 按保存顺序查询全部栏目，没有数据时只有“首页”
	 */
	public List<IndexNavBean> queryDataAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<IndexNavBean> list = new ArrayList<IndexNavBean>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from tb_indexnav order by rowid", new String[] {});
			while (cursor.moveToNext()) {
				IndexNavBean bean = new IndexNavBean();
				bean.setSellingId(cursor.getString(cursor.getColumnIndex("sellingId")));
				bean.setSellingName(cursor.getString(cursor.getColumnIndex("sellingName")));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		// Reached with an empty list when the table is empty or the read failed. One entry named
		// 首页 with only sellingName set is added, so callers always get at least one column.
		if (list.isEmpty()) {
			IndexNavBean bean = new IndexNavBean();
			bean.setSellingName("首页");
			list.add(bean);
		}
		return list;
	}
}
