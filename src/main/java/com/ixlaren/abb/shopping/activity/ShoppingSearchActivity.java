/*
 * Search screen that keeps a history of past search terms in SearchRecordDb and lists them under
 * the search box. On a search, the term is stored with the current time, the history is reloaded
 * from the database, and the result screen is opened with the term; a delete button wipes the
 * history. setSearchRecord is the one place that shows or hides the history widgets, depending on
 * whether the list is empty.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.db.SearchRecordDb;
import com.ixlaren.abb.shopping.adapter.SearchAdapter;
import com.ixlaren.abb.shopping.bean.SearchBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 搜索界面
 * 
 */
public class ShoppingSearchActivity extends BaseActivity {
	private View appView;
	private ImageView img3, img4;
	private TextView text2, deleteHistoryTv;
	private MeasuredListView searchHistoryListView;
	private SearchAdapter searchHistoryAdapter;
	private SearchRecordDb recordDb;
	/**
	 * Timestamp pattern for saved records; the time part is separated by dashes, like the date.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",
			Locale.CHINA);
	private List<SearchBean> searchHistoryList = new ArrayList<SearchBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = (ViewGroup) LayoutInflater.from(ShoppingSearchActivity.this)
				.inflate(R.layout.activity_search, null);
		appMainView.addView(appView, layoutParams);
		showTitleLeftButton();
		showTitleSearch();
		recordDb = new SearchRecordDb(ShoppingSearchActivity.this);
		img3 = (ImageView) appView.findViewById(R.id.img3);
		img4 = (ImageView) appView.findViewById(R.id.img4);
		text2 = (TextView) appView.findViewById(R.id.text2);
		deleteHistoryTv = (TextView) appView.findViewById(R.id.deleteTv);
		deleteHistoryTv.setOnClickListener(this);
		
		AppUtils.setFonts(ShoppingSearchActivity.this, text2);
		AppUtils.setFonts(ShoppingSearchActivity.this, deleteHistoryTv);
		searchHistoryListView = (MeasuredListView) appView
				.findViewById(R.id.searchHistoryListView);
		searchHistoryAdapter = new SearchAdapter(ShoppingSearchActivity.this);
		searchHistoryListView.setAdapter(searchHistoryAdapter);
		searchHistoryList = recordDb.querySearchRecord();
		setSearchRecord(searchHistoryList);
	}

	/**
	 * An empty list hides the icons, the list and the delete button with INVISIBLE, which keeps
	 * their space in the layout; otherwise they are shown and the list goes to the adapter.
	 */
	private void setSearchRecord(List<SearchBean> searchBeans) {
		if (searchBeans.size() == 0) {
			img3.setVisibility(View.INVISIBLE);
			img4.setVisibility(View.INVISIBLE);
			searchHistoryListView.setVisibility(View.INVISIBLE);
			deleteHistoryTv.setVisibility(View.INVISIBLE);
		} else {
			img3.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			searchHistoryListView.setVisibility(View.VISIBLE);
			deleteHistoryTv.setVisibility(View.VISIBLE);
			searchHistoryAdapter.setDataChanged(searchBeans);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteTv:
			// Deletes every stored record, then clears the in-memory list so the history widgets
			// hide.
			recordDb.deleteAllData(recordDb.querySearchRecord());
			searchHistoryList.clear();
			setSearchRecord(searchHistoryList);
			break;
		case R.id.top_left_btn_image: // 回退
			finish();
			break;
		case R.id.searchBtn:
			// An empty term only shows a prompt; nothing is saved and no search is opened.
			if ("".equals(searchEt.getText().toString())
					|| searchEt.getText().toString() == null) {
				showToast("请输入搜索条件");
			} else {
				// A term already in the history has its first matching record deleted and is then
				// saved again, so it is kept once with the newest time instead of being
				// duplicated.
				if (recordDb
						.querySearchForName(searchEt.getText().toString())
						.size() == 0) {// 没有数据
					recordDb.saveData(searchEt.getText().toString(),
							sf.format(new Date()));
				} else {// 有数据
					recordDb.deleteData(recordDb
							.querySearchForName(searchEt.getText().toString())
							.get(0).getPrimaryId());
					recordDb.saveData(searchEt.getText().toString(),
							sf.format(new Date()));
				}
				// The list is reloaded from the database so it shows the record just saved.
				setSearchRecord(recordDb.querySearchRecord());
				Intent intent = new Intent(ShoppingSearchActivity.this,
						ShoppingSearchResultActivity.class);
				intent.putExtra("name", searchEt.getText().toString());
				startActivity(intent);
				// The field is cleared after the result screen is launched, ready for the next
				// term.
				searchEt.setText("");
			}
			break;
		}
	}
}
