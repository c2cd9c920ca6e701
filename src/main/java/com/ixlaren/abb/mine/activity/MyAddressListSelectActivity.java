/*
 * Reuses the saved-address list screen as a picker: tapping a row hands that address back to the
 * caller and closes the screen.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixlaren.abb.db.MyAddressDb;

/**
 * 选择收货地址：同收货地址列表，点击地址后返回 myAddressBean（resultCode 1）
 */
public class MyAddressListSelectActivity extends MyAddressListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("选择收货地址");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表显示的即数据库中的地址
		Intent intent = new Intent();
		// The position indexes a fresh read of the local address table, so the rows on screen must
		// come from the same query in the same order.
		intent.putExtra("myAddressBean", new MyAddressDb(this).queryMyAddress().get(position));
		// Result code 1 marks a selection.
		setResult(1, intent);
		finish();
	}
}
