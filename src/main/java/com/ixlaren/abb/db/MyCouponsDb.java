/*
 * Stores and reads coupon rows in the tb_coupons table through the helper returned by
 * DatabaseHelper.getInstance. Each public method opens the writable database, runs one
 * parameterized statement and closes the database in its finally block, so no connection is kept
 * between calls. Writes run in a transaction that commits only if setTransactionSuccessful is
 * reached; if an exception comes first, endTransaction rolls the statement back. Reads turn every
 * cursor row into a MyCouponsBean through getDataList. couponsBandleShopId groups the rows and is
 * the key that saving, shop queries, shop deletes and updates all take.
 */
package com.ixlaren.abb.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixlaren.abb.mine.bean.MyCouponsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 用户优惠卷信息
 *
 */
public class MyCouponsDb {
	private static final String TAG = "MyCouponsDb";
	/**
	 * Source of the database for every method; each call reopens it and closes it again.
	 */
	private DatabaseHelper dbOpenHelper;

	public MyCouponsDb(Context context) {
		dbOpenHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Inserts one row from the bean plus the two extra column values, without checking for an
	 * existing voucherId, so saving the same bean twice gives two rows. Exceptions are printed and
	 * swallowed, so the caller cannot tell a failed insert from a successful one.
	 */
	public void saveData(MyCouponsBean bean, String couponsBandleShopId,
			String userStatus) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		String primary_id = "";
		try {
			if (db != null) {
				// A new id is made for each call: the 36-character UUID text loses its four dashes
				// and becomes 32 characters.
				primary_id = UUID.randomUUID().toString().replace("-", "");
				String sql = "insert into tb_coupons(primary_id,voucherId,voucherTPrice,"
						+ "voucherTPriceLimit,voucherOwnerNum"
						+ ",voucherTLimitNum,voucherTShopidLimit,cshopId"
						+ ",cshopName,voucherTStartDate,voucherTEndDate,voucherState"
						+ ",voucherTitle,state,couponsBandleShopId,userStatus) values(?,?,?,?,?,?,?,?"
						+ ",?,?,?,?,?,?,?,?)";
				// The 16 values must stay in the same order as the 16 listed columns; adding a
				// column means adding both a name and a placeholder.
				db.execSQL(
						sql,
						new Object[] { primary_id, bean.getVoucherId(),
								bean.getVoucherTPrice(),
								bean.getVoucherTPriceLimit(),
								bean.getVoucherOwnerNum(),
								bean.getVoucherTLimitNum(),
								bean.getVoucherTShopidLimit(),
								bean.getCshopId(), bean.getCshopName(),
								bean.getVoucherTStartDate(),
								bean.getVoucherTEndDate(),
								bean.getVoucherState(), bean.getVoucherTitle(),
								bean.getState(), couponsBandleShopId,
								userStatus });
				// Only reached if execSQL did not throw, so a failed insert is never committed.
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction must end before the database is closed.
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 查询
	 */
	public List<MyCouponsBean> queryMyCoupons(String couponsBandleShopId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<MyCouponsBean> list = new ArrayList<MyCouponsBean>();
		Cursor cursor = null;
		try {
			StringBuilder s = new StringBuilder();
			s.append("select * from tb_coupons"
					+ " where " + "couponsBandleShopId=?");

			// The key is bound as a parameter, so quotes in it cannot change the SQL.
			cursor = db.rawQuery(s.toString(),
					new String[] { couponsBandleShopId });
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
	 * Returns every coupon row for all shop keys; with no order by clause, the row order is not
	 * defined by this query.
	 */
	public List<MyCouponsBean> queryMyCouponsAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		List<MyCouponsBean> list = new ArrayList<MyCouponsBean>();
		Cursor cursor = null;
		try {
			StringBuilder s = new StringBuilder();
			s.append("select * from tb_coupons"
					);

			cursor = db.rawQuery(s.toString(),
					new String[] { });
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
	 * Walks the cursor from before its first row, so it must not have been moved yet. Columns are
	 * looked up by name, so their order in the table does not matter. primary_id is not copied
	 * into the bean.
	 */
	private List<MyCouponsBean> getDataList(Cursor cursor) {
		List<MyCouponsBean> list = new ArrayList<MyCouponsBean>();
		while (cursor.moveToNext()) {
			MyCouponsBean bean = new MyCouponsBean();
			bean.setVoucherId(cursor.getString(cursor
					.getColumnIndex("voucherId")));
			bean.setVoucherTPrice(cursor.getString(cursor
					.getColumnIndex("voucherTPrice")));
			bean.setVoucherTPriceLimit(cursor.getString(cursor
					.getColumnIndex("voucherTPriceLimit")));
			bean.setVoucherOwnerNum(cursor.getString(cursor
					.getColumnIndex("voucherOwnerNum")));
			bean.setVoucherTLimitNum(cursor.getString(cursor
					.getColumnIndex("voucherTLimitNum")));
			bean.setVoucherTShopidLimit(cursor.getString(cursor
					.getColumnIndex("voucherTShopidLimit")));
			bean.setCshopId(cursor.getString(cursor.getColumnIndex("cshopId")));

			bean.setCshopName(cursor.getString(cursor
					.getColumnIndex("cshopName")));
			bean.setVoucherTStartDate(cursor.getString(cursor
					.getColumnIndex("voucherTStartDate")));
			bean.setVoucherTEndDate(cursor.getString(cursor
					.getColumnIndex("voucherTEndDate")));

			bean.setVoucherTitle(cursor.getString(cursor
					.getColumnIndex("voucherTitle")));
			bean.setVoucherState(cursor.getString(cursor
					.getColumnIndex("voucherState")));
			bean.setState(cursor.getString(cursor.getColumnIndex("state")));
			bean.setCouponsBandleShopId(cursor.getString(cursor
					.getColumnIndex("couponsBandleShopId")));
			bean.setUserStatus(cursor.getString(cursor
					.getColumnIndex("userStatus")));

			list.add(bean);
		}
		return list;
	}



	/**
	 * 删除所有
	 */
	public boolean deleteDataAll() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (db != null) {
				String sql = "delete from tb_coupons";

				db.execSQL(sql, new Object[] {});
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
	 * 删除次店下所有优惠卷
	 */
	public boolean deleteDataForShopId(String couponsBandleShopId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (db != null) {
				String sql = "delete from tb_coupons"
						+ " where couponsBandleShopId=?";

				db.execSQL(sql, new Object[] { couponsBandleShopId });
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
	 * 删除所有
	 */
	public boolean deleteData() {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (db != null) {
				String sql = "delete from tb_coupons";

				db.execSQL(sql, new Object[] { });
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
	 * 更新
	 */
	public void updateDate(String userStatus, String voucherId,
			String couponsBandleShopId) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (db != null) {
				String sql = "update tb_coupons"
						+ " set userStatus=? where voucherId=? and couponsBandleShopId=?";

				db.execSQL(sql, new Object[] { userStatus, voucherId,
						couponsBandleShopId, });
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
