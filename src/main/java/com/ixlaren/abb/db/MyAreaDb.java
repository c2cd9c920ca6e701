/*
 * Caches a region tree in tb_area. In this tree each row has an areaId and points to its parent
 * through areaParentId. Lists are bulk-inserted in one transaction, and a parent's direct children
 * are read back as MyAreaBean objects. Rows are not tied to a user.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlaren.abb.mine.bean.MyAreaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyAreaDb {
	private static final String TAG = "MyAreaDb";
	private DatabaseHelper dbOpenHelper;

	public MyAreaDb(Context context) {

		this.dbOpenHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Deletes by areaId only. Child rows that point at it through areaParentId are left in place.
	 */
	public boolean deleteData(String id) {
		boolean flag = false;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			if (db != null) {
				db.execSQL("delete from tb_area where areaId=?",new Object[] { id });
			}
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
	 * The bean's areaId selects the row; the other four fields overwrite its columns in
	 * placeholder order.
	 */
	public void updateDate(MyAreaBean myAreaBean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			if (db != null) {
				db.execSQL("update tb_area set areaName=?,areaParentId=?,areaSort=?,areaDeep=? where areaId=?",
						new Object[] { 	myAreaBean.getAreaName(),
										myAreaBean.getAreaParentId(),
										myAreaBean.getAreaSort(),
										myAreaBean.getAreaDeep(),
										myAreaBean.getAreaId()});
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * The whole list is inserted in one transaction. A failure on any row rolls back the rows
	 * already inserted from it. An empty list commits nothing. Each row gets its own 32-character
	 * key.
	 */
	public void saveData(List<MyAreaBean> bean) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {
			if (db != null) {
				for(int i = 0;i<bean.size();i++){
					String primaryId = UUID.randomUUID().toString().replace("-", "");
					db.execSQL("insert into tb_area("
							+ "primary_id,"
							+ "areaId,"
							+ "areaName,"
							+ "areaParentId,"
							+ "areaSort,"
							+ "areaDeep"
							+ ") values(?,?,?,?,?,?)",
							new Object[] { primaryId,
											bean.get(i).getAreaId(),
											bean.get(i).getAreaName(),
											bean.get(i).getAreaParentId(),
											bean.get(i).getAreaSort(),
											bean.get(i).getAreaDeep()});
				}
				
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
	 * Returns only the direct children of the given parent id. An id with no children, or one that
	 * is not stored, gives an empty list.
	 */
	public List<MyAreaBean> queryMyArea(String areaId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<MyAreaBean> list =  new ArrayList<MyAreaBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from tb_area where areaParentId=?");
			cursor = db.rawQuery(sb.toString(),new String[]{areaId});
			list = getDataList(cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		
		return list;
	}

	/**
	 * Copies the five area columns by name; primary_id is not read back.
	 */
	private List<MyAreaBean> getDataList(Cursor c) {
		List<MyAreaBean> list = new ArrayList<MyAreaBean>();
		while (c.moveToNext()) {

			MyAreaBean bean = new MyAreaBean();
			bean.setAreaId(c.getString(c.getColumnIndex("areaId")));
			bean.setAreaName(c.getString(c.getColumnIndex("areaName")));
			bean.setAreaParentId(c.getString(c.getColumnIndex("areaParentId")));
			bean.setAreaSort(c.getString(c.getColumnIndex("areaSort")));
			bean.setAreaDeep(c.getString(c.getColumnIndex("areaDeep")));
			list.add(bean);
		}

		return list;
	}

}
