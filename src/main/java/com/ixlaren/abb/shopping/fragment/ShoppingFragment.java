/*
 * Builds the shopping home screen: a pull scroll view wraps a grid of top-level categories and a
 * paged grid of products fetched from the server. The pull callbacks refresh and loadMore, the
 * sort check boxes and the category popup all change pages, sortType or screen and then call
 * getShopping. getShopping turns that state into a JSON request and posts it. The server callback
 * replaces or extends shoppingList, which backs the bottom grid and is also indexed by the item
 * click handler, so both must see the same list.
 */
package com.ixlaren.abb.shopping.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.activity.OnlineBrandActivity;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSearchActivity;
import com.ixlaren.abb.shopping.activity.ShoppingSecondActiviy;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingOneLevelAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullScrollView.OnPullListener,CompoundButton.OnCheckedChangeListener {
	private View appView;
	private ShoppingOneLevelAdapter shoppingOneLevelAdapter;
	private MeasuredGridView shoppingTopGridview;
	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;
	private MeasuredGridView measuredGridView1;
	private RelativeLayout ppRelative;
	private CheckBox xlCk,zxCk,jgCk,sxCk;
	private TextView text;
	private PullScrollView scrollView;
	private List<ShoppingBean> shoppingList;
	/**
	 * Page number sent with each request. A value of 1 makes the next response replace
	 * shoppingList rather than append to it, and also picks the header reset instead of the footer
	 * reset.
	 */
	private int pages=1;
	/**
	 * Counts activations of the price sort box. Its parity picks the direction, so repeated
	 * activations alternate between descending and ascending price.
	 */
	private int num=0;
	/**
	 * screen holds the age filter id chosen in the popup; while it is null the logged-in user's
	 * infant age type is sent instead. sortType is the sort key sent to the server and stays null
	 * until a sort box is checked.
	 */
	private String screen,sortType;
	/**
	 * Refilled from Constants.categoryListBeans each time the popup opens. The handler reads the
	 * chosen entry from it by index.
	 */
	private List<CategoryListBean> categoryListBeans;

	@Override
	public void initView() {
		// The scroll layout is what gets added to appMainView, while the shopping layout becomes
		// its body, so every view below is looked up in appView.
		View view = (View) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping_scolly, null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		appView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shopping, null);
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view, layoutParams);
		showTitleTvSearch();
		shoppingTopGridview=(MeasuredGridView) appView.findViewById(R.id.shoppingTopGridview);
		// A transparent selector removes the default highlight when a grid item is pressed.
		shoppingTopGridview.setSelector(new ColorDrawable(0));
		shoppingTopGridview.setOnItemClickListener(this);
		shoppingOneLevelAdapter=new ShoppingOneLevelAdapter(getActivity());
		shoppingTopGridview.setAdapter(shoppingOneLevelAdapter);
		// onItemClick treats the last entry of this list as the brand entry, so its order matters.
		shoppingOneLevelAdapter.setDataChanged(Constants.shoppingFirstTypeBeanList);
		ppRelative=(RelativeLayout) appView.findViewById(R.id.ppRelative);
		ppRelative.setOnClickListener(this);
		xlCk=(CheckBox) appView.findViewById(R.id.xlCk);
		zxCk=(CheckBox) appView.findViewById(R.id.zxCk);
		jgCk=(CheckBox) appView.findViewById(R.id.jgCk);
		sxCk=(CheckBox) appView.findViewById(R.id.sxCk);
		AppUtils.setFontsCk(getActivity(),xlCk);
		AppUtils.setFontsCk(getActivity(),zxCk);
		AppUtils.setFontsCk(getActivity(),jgCk);
		AppUtils.setFontsCk(getActivity(),sxCk);
		xlCk.setOnCheckedChangeListener(this);
		zxCk.setOnCheckedChangeListener(this);
		jgCk.setOnCheckedChangeListener(this);
		sxCk.setOnCheckedChangeListener(this);
		text=(TextView) appView.findViewById(R.id.text);
		AppUtils.setFonts(getActivity(),text);
		measuredGridView1=(MeasuredGridView) appView.findViewById(R.id.shoppingBottomGridview);
		measuredGridView1.setSelector(new ColorDrawable(0));
		measuredGridView1.setOnItemClickListener(this);
		shoppingBottomGridViewAdapter=new ShoppingBottomGridViewAdapter(getActivity());
		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
		// Image loading pauses only while the grid is flinging, not during ordinary touch
		// scrolling.
		measuredGridView1.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(), false, true));
		shoppingList=new ArrayList<ShoppingBean>();
		categoryListBeans=new ArrayList<CategoryListBean>();
		// The first fetch runs with pages at 1 and a null sortType.
		getShopping();//获取商品列表
		super.initView();
	}
	/**
	 * Routes clicks by view id. The cart needs a logged-in user, recognised here by a non-empty
	 * user id; with an empty id the login screen opens instead, with the extra login set to "2".
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchRel:
			Intent intent = new Intent(getActivity(),ShoppingSearchActivity.class);//搜索
			startActivity(intent);
			break;
		case R.id.top_right_btn_imgs:
			if(MyApplication.loginBean.getUserId().equals("")){
				intent=new Intent(getActivity(),LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				intent=new Intent(getActivity(),MyShoppingCartActivity.class);//进入购物车页面
				startActivity(intent);
			}
			break;
		case R.id.ppRelative:
			intent = new Intent(getActivity(),OnlineBrandActivity.class);//在线品牌
			startActivity(intent);
			break;
		}
	}
	/**
	 * Requests 10 items for the current page. The age is the popup choice or, before any choice,
	 * the user's infant age type. The request is wrapped with the server action name, serialized
	 * with Gson and posted.
	 */
	private void getShopping(){//获取商品列表
		ShoppingBeanReq shoppingBeanReq=new ShoppingBeanReq();
		shoppingBeanReq.setCount("10");
		shoppingBeanReq.setPage(pages);
		if(screen==null){
			shoppingBeanReq.setAge(MyApplication.loginBean.getInfantAgetype());
		}else{
			shoppingBeanReq.setAge(screen);
		}
		shoppingBeanReq.setType(sortType);
		shoppingBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingBeanReqJson shoppingBeanReqJson=new ShoppingBeanReqJson();
		shoppingBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$findItemListByCondition");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson=new Gson();
		String reqString=gson.toJson(shoppingBeanReqJson);
		getShoppingAction(reqString);
	}
	/**
	 * Shows the loading dialog and posts the request. Every outcome (success, server error, or an
	 * AppException thrown by the post) dismisses the dialog and resets the header when pages is 1,
	 * or the footer otherwise, so the pull view always leaves its loading state.
	 */
	private void getShoppingAction(String reqString) {
		AppUtils.showDialog(getActivity());
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(getActivity());
					}
					List<ShoppingBean> shoppingListBeanList=new ArrayList<ShoppingBean>();
					Gson gson=new Gson();
					// The response data is parsed as a JSON array of ShoppingBean.
					shoppingListBeanList=gson.fromJson(returnObject.getData().toString(), new TypeToken<List<ShoppingBean>>(){}.getType());
					// Page 1 clears the list before appending; later pages only append. For
					// example, refresh followed by two loadMore calls leaves 30 items when each
					// page returns 10.
					if(pages==1){
						shoppingList.clear();
					}
					shoppingList.addAll(shoppingListBeanList);
					shoppingBottomGridViewAdapter.setDataChanged(shoppingList);
					if(pages==1){
						scrollView.setheaderViewReset();
					}else{
						scrollView.setfooterViewReset();
					}
				}
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(getActivity());
					}
					Toast.makeText(getActivity(), returnObject.getMessage(), Toast.LENGTH_SHORT).show();
					if(pages==1){
						scrollView.setheaderViewReset();
					}else{
						scrollView.setfooterViewReset();
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
			if(pages==1){
				scrollView.setheaderViewReset();
			}else{
				scrollView.setfooterViewReset();
			}
		}
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent;
		switch (parent.getId()) {
		case R.id.shoppingBottomGridview:
			intent = new Intent(getActivity(),ShoppingDetailActivity.class);
			// The position indexes shoppingList directly, which holds because the same list was
			// passed to the bottom grid's adapter.
			intent.putExtra("shoppingBean", shoppingList.get(position));
			startActivity(intent);
			break;
		case R.id.shoppingTopGridview:
			// The last top-grid position opens the brand screen. Any other position passes that
			// category's id and name to the second-level screen.
			if(position==Constants.shoppingFirstTypeBeanList.size()-1){//品牌
				intent = new Intent(getActivity(),OnlineBrandActivity.class);
				startActivity(intent);
			}else{
				intent =new Intent(getActivity(),ShoppingSecondActiviy.class);
				intent.putExtra("id", Constants.shoppingFirstTypeBeanList.get(position).getGcId());
				intent.putExtra("name", Constants.shoppingFirstTypeBeanList.get(position).getGcName());
				startActivity(intent);
			}
			break;
		}
	}
	/**
	 * Resetting to page 1 makes the response replace the list and reset the header.
	 */
	public void refresh() {
		pages=1;
		getShopping();
	}
	/**
	 * Advancing the page makes the response append to the list and reset the footer.
	 */
	public void loadMore() {
		pages++;
		getShopping();
	}
	/**
	 * The sales, newest and price boxes act as a radio group: checking one unchecks the other two,
	 * sets sortType and reloads from page 1. Unchecking the only checked box checks it again, so
	 * one sort stays selected.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.xlCk:
			if(isChecked){
				zxCk.setChecked(false);
				jgCk.setChecked(false);
				sortType="SalenumDesc";
				pages=1;
				getShopping();//获取商品列表
			}else{
				if(!zxCk.isChecked()&&!jgCk.isChecked()){
					xlCk.setChecked(true);
				}
			}
			break;
		case R.id.zxCk:
			if(isChecked){
				xlCk.setChecked(false);
				jgCk.setChecked(false);
				sortType="auto";
				pages=1;
				getShopping();//获取商品列表
			}else{
				if(!xlCk.isChecked()&&!jgCk.isChecked()){
					zxCk.setChecked(true);
				}
			}
			break;
		case R.id.jgCk:
			if(isChecked){
				xlCk.setChecked(false);
				zxCk.setChecked(false);
				// An even num gives PriceDesc with the down arrow and an odd num gives PriceAsc
				// with the up arrow. num then increments, so the first activation sorts from high
				// to low and the next from low to high.
				if(num%2==0){
					Drawable rightDrawale = getResources().getDrawable(R.drawable.down);
					// setCompoundDrawables draws a drawable only within its bounds, so the bounds
					// are set to the drawable's minimum size first.
					rightDrawale.setBounds(0, 0, rightDrawale.getMinimumWidth(),rightDrawale.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, rightDrawale, null);
					sortType="PriceDesc";
					pages=1;
					getShopping();//获取商品列表
				}else{
					Drawable rightDrawale = getResources().getDrawable(R.drawable.up);
					rightDrawale.setBounds(0, 0, rightDrawale.getMinimumWidth(),rightDrawale.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, rightDrawale, null);
					sortType="PriceAsc";
					pages=1;
					getShopping();//获取商品列表
				}
				num++;
			}else{
				if(!xlCk.isChecked()&&!zxCk.isChecked()){
					jgCk.setChecked(true);
					if(num%2==0){
						Drawable rightDrawale = getResources().getDrawable(R.drawable.down);
						rightDrawale.setBounds(0, 0, rightDrawale.getMinimumWidth(),rightDrawale.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, rightDrawale, null);
						sortType="PriceDesc";
						pages=1;
						getShopping();//获取商品列表
					}else{
						Drawable rightDrawale = getResources().getDrawable(R.drawable.up);
						rightDrawale.setBounds(0, 0, rightDrawale.getMinimumWidth(),rightDrawale.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, rightDrawale, null);
						sortType="PriceAsc";
						pages=1;
						getShopping();//获取商品列表
					}
					num++;
				}
			}
			break;
		case R.id.sxCk:
			// The filter box is forced to stay checked, and each change opens the category popup.
			sxCk.setChecked(true);
			initPopuWindow();
			break;
		}
	}
	private PopupWindow selectPopupWindow;
	/**
	 * Handles the popup's selection. Message 1 carries selIndex in its data bundle; it indexes
	 * categoryListBeans to set the filter box label and the screen id. The handler then reloads
	 * from page 1 and closes the popup.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:
				int selIndex=bundle.getInt("selIndex");
				sxCk.setText(categoryListBeans.get(selIndex).getName());
				screen = categoryListBeans.get(selIndex).getId();
				pages=1;
				getShopping();
				dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	@SuppressWarnings("deprecation")
	private void initPopuWindow() {
		View loginwindow = (View) LayoutInflater.from(getActivity()).inflate(R.layout.options, null);
		ListView listView = (ListView) loginwindow.findViewById(R.id.list);
		categoryListBeans.clear();
		categoryListBeans.addAll(Constants.categoryListBeans);
		OptionsAdapter optionsAdapter = new OptionsAdapter(getActivity(), handler,categoryListBeans);
		listView.setAdapter(optionsAdapter);
		selectPopupWindow = new PopupWindow(loginwindow,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.showAsDropDown(sxCk, 0, 3);
	}
	/**
	 * Valid only after initPopuWindow has created selectPopupWindow.
	 */
	public void dismiss() {
		selectPopupWindow.dismiss();
	}
}
