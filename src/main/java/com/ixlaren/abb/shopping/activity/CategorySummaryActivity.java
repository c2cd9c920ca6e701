/*
 * Loads a category summary once on create and shows it in a list through CategorySummaryAdapter.
 * It posts a ShoppingBeanReq under the category action, parses the response data as a list of
 * SearchBean and passes that list to the adapter. On a server error or a send failure, nothing is
 * given to the adapter; the error is only handed to the base listener or logged.
 */
package com.ixlaren.abb.shopping.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.shopping.adapter.CategorySummaryAdapter;
import com.ixlaren.abb.shopping.bean.SearchBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;

import java.util.List;

public class CategorySummaryActivity extends BaseActivity {
	private View appView;
	private ListView onlineBrandList;
	private CategorySummaryAdapter categorySummaryAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_category, null);
		appMainView.addView(appView, layoutParams);
		onlineBrandList = (ListView) appView.findViewById(R.id.onlineBrandList);
		categorySummaryAdapter = new CategorySummaryAdapter(this);
		onlineBrandList.setAdapter(categorySummaryAdapter);
		getOnlineBrandList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取品牌汇总分类列表
	 */
	private void getOnlineBrandList() {
		// No request fields are set here; only the action name distinguishes this request.
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson
				.setActionName("com.hani.dgg.client.action.ItemAction$category");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getOnlineBrandListAction(reqString);
	}

	private void getOnlineBrandListAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// The response data is turned back into a JSON string and parsed as a
							// list of SearchBean.
							List<SearchBean> hotSearchBeans = new Gson()
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<SearchBean>>() {
											}.getType());
							// The adapter receives the whole parsed list at once; there is no
							// paging on this screen.
							categorySummaryAdapter.setDataChanged(hotSearchBeans);
						}

						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
						}
					});

		} catch (AppException e) {
			// There is no progress dialog or message on this screen, so a send failure only
			// appears in the log.
			e.printStackTrace();
		}
	}
}
