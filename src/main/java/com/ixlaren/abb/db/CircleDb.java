/*
 * Reads and updates rows of tb_circle through the shared DatabaseHelper, mapping each row to a
 * LabelCategoryListBean. Every call opens the database and closes it in finally. Exceptions are
 * printed and swallowed, so a failed query returns whatever rows were read before the failure, and
 * a failed update is rolled back.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子表
 */
public class CircleDb {
	private DatabaseHelper dbOpenHelper;

	public CircleDb(Context context) {
		this.dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 更新关注状态
	 * @param isuser 1已关注 2未关注
	 */
	public void updateDate(String isuser, String labelId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// If no row has this id, nothing changes and no error is reported.
			db.execSQL("update tb_circle set isuser=? where id=?", new Object[] { isuser, labelId });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 按字段查询圈子，如 isuser=1 已关注，isdefault=1 默认
	 */
	public List<LabelCategoryListBean> queryCircle(String column, String value) {
		// The column name is joined into the SQL text and only the value is bound, so column must
		// be a tb_circle column, as in queryCircle("isuser", "1").
		return query("select * from tb_circle where " + column + "=?", new String[] { value });
	}

	public List<LabelCategoryListBean> queryCircleAll() {
		return query("select * from tb_circle", new String[] {});
	}

	/**
	 * Each call builds a new list; with no matching rows, it returns an empty list, never null.
	 */
	private List<LabelCategoryListBean> query(String sql, String[] args) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<LabelCategoryListBean> list = new ArrayList<LabelCategoryListBean>();
		Cursor c = null;
		try {
			c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				LabelCategoryListBean bean = new LabelCategoryListBean();
				bean.setId(c.getString(c.getColumnIndex("id")));
				bean.setLabelName(c.getString(c.getColumnIndex("labelName")));
				bean.setLabelPic(c.getString(c.getColumnIndex("labelPic")));
				bean.setIsuser(c.getString(c.getColumnIndex("isuser")));
				bean.setIsdefault(c.getString(c.getColumnIndex("isdefault")));
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		return list;
	}
}
