/*
 * Stores push messages for the logged-in user in the tb_message table of the shared SQLite helper,
 * tracks whether each one is read, and reads them back as JpushBean lists. Writes insert a row
 * with a fresh key and isread "0", or flip isread to "1" by that key. Queries filter by the
 * current user, and by type or unread state, newest first. Every method opens the database, runs
 * one statement, and closes it in finally, so calls do not depend on each other's order. Reads on
 * a failure return an empty list.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.jpush.JpushBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 消息表
 */
public class MessageDb {
	private static final String TAG = "MessageDb";
	private DatabaseHelper dbOpenHelper;
	
	/**
	 * Lazily built shared object returned by getInstance; it stays null until the first call.
	 */
	private static MessageDb instance;

	/**
	 * Only the first call's context is used to build the object; later calls return the cached
	 * object and ignore their argument.
	 */
	public static MessageDb getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDb(context);
		}
		return instance;
	}

	/**
	 * The constructor is public, so callers may also build separate objects beside the cached one.
	 */
	public MessageDb(Context context) {

		this.dbOpenHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Deletes every row in tb_message for all users, not only the current one. It returns true
	 * only when setTransactionSuccessful was reached. On an exception the transaction ends
	 * unmarked, so SQLite rolls it back and false is returned.
	 */
	public boolean deleteData() {
		boolean flag = false;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			if (db != null) {
				db.execSQL("delete from tb_message", new Object[] {});
			}
			db.setTransactionSuccessful();
			flag = true;

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// endTransaction commits only when the transaction was marked successful; the database
			// is closed after either outcome.
			db.endTransaction();
			db.close();
		}
		return flag;
	}
	
	/**
	 * Marks the message with the given primary_id as read by setting isread to "1", since saveData
	 * writes "0". It also rewrites userId with the current login user's id. A key that matches no
	 * row changes nothing and raises no error.
	 */
	public void updateDate(String primary) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		try {

			if (db != null) {
				String id = "1";
				String userId = MyApplication.loginBean.getUserId();
				db.execSQL("update tb_message set isread=?, userId=? where primary_id=?", new Object[] { id,userId, primary });
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	public void saveData(JpushBean bean,String str) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		// The fixed-width, zero-padded pattern makes the text of time sort the same way as the
		// moments it records, so "order by time desc" in the queries lists the newest first. The
		// locale is fixed so the output does not follow the device language. The time zone is the
		// device default.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

		try {
			if (db != null) {
				// A random UUID is 36 characters; removing its 4 hyphens leaves a 32-character hex
				// key.
				String primaryId = UUID.randomUUID().toString().replace("-", "");
				// The 15 columns and 15 values must stay in the same order. The mesage column
				// takes the str argument rather than a field of the bean. The activity columns
				// come from the object returned by getActivity_value().
				db.execSQL("insert into tb_message("
						+ "primary_id,"
						+ "userId,"
						+ "type,"
						+ "type_id,"
						+ "title,"
						+ "mesage,"
						+ "consumption,"
						+ "infantAgetype,"
						+ "time,"
						+ "isread,"
						+ "activityId,"
						+ "activityTitle,"
						+ "activityPic,"
						+ "activityDesc,"
						+ "endtime"
						+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { primaryId,
								MyApplication.loginBean.getUserId(),
								bean.getType(),
								bean.getType_id(),
								bean.getTitle(),
								str,
								bean.getConsumption(),
								bean.getInfantAgetype(),
								sDateFormat.format(new java.util.Date()),
								"0",
								bean.getActivity_value().getId(),
								bean.getActivity_value().getTitle(),
								bean.getActivity_value().getPic(),
								bean.getActivity_value().getDesc(),
								bean.getActivity_value().getEndtime(),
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
	 * Runs the same insert as saveData and also returns the generated primary_id, so the caller
	 * can later pass it to updateDate.
	 */
	public String saveDataForPrimaryId(JpushBean bean,String str) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// The key is created before the try so it is still in scope for the return. It is returned
		// whether or not the insert committed.
		String primaryId = UUID.randomUUID().toString().replace("-", "");
		try {
			if (db != null) {
				db.execSQL("insert into tb_message("
						+ "primary_id,"
						+ "userId,"
						+ "type,"
						+ "type_id,"
						+ "title,"
						+ "mesage,"
						+ "consumption,"
						+ "infantAgetype,"
						+ "time,"
						+ "isread,"
						+ "activityId,"
						+ "activityTitle,"
						+ "activityPic,"
						+ "activityDesc,"
						+ "endtime"
						+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { primaryId,
								MyApplication.loginBean.getUserId(),
								bean.getType(),
								bean.getType_id(),
								bean.getTitle(),
								str,
								bean.getConsumption(),
								bean.getInfantAgetype(),
								sDateFormat.format(new java.util.Date()),
								"0",
								bean.getActivity_value().getId(),
								bean.getActivity_value().getTitle(),
								bean.getActivity_value().getPic(),
								bean.getActivity_value().getDesc(),
								bean.getActivity_value().getEndtime(),
								});
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		
		return primaryId;
	}

	/**
	 * 查询全部消息
	 * @param type 消息类型
	 */
	public List<JpushBean> queryMessage(String type) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<JpushBean> list = new ArrayList<JpushBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			// Filters on both type and the current user, newest first. If anything throws, the
			// caller gets the empty list created above.
			sb.append("select * from tb_message where type=? and userId=? order by time desc");
			cursor = db.rawQuery(sb.toString(),new String[]{type,MyApplication.loginBean.getUserId()});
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
	
	/**查询未读消息
	 * @param type 消息类型
	 */
	public List<JpushBean> queryMessageIsRead(String type) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<JpushBean> list = new ArrayList<JpushBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from tb_message where type=? and isread=? and userId=? order by time desc");
			// "0" is the unread marker set by saveData; rows that updateDate has set to "1" drop
			// out of this result.
			cursor = db.rawQuery(sb.toString(),new String[]{type,"0",MyApplication.loginBean.getUserId()});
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
	/**查询全部未读消息
	 */
	public List<JpushBean> queryMessageIsReadAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<JpushBean> list = new ArrayList<JpushBean>();
		Cursor cursor = null;
		try {
			StringBuilder sb = new StringBuilder();
			// Same unread filter as queryMessageIsRead, but across all message types.
			sb.append("select * from tb_message where isread=? and userId=? order by time desc");
			cursor = db.rawQuery(sb.toString(),new String[]{"0",MyApplication.loginBean.getUserId()});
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
	 * Reads each column by name, so the column order of "select *" does not matter. primary_id is
	 * copied back so callers can mark a message read; userId is not copied. The cursor is left
	 * open for the caller to close.
	 */
	private List<JpushBean> getDataList(Cursor c) {
		List<JpushBean> list = new ArrayList<JpushBean>();
		while (c.moveToNext()) {

			JpushBean bean = new JpushBean();
			bean.setPrimary_id(c.getString(c.getColumnIndex("primary_id")));
			bean.setType(c.getString(c.getColumnIndex("type")));
			bean.setType_id(c.getString(c.getColumnIndex("type_id")));
			bean.setTitle(c.getString(c.getColumnIndex("title")));
			bean.setMessage(c.getString(c.getColumnIndex("mesage")));
			bean.setConsumption(c.getString(c.getColumnIndex("consumption")));
			bean.setInfantAgetype(c.getString(c.getColumnIndex("infantAgetype")));
			bean.setTime(c.getString(c.getColumnIndex("time")));
			bean.setIsread(c.getString(c.getColumnIndex("isread")));
			bean.getActivity_value().setId(c.getString(c.getColumnIndex("activityId")));
			bean.getActivity_value().setTitle(c.getString(c.getColumnIndex("activityTitle")));
			bean.getActivity_value().setPic(c.getString(c.getColumnIndex("activityPic")));
			bean.getActivity_value().setDesc(c.getString(c.getColumnIndex("activityDesc")));
			bean.getActivity_value().setEndtime(c.getString(c.getColumnIndex("endtime")));
			list.add(bean);
		}

		return list;
	}

}
