/*
 * Lists the goods categories of one shop. The LocalBean passed in the "localBean" extra supplies
 * the title and the shop id, and is given to the list adapter before any data arrives.
 * getSecondType builds a request holding only the shop id and passes it to getSecondTypeAction.
 * That method posts it, parses the reply as a list of ShoppingSecondTypeListBean, and hands the
 * list to the adapter with setDataChanged. Server errors show the returned message in a toast.
 */
package com.ixlaren.abb.local.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.local.adapter.LocalShoppingTwolevelListAdapter;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.shopping.bean.ShoppingSecondTypeListBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingSecondTypeBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingSecondTypeBeanReqJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地第一页面
 */
public class LocalShopFirstActiviy extends BaseActivity {

	private LocalBean localBean;
	private View appView;
	private ListView localShopFirstListView;
	private LocalShoppingTwolevelListAdapter localShoppingTwolevelListAdapter;
	private List<ShoppingSecondTypeListBean >shoppingSecondTypeListBeans = new ArrayList<ShoppingSecondTypeListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present: the title reads getShopName right after, and getSecondType
		// reads the shop id.
		localBean = (LocalBean) getIntent().getSerializableExtra("localBean");
		appView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_localshopfirst, null);
		appMainView.addView(appView, layoutParams);
		setTitleText(localBean.getShopName());
		showTitleLeftButton();
		
		localShopFirstListView = (ListView) appView.findViewById(R.id.localShopFirstListView);
		//去掉listview 选中的背景色
		localShopFirstListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		localShoppingTwolevelListAdapter = new LocalShoppingTwolevelListAdapter(this);
		localShopFirstListView.setAdapter(localShoppingTwolevelListAdapter);
		
		// The adapter gets the shop before any category list arrives.
		localShoppingTwolevelListAdapter.setLocalBean(localBean);
		
		getSecondType();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//单击标题左默认图片按钮
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取二级分类
	 */
	private void getSecondType() {
		ShoppingSecondTypeBeanReq shoppingSecondTypeBeanReq = new ShoppingSecondTypeBeanReq();
		// The shop id from the intent bean is the only parameter of the category request.
		shoppingSecondTypeBeanReq.setShopId(localBean.getShopId());
		ShoppingSecondTypeBeanReqJson shoppingGroupBeanReqJson = new ShoppingSecondTypeBeanReqJson();
		shoppingGroupBeanReqJson.setActionName("com.hani.dgg.client.action.LocalAction$getGoodsType");
		shoppingGroupBeanReqJson.setParameters(shoppingSecondTypeBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingGroupBeanReqJson);
		getSecondTypeAction(reqString);
	}
	
	/**
	 * 获取二级分类
	 * 
	 * @param reqString
	 */
	private void getSecondTypeAction(String reqString) {
		AppUtils.showDialog(LocalShopFirstActiviy.this);
		try {
			ServerAdaptor.getInstance(LocalShopFirstActiviy.this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// The progress dialog opened by getSecondTypeAction is dismissed on
							// every exit path.
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null) {
								AppUtils.dismiss(LocalShopFirstActiviy.this);
							}
							// Each response replaces the whole list field instead of adding to it,
							// so only the latest categories are shown.
							shoppingSecondTypeListBeans = new Gson()
									.<List<ShoppingSecondTypeListBean>> fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<ShoppingSecondTypeListBean>>() {
											}.getType());
							localShoppingTwolevelListAdapter.setDataChanged(shoppingSecondTypeListBeans);
						}
						
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null) {
								AppUtils.dismiss(LocalShopFirstActiviy.this);
							}
							// Server errors show the message from the response in a short toast.
							Toast.makeText(LocalShopFirstActiviy.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
		} catch (AppException e) {
			// An AppException from doPostAction only dismisses the dialog; no toast is shown.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	
}
