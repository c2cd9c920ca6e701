/*
 * Shows one shop's goods in a pull-to-refresh grid with a search box, ten items per request.
 * getShopping builds a request from the "id" extra, the shop id, the search text, the current page
 * and the user id, and getShoppingAction posts it. Results are merged into shoppingList, which
 * feeds the grid adapter and decides between the grid and the no-data panel. The pages field is
 * shared state: refresh and search set it back to 1 so results replace the list, while loadMore
 * raises it so results are appended. Each request outcome resets the pull header on page 1, and
 * the footer otherwise.
 */
package com.ixlaren.abb.local.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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
import com.ixlaren.abb.common.scrollview.PullScrollView.OnPullListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.local.bean.LocalBean;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地门店商品页面
 */
public class LocalShopFirstResultActivity extends BaseActivity implements OnEditorActionListener,OnItemClickListener,OnPullListener {

	private View appView;
	private EditText searchEt;

	/**
	 * Overwritten in onCreate by the "localBean" extra; its shop id and name are used for the
	 * title, the request and the adapter.
	 */
	private LocalBean localBean = new LocalBean();
	private MeasuredGridView measuredGridView1;
	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;
	//布局里的搜索布局
	private LinearLayout linear;
	private RelativeLayout nodataRel;
	private PullScrollView scrollView;
	private TextView text1;
	/**
	 * The page is 1-based: 1 replaces the list and any higher page appends to it.
	 */
	private int pages = 1;//分页参数,这里给1表示第一页。
	//商城商品类全局属性
	private List<ShoppingBean> shoppingList = new ArrayList<ShoppingBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		localBean = (LocalBean) getIntent().getSerializableExtra("localBean");
		
		// The outer layout holds the pull scroll view, the search box and the no-data panel; the
		// results layout is inflated separately as the scroll view's body.
		View view =((ViewGroup) getLayoutInflater().inflate(
				R.layout.activity_localshopfirstresult_scolly, null));
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		
		//资源边界添加到滚动控件里里面。
		appView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_shoppingsearchreuslt, null);
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view, layoutParams);
		
		showTitleLeftButton();
		setTitleText(localBean.getShopName());
		// This image button opens the category screen (see onClick); its content description is
		// "分类".
		setTitleRightButton(R.drawable.localright);
		findViewById(R.id.top_right_btn_imgs).setContentDescription("分类");
		//搜索框
		searchEt = (EditText) view.findViewById(R.id.searchEt);
		searchEt.setOnEditorActionListener(this);
		AppUtils.setFontsEt(this, searchEt);
		
		linear = (LinearLayout) appView.findViewById(R.id.linear);
		linear.setVisibility(View.GONE);//默认设置搜索区域的底部区域不可见
		
		//搜索栏下来的显示
		measuredGridView1 = (MeasuredGridView) appView.findViewById(R.id.shoppingBottomGridview);
		//去掉gridview 选中的背景色
		measuredGridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		measuredGridView1.setOnItemClickListener(this);
		shoppingBottomGridViewAdapter = new ShoppingBottomGridViewAdapter(this);
		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
		
		// The listener is built with false then true, so images keep loading while the grid
		// scrolls but pause during a fling.
		measuredGridView1.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(),
				false, true));
		
		nodataRel = (RelativeLayout) view.findViewById(R.id.nodataRel);
		text1 = (TextView) view.findViewById(R.id.text1);
		AppUtils.setFonts(text1);
		// Runs while the list is still empty, so the screen starts on the no-data panel with the
		// "暂无商品" text.
		setNoNearByShop("暂无商品");
		
		getShopping();
	}
	
	/**
	 *设置如果没有该分类下面的商品,显示的界面
	 * @param string
	 */
	private void setNoNearByShop(String string) {
		// An empty list hides the whole scroll view and shows the no-data panel with the given
		// text; any items bring the scroll view back.
		if(shoppingList.size()==0){
			nodataRel.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			text1.setText(string);
		}else{
			nodataRel.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取商品
	 */
	private void getShopping() {
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		// getStringExtra returns null if the "id" extra is absent, and Gson leaves null fields out
		// of the JSON by default.
		shoppingBeanReq.setLastTypeId(getIntent().getStringExtra("id"));
		shoppingBeanReq.setShopId(localBean.getShopId());
		// The count is sent as the string "10", while the page is sent as an int.
		shoppingBeanReq.setCount("10");
		// The search text is trimmed, so "  tea " is sent as "tea", and an empty box sends "".
		shoppingBeanReq.setSearchParam(searchEt.getText().toString().trim());
		shoppingBeanReq.setPage(pages);
		shoppingBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson.setActionName("com.hani.dgg.client.action.LocalAction$getLocalShopGoodsList");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getShoppingAction(reqString);
	}
	
	/**
	 * 获取商品
	 * 
	 * @param reqString
	 */
	private void getShoppingAction(String reqString) {
		AppUtils.showDialog(LocalShopFirstResultActivity.this);
		try {
			ServerAdaptor.getInstance(LocalShopFirstResultActivity.this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null) {
								AppUtils.dismiss(LocalShopFirstResultActivity.this);
							}
							
							List<ShoppingBean> shoppingListBeanList = new Gson()
									.<List<ShoppingBean>> fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<ShoppingBean>>() {
											}.getType());
							
							// Page 1 clears the list so a refresh or a search replaces the
							// results; for example, after loading page 2 the list holds both
							// pages, up to 20 items.
							if(pages==1){
								shoppingList.clear();
							}
							
							shoppingList.addAll(shoppingListBeanList);
							//添加商品集合到gridview里
							shoppingBottomGridViewAdapter.setDataChanged(shoppingList);
							//添加商店ID到gridview适配器里
							shoppingBottomGridViewAdapter.setShopId(localBean.getShopId());
							// Runs after the merge, so the panel choice reflects the combined
							// list, not just this page.
							setNoNearByShop("暂无商品");
							
							if(pages==1){
								//下拉刷新关闭操作。
								scrollView.setheaderViewReset();
							}else{
								//上拉加载关闭操作。 
								scrollView.setfooterViewReset();
							}
						}
						
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null) {
								AppUtils.dismiss(LocalShopFirstResultActivity.this);
							}
							Toast.makeText(LocalShopFirstResultActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
							// On error the pull indicator is still reset, using the same page test
							// as onSuccess, so the header or footer does not keep spinning.
							if(pages==1){
								//下拉刷新关闭操作。
								scrollView.setheaderViewReset();
							}else{
								//上拉加载关闭操作。 
								scrollView.setfooterViewReset();
							}
						}
						
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
			if(pages==1){
				//下拉刷新关闭操作。
				scrollView.setheaderViewReset();
			}else{
				//上拉加载关闭操作。 
				scrollView.setfooterViewReset();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		//单击标题左默认图片按钮
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn_imgs:
			// Opens the category screen for the same shop bean.
			intent= new Intent(LocalShopFirstResultActivity.this,LocalShopFirstActiviy.class);
			intent.putExtra("localBean", localBean);
			startActivity(intent);	
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is handled: it hides the keyboard using the focused view's window
		// token, then starts again from page 1.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			InputMethodManager imm = (InputMethodManager) searchEt
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
			 InputMethodManager.HIDE_NOT_ALWAYS);
			pages = 1;
			getShopping();
			return true;
		}
		// Returning false leaves other editor actions to default handling.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void refresh() {
		pages = 1;
		getShopping();
	}

	@Override
	public void loadMore() {
		// pages is raised before the fetch, so the response is appended to the list and the footer
		// is reset.
		pages++;
		getShopping();
	}

}
