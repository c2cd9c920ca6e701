/*
 * Lets the user submit a return shipment for an order. On creation it reads the order bean from
 * the launching intent, builds the layout and asks the server for the list of couriers. Each
 * courier is converted into a MyAreaBean in myAreaBeans, and postion indexes the chosen one. The
 * first courier is shown by default, and the picker dialog changes both the shown name and the
 * index. The tracking number can be typed, or filled in from the code that CameraActivity returns.
 * Submitting posts the logged-in user, the chosen courier, the tracking number and the order's
 * refund id, then closes the screen on success.
 */
package com.ixlaren.abb.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.ixlaren.abb.mine.adapter.BuildAddressAdapter;
import com.ixlaren.abb.mine.bean.ExpressBean;
import com.ixlaren.abb.mine.bean.MyAreaBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReq;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReqJson;
import com.ixlaren.abb.mine.bean.req.ReturnOfGoodsBeanReq;
import com.ixlaren.abb.mine.bean.req.ReturnOfGoodsBeanReqJson;
import com.ixlaren.abb.mine.zbar.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public class ReturnOfGoodsActivity extends BaseActivity {
	private TextView submitTv;//提交
	private TextView wlgsTv;//物流公司
	private EditText bhEt;//编号
	private RelativeLayout wlgsRel;//物流公司
	private ImageView sysImg;//扫描物流二维码
	/**
	 * Replaced in initView by the "bean" extra from the intent; its refund id is sent when the
	 * return is submitted.
	 */
	private OrderFormDetailBean orderFormDetailBean = new OrderFormDetailBean();
	/**
	 * Filled only by the courier response and cleared before each refill, so a repeated response
	 * replaces the list instead of appending to it.
	 */
	private List<MyAreaBean> myAreaBeans = new ArrayList<MyAreaBean>();// 所有物流公司列表
	/**
	 * Index into myAreaBeans; stays 0 until the user picks from the dialog, which matches the
	 * first courier displayed by default.
	 */
	private int postion = 0;//默认选择的第几个物流公司

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Read before anything else so getOrder can later take the refund id from this bean.
		orderFormDetailBean = (OrderFormDetailBean) getIntent().getSerializableExtra("bean");
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_returnofgoods, null);
		// The inflated layout is added to the inherited container, so every view lookup below goes
		// through appView.
		appMainView.addView(appView, layoutParams);
		setTitleText("退货");
		showTitleLeftButton();
		submitTv = (TextView) appView.findViewById(R.id.submitTv);
		submitTv.setOnClickListener(this);
		wlgsTv = (TextView) appView.findViewById(R.id.wlgsTv);
		bhEt = (EditText) appView.findViewById(R.id.bhEt);
		wlgsRel = (RelativeLayout) appView.findViewById(R.id.wlgsRel);
		wlgsRel.setOnClickListener(this);
		sysImg = (ImageView) appView.findViewById(R.id.sysImg);
		sysImg.setOnClickListener(this);
		TextView text1= (TextView) appView.findViewById(R.id.text1);
		TextView text2= (TextView) appView.findViewById(R.id.text2);
		TextView text3= (TextView) appView.findViewById(R.id.text3);
		TextView text4= (TextView) appView.findViewById(R.id.text4);
		
		AppUtils.setFonts(this, submitTv);
		AppUtils.setFonts(this, wlgsTv);
		AppUtils.setFontsEt(this, bhEt);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4);
		// The courier list is requested as soon as the screen is built, so it can be ready before
		// the user opens the picker or submits.
		getExpress();
		
	}

	/**
	 * 获取所有物流公司
	 */
	private void getExpress(){
		ApplicationMoneyServiceBeanReq applicationMoneyServiceBeanReq = new ApplicationMoneyServiceBeanReq();
		ApplicationMoneyServiceBeanReqJson applicationMoneyServiceBeanReqJson = new ApplicationMoneyServiceBeanReqJson();
		applicationMoneyServiceBeanReqJson.setParameters(applicationMoneyServiceBeanReq);
		// The parameter object is sent empty; the action name alone selects the server operation.
		applicationMoneyServiceBeanReqJson.setActionName("com.hani.dgg.client.action.OrderAction$getExpress");
		Gson gson = new Gson();
		String jsonStr = gson.toJson(applicationMoneyServiceBeanReqJson);
		getExpressAction(jsonStr);
	}
	
	private void getExpressAction(String reqString) {
		try {
			// A progress dialog is shown before posting, and the success, error and exception
			// paths each dismiss it.
			AppUtils.showDialog(this);
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ReturnOfGoodsActivity.this);
					}
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<List<ExpressBean>>() {
					}.getType();
					// The response data is parsed as a JSON array of ExpressBean, and each id and
					// ename is copied into areaId and areaName so the address adapter can list
					// couriers. For example, a response with two couriers yields entries at
					// indices 0 and 1.
					List<ExpressBean> expressBeans = gson.fromJson(returnObject.getData().toString(), type);
					myAreaBeans.clear();
					for (int i = 0; i < expressBeans.size(); i++) {
						MyAreaBean myAreaBean = new MyAreaBean();
						myAreaBean.setAreaId(expressBeans.get(i).getId());
						myAreaBean.setAreaName(expressBeans.get(i).getEname());
						myAreaBeans.add(myAreaBean);
						
					}
					// Shows the first courier as the default choice, in step with postion being 0.
					if (!myAreaBeans.isEmpty()) {
						wlgsTv.setText(myAreaBeans.get(0).getAreaName());
					}
				}
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ReturnOfGoodsActivity.this);
					}
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(ReturnOfGoodsActivity.this);
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submitTv://提交
			getOrder();
			break;
		case R.id.sysImg://扫描物流二维码
			Intent intent = new Intent();
			intent.setClass(this,CameraActivity.class);
			// Request code 0 is what onActivityResult checks to recognise the scan result.
			this.startActivityForResult(intent, 0);
			break;
		case R.id.wlgsRel://选择物流公司
			showDialogProvice();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Only request code 0 with returned data fills the number field from the "Code" extra;
			// if no data comes back, the field keeps its text.
			if(requestCode == 0){
				if (data != null) {
					String code = data.getStringExtra("Code");
					bhEt.setText(code);
				}
			}
	}

	/**
	 * 物流公司弹出选择
	 */
	private void showDialogProvice() {
		final Dialog dialog = new Dialog(this,
				R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddresslist);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		dialogTitle.setText("请选择物流公司");
		final ListView lv_list = (ListView) dialog.findViewById(R.id.listview);
		BuildAddressAdapter buildAdressAdapter = new BuildAddressAdapter(
				this);
		lv_list.setAdapter(buildAdressAdapter);
		// The adapter shows this same list, so a row position in the dialog equals an index into
		// myAreaBeans.
		buildAdressAdapter.setDataChanged(myAreaBeans);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				wlgsTv.setText(((MyAreaBean) arg0.getItemAtPosition(position)).getAreaName());
				// The stored position lets getOrder look up the courier id; tapping the third row,
				// for example, stores 2.
				postion = position;
				dialog.dismiss();
			}

		});
		dialog.show();
	}
	private void getOrder() {
		// With no couriers loaded there is no id to send, so submitting stops with a prompt.
		if (myAreaBeans.isEmpty()) {
			showToast("请选择物流公司");
			return;
		}
		// The return is posted only if a tracking number has been entered; otherwise the user is
		// asked to enter one.
		if (!"".equals(bhEt.getText().toString()) && bhEt.getText().toString() != null) {
			ReturnOfGoodsBeanReq returnOfGoodsBeanReq = new ReturnOfGoodsBeanReq();
			returnOfGoodsBeanReq.setUserId(MyApplication.loginBean.getUserId());
			// The courier id is taken from the list entry that postion points to.
			returnOfGoodsBeanReq.setExpressId(myAreaBeans.get(postion).getAreaId());
			returnOfGoodsBeanReq.setRefundSn(bhEt.getText().toString());
			returnOfGoodsBeanReq.setRefundId(orderFormDetailBean.getRefundId());
			ReturnOfGoodsBeanReqJson returnOfGoodsBeanReqJson = new ReturnOfGoodsBeanReqJson();
			returnOfGoodsBeanReqJson.setParameters(returnOfGoodsBeanReq);
			returnOfGoodsBeanReqJson
					.setActionName("com.hani.dgg.client.action.OrderAction$orderFormRefund");
			Gson gson = new Gson();
			String jsonStr = gson.toJson(returnOfGoodsBeanReqJson);
			getOrderAction(jsonStr);
		} else {
			showToast("请输入物流编号");
		}
	}
	private void getOrderAction(String reqString) {
		try {
			AppUtils.showDialog(this);
			// On success the user sees a confirmation and the screen closes; on error the server
			// message is shown and the screen stays open so the user can submit again.
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ReturnOfGoodsActivity.this);
					}
					showToast("退货成功");
					finish();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(ReturnOfGoodsActivity.this);
					}
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(ReturnOfGoodsActivity.this);
			}
		}
	}
}
