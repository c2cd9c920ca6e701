/*
 * Shows one shipping address passed in under the "myAddressBean" extra and lets the user edit it,
 * make it the default or delete it. The bean is the shared state: onCreate reads it, initView
 * binds the views and calls initData to fill them, and the click handlers build request beans from
 * it, serialize them with Gson and post them through ServerAdaptor. Edits go through
 * BuildAddressActivity with request code 0, and a result code of 1 replaces the bean and rebuilds
 * the layout. Successful server calls end with setResult(1) and finish, which the list screen
 * takes as a cue to fetch again.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.db.MyAddressDb;
import com.ixlaren.abb.mine.bean.MyAddressBean;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReq;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReqJson;

/**
 * 收货地址详情
 * 
*/
public class MyAddressDetailActivity extends BaseActivity {

	private TextView setTv;
	/**
	 * These labels are only looked up and given the app font here; no text is set on them in this
	 * class.
	 */
	private TextView text1,text2,text3,text4,text5,text6;
	private TextView nameTv,mobileTv,zipCodeTv,areaTv,addressTv;
	
	/**
	 * Local address cache; here it is only used to drop the deleted row once the server has
	 * confirmed the delete.
	 */
	private MyAddressDb myAddressDb;

	private RelativeLayout setRl;
	private LinearLayout deleteLl;

