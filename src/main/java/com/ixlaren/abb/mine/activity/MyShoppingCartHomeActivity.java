/*
 * Shows the signed-in user's shopping cart as a list of stores, each holding goods, and keeps a
 * running selection count, total price and comma-joined cart id string for the goods the user has
 * ticked. The cart is fetched from the server as JSON, parsed with Gson and handed to the store
 * adapter. The adapter and the select-all checkbox change the item flags, then post message 1 to
 * the handler, which recomputes the totals from the flags. Checkout passes only the selected goods
 * to the order screen. Delete sends the accumulated ids to the server, then reloads the list.
 */
package com.ixlaren.abb.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.adapter.MyShoppingCartStoreAdapter;
import com.ixlaren.abb.shopping.activity.OrderAllActivity;
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReqJson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 购物车
 * 
 */
public class MyShoppingCartHomeActivity extends BaseActivity implements
		MyShoppingCartStoreAdapter.onRefreshShoppingCart {
	/**
	 * Per-store cart data; the reference is replaced by each successful fetch, so the adapter is
	 * re-bound to the new list every time.
	 */
	private List<ShoppingCartListBean> shoppingCartListBeans = new ArrayList<ShoppingCartListBean>();
	private ListView listView;
	private RelativeLayout nodataRel;
	private CheckBox qxCk;
	private Button jsBtn;
	private MyShoppingCartStoreAdapter myShoppingCartStoreAdapter;
	/**
	 * Sum of the quantities of all goods flagged "2", rebuilt by the handler; zero blocks both
	 * delete and checkout.
	 */
	private int number = 0;
	private TextView priceTv;
	private double priceTotal = 0;
	/**
	 * Formats the total to one decimal place, e.g. 24.56 becomes "24.6" and 7 becomes "7.0".
	 */
	private DecimalFormat df = new DecimalFormat("######0.0");
	/**
	 * Ids of the selected goods, each followed by a comma (for example "a,b,"), rebuilt by the
	 * handler and sent by delete.
	 */
	private String cartId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_myshoppingcart, null);
		appMainView.addView(view, layoutParams);
		setTitleText("我的购物车");
		// The back button in the title bar is shown unless the launching intent carries type "1".
		if (!"1".equals(getIntent().getStringExtra("type"))) {
			showTitleLeftButton();
		}
		setTitleRightButton("删除");
		listView = (ListView) view.findViewById(R.id.orderList);
		qxCk = (CheckBox) view.findViewById(R.id.checkbox);
		qxCk.setOnClickListener(this);
		priceTv = (TextView) view.findViewById(R.id.price_tv);
		AppUtils.setFonts(this, priceTv);
		priceTv.setText(AppUtils.setTextStyles16(this, "合计：", "￥" + priceTotal));
		jsBtn = (Button) view.findViewById(R.id.js_btn);
		AppUtils.setFontsBtn(this,jsBtn);
		jsBtn.setOnClickListener(this);
		// The handler field already exists here because field initializers run at construction,
		// before onCreate.
		myShoppingCartStoreAdapter = new MyShoppingCartStoreAdapter(this,
				handler);
		myShoppingCartStoreAdapter.setOnRefreshShoppingCart(this);
		listView.setAdapter(myShoppingCartStoreAdapter);
		nodataRel = (RelativeLayout) view.findViewById(R.id.nodataRel);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		img.setBackgroundResource(R.drawable.shoppingcartnodata);
		TextView tv1 = (TextView) view.findViewById(R.id.text1);
		tv1.setText("购物车快饿瘪了T.T");
		TextView tv2 = (TextView) view.findViewById(R.id.text2);
		TextView tv3 = (TextView) view.findViewById(R.id.text3);
		AppUtils.setFonts(this,tv1);
		AppUtils.setFonts(this,tv2);
		AppUtils.setFonts(this,tv3);
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the shared entry type to "2" before returning to MainActivity; CLEAR_TOP
				// with SINGLE_TOP reuses an existing MainActivity instance and drops the screens
				// above it.
				Constants.enterType="2";
				Intent intent = new Intent(MyShoppingCartHomeActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		getShoppingCartList();
	}

	/**
	 * Builds the cart-list request for the current user, serialises it with Gson and posts it.
	 */
	private void getShoppingCartList() {
		ShoppingCartBeanReq shoppingCartBeanReq = new ShoppingCartBeanReq();
		shoppingCartBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingCartBeanReqJson shoppingCartBeanReqJson = new ShoppingCartBeanReqJson();
		shoppingCartBeanReqJson
				.setActionName("com.hani.dgg.client.action.LocalAction$cartList");
		shoppingCartBeanReqJson.setParameters(shoppingCartBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingCartBeanReqJson);
		getShoppingCartAction(reqString);
	}

	private void getShoppingCartAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MyShoppingCartHomeActivity.this);
							}
							// The selection state is reset before parsing because the new list
							// arrives with fresh flags, so the old count, price and checkbox state
							// no longer apply.
							number = 0;
							qxCk.setChecked(false);
							jsBtn.setText("结算(" + number + ")");
							priceTv
									.setText(AppUtils.setTextStyles16(
											MyShoppingCartHomeActivity.this,
											"合计：", "￥" + "0.0"));
							shoppingCartListBeans.clear();
							myShoppingCartStoreAdapter.setDataChanged(
									shoppingCartListBeans, false);

							Gson gson = new Gson();
							// Gson parses the response data string into a new list that replaces
							// the field, and the adapter is then given that new list.
							shoppingCartListBeans = gson
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<List<ShoppingCartListBean>>() {
											}.getType());
							myShoppingCartStoreAdapter.setDataChanged(
									shoppingCartListBeans, false);
							// An empty cart shows the no-data panel, and any other size hides it.
							if (shoppingCartListBeans.size() == 0) {
								nodataRel.setVisibility(View.VISIBLE);
							} else {
								nodataRel.setVisibility(View.GONE);
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MyShoppingCartHomeActivity.this);
								// The error toast appears only when the loading dialog was still
								// showing, but the no-data panel is shown in every case.
								showToast("网络异常");
							}
							nodataRel.setVisibility(View.VISIBLE);
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared flag asks this screen to reload the cart when it becomes visible; it is
		// cleared so the reload runs only once per request.
		if (Constants.shoppingCart) {
			getShoppingCartList();
			Constants.shoppingCart = false;
		}
		if (Constants.order) {
			// Constants.order is cleared first, and the prompt about the submitted order opens
			// only when Constants.orders is also set.
			Constants.order = false;
			if (Constants.orders) {
				showDialogSure();
				Constants.orders = false;
			}
		}

	}

	/**
	 * Reuses the shared confirm-dialog layout, with the password input and label hidden; OK opens
	 * the order category screen and Quit only closes the dialog.
	 */
	private void showDialogSure() {
		final Dialog dialog = new Dialog(MyShoppingCartHomeActivity.this,
				R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsure);
		EditText passWordEt = (EditText) dialog.findViewById(R.id.password_et);
		passWordEt.setVisibility(View.GONE);
		TextView center_textview = (TextView) dialog
				.findViewById(R.id.center_textview);
		center_textview.setText("订单提交成功，是否进入订单管理");
		TextView password_textview = (TextView) dialog
				.findViewById(R.id.password_textview);
		password_textview.setVisibility(View.GONE);
		TextView dialog_button_quit = (TextView) dialog
				.findViewById(R.id.dialog_button_quit);
		TextView dialog_button_ok = (TextView) dialog
				.findViewById(R.id.dialog_button_ok);
		AppUtils.setFonts(this, center_textview);
		AppUtils.setFonts(this, password_textview);
		AppUtils.setFonts(this, dialog_button_quit);
		AppUtils.setFonts(this, dialog_button_ok);
		dialog.show();
		dialog_button_quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(MyShoppingCartHomeActivity.this,
						OrderCategoryActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			// Delete needs at least one selected item, because cartId is only filled from flagged
			// goods.
			if (number == 0) {
				showToast("请选择要删除的商品");
				return;
			}
			deleteShoppingCartList();
			break;
		case R.id.js_btn:
			if (number == 0) {
				showToast("请选择结算商品");
				return;
			}
			Intent intent = new Intent(MyShoppingCartHomeActivity.this,
					OrderAllActivity.class);
			// Each store is copied with its id, origin flag, name and total price, and its cart
			// list is filtered to goods flagged "2"; stores with no selected goods are left out,
			// so the order screen sees only what will be bought.
			List<ShoppingCartListBean> shoppingCartListBeanList = new ArrayList<ShoppingCartListBean>();
			for (int i = 0; i < shoppingCartListBeans.size(); i++) {
				List<ShoppingCartBean> shoppingCartBeans = new ArrayList<ShoppingCartBean>();
				ShoppingCartListBean shoppingCartListBean = new ShoppingCartListBean();
				shoppingCartListBean.setStoreId(shoppingCartListBeans.get(i)
						.getStoreId());
				shoppingCartListBean.setFromFlag(shoppingCartListBeans.get(i)
						.getFromFlag());
				shoppingCartListBean.setStoreName(shoppingCartListBeans.get(i)
						.getStoreName());
				shoppingCartListBean.setTotalPrice(shoppingCartListBeans.get(i)
						.getTotalPrice());
				boolean isExit = false;
				for (int j = 0; j < shoppingCartListBeans.get(i).getCartList()
						.size(); j++) {
					if (shoppingCartListBeans.get(i).getCartList().get(j)
							.getFlag().equals("2")) {
						shoppingCartBeans.add(shoppingCartListBeans.get(i)
								.getCartList().get(j));
						isExit = true;
					}
				}
				shoppingCartListBean.setCartList(shoppingCartBeans);
				if (isExit) {
					shoppingCartListBeanList.add(shoppingCartListBean);
				}
			}
			intent.putExtra("shoppingCartListBeans",
					(Serializable) shoppingCartListBeanList);
			intent.putExtra("priceTotal", priceTotal);
			intent.putExtra("number", number);
			startActivity(intent);
			break;
		case R.id.checkbox:
			// A CheckBox toggles before its click listener runs, so isChecked here is already the
			// new state.
			if (qxCk.isChecked()) {
				for (int i = 0; i < shoppingCartListBeans.size(); i++) {
					shoppingCartListBeans.get(i).setFlag("2");
					double priceStore = 0.0;
					for (int j = 0; j < shoppingCartListBeans.get(i)
							.getCartList().size(); j++) {
						// Select-all only picks goods whose state is "1" and whose storage is not
						// "0", and sums quantity times price per store, e.g. quantity "3" at "2.5"
						// gives a store total of "7.5".
						if ("1".equals(shoppingCartListBeans.get(i)
								.getCartList().get(j).getGoodsState())
								&& !"0".equals(shoppingCartListBeans.get(i)
										.getCartList().get(j).getGoodsStorage())) {
							shoppingCartListBeans.get(i).getCartList().get(j)
									.setFlag("2");
							priceStore += Integer
									.parseInt(shoppingCartListBeans.get(i)
											.getCartList().get(j).getGoodsNum())
									* Double.parseDouble(shoppingCartListBeans
											.get(i).getCartList().get(j)
											.getGoodsPrice());
						}
					}
					shoppingCartListBeans.get(i).setTotalPrice(priceStore + "");
				}
				qxCk.setChecked(true);
			} else {
				// Deselect-all sets every store and item flag to "1" and every store total to "0".
				for (int i = 0; i < shoppingCartListBeans.size(); i++) {
					shoppingCartListBeans.get(i).setFlag("1");
					for (int j = 0; j < shoppingCartListBeans.get(i)
							.getCartList().size(); j++) {
						shoppingCartListBeans.get(i).getCartList().get(j)
								.setFlag("1");
					}
					shoppingCartListBeans.get(i).setTotalPrice("0");
				}
				qxCk.setChecked(true);
			}
			myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
					false);
			// Posting message 1 makes the handler recompute the count, total and cart id from the
			// flags just set.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		}
	}

	private void deleteShoppingCartList() {
		ShoppingCartBeanReq shoppingCartBeanReq = new ShoppingCartBeanReq();
		shoppingCartBeanReq.setUserId(MyApplication.loginBean.getUserId());
		shoppingCartBeanReq.setCartId(cartId);
		ShoppingCartBeanReqJson shoppingCartBeanReqJson = new ShoppingCartBeanReqJson();
		shoppingCartBeanReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$deletesCartList");
		shoppingCartBeanReqJson.setParameters(shoppingCartBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingCartBeanReqJson);
		deleteShoppingCartAction(reqString);
	}

	private void deleteShoppingCartAction(String reqString) {
		AppUtils.showDialog(MyShoppingCartHomeActivity.this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MyShoppingCartHomeActivity.this);
							}
							shoppingCartListBeans.clear();
							myShoppingCartStoreAdapter.setDataChanged(
									shoppingCartListBeans, false);
							getShoppingCartList();
							showToast("已移除购物车");
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MyShoppingCartHomeActivity.this);
								showToast("网络异常");
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the main thread; the adapter also posts message 1 through this handler after a
	 * selection changes.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 重新统计已选商品的数量、总价和购物车ID
				boolean flag = false;
				// All three aggregates are rebuilt from zero on each message, so they always match
				// the current flags rather than building up over time.
				number = 0;
				priceTotal = 0;
				cartId = "";
				for (int i = 0; i < shoppingCartListBeans.size(); i++) {
					// Any store still flagged "1" means the selection is not complete, so the
					// select-all box ends up unchecked.
					if (shoppingCartListBeans.get(i).getFlag().equals("1")) {
						flag = true;
					}
					for (int j = 0; j < shoppingCartListBeans.get(i)
							.getCartList().size(); j++) {
						ShoppingCartBean shoppingCartBean = shoppingCartListBeans
								.get(i).getCartList().get(j);
						// Worked example: two selected goods, quantity 2 at 10.5 and quantity 1 at
						// 3, give number 3, priceTotal 24.0 and cartId "idA,idB,".
						if ("2".equals(shoppingCartBean.getFlag())) {
							cartId += shoppingCartBean.getId() + ",";
							number += Integer.parseInt(shoppingCartBean
									.getGoodsNum());
							priceTotal += Integer.parseInt(shoppingCartBean
									.getGoodsNum())
									* Double.parseDouble(shoppingCartBean
											.getGoodsPrice());
						}
					}
				}
				myShoppingCartStoreAdapter.setDataChanged(
						shoppingCartListBeans, false);
				if (flag) {
					qxCk.setChecked(false);
				} else {
					qxCk.setChecked(true);
				}
				jsBtn.setText("结算(" + number + ")");
				priceTv.setText(AppUtils.setTextStyles16(
						MyShoppingCartHomeActivity.this, "合计：", "￥"
								+ df.format(priceTotal)));
				System.out.println(priceTotal);
				break;
			default:
				break;
			}
			return false;
		}
	});

	private int im = 0;
	private Toast toast;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed here; other keys go to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// im counts back presses: the first shows the hint and schedules a reset of im after
			// three seconds on a Timer thread, and the second within that time replaces the login
			// bean with an empty one and finishes.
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
				}, 3 * 1000);

				break;
			case 1:
				MyApplication.loginBean = new LoginBean();
				finish();
				break;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the exit hint so it does not stay on screen after the activity is gone.
		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public void refreshShoppingCart() {
		shoppingCartListBeans.clear();
		getShoppingCartList();
	}
	
}
