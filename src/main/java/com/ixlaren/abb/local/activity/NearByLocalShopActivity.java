/*
 * Shows the user's nearby shops in a paged, pull-to-refresh list, searchable by shop name.
 * onCreate, search, refresh and load-more all set the shared page counter and then call
 * getLocalInfo, which builds a request from the user id, the current location, the trimmed search
 * text and that page. getLocalInfoAction posts it and, on success, replaces (page 1) or extends
 * (later pages) localBeans, which the adapter shows. Tapping a row opens the shop's result screen
 * with the chosen LocalBean.
 */
package com.ixlaren.abb.local.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.local.adapter.NearByLocalShopAdapter;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.local.bean.req.LocalBeanReq;
import com.ixlaren.abb.local.bean.req.LocalBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NearByLocalShopActivity extends BaseActivity implements
		XListView.IXListViewListener, TextView.OnEditorActionListener,AdapterView.OnItemClickListener {

	private View appView;

	private EditText searchEt;

	private XListView xListView;

	private NearByLocalShopAdapter nearByLocalShopAdapter;
	/**
	 * Accumulates every page loaded since the last page-1 request; the adapter is handed this same
	 * list object on each success.
	 */
	private List<LocalBean> localBeans = new ArrayList<LocalBean>();

	private RelativeLayout nodataRel;
	private TextView text1;
	/**
	 * One-based page sent with the next request; load-more raises it before sending and a failed
	 * request lowers it again.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(1);// 返回时本地页刷新门店
		appView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_nearbyshop, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("附近门店");
		showTitleLeftButton();
		searchEt = (EditText) appView.findViewById(R.id.searchEt);
		searchEt.setOnEditorActionListener(this);
		AppUtils.setFontsEt(this, searchEt);

		xListView = (XListView) appView.findViewById(R.id.xListView);
		xListView.setOnItemClickListener(this);
		// Image loading keeps running during ordinary scrolls but pauses while the list is flung.
		xListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false,true));
		nearByLocalShopAdapter = new NearByLocalShopAdapter(this);
		xListView.setPullLoadEnable(true);
		xListView.setAdapter(nearByLocalShopAdapter);
		xListView.setXListViewListener(this);
		
		
		nodataRel=(RelativeLayout) appView.findViewById(R.id.nodataRel);
		text1 = (TextView)appView.findViewById(R.id.text1);
		AppUtils.setFonts(text1);
		// Runs while localBeans is still empty, so the empty-state panel shows until the first
		// request returns rows.
		setNoNearByShop("暂无附近的门店");
		getLocalInfo();
	}

	private void setNoNearByShop(String tag){
		if(localBeans.size() == 0){
			nodataRel.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
			text1.setText(tag);
		}else{
			nodataRel.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each request is built fresh, so the location and search text are read at call time rather
	 * than cached.
	 */
	private void getLocalInfo() {
		LocalBeanReq localBeanReq = new LocalBeanReq();
		localBeanReq.setUserId(MyApplication.loginBean.getUserId());
		localBeanReq.setLatitude(MyApplication.getInstance()
				.getBDLocation().getLatitude()+"");
		localBeanReq.setLongitude(MyApplication.getInstance()
				.getBDLocation().getLongitude()+"");
		// Trimmed so a search box holding only spaces sends an empty shop name.
		localBeanReq.setShopName(searchEt.getText().toString().trim());
		localBeanReq.setPage(page);

		LocalBeanReqJson localBeanReqJson = new LocalBeanReqJson();
		localBeanReqJson
				.setActionName("com.hani.dgg.client.action.LocalAction$getNearLocalShop");
		localBeanReqJson.setParameters(localBeanReq);

		// The request is the action name plus parameters, serialized by Gson into one JSON string.
		getLocalInfoAction(new Gson().toJson(localBeanReqJson));
	}
	private void getLocalInfoAction(String reqString) {
		// A progress dialog stays up until the callback or the exception path dismisses it.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(final ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
								AppUtils.dismiss(NearByLocalShopActivity.this);
							}
							// The response data is parsed as a JSON array of LocalBean.
							List<LocalBean> localBeanList = new Gson().fromJson(returnObject.getData().toString(),new TypeToken<List<LocalBean>>() {}.getType());
							// Page 1 means a fresh search or refresh, so old rows are dropped;
							// later pages append.
							if (page==1) {
								localBeans.clear();
							}
							localBeans.addAll(localBeanList);
							nearByLocalShopAdapter.setDataChanged(localBeans);
							// Switches between the empty panel and the list according to the
							// merged list size.
							setNoNearByShop("暂无附近的门店");
							if (null != xListView) {
								// Ends both the pull-down and load-more indicators, since either
								// may have started this request.
								xListView.stopRefresh();
								xListView.stopLoadMore();
								xListView.setRefreshTime();
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
								AppUtils.dismiss(NearByLocalShopActivity.this);
							}
							if (null != xListView) {
								xListView.stopRefresh();
								xListView.stopLoadMore();
							}
							// Rolls back the increment made by onLoadMore, so the next load-more
							// asks for the failed page again; page 1 is never lowered.
							if (page > 1) {
								page--;
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
				AppUtils.dismiss(this);
			}
		}
	}
	/**
	 * Closes the screen when the title bar's left image button is tapped.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 makes the success handler clear the list before adding the new rows.
		page = 1;
		getLocalInfo();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; onError lowers it again if the request fails.
		page ++;
		getLocalInfo();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag = false;
		// Only the keyboard's search action triggers a query; other actions return false and fall
		// through to default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) searchEt.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// A new search starts again from the first page.
			page = 1;
			getLocalInfo();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, LocalShopFirstResultActivity.class);
		// The list's positions run one higher than the data index, so position 1 opens
		// localBeans[0].
		intent.putExtra("localBean", localBeans.get(position-1));
		startActivity(intent);
	}
}
