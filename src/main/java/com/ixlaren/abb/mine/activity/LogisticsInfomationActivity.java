/*
 * Shows tracking for one order. The express company, waybill number and ordered items come
 * straight from the OrderFormBean passed in, and the tracking steps are fetched from the server by
 * order id. Two MeasuredListViews hold the items and the tracking steps. The items adapter is
 * given the whole order and its id, and it reports back through OnHideButton.
 */
package com.ixlaren.abb.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.mine.adapter.LogisticsInfomationAdapter;
import com.ixlaren.abb.mine.adapter.LogisticsOrderDetailAdapter;
import com.ixlaren.abb.mine.bean.LogisticsDateBean;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReq;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReqJson;

import java.util.List;

/**
 * 查看物流：快递信息、物流跟踪和订单商品
 */
public class LogisticsInfomationActivity extends BaseActivity implements
		LogisticsOrderDetailAdapter.OnHideButton {

	/**
	 * Set once from the Intent in onCreate, and read again when building the tracking request.
	 */
	private OrderFormBean orderFormBean;
	private LogisticsInfomationAdapter logisticsInfomationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_logistics, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("查看物流");
		showTitleLeftButton();
		// The caller must pass a serialized OrderFormBean under "bean", because the next lines
		// read from it with no null check.
		orderFormBean = (OrderFormBean) getIntent().getSerializableExtra("bean");

		TextView statetypeTv = (TextView) appView.findViewById(R.id.statetype_tv);
		TextView stateNumTv = (TextView) appView.findViewById(R.id.stateNum_tv);
		AppUtils.setFonts(this, statetypeTv);
		AppUtils.setFonts(this, stateNumTv);
		statetypeTv.setText("快递公司：" + orderFormBean.getExpressName());
		stateNumTv.setText("物流单号：" + orderFormBean.getCourierNumber());

		MeasuredListView shoppingList = (MeasuredListView) appView.findViewById(R.id.shoppingList);
		LogisticsOrderDetailAdapter logisticsOrderDetailAdapter = new LogisticsOrderDetailAdapter(this);
		// This activity acts as the adapter's OnHideButton callback.
		logisticsOrderDetailAdapter.setOnHideButton(this);
		shoppingList.setAdapter(logisticsOrderDetailAdapter);
		// The adapter gets the item list and the whole order, so each row can read the order's
		// fields.
		logisticsOrderDetailAdapter.setDataChanged(orderFormBean.getOrderFormDetailedList(), orderFormBean);
		logisticsOrderDetailAdapter.setOrderId(orderFormBean.getId());

		// This adapter starts empty, and getLogistics fills it once the server replies.
		MeasuredListView logisticsList = (MeasuredListView) appView.findViewById(R.id.logisticsList);
		logisticsInfomationAdapter = new LogisticsInfomationAdapter(this);
		logisticsList.setAdapter(logisticsInfomationAdapter);
		getLogistics();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取物流跟踪信息
	 */
	private void getLogistics() {
		// The request carries the current user id and this order's id.
		OrderDetailConfirmReq orderDetailConfirmReq = new OrderDetailConfirmReq();
		orderDetailConfirmReq.setUserId(MyApplication.loginBean.getUserId());
		orderDetailConfirmReq.setOrderFormId(orderFormBean.getId());
		OrderDetailConfirmReqJson orderDetailConfirmReqJson = new OrderDetailConfirmReqJson();
		orderDetailConfirmReqJson.setParameters(orderDetailConfirmReq);
		orderDetailConfirmReqJson.setActionName("com.hani.dgg.client.action.OrderAction$getLogistics");
		getLogisticsAction(new Gson().toJson(orderDetailConfirmReqJson));
	}

	private void getLogisticsAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(LogisticsInfomationActivity.this);
							}
							// getData() is reparsed as a JSON array of LogisticsDateBean. A reply
							// that is not an array makes Gson throw here.
							List<LogisticsDateBean> logisticsDateBeans = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<List<LogisticsDateBean>>() {
									}.getType());
							logisticsInfomationAdapter.setDataChanged(logisticsDateBeans);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(LogisticsInfomationActivity.this);
							}
							// On error the tracking list stays empty and the server's message is
							// shown.
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			// The post failed before it was sent, so the dialog is closed and no message is shown.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void hideButton() {
		// 申请退货后，商品的状态已由列表更新，本页没有其他按钮
	}
}
