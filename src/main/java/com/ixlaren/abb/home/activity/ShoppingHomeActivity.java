/*
 * Lists products for one suggested type passed in through the intent, showing them in a grid
 * inside a pull-to-refresh scroll view, and lets the user narrow the list by brand. onCreate reads
 * activityHomeBean, builds the views and then posts two JSON requests through ServerAdaptor: one
 * fills the brand groups and one loads the first page of products. A refresh, a load-more or a
 * brand pick resets or advances pages and calls getShopping again. Its callback clears or appends
 * to shoppingList and then resets the header or the footer. The brand popup reports its pick to
 * handler as a message with what set to 1.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.adapter.HomeOnlineBrandAdapter;
import com.ixlaren.abb.home.bean.ActivityHomeBean;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSearchActivity;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.bean.OnlineBrandListBean;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ShoppingHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener , PullScrollView.OnPullListener{
	private PullScrollView scrollView;
	private View appView;
	/**
	 * One-based page number sent with each product request; 1 means replace the list, and a higher
	 * number means append.
	 */
	private int pages=1;
	/**
	 * Replaced in onCreate by the intent extra; its suggest type and name drive the title and both
	 * requests.
	 */
	private ActivityHomeBean activityHomeBean = new ActivityHomeBean();
	private MeasuredGridView measuredGridView1;
	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;
	/**
	 * Accumulates pages of products; grid positions index into it, so it has to stay in step with
	 * what the adapter shows.
	 */
	private List<ShoppingBean> shoppingList;
	private PopupWindow selectPopupWindow;
	private LinearLayout linearLayout;
	/**
	 * Starts empty and is swapped for the server's brand groups once getOnlineBrandListAction
	 * succeeds, so opening the popup earlier shows no brands.
	 */
	private List<OnlineBrandListBean> onlineBrandListBeans = new ArrayList<OnlineBrandListBean>();
	/**
	 * Null until a brand is picked, then sent with every later product request, including refresh
	 * and load more.
	 */
	private String brandId;

	@Override
 	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before the title and the requests below, which all read from this bean.
		activityHomeBean = (ActivityHomeBean) getIntent().getSerializableExtra("activityHomeBean");
		View view = getLayoutInflater().inflate(R.layout.fragment_shopping_scolly, null);
		scrollView = (PullScrollView)view.findViewById(R.id.scrollview);
		appView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.activity_brank, null);
		// The content layout goes into the pull scroll view's body, and the scroll view's own
		// layout is what gets added to appMainView.
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view, layoutParams);

		showTitleLeftButton();
		setTitleText(activityHomeBean.getSuggestTypename());
		setTitleRightButton("品牌");

		linearLayout = (LinearLayout)appView.findViewById(R.id.linear);
		linearLayout.setVisibility(View.GONE);
		measuredGridView1 = (MeasuredGridView)appView.findViewById(R.id.shoppingBottomGridview);
		measuredGridView1.setSelector(new ColorDrawable(0));
		measuredGridView1.setOnItemClickListener(this);
		shoppingBottomGridViewAdapter =  new ShoppingBottomGridViewAdapter(this);
		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
		// With pauseOnScroll false and pauseOnFling true, image loading pauses only while the grid
		// is flung.
		measuredGridView1.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
		shoppingList = new ArrayList<ShoppingBean>();

		getOnlineBrandList();
		getShopping();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.searchImg:
			Intent intent = new Intent(this, ShoppingSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.top_right_btn:
			// Each tap builds a new popup from whatever brand list is held at that moment.
			initPopuWindow();
			break;
		default:
			break;
		}
	}

	private void getOnlineBrandList() {
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		// The suggest type is sent as the class id, so the brands come from the same type as the
		// products.
		shoppingBeanReq.setClassId(activityHomeBean.getSuggestType());

		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$searchBrandList");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getOnlineBrandListAction(reqString);
	}

	//获取品牌的信息
	@SuppressWarnings({ "serial"})
	private void getOnlineBrandListAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener()
			{

				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					Gson gson = new Gson();
					// Replaces the list reference, so only popups opened after this point show the
					// new groups.
					onlineBrandListBeans = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<OnlineBrandListBean>>(){}.getType());	
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	private void getShopping()
	{
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		// The page size is sent as the string "10" alongside the current page number.
		shoppingBeanReq.setCount("10");
		shoppingBeanReq.setPage(pages);
		shoppingBeanReq.setBrandId(brandId);
		shoppingBeanReq.setSecondTypeId(activityHomeBean.getSuggestType());
		shoppingBeanReq.setUserId(MyApplication.loginBean.getUserId());

		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$findItemListByCondition");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);

		getShoppingAction(reqString);
	}

	@SuppressWarnings("serial" )
	private void getShoppingAction(String reqString) {
		// The dialog shown here is dismissed in each of the three exit paths below: success, error
		// and a request that fails to send.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener()
			{

				@Override
			public void onSuccess(ActionResponse returnObject) {
				super.onSuccess(returnObject);
				if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null)
				 AppUtils.dismiss(ShoppingHomeActivity.this);
				Gson gson = new Gson();
				List<ShoppingBean> shoppingListBeanList = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<ShoppingBean>>(){}.getType());
				// On page 1 the earlier results are dropped, so a refresh or a new brand shows
				// only fresh items; later pages are appended to what is already held.
				if(pages == 1){
					shoppingList.clear();
				}
				shoppingList.addAll(shoppingListBeanList);
				shoppingBottomGridViewAdapter.setDataChanged(shoppingList);
				// Page 1 comes from a pull-down refresh, the first load or a brand pick, so the
				// header is reset; later pages come from load more, so the footer is reset.
				if(pages == 1){
					scrollView.setheaderViewReset();
				}else {
					scrollView.setfooterViewReset();
				}
			}

			@Override
			public void onError(ActionResponse returnObject) {
				super.onError(returnObject);
				if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null)
				AppUtils.dismiss(ShoppingHomeActivity.this);
				// Shows the server's message; the list itself is left as it was.
				Toast.makeText(ShoppingHomeActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
				if(pages == 1){
					scrollView.setheaderViewReset();
				}else {
					scrollView.setfooterViewReset();
				}
			}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null)
			 AppUtils.dismiss(ShoppingHomeActivity.this);
			// Same reset as in the callbacks, so the pull indicator does not stay active when the
			// request could not be sent.
			if(pages == 1){
				scrollView.setheaderViewReset();
			}else {
				scrollView.setfooterViewReset();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.shoppingBottomGridview:
			Intent intent = new Intent(this, ShoppingDetailActivity.class);
			// position indexes shoppingList directly, which is the same list handed to the
			// adapter.
			intent.putExtra("shoppingBean", shoppingList.get(position));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {
		// Goes back to the first page; brandId is kept, so a refresh stays within the picked
		// brand.
		pages = 1;
		getShopping();
	}

	@Override
	public void loadMore() {
		// Advances before the request; with pages at 2, the callback appends the second page and
		// resets the footer.
		pages++;
		getShopping();
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				// selIndex holds two comma-separated indices, group and then brand within the
				// group; for example "1,3" picks the fourth brand of the second group in
				// onlineBrandListBeans.
				String[] str = bundle.getString("selIndex").split(",");
				brandId = onlineBrandListBeans.get(Integer.parseInt(str[0])).getBrandList().get(Integer.parseInt(str[1])).getBrandId();
				// A new brand starts again from page 1, so the callback replaces the list instead
				// of appending.
				pages = 1;
				getShopping();
				ShoppingHomeActivity.this.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initPopuWindow() {
		View loginwindow = this.getLayoutInflater().inflate(R.layout.home_options, null);
		ListView listView = (ListView)loginwindow.findViewById(R.id.list);

		// The adapter gets handler so that a brand tap can post the message handled above.
		HomeOnlineBrandAdapter onlineBrandAdapter = new HomeOnlineBrandAdapter(this, handler);
		listView.setAdapter(onlineBrandAdapter);
		onlineBrandAdapter.setDataChanged(onlineBrandListBeans);
		 // A focusable full-width popup; with a background drawable set, touches outside it
		 // dismiss it.
		 selectPopupWindow = new PopupWindow(loginwindow, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		 selectPopupWindow.setOutsideTouchable(true);

		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		initPopWindowPostion();
	}

	private void initPopWindowPostion() {
		Button button = (Button)findViewById(R.id.top_right_btn);
		// Dropped below the title's right button, offset 18 pixels downward.
		selectPopupWindow.showAsDropDown(button, 0, 18);
	}

	/**
	 * Expects initPopuWindow to have run first, since selectPopupWindow stays null until the first
	 * popup is built.
	 */
	public void dismiss() {
		selectPopupWindow.dismiss();
	}
}
