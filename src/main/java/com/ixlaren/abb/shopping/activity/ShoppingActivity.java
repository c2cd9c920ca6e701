/*
 * Shows the shopping home screen: a grid of first-level categories on top and a paged grid of
 * products below, inside a pull-to-refresh scroll view. Every product load goes through
 * getShopping, which builds a request from the shared fields pages, screen and sortType, turns it
 * into JSON with Gson and posts it through getShoppingAction. Pull refresh, the sort check boxes
 * and a category picked in the filter popup all set pages to 1 before loading, so the reply
 * replaces the list. Pull-up loading increments pages, so the reply is appended. The back key must
 * be pressed twice to leave.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingOneLevelAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShoppingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullScrollView.OnPullListener,
		CompoundButton.OnCheckedChangeListener {

	private View appView;
	/**
	 * Page number sent with the next request; at 1 the reply replaces shoppingList, and at any
	 * higher value it is appended to it.
	 */
	private int pages = 1;
	private ShoppingOneLevelAdapter shoppingOneLevelAdapter;
	private MeasuredGridView measuredGridView1;
	private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter;
	private RelativeLayout ppRelative;
	private PullScrollView scrollView;
	/**
	 * Age filter sent with the request. While null, the logged-in user's infant age type is used;
	 * after a filter pick it holds that category's id.
	 */
	private String screen;
	private List<ShoppingBean> shoppingList;
	private List<CategoryListBean> categoryListBeans;
	private PopupWindow selectPopupWindow;
	private TextView text;
	/**
	 * Counts price sort activations, and its parity picks the direction: even gives PriceDesc with
	 * the down arrow, odd gives PriceAsc with the up arrow, so successive activations alternate.
	 */
	private int num = 0;
	private CheckBox xlCk, zxCk, jgCk, sxCk;
	/**
	 * Sort key sent with the request; it stays null until a sort box is checked, so the first load
	 * sends no sort type.
	 */
	private String sortType;
	private Toast toast;
	/**
	 * Back-press counter: at 0 a press shows the exit hint, at 1 a press exits; a timer puts it
	 * back to 0 three seconds after the first press.
	 */
	private int im = 0;
	private MeasuredGridView shoppingTopGridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(
				R.layout.fragment_shopping_scolly, null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		appView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.fragment_shopping, null);
		// The product layout becomes the body of the pull scroll view, whose pull gestures call
		// refresh and loadMore on this activity.
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view, layoutParams);
		showTitleTvSearch();
		shoppingTopGridview = (MeasuredGridView) appView
				.findViewById(R.id.shoppingTopGridview);
		// A transparent selector removes the default highlight on tapped cells.
		shoppingTopGridview.setSelector(new ColorDrawable(0));
		shoppingTopGridview.setOnItemClickListener(this);
		shoppingOneLevelAdapter = new ShoppingOneLevelAdapter(this);
		shoppingTopGridview.setAdapter(shoppingOneLevelAdapter);
		// The top grid shows the shared first-level list; onItemClick uses the size of the same
		// list to treat the last cell differently.
		shoppingOneLevelAdapter
				.setDataChanged(Constants.shoppingFirstTypeBeanList);
		ppRelative = (RelativeLayout) appView.findViewById(R.id.ppRelative);
		ppRelative.setOnClickListener(this);
		xlCk = (CheckBox) appView.findViewById(R.id.xlCk);
		zxCk = (CheckBox) appView.findViewById(R.id.zxCk);
		jgCk = (CheckBox) appView.findViewById(R.id.jgCk);
		sxCk = (CheckBox) appView.findViewById(R.id.sxCk);
		AppUtils.setFontsCk(this, xlCk);
		AppUtils.setFontsCk(this, zxCk);
		AppUtils.setFontsCk(this, jgCk);
		AppUtils.setFontsCk(this, sxCk);
		xlCk.setOnCheckedChangeListener(this);
		zxCk.setOnCheckedChangeListener(this);
		jgCk.setOnCheckedChangeListener(this);
		sxCk.setOnCheckedChangeListener(this);
		text = (TextView) appView.findViewById(R.id.text);
		AppUtils.setFonts(this, text);
		measuredGridView1 = (MeasuredGridView) appView
				.findViewById(R.id.shoppingBottomGridview);
		measuredGridView1.setSelector(new ColorDrawable(0));
		measuredGridView1.setOnItemClickListener(this);
		shoppingBottomGridViewAdapter = new ShoppingBottomGridViewAdapter(this);
		measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
		// The flags make the image loader keep loading during normal scrolling but pause during
		// flings.
		measuredGridView1.setOnScrollListener(new PauseOnScrollListener(
				ImageLoaderUtils.getImageLoader(), false, true));
		shoppingList = new ArrayList<ShoppingBean>();
		categoryListBeans = new ArrayList<CategoryListBean>();
		// The first load runs with pages at 1, no sort type and no age filter picked, so the
		// user's own age type is used.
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
		case R.id.searchRel:// 查询
			Intent intent1 = new Intent(this, ShoppingSearchActivity.class);
			startActivity(intent1);
			break;
		case R.id.top_right_btn_imgs:
			// An empty user id counts as not logged in, so the cart button opens the login screen
			// instead, with the extra login set to 2.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MyShoppingCartActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.ppRelative:// 在线品牌店
			Intent intent = new Intent(this, OnlineBrandActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取商品列表
	 */
	private void getShopping() {
		ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
		// Asks for ten items of the current page; for example, after two loadMore calls pages is
		// 3, so page 3 with a count of 10 is requested.
		shoppingBeanReq.setCount("10");
		shoppingBeanReq.setPage(pages);
		// Until a filter category is chosen, the age comes from the global login state.
		if (screen == null) {
			shoppingBeanReq.setAge(MyApplication.loginBean.getInfantAgetype());
		} else {
			shoppingBeanReq.setAge(screen);
		}
		shoppingBeanReq.setType(sortType);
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
		// The dialog opened here is closed on every outcome below, together with the pull
		// indicator that started the load.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(ShoppingActivity.this);
							}
							// The data payload is parsed from its string form as a JSON array of
							// ShoppingBean.
							List<ShoppingBean> shoppingListBeanList = new Gson()
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<ShoppingBean>>() {
											}.getType());
							// Page 1 replaces the old items, so a refresh or a new sort does not
							// keep stale products.
							if (pages == 1) {
								shoppingList.clear();
							}
							shoppingList.addAll(shoppingListBeanList);
							shoppingBottomGridViewAdapter
									.setDataChanged(shoppingList);
							// Only the indicator that began the load is reset: the header for page
							// 1, the footer for later pages.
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
								AppUtils.dismiss(ShoppingActivity.this);
							}
							// The server's message is shown, and the items already listed stay as
							// they were.
							Toast.makeText(ShoppingActivity.this,
									returnObject.getMessage(),
									Toast.LENGTH_SHORT).show();
							if (pages == 1) {
								scrollView.setheaderViewReset();
							} else {
								scrollView.setfooterViewReset();
							}
						}
					});
		} catch (AppException e) {
			// If posting throws before any callback runs, the dialog and the pull indicator are
			// still cleared, so the screen does not stay in its loading state.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
			if (pages == 1) {
				scrollView.setheaderViewReset();
			} else {
				scrollView.setfooterViewReset();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.shoppingBottomGridview:
			Intent intent = new Intent(this, ShoppingDetailActivity.class);
			// The tapped position is used as an index into shoppingList, the list last handed to
			// the bottom adapter.
			intent.putExtra("shoppingBean", shoppingList.get(position));
			startActivity(intent);
			break;
		case R.id.shoppingTopGridview:
			// The last cell of the top grid opens the online brand store; any other cell opens the
			// second-level screen with that category's id and name.
			if (position == Constants.shoppingFirstTypeBeanList.size() - 1) {
				Intent intent2 = new Intent(this, OnlineBrandActivity.class);
				startActivity(intent2);
			} else {
				Intent intent1 = new Intent(this, ShoppingSecondActiviy.class);
				intent1.putExtra("id",
						Constants.shoppingFirstTypeBeanList.get(position)
								.getGcId());
				intent1.putExtra("name",
						Constants.shoppingFirstTypeBeanList.get(position)
								.getGcName());
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {
		// Reloads from page 1 and keeps the current sort type and filter.
		pages = 1;
		getShopping();
	}

	@Override
	public void loadMore() {
		// Asks for the next page; the result is appended in onSuccess.
		pages++;
		getShopping();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The sales, auto and price boxes behave like a radio group: checking one clears the other
		// two and reloads page 1 with its sort key.
		switch (buttonView.getId()) {
		case R.id.xlCk:
			if (isChecked) {
				// Clearing the siblings fires their listeners with false; since xlCk is already
				// checked by then, they do not re-check themselves.
				zxCk.setChecked(false);
				jgCk.setChecked(false);
				sortType = "SalenumDesc";// 销量从高到低
				pages = 1;
				getShopping();
			} else {
				// Unchecking the active box while neither other box is checked re-checks it, so
				// one sort option always stays selected.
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
				// For example, the first price activation with num at 0 sorts PriceDesc, and the
				// next with num at 1 sorts PriceAsc.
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
					Drawable right = getResources().getDrawable(R.drawable.up);
					right.setBounds(0, 0, right.getMinimumWidth(),
							right.getMinimumHeight());
					jgCk.setCompoundDrawables(null, null, right, null);
					sortType = "PriceAsc";
					pages = 1;
					getShopping();
				}
				num++;
			} else {
				// When the price box is re-checked this way, it applies the same parity toggle and
				// reload as a direct check.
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
						Drawable right = getResources()
								.getDrawable(R.drawable.up);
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
		case R.id.sxCk:
			// The filter box is kept checked, and each change only opens the category popup; the
			// choice takes effect later in the handler.
			sxCk.setChecked(true);
			initPopuWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the shared category list into categoryListBeans so the handler can resolve the picked
	 * index, then shows the list as a focusable drop-down 3 pixels below the filter box.
	 */
	private void initPopuWindow() {
		View loginwindow = (View) this.getLayoutInflater().inflate(
				R.layout.options, null);
		ListView listView = (ListView) loginwindow.findViewById(R.id.list);
		categoryListBeans.clear();
		categoryListBeans.addAll(Constants.categoryListBeans);
		OptionsAdapter optionsAdapter = new OptionsAdapter(this, handler,
				categoryListBeans);
		listView.setAdapter(optionsAdapter);
		selectPopupWindow = new PopupWindow(loginwindow,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);// 可以获得焦点
		selectPopupWindow.setOutsideTouchable(true);// 外部可以点击
		// A background drawable is set so that touches outside the popup dismiss it.
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		selectPopupWindow.showAsDropDown(sxCk, 0, 3); // 在某个view的下方弹出
	}

	/**
	 * 关闭筛选弹出框
	 */
	public void dismiss() {
		// Only valid after initPopuWindow has run, because selectPopupWindow is null until the
		// first popup is built.
		selectPopupWindow.dismiss();
	}

	/**
	 * Receives the filter pick from OptionsAdapter. Message 1 carries selIndex into
	 * categoryListBeans: its name labels the filter box, its id becomes screen, page 1 is reloaded
	 * and the popup is closed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data;
			data = msg.getData();
			switch (msg.what) {
			case 1:
				int selIndex = data.getInt("selIndex");
				sxCk.setText(categoryListBeans.get(selIndex).getName());
				screen = categoryListBeans.get(selIndex).getId();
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// im is read and then incremented, so the first press takes case 0 and a second press
			// within three seconds takes case 1.
			switch (im++) {
			case 0:
				toast = Toast.makeText(this, "再按一次返回键退出程序", 4000);
				toast.show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						im = 0;
					}
				}, 3000);
				break;
			case 1:
				// Before the screen closes, the global login state is replaced with a fresh
				// LoginBean.
				MyApplication.loginBean = new LoginBean();
				finish();
				break;
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the exit hint so it does not stay on screen after this activity is destroyed.
		if (toast != null) {
			toast.cancel();
		}
		super.onDestroy();

	}
}
