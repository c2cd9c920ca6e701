/*
 * Lists the brands on sale, fetched once from the server when the screen opens, and lets a letter
 * side bar jump within that list. The request is a JSON-serialized action name with empty
 * parameters. On success the JSON array in the response replaces `hotSearchBeans` and feeds the
 * adapter. A touched letter scrolls to the position equal to the number of brands whose pinyin
 * initial sorts before that letter.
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
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.PingYinUtil;
import com.ixlaren.abb.shopping.adapter.OnlineBrandAdapter;
import com.ixlaren.abb.shopping.bean.OnlineBrandListBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.ixlaren.abb.shopping.view.RightCharacterListView;
import com.ixlaren.abb.shopping.view.RightCharacterListView.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.List;

/** 
 * 在售品牌
 */
public class OnlineBrandActivity extends BaseActivity  {

	private View appView;
	private ListView onlineBrandList ;
	private OnlineBrandAdapter onlineBrandAdapter;
	private RightCharacterListView reCharacterListView;
	/**
	 * Starts empty, so touching the side bar before the data arrives scrolls to position 0.
	 */
	private List<OnlineBrandListBean> hotSearchBeans = new ArrayList<OnlineBrandListBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitleLeftButton();
		setTitleText("在售品牌");
		// The inflated layout is added to the base activity's main container instead of being set
		// as the content view.
		appView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_category, null);
		appMainView.addView(appView,layoutParams);
		onlineBrandList = (ListView)appView.findViewById(R.id.onlineBrandList);
		onlineBrandAdapter = new OnlineBrandAdapter(this);
		onlineBrandList.setAdapter(onlineBrandAdapter);
		reCharacterListView = (RightCharacterListView) appView.findViewById(R.id.rightSideBar);
		reCharacterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		getOnlineBrandList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left image button closes the screen.
		case R.id.top_left_btn_image:
			finish();
			break;
		}
	}
	
	/**
	 * 在售品牌
	 */
	private void getOnlineBrandList() {
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		// The server picks the handler by this action name; the parameters object is sent empty.
		shoppingBeanReqJson
				.setActionName("com.hani.dgg.client.action.ItemAction$searchBrandList");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getOnlineBrandListAction(reqString);
	}

	/**
	 * 在售品牌接口
	 */
	private void getOnlineBrandListAction(String reqString) {
		// The shared progress dialog opened here is closed on success, on error, and when
		// `doPostAction` throws.
		AppUtils.showDialog(OnlineBrandActivity.this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(OnlineBrandActivity.this);
							}
							Gson gson = new Gson();
							// The response data is read through its string form as a JSON array of
							// brands, and the result replaces the list the side bar searches.
							hotSearchBeans = gson
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<OnlineBrandListBean>>() {}.getType());
							onlineBrandAdapter.setDataChanged(hotSearchBeans);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(OnlineBrandActivity.this);
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(OnlineBrandActivity.this);
			}

		}
	}

	/**
	 * 
	 * <p>ListView  右侧控件监听
	 * 触摸字母时滚动列表
	 */
	public class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// With brand initials B, C, C, D and the letter "C", two entries sort below it, so the
			// list scrolls to index 2.
			int num = 0;
			for(int i=0;i<hotSearchBeans.size();i++){
				// "a" in either case always gives position 0, because no brand is counted for it.
				if("a".equals(s.toLowerCase())){
					num = 0;
					continue;
				}
				// Each brand's first letter is converted to pinyin and its first character is
				// compared by character code with the touched letter.
				if(character2ASCII(PingYinUtil.changeToPingYin(hotSearchBeans.get(i).getFirstLetter(), false).substring(0, 1)) < character2ASCII(s)){
					num++;
				}
			}
			onlineBrandList.setSelectionFromTop(num, 0);
		}
	}
	
	/**
	 * Concatenates the decimal codes of all characters and parses the result: "B" gives 66, and
	 * "ab" gives the string "9798", which parses to 9798.
	 */
	public static int character2ASCII(String value){
		char []temp = value.toCharArray();
		
		StringBuilder builder = new StringBuilder();
		for(char each: temp){
			builder.append((int)each);
		}
		String result = builder.toString();
		return Integer.parseInt(result);		
	}
}
