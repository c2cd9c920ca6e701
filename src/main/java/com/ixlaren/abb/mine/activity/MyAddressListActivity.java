/*
 * Lists the user's shipping addresses and keeps a local MyAddressDb copy in step with the server.
 * onCreate binds the views and asks the server for the list, and onResume shows what the database
 * already holds, so cached rows appear before the reply. A successful reply clears and refills the
 * database, which is then read back into myAddressBeans and handed to the adapter. Swiping a row
 * offers delete, tapping opens MyAddressDetailActivity and the bottom button opens
 * BuildAddressActivity; a child returning result code 1 for request code 0 starts a fresh server
 * fetch.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenu;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenuCreator;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenuItem;
import com.ixlaren.abb.common.swipemenulistview.SwipeMenuListView;
import com.ixlaren.abb.db.MyAddressDb;
import com.ixlaren.abb.mine.adapter.MyAddressListAdapter;
import com.ixlaren.abb.mine.bean.MyAddressBean;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReq;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReqJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 * 
*/
public class MyAddressListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Swipe-capable list; its row menu and the menu click handling are set up in initListview.
	 */
	private SwipeMenuListView addressList;
	private TextView setTv;
	
	private MyAddressListAdapter myAddressListAdapter;
	
	private MyAddressDb myAddressDb;
	
 	/**
 	 * Always replaced by a list read from the database or parsed from the reply, never edited in
 	 * place; adapter positions index into it, so it must match what the adapter shows.
 	 */
 	private List<MyAddressBean> myAddressBeans =  new ArrayList<MyAddressBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_myaddresslist, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("收货地址管理");
		showTitleLeftButton();
		initView();
		// Runs after initView because the reply handler uses the adapter and the database set up
		// there.
		getAddressList();
		
		
	}

	private void initView() {
		myAddressDb = new MyAddressDb(this);
		setTv = (TextView) findViewById(R.id.setTv);
		AppUtils.setFonts(this, setTv);
		setTv.setText("新增收货地址");
		setTv.setOnClickListener(this);
		
		addressList = (SwipeMenuListView) findViewById(R.id.addressList);
		
		// The adapter starts empty and is filled through setDataChanged in onResume and after each
		// server call.
		myAddressListAdapter = new MyAddressListAdapter(this);
		addressList.setAdapter(myAddressListAdapter);
		addressList.setOnItemClickListener(this);
		initListview();
	}
	
	private void initListview() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Called for each row's menu and adds a single item, so index 0 is the only one ever
			// clicked.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		addressList.setMenuCreator(creator);

		// step 2. listener item click event
		addressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				// Deletion is refused only when the database holds exactly one selected address
				// and this row is the default; with more than one selected, even a default row
				// goes on to deleteAddress.
				case 0:
					// delete
					if (myAddressDb.queryMyAddressForIsSelect().size() == 1
							&& "1".equals(myAddressBeans.get(position)
									.getIsDefault())) {
						showToast("默认地址不能删除");
					} else {
							deleteAddress(myAddressBeans.get(position), position);
					}
					break;
				}
			}
		});
	}
	/**
	 * Converts dp to pixels with the screen density and truncates, e.g. 90 dp at density 2.0 gives
	 * 180 px and at 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	/**
	 * position is passed along so the success handler can find the swiped row in myAddressBeans.
	 */
	private void deleteAddress(MyAddressBean myAddressBean,final int position) {
		MyAddressBeanReq myAddressBeanDel = new MyAddressBeanReq();
		myAddressBeanDel.setUserId(MyApplication.loginBean.getUserId());
		myAddressBeanDel.setAddressId(myAddressBean.getAddressId());
		MyAddressBeanReqJson myAddressBeanReqJson = new MyAddressBeanReqJson();
		myAddressBeanReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$delAddress");
		myAddressBeanReqJson.setParameters(myAddressBeanDel);
		Gson gson = new Gson();
		String reqString = gson.toJson(myAddressBeanReqJson);
		deleteAddressAction(reqString,position);
	}

	/**
	 * Same dialog handling as getAddressListAction: shown before posting and dismissed on every
	 * outcome if still showing.
	 */
	private void deleteAddressAction(String reqString,final int position) {
		// 显示加载对话框
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAddressListActivity.this);
							}
							// The local row is removed only after the server confirms, using the
							// position captured when the row was swiped.
							myAddressDb.deleteData(myAddressBeans.get(position).getAddressId());
							// Reading the whole list back from the database, instead of removing
							// one element, keeps the list and the adapter in the cache's order.
							myAddressBeans = myAddressDb.queryMyAddress();
							myAddressListAdapter.setDataChanged(myAddressBeans);
						}

						@Override
						public void onError(ActionResponse returnOject) {
							super.onError(returnOject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAddressListActivity.this);
							}
							showToast("网络异常");
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyAddressListActivity.this);
			}
		}

	}
	
	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to this screen, showing cached rows at once; a
		// later server reply replaces them.
		myAddressBeans = myAddressDb.queryMyAddress();
		myAddressListAdapter.setDataChanged(myAddressBeans);
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.setTv:
			// 新增收货地址
			Intent intent =  new Intent(this,BuildAddressActivity.class);
			// Request code 0 pairs with onActivityResult, where only result code 1 leads to a new
			// fetch.
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}

	}

	/**
	 * 获取收货地址列表
	 */
	private void getAddressList() {
		// Only the user id is filled in for the getAddressList action.
		MyAddressBeanReq myAddressBeanReq = new MyAddressBeanReq();
		myAddressBeanReq.setUserId(MyApplication.loginBean.getUserId());
		MyAddressBeanReqJson myAddressBeanReqJson = new MyAddressBeanReqJson();
		myAddressBeanReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$getAddressList");
		myAddressBeanReqJson.setParameters(myAddressBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(myAddressBeanReqJson);
		getAddressListAction(reqString);

	}

	private void getAddressListAction(String reqString) {
		// 显示加载对话框
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAddressListActivity.this);
							}
							Gson gson = new Gson();
							// The reply's data is turned back into text and parsed as a JSON array
							// of MyAddressBean.
							myAddressBeans = gson.fromJson(returnObject
									.getData().toString(),
									new TypeToken<List<MyAddressBean>>() {
									}.getType());
							// 先删除数据库
							myAddressDb.deleteDataAll();
							// 循环解析所有的地址数据，存入数据库
							for (int i = 0; i < myAddressBeans.size(); i++) {
								// The table was just cleared, so the update branch runs only when
								// the reply holds the same address id twice; then updateDate gets
								// the later entry instead of a second row being saved.
								if (myAddressDb.queryMyAddressForId(
										myAddressBeans.get(i).getAddressId()).size() == 0) {
									myAddressDb.saveData(myAddressBeans.get(i));
								} else {
									myAddressDb.updateDate(myAddressBeans
											.get(i));
								}
							}
							// The shown order comes from queryMyAddress, not from the order of the
							// reply.
							myAddressBeans = myAddressDb.queryMyAddress();
							myAddressListAdapter.setDataChanged(myAddressBeans);
						}

						@Override
						public void onError(ActionResponse returnOject) {
							super.onError(returnOject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAddressListActivity.this);
							}
							showToast("网络异常");
						}

					});
		} catch (AppException e) {
			// If posting throws, the dialog is closed and the cached rows stay on screen.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyAddressListActivity.this);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent =  new Intent(this,MyAddressDetailActivity.class);
		// Passes the tapped row's bean under the key MyAddressDetailActivity reads in onCreate.
		intent.putExtra("myAddressBean", myAddressBeans.get(position));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 1) {
			// MyAddressDetailActivity returns result 1 only after a server update or delete
			// succeeds, so the whole list is fetched again instead of patched locally.
			getAddressList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
