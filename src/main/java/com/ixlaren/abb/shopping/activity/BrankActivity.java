/*
 * Shows the products of one brand, passed in as an OnlineBrandBean extra, in a paged grid inside a
 * pull-to-refresh scroll view, with sort check boxes and a category drop-down. Every list load
 * goes through getShopping, which serialises the current pages, sortType and BrandTypeid into a
 * JSON request and posts it with ServerAdaptor. The success callback replaces the list when pages
 * is 1 and appends to it otherwise. Refresh, sort changes and category picks reset pages to 1
 * before loading, while loadMore increments it. The brand's categories are fetched once in
 * onCreate into brankBeans and only become drop-down rows when the category box is touched; a pick
 * comes back through the handler as message 1.
 */
package com.ixlaren.abb.shopping.activity;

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
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.bean.BrankBean;
import com.ixlaren.abb.shopping.bean.OnlineBrandBean;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.BrankBeanReq;
import com.ixlaren.abb.shopping.bean.req.BrankReqJson;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class BrankActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullScrollView.OnPullListener,
		CompoundButton.OnCheckedChangeListener {
	private MeasuredGridView measuredGridView1;
	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;
	/**
	 * Page number sent with each list request, starting at 1; the value 1 also tells both
	 * callbacks to clear the list and reset the header instead of the footer.
	 */
	private int pages = 1;
	private CheckBox zxCk, xlCk, jgCk, flCk;
	private PopupWindow selectPopupWindow;
	/**
	 * Category id sent as lastTypeId; it stays null until a row is picked in the popup.
	 */
	private String BrandTypeid;
	/**
	 * Sort key sent as type; it is null on the first load, then one of the strings set in
	 * onCheckedChanged.
	 */
	private String sortType;
	private PullScrollView scrollView;
	private View appView;
	/**
	 * Counts price selections; its parity picks the price direction, so even means PriceDesc and
	 * odd means PriceAsc.
	 */
	private int num = 0;
	/**
	 * Accumulates the items of every page loaded so far; grid positions index straight into it in
	 * onItemClick.
	 */
	private List<ShoppingBean> shoppingList;
	private OnlineBrandBean onlineBrandBean;
	/**
	 * Categories of this brand as returned by the server; empty until getOnlineBrankAction
	 * succeeds, so a popup opened earlier shows only the leading row.
	 */
	private List<BrankBean> brankBeans;
	/**
	 * Rows of the popup, rebuilt from brankBeans each time it opens; the handler reads the picked
	 * row from it by index.
	 */
	private List<CategoryListBean> categoryListBeans;

	/**
	 * This handler is given to OptionsAdapter in initPopuWindow. Message 1 carries a row index
	 * under selIndex, read as a position in categoryListBeans. It relabels the category box,
	 * stores that row's id as the filter, reloads from page 1 and closes the popup.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1:
				int selIndex = data.getInt("selIndex");
				flCk.setText(categoryListBeans.get(selIndex).getName());
				BrandTypeid = categoryListBeans.get(selIndex).getId();
				pages = 1;
				getShopping();
				dismiss();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The brand extra is required: its name titles the screen and its id goes into both
		// requests.
		onlineBrandBean = (OnlineBrandBean) getIntent().getSerializableExtra(
				"onlineBrandBean");

		View view = this.getLayoutInflater().inflate(
				R.layout.fragment_shopping_scolly, null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		appView = (ViewGroup) LayoutInflater.from(BrankActivity.this).inflate(
				R.layout.activity_brank, null);
		// The brank layout becomes the body of the pull scroll view, so all widgets below are
		// looked up in appView and not in the activity's content.
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view, layoutParams);
		showTitleLeftButton();
		setTitleText(onlineBrandBean.getBrandName());

		
		xlCk = (CheckBox) appView.findViewById(R.id.xlCk);
		zxCk = (CheckBox) appView.findViewById(R.id.zxCk);
		jgCk = (CheckBox) appView.findViewById(R.id.jgCk);
		flCk = (CheckBox) appView.findViewById(R.id.flCk);
		AppUtils.setFontsCk(this, xlCk);
		AppUtils.setFontsCk(this, zxCk);
		AppUtils.setFontsCk(this, jgCk);
		AppUtils.setFontsCk(this, flCk);
		xlCk.setOnCheckedChangeListener(this);
		zxCk.setOnCheckedChangeListener(this);
		jgCk.setOnCheckedChangeListener(this);
		flCk.setOnCheckedChangeListener(this);

		measuredGridView1 = (MeasuredGridView) appView
				.findViewById(R.id.shoppingBottomGridview);
		// A transparent selector removes the default highlight on grid taps.
		measuredGridView1.setSelector(new ColorDrawable(0));
		measuredGridView1.setOnItemClickListener(this);
		shoppingBottomGridViewAdapter = new ShoppingBottomGridViewAdapter(this);
		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
		// Image loading pauses while the grid is flung (third argument true) but not during
		// ordinary touch scrolling (second argument false).
		measuredGridView1.setOnScrollListener(new PauseOnScrollListener(
				ImageLoaderUtils.getImageLoader(), false, true));

		shoppingList = new ArrayList<ShoppingBean>();
		categoryListBeans = new ArrayList<CategoryListBean>();
		brankBeans = new ArrayList<BrankBean>();
		categoryListBeans = new ArrayList<CategoryListBean>();
		// The list and category requests run independently; the category callbacks also dismiss
		// the shared AppUtils dialog if it is showing.
		getShopping();
		getOnlineBrank();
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
			this.finish();
			break;
		case R.id.searchImg:
			Intent intent = new Intent(this, ShoppingSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.top_right_btn_imgs:
			// An empty user id is treated as logged out, so the cart button opens login with extra
			// login=2 instead of the cart.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent2 = new Intent(this, LoginActivity.class);
				intent2.putExtra("login", "2");
				startActivity(intent2);
			}else {
				Intent intent1 = new Intent(this, MyShoppingCartActivity.class);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取列表
	 */

	private void getShopping() {
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		// Page size is fixed at 10 items per request.
		shoppingBeanReq.setCount("10");
		shoppingBeanReq.setPage(pages);
		shoppingBeanReq.setType(sortType);
		shoppingBeanReq.setBrandId(onlineBrandBean.getBrandId());
		// Null sortType or BrandTypeid values pass through; Gson leaves out null fields by
		// default, so the first request carries neither.
		shoppingBeanReq.setLastTypeId(BrandTypeid);
		shoppingBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
		shoppingBeanReqJson
				.setActionName("com.hani.dgg.client.action.ItemAction$findItemListByCondition");
		shoppingBeanReqJson.setParameters(shoppingBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReqJson);
		getShoppingAction(reqString);
	}

	private void getShoppingAction(String reqString) {
		// Shown here and hidden in each outcome below: success, server error, or an AppException
		// thrown while posting.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// 隐藏进度条
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(BrankActivity.this);
							}
							List<ShoppingBean> shoppingListBeanList = new Gson()
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<ShoppingBean>>() {
											}.getType());
							// Page 1 replaces the list and later pages append, e.g. after two
							// pages of 10 the grid holds 20 items.
							if (pages == 1) {
								shoppingList.clear();
							}
							shoppingList.addAll(shoppingListBeanList);
							shoppingBottomGridViewAdapter
									.setDataChanged(shoppingList);
							// Ends the pull-down animation after a refresh or the pull-up one
							// after a load-more, matching the page that was asked for.
							if (pages == 1) {
								scrollView.setheaderViewReset();
							} else {
								scrollView.setfooterViewReset();
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(BrankActivity.this);
							}
							// The server's message is shown as is; the list keeps what it held
							// before the failed request.
							Toast.makeText(BrankActivity.this,
									returnObject.getMessage(), Toast.LENGTH_SHORT)
									.show();
							if (pages == 1) {
								scrollView.setheaderViewReset();
							} else {
								scrollView.setfooterViewReset();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(BrankActivity.this);
			}
			// The request never went out, but the pull animation is still ended so the view does
			// not stay in its loading state.
			if (pages == 1) {
				scrollView.setheaderViewReset();
			} else {
				scrollView.setfooterViewReset();
			}
		}
	}

	/**
	 * 获取品牌分类列表
	 */
	private void getOnlineBrank() {
		BrankBeanReq brankBeanReq = new BrankBeanReq();
		brankBeanReq.setBrandId(onlineBrandBean.getBrandId());
		BrankReqJson brankReqJson = new BrankReqJson();
		brankReqJson
				.setActionName("com.hani.dgg.client.action.ItemAction$brandTypeList");
		brankReqJson.setParameters(brankBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(brankReqJson);
		getOnlineBrankAction(reqString);
	}

	private void getOnlineBrankAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// 隐藏进度条
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(BrankActivity.this);
							}
							// Only stored here; nothing is shown until the category box opens the
							// popup.
							brankBeans = new Gson().fromJson(returnObject
									.getData().toString(),
									new TypeToken<List<BrankBean>>() {
									}.getType());
						}

						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(BrankActivity.this);
							}

						}
					});

		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(BrankActivity.this);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.shoppingBottomGridview:
			Intent intent = new Intent(BrankActivity.this,
					ShoppingDetailActivity.class);
			// The position maps directly into shoppingList, which holds the same items the adapter
			// was given.
			intent.putExtra("shoppingBean", shoppingList.get(position));
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Pull-down reloads from the first page with the current sort and category.
	 */
	@Override
	public void refresh() {
		// 刷新数据
		pages = 1;
		getShopping();
	}

	@Override
	public void loadMore() {
		pages++;
		getShopping();
	}

	/**
	 * The three sort boxes act as a radio group. Checking one unchecks the other two and reloads
	 * from page 1. Unchecking the only checked box re-checks it, so one sort always stays
	 * selected. The unchecks made here re-enter this method with isChecked false, see another box
	 * still checked and do nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.xlCk:
			if (isChecked) {
				zxCk.setChecked(false);
				jgCk.setChecked(false);
				sortType = "SalenumDesc";
				pages = 1;
				getShopping();
			} else {
				// Reached when the user taps the box that is already checked; re-checking it fires
				// this method again with isChecked true, which reloads.
				if (!zxCk.isChecked() && !jgCk.isChecked()) {
					xlCk.setChecked(true);
				}
			}
			break;
		case R.id.zxCk:
			if (isChecked) {
				xlCk.setChecked(false);
				jgCk.setChecked(false);
				sortType = "auto";
				pages = 1;
				getShopping();
			} else {
				if (!xlCk.isChecked() && !jgCk.isChecked()) {
					zxCk.setChecked(true);
				}
			}
			break;
		case R.id.jgCk:
			if (isChecked) {
				xlCk.setChecked(false);
				zxCk.setChecked(false);
				// The arrow drawable and sort key follow num's parity, e.g. num 0 shows the down
				// arrow and sends PriceDesc.
				if (num % 2 == 0) {
					Drawable right = getResources()
							.getDrawable(R.drawable.down);
					right.setBounds(0, 0, right.getMinimumWidth(),
							right.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, right, null);
					sortType = "PriceDesc";
					pages = 1;
					getShopping();
				} else {
					Drawable right = getResources().getDrawable(R.drawable.up);
					right.setBounds(0, 0, right.getMinimumWidth(),
							right.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, right, null);
					sortType = "PriceAsc";
					pages = 1;
					getShopping();
				}
				// Incremented after each price selection so the next one reverses, e.g. num 0
				// gives PriceDesc, 1 PriceAsc, 2 PriceDesc.
				num++;
			} else {
				if (!xlCk.isChecked() && !zxCk.isChecked()) {
					jgCk.setChecked(true);
					if (num % 2 == 0) {
						Drawable right = getResources().getDrawable(
								R.drawable.down);
						right.setBounds(0, 0, right.getMinimumWidth(),
								right.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, right, null);
						sortType = "PriceDesc";
						pages = 1;
						getShopping();
					} else {
						Drawable right = getResources().getDrawable(
								R.drawable.up);
						right.setBounds(0, 0, right.getMinimumWidth(),
								right.getMinimumHeight());
						jgCk.setCompoundDrawables(null, null, right, null);
						sortType = "PriceAsc";
						pages = 1;
						getShopping();
					}
					num++;
				}
			}
			break;
		case R.id.flCk:
			flCk.setChecked(true);
			initPopuWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the rows as a leading entry with an empty id followed by one row per brand
	 * category, then shows them in a popup under the category box. For example, two categories
	 * from the server give three rows, and picking row 0 stores its empty id as BrandTypeid.
	 */
	private void initPopuWindow() {
		View loginwindow = this.getLayoutInflater().inflate(R.layout.options,
				null);

		ListView listView = (ListView) loginwindow.findViewById(R.id.list);
	
		categoryListBeans.clear();
		CategoryListBean categoryListBeanAll = new CategoryListBean();
		categoryListBeanAll.setName("全部");
		categoryListBeanAll.setId("");
		categoryListBeans.add(categoryListBeanAll);
		for (int i = 0; i < brankBeans.size(); i++) {
			CategoryListBean categoryListBean = new CategoryListBean();
			categoryListBean.setId(brankBeans.get(i).getId());
			categoryListBean.setName(brankBeans.get(i).getName());
			categoryListBeans.add(categoryListBean);
		}

		OptionsAdapter optionsAdapter = new OptionsAdapter(BrankActivity.this,
				handler, categoryListBeans);
		listView.setAdapter(optionsAdapter);
		// The true flag makes the popup focusable; together with the background drawable set
		// below, it lets outside touches close it.
		selectPopupWindow = new PopupWindow(loginwindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点击外部时消失
		selectPopupWindow.setOutsideTouchable(true);
		// 窗口背景色
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		initPopWindowPostion();
	}

	private void initPopWindowPostion() {
		// Drops the popup down from the category box, offset 3 pixels below it.
		selectPopupWindow.showAsDropDown(flCk, 0, 3);
	}

	/**
	 * Called by the handler after a pick; it relies on initPopuWindow having created
	 * selectPopupWindow.
	 */
	public void dismiss() {
		selectPopupWindow.dismiss();
	}

}
