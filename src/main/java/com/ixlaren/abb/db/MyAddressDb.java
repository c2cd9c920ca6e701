/*
 * Keeps the logged-in user's shipping addresses in tb_myaddress and maps them to MyAddressBean.
 * Each row has its own random primary_id, while the bean's address id goes in the id column.
 * Updates, single deletes and most queries match on that id and on the current user's id. Each
 * method opens the database, runs one statement in a transaction or one query, and closes it in
 * finally. Failures are logged or printed rather than thrown.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.mine.bean.MyAddressBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyAddressDb {
	private static final String TAG = "MyAddressDb";
	private DatabaseHelper dbOpenHelper;

	/**
	 * Each call creates a new object; only the helper comes from DatabaseHelper.getInstance.
	 */
	public MyAddressDb(Context context) {

		this.dbOpenHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Matches both the address id and the current user, so a row with the same id under another
	 * user is left alone. Returns true once the transaction is marked successful. On an exception
	 * it returns false and the delete is rolled back.
	 */
	public boolean deleteData(String id) {
		boolean flag = false;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			if (db != null) {
				db.execSQL("delete from tb_myaddress where id=? and userId=?",new Object[] { id,MyApplication.loginBean.getUserId() });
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
	 * The 14 placeholders are bound in order: the 12 field values, then the address id and the
	 * user id for the where clause. Several names differ between bean and column, such as getArea
	 * to aero, getIsDefault to isselected and getProviceId to proviceCode.
	 */
	public void updateDate(MyAddressBean myAddressBean) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			if (db != null) {
				db.execSQL("update tb_myaddress set username=?,mobile=?,post=?,provice=?,city=?,aero=?,areaInfo=?,address=?,isselected=?,proviceCode=?,cityCode=?,areaCode=? where id=? and userId=?",
						new Object[] { 	myAddressBean.getTrueName(),
										myAddressBean.getMobPhone(),
										myAddressBean.getPost(),
										myAddressBean.getProvice(),
										myAddressBean.getCity(),
										myAddressBean.getArea(),
										myAddressBean.getAreaInfo(),
										myAddressBean.getAddress(),
										myAddressBean.getIsDefault(),
										myAddressBean.getProviceId(),
										myAddressBean.getCityId(),
										myAddressBean.getAreaId(),
										myAddressBean.getAddressId(),
										MyApplication.loginBean.getUserId()});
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
	 * Nothing here checks for an existing id. Saving the same address twice gives two rows, each
	 * with its own primary_id.
	 */
	public void saveData(MyAddressBean bean) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (db != null) {
				String primaryId = UUID.randomUUID().toString().replace("-", "");
				db.execSQL("insert into tb_myaddress("
						+ "primary_id,"
						+ "userId,"
						+ "id,"
						+ "username,"
						+ "mobile,"
						+ "post,"
						+ "provice,"
						+ "city,"
						+ "aero,"
						+ "areaInfo,"
						+ "address,"
						+ "isselected,"
						+ "proviceCode,"
						+ "cityCode,"
						+ "areaCode"
						+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { primaryId,
										MyApplication.loginBean.getUserId(),
										bean.getAddressId(),
										bean.getTrueName(),
										bean.getMobPhone(),
										bean.getPost(),
										bean.getProvice(),
										bean.getCity(),
										bean.getArea(),
										bean.getAreaInfo(),
										bean.getAddress(),
										bean.getIsDefault(),
										bean.getProviceId(),
										bean.getCityId(),
										bean.getAreaId()
								});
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
	 * Descending on isselected puts rows holding "1", which queryMyAddressForIsSelect treats as
	 * selected, before rows holding "0".
	 */
	public List<MyAddressBean> queryMyAddress() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<MyAddressBean>  list = new ArrayList<MyAddressBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from tb_myaddress where userId=? order by isselected desc");
			cursor = db.rawQuery(sb.toString(),new String[]{MyApplication.loginBean.getUserId()});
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
	 * Returns a list because this method does not ensure one row per id. An unknown id gives an
	 * empty list.
	 */
	public List<MyAddressBean> queryMyAddressForId(String id) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<MyAddressBean>  list = new ArrayList<MyAddressBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from tb_myaddress where userId=? and id=?");
			cursor = db.rawQuery(sb.toString(),new String[]{MyApplication.loginBean.getUserId(),id});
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
	 * Clears tb_myaddress for every user, unlike deleteData, which is limited to one id of the
	 * current user.
	 */
	public boolean deleteDataAll() {
		boolean flag = false;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			if (db != null) {
				db.execSQL("delete from tb_myaddress", new Object[] {});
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
	 * Returns the current user's rows whose isselected is "1".
	 */
	public List<MyAddressBean> queryMyAddressForIsSelect() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<MyAddressBean>  list = new ArrayList<MyAddressBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from tb_myaddress where userId=? and isselected=?");
			cursor = db.rawQuery(sb.toString(),new String[]{MyApplication.loginBean.getUserId(),"1"});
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
	 * Maps columns back by name and reverses the renames used when saving, for example aero to
	 * setArea. primary_id and userId are not copied into the bean.
	 */
	private List<MyAddressBean> getDataList(Cursor c) {
		List<MyAddressBean> list = new ArrayList<MyAddressBean>();
		while (c.moveToNext()) {

			MyAddressBean bean = new MyAddressBean();
			bean.setAddressId(c.getString(c.getColumnIndex("id")));
			bean.setTrueName(c.getString(c.getColumnIndex("username")));
			bean.setMobPhone(c.getString(c.getColumnIndex("mobile")));
			bean.setPost(c.getString(c.getColumnIndex("post")));
			bean.setProvice(c.getString(c.getColumnIndex("provice")));
			bean.setCity(c.getString(c.getColumnIndex("city")));
			bean.setArea(c.getString(c.getColumnIndex("aero")));
			bean.setAreaInfo(c.getString(c.getColumnIndex("areaInfo")));
			bean.setAddress(c.getString(c.getColumnIndex("address")));
			bean.setIsDefault(c.getString(c.getColumnIndex("isselected")));
			bean.setProviceId(c.getString(c.getColumnIndex("proviceCode")));
			bean.setCityId(c.getString(c.getColumnIndex("cityCode")));
			bean.setAreaId(c.getString(c.getColumnIndex("areaCode")));
			list.add(bean);
		}

		return list;
	}

}
