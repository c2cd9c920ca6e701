/*
 * Shows the logged-in user's orders one page at a time and lets the user pick some of them for
 * publishing. getOrder builds the request for the current page, and getOrderAction posts it. On
 * success, getOrderAction appends the page to orderFormDetailBeans, gives the whole list to the
 * adapter, and re-marks any orders that match a selection passed in through the intent. Selection
 * lives in each bean's flag, where "2" means chosen. Handler message 1 recounts the chosen beans
 * into orderFormDetailBeanSelect and number and relabels the publish button. The publish click
 * then hands that selection back to the caller or on to WriteRebateActivity.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.SelectOrderAdapter;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.mine.bean.req.OrderReq;
import com.ixlaren.abb.mine.bean.req.OrderReqJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectOrderActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private TextView setTv, rebateRuleTv;
	private View appView;
	private TextView text1;
	private SelectOrderAdapter selectOrderAdapter;

	private XListView selectOrderList;

	/**
	 * Holds every page loaded so far; new pages are appended, so the adapter receives the full
	 * list each time.
	 */
	private List<OrderFormDetailBean> orderFormDetailBeans = new ArrayList<OrderFormDetailBean>();
	/**
	 * Rebuilt from scratch on each message 1 and holds the same bean objects as
	 * orderFormDetailBeans whose flag is "2".
	 */
	private List<OrderFormDetailBean> orderFormDetailBeanSelect = new ArrayList<OrderFormDetailBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化界面
	 */
	public void initView() {

		appView = LayoutInflater.from(this).inflate(R.layout.activity_selectorder, null);

		appMainView.addView(appView, layoutParams);
		setTitleText("发布类型");

		showTitleLeftButton();

		selectOrderList = (XListView) appView.findViewById(R.id.selectOrderList);
		// The adapter receives the handler that performs the selection recount on message 1.
		selectOrderAdapter = new SelectOrderAdapter(this, handler,"1");
		selectOrderList.setAdapter(selectOrderAdapter);
		
		selectOrderList.setXListViewListener(this);
		// Pulling up past the end calls onLoadMore, which fetches the next page.
		selectOrderList.setPullLoadEnable(true);

		rebateRuleTv = (TextView) appView.findViewById(R.id.rebateRuleTv);
		rebateRuleTv.setOnClickListener(this);

		setTv = (TextView) appView.findViewById(R.id.setTv);
		setTv.setOnClickListener(this);
		
		text1 = (TextView) appView.findViewById(R.id.text1);
		
		AppUtils.setFonts(this, rebateRuleTv);
		AppUtils.setFonts(this, setTv);
		AppUtils.setFonts(this, text1);

		// Loads page 1 as soon as the screen is built.
		getOrder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setTv:
			// number changes only in handler message 1, so until a recount finds a flagged order,
			// publishing is refused with a toast.
			if (number == 0) {
				showToast("请选择您的一个订单列表");
			} else {
				// When the caller passed "vaule" = "1", the selection goes back as result code 11;
				// otherwise it is forwarded to WriteRebateActivity.
				if ("1".equals(getIntent().getStringExtra("vaule"))) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// The cast holds because the list was created as an ArrayList, which is
					// Serializable.
					bundle.putSerializable("orderFormDetailBeanSelect", (Serializable) orderFormDetailBeanSelect);
					intent.putExtras(bundle);
					setResult(11, intent);
					finish();
				} else {
					Intent intent = new Intent(SelectOrderActivity.this,WriteRebateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderFormDetailBeanSelect", (Serializable) orderFormDetailBeanSelect);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
			break;
		case R.id.rebateRuleTv:
			Intent intent = new Intent(SelectOrderActivity.this,RebateRuleActivity.class);
			startActivity(intent);
			break;
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Count of chosen orders, kept in step with orderFormDetailBeanSelect by message 1.
	 */
	private int number = 0;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				number = 0;
				orderFormDetailBeanSelect.clear();
				// Example: with three orders loaded and two flagged "2", number becomes 2 and the
				// button reads 发布(2); with none it reads 发布.
				for (int i = 0; i < orderFormDetailBeans.size(); i++) {
					if (orderFormDetailBeans.get(i).getFlag().equals("2")) {
						orderFormDetailBeanSelect.add(orderFormDetailBeans.get(i));
						number++;
					}
				}
				if (number == 0) {
					setTv.setText("发布");
				} else {
					setTv.setText("发布(" + number + ")");
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	

	/**
	 * Page number for the next request; starts at 1 and is only incremented by onLoadMore.
	 */
	private int pages = 1;
	
	private void getOrder() {
		OrderReq req = new OrderReq();
		req.setUserId(MyApplication.loginBean.getUserId());
		req.setPage(String.valueOf(pages));
		OrderReqJson json = new OrderReqJson();
		json.setParameters(req);
		json.setActionName("com.hani.dgg.client.action.UserInfoAction$showOrderList");
		String reqString = new Gson().toJson(json);
		getOrderAction(reqString);
	}

	private void getOrderAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SelectOrderActivity.this);
					}

					Gson gson = new Gson();
					// The response data is parsed as a JSON array of order beans.
					List<OrderFormDetailBean> orderFormDetailBeanList = gson
							.fromJson(returnObject.getData().toString(), new TypeToken<List<OrderFormDetailBean>>() {}.getType());

					orderFormDetailBeans.addAll(orderFormDetailBeanList);
					
					selectOrderAdapter.setDataChanged(orderFormDetailBeans);
					
					// Orders from an earlier selection are matched by itemId, size and color
					// rather than by object identity, because they arrive as separate deserialized
					// copies. This runs after every page, so matches that appear on later pages
					// are flagged too.
					List<OrderFormDetailBean> orderFormDetailBeanFromWrite = (List<OrderFormDetailBean>) getIntent().getSerializableExtra("orderFormDetailBeanSelect");
					if (orderFormDetailBeanFromWrite != null) {
						for (int i = 0; i < orderFormDetailBeans.size(); i++) {
							for (int j = 0; j < orderFormDetailBeanFromWrite.size(); j++) {
								if (orderFormDetailBeans.get(i).getItemId().equals(orderFormDetailBeanFromWrite.get(j).getItemId()) && 
										orderFormDetailBeans.get(i).getSize().equals(orderFormDetailBeanFromWrite.get(j).getSize()) && 
										orderFormDetailBeans.get(i).getColor().equals(orderFormDetailBeanFromWrite.get(j).getColor())) {
									orderFormDetailBeans.get(i).setFlag("2");
								}
							}
						}
						// Sent only after the flags are set, so the recount sees them; it is
						// skipped when no earlier selection was passed in.
						handler.sendEmptyMessage(1);
					}
					
					// Ends both the refresh and load-more indicators whichever one started this
					// load.
					if (selectOrderList != null) {
						selectOrderList.stopRefresh();
						selectOrderList.stopLoadMore();
						selectOrderList.setRefreshTime();
					}
					
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SelectOrderActivity.this);
					}
				}
			});

		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(SelectOrderActivity.this);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Only ends the refresh indicator; it neither refetches nor resets pages, and the zero
		// delay just queues the work on the handler.
		handler.postDelayed(new Runnable() {
			public void run() {
				selectOrderList.stopRefresh();
				selectOrderList.setRefreshTime();
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		// Increments pages before fetching, so the response is appended as the next page.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pages = pages + 1;
				getOrder();
			}
		}, 100);
	}
	
}
