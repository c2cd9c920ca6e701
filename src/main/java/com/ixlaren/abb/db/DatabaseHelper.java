/*
 * The SQLiteOpenHelper for abb.db at version 1, with one process-wide instance from getInstance.
 * onCreate makes eight tables, all with text columns, when the file is first created. onUpgrade is
 * empty, so changing DB_VERSION runs nothing against existing tables.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "abb.db";
	/**
	 * Raising this number calls onUpgrade, which does nothing, so the schema on existing installs
	 * stays as it is.
	 */
	private static final int DB_VERSION = 1;

	private static DatabaseHelper instance;

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the shared instance from holding on to the
			// Context it was given.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the database file doesn't exist yet. Only tb_message has a primary key; the
	 * other tables accept duplicate rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 推送消息
		db.execSQL("create table tb_message(primary_id text primary key,userId text,type text,type_id text,title text,"
				+ "mesage text,consumption text,infantAgetype text,time text,isread text,activityId text,"
				+ "activityTitle text,activityPic text,activityDesc text,endtime text)");
		// 省市区
		db.execSQL("create table tb_area(primary_id text,areaId text,areaName text,areaParentId text,"
				+ "areaSort text,areaDeep text)");
		// 收货地址
		db.execSQL("create table tb_myaddress(primary_id text,userId text,id text,username text,mobile text,post text,"
				+ "provice text,city text,aero text,areaInfo text,address text,isselected text,proviceCode text,"
				+ "cityCode text,areaCode text)");
		// 优惠券
		db.execSQL("create table tb_coupons(primary_id text,voucherId text,voucherTPrice text,voucherTPriceLimit text,"
				+ "voucherOwnerNum text,voucherTLimitNum text,voucherTShopidLimit text,cshopId text,cshopName text,"
				+ "voucherTStartDate text,voucherTEndDate text,voucherState text,voucherTitle text,state text,"
				+ "couponsBandleShopId text,userStatus text)");
		// 搜索记录
		db.execSQL("create table tb_search(primary_id text,userId text,name text,time text)");
		// 首页导航
		db.execSQL("create table tb_indexnav(sellingId text,sellingName text)");
		// 圈子
		db.execSQL("create table tb_circle(id text,labelName text,labelPic text,isuser text,isdefault text)");
		// 圈子回复消息
		db.execSQL("create table tb_circlemessage(userId text,themeId text,nickName text,selfphoto text,"
				+ "content text,replyAddtime text)");
	}

	/**
	 * Empty, so tables added to onCreate never appear in a database created earlier.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
