/*
 * Stores reply messages in tb_circlemessage tagged with the logged-in user's id from
 * MyApplication.loginBean, and reads that user's messages back sorted by replyAddtime, newest
 * first. Both methods open and close the database on each call and swallow exceptions. getInstance
 * lazily creates one shared instance, but the constructor is also public.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.circle.bean.CircleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子回复消息表
 */
public class CircleMessageDb {
	private DatabaseHelper dbOpenHelper;

	private static CircleMessageDb instance;

	public static CircleMessageDb getInstance(Context context) {
		if (instance == null) {
			instance = new CircleMessageDb(context);
		}
		return instance;
	}

	public CircleMessageDb(Context context) {
		this.dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * 保存新的回复
	 */
	public void saveData(List<CircleBean> list) {
		// All inserts share one transaction: if any of them throws, none are kept. The table has
		// no key, so saving the same replies twice stores them twice.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (CircleBean bean : list) {
				// The userId comes from the current login when saving, not from the bean.
				db.execSQL("insert into tb_circlemessage(userId,themeId,nickName,selfphoto,content,replyAddtime)"
						+ " values(?,?,?,?,?,?)",
						new Object[] { MyApplication.loginBean.getUserId(), bean.getThemeId(),
								bean.getNickName(), bean.getSelfphoto(), bean.getContent(),
								bean.getReplyAddtime() });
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
	 * 当前用户收到的全部回复，最新的在前
	 */
	public List<CircleBean> queryCircleMessage() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<CircleBean> list = new ArrayList<CircleBean>();
		Cursor c = null;
		try {
			// replyAddtime is a text column, so it sorts as text; newest comes first only if its
			// format sorts that way.
			c = db.rawQuery("select * from tb_circlemessage where userId=? order by replyAddtime desc",
					new String[] { MyApplication.loginBean.getUserId() });
			while (c.moveToNext()) {
				CircleBean bean = new CircleBean();
				bean.setThemeId(c.getString(c.getColumnIndex("themeId")));
				bean.setNickName(c.getString(c.getColumnIndex("nickName")));
				bean.setSelfphoto(c.getString(c.getColumnIndex("selfphoto")));
				bean.setContent(c.getString(c.getColumnIndex("content")));
				bean.setReplyAddtime(c.getString(c.getColumnIndex("replyAddtime")));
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