	/**
	 * onCreate overwrites this initial instance with the intent extra before initView reads it, so
	 * callers must pass the extra.
	 */
	private MyAddressBean myAddressBean = new MyAddressBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent and attached to BaseActivity's appMainView, so the inherited
		// layoutParams decide its size.
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_myaddressdetail, null);
		appMainView.addView(appView, layoutParams);
		// Must run before initView, because initView and initData read the bean's fields.
		myAddressBean = (MyAddressBean) getIntent().getSerializableExtra("myAddressBean");
		setTitleText("收货地址");
		showTitleLeftButton();
		// The right title button becomes the edit entry, handled by the top_right_btn case in
		// onClick.
		setTitleRightButton("修改");
		initView();
	}

	/**
	 * Looks views up in whatever layout appMainView currently holds, so it must run again after
	 * the layout is re-inflated, which onActivityResult relies on.
	 */
	private void initView() {
		
		text1 = (TextView)findViewById(R.id.text1);
		text2 = (TextView)findViewById(R.id.text2);
		text3 = (TextView)findViewById(R.id.text3);
		text4 = (TextView)findViewById(R.id.text4);
		text5 = (TextView)findViewById(R.id.text5);
		text6 = (TextView)findViewById(R.id.text6);
		myAddressDb = new MyAddressDb(this);
		nameTv = (TextView)findViewById(R.id.nameTv);
		mobileTv = (TextView)findViewById(R.id.mobileTv);
		zipCodeTv = (TextView)findViewById(R.id.zipCodeTv);
		areaTv = (TextView)findViewById(R.id.areaTv);
		addressTv = (TextView)findViewById(R.id.addressTv);
		
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4);
		AppUtils.setFonts(this, text5);
		AppUtils.setFonts(this, text6);
		AppUtils.setFonts(this, nameTv);
		AppUtils.setFonts(this, mobileTv);
		AppUtils.setFonts(this, zipCodeTv);
		AppUtils.setFonts(this, areaTv);
		AppUtils.setFonts(this, addressTv);
		
		// Runs once the five value views above are found, since initData writes into them.
		initData();
		
		setTv = (TextView) findViewById(R.id.setTv);
		AppUtils.setFonts(this, setTv);
		setTv.setOnClickListener(this);
		
		deleteLl = (LinearLayout) findViewById(R.id.deleteLl);
		deleteLl.setOnClickListener(this);
		
		setRl = (RelativeLayout) findViewById(R.id.setRl);
		setRl.setOnClickListener(this);
		// The set-as-default row is hidden when the address already is the default ("1"); any
		// other value, including null, shows it.
		if("1".equals(myAddressBean.getIsDefault())){
			setRl.setVisibility(View.GONE);
		}else{
			setRl.setVisibility(View.VISIBLE);
		}
		
		
		
		
	};
	private void initData(){
		nameTv.setText(myAddressBean.getTrueName());
		mobileTv.setText(myAddressBean.getMobPhone());
		zipCodeTv.setText(myAddressBean.getPost());
		// Province, city and area are joined with no separator, e.g. "A"+"B"+"C" shows "ABC"; a
		// null part prints as "null" through string concatenation.
		areaTv.setText(myAddressBean.getProvice()+myAddressBean.getCity()+myAddressBean.getArea());
		addressTv.setText(myAddressBean.getAddress());
	};
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Closing here sets no result, so the list screen does not fetch again.
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			Intent intent =  new Intent(this,BuildAddressActivity.class);
			intent.putExtra("myAddressBean", myAddressBean);
			// Request code 0 is matched with result code 1 in onActivityResult to load the edited
			// bean.
			startActivityForResult(intent, 0);
			break;
		case R.id.setTv:
			// 更新收货地址
			updateAddress();
			break;
		case R.id.deleteLl:
			// Same "1" test that hides the default row in initView, so a default address never
			// reaches deleteAddress from this screen.
			if ("1".equals(myAddressBean.getIsDefault())) {
				showToast("默认地址不能删除");
			} else {
				deleteAddress();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Copies the shown bean into a request, sending the region ids rather than the names, forces
	 * isselected to "1" and names the addAddress action.
	 */
	private void updateAddress() {
		MyAddressBeanReq myAddressBeanReq = new MyAddressBeanReq();
		// Reads the user id from the global login bean, which must be set before this screen is
		// used.
		myAddressBeanReq.setUserId(MyApplication.loginBean.getUserId());
		myAddressBeanReq.setAddressId(myAddressBean.getAddressId());
		myAddressBeanReq.setUsername(myAddressBean.getTrueName());
		myAddressBeanReq.setMobile(myAddressBean.getMobPhone());
		myAddressBeanReq.setPost(myAddressBean.getPost());
		myAddressBeanReq.setProvice(myAddressBean.getProviceId());// 省
		myAddressBeanReq.setCity(myAddressBean.getCityId());// 市
		myAddressBeanReq.setAero(myAddressBean.getAreaId());// 区
		myAddressBeanReq.setAreaInfo(myAddressBean.getAreaInfo());
		myAddressBeanReq.setAddress(myAddressBean.getAddress());
		myAddressBeanReq.setIsselected("1");
		MyAddressBeanReqJson myAddressBeanReqJson = new MyAddressBeanReqJson();
		myAddressBeanReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$addAddress");
		myAddressBeanReqJson.setParameters(myAddressBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(myAddressBeanReqJson);
		updateAddressAction(reqString);
	}

	/**
	 * Shows the loading dialog before posting; success, error and a thrown AppException each
	 * dismiss it if it is still showing.
	 */
	private void updateAddressAction(String reqString) {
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
								AppUtils.dismiss(MyAddressDetailActivity.this);
							}
							// Result code 1 makes MyAddressListActivity fetch the list from the
							// server again.
							setResult(1);
							finish();
						}

						@Override
						public void onError(ActionResponse returnOject) {
							super.onError(returnOject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAddressDetailActivity.this);
							}
							// Any error reply shows the same network message and leaves the screen
							// open.
							showToast("网络异常");
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyAddressDetailActivity.this);
			}
		}

	}
	
	/**
	 * Only the user id and address id are filled in; the other request fields stay unset.
	 */
	private void deleteAddress() {
		MyAddressBeanReq myAddressBeanDel = new MyAddressBeanReq();
		myAddressBeanDel.setUserId(MyApplication.loginBean.getUserId());
		myAddressBeanDel.setAddressId(myAddressBean.getAddressId());
		MyAddressBeanReqJson myAddressBeanReqJson = new MyAddressBeanReqJson();
		myAddressBeanReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$delAddress");
		myAddressBeanReqJson.setParameters(myAddressBeanDel);
		Gson gson = new Gson();
		String reqString = gson.toJson(myAddressBeanReqJson);
		deleteAddressAction(reqString);
	}
	
	private void deleteAddressAction(String reqString) {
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
								AppUtils.dismiss(MyAddressDetailActivity.this);
							}
							// The local row is removed only after the server confirms, so the
							// cache keeps matching the server.
							myAddressDb.deleteData(myAddressBean.getAddressId());
							setResult(1);
							finish();
						}

						@Override
						public void onError(ActionResponse returnOject) {
							super.onError(returnOject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAddressDetailActivity.this);
							}
							showToast("网络异常");
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyAddressDetailActivity.this);
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 1) {
			// Read only for request 0 with result 1; any other result leaves the shown bean as it
			// was.
			myAddressBean = (MyAddressBean) data.getSerializableExtra("myAddressBean");
			View appView = LayoutInflater.from(this).inflate(
					R.layout.activity_myaddressdetail, null);
			// The old views are removed first, otherwise both inflated copies would be stacked in
			// the container.
			appMainView.removeAllViews();
			appMainView.addView(appView, layoutParams);
			// Rebinds every view and listener to the new layout and checks the default row's
			// visibility again.
			initView();
			initData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
