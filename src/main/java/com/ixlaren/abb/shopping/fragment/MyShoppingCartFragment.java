/*
 * Shows the user's cart grouped by store and lets them tick items, select all, switch into an edit
 * mode, and check out the ticked items. Cart data is fetched with a JSON POST through
 * ServerAdaptor and replaces shoppingCartListBeans, which the list adapter renders. Whenever the
 * selection changes, a what=1 message to the handler recomputes the item count, the total and the
 * comma-joined cart ids from the item flags. Those fields then drive the checkout button, the
 * total label and the delete request. Static flags in Constants, checked in onResume, trigger a
 * reload or the order-success dialog once each.
 */
package com.ixlaren.abb.shopping.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.mine.activity.OrderCategoryActivity;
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

/**
 * 购物车 
 *
 */
public class MyShoppingCartFragment extends BaseFragment implements
		MyShoppingCartStoreAdapter.onRefreshShoppingCart {

	private ListView listView;
	private RelativeLayout nodataRel;
	/**
	 * Stores from the last cart response, each holding its items in getCartList(). A store or item
	 * flag of "2" marks it as ticked and "1" as not ticked.
	 */
	private List<ShoppingCartListBean> shoppingCartListBeans = new ArrayList<ShoppingCartListBean>();
	private MyShoppingCartStoreAdapter myShoppingCartStoreAdapter;
	private CheckBox qxCk;
	private TextView priceTv;
	private Button jsBtn;
	/**
	 * Sum of goodsNum over the ticked items, as last computed by the handler; checkout is refused
	 * while it is 0.
	 */
	private int number = 0;
	private double priceTotal = 0;
	/**
	 * Ids of the ticked items, each followed by a comma, e.g. "12,15," for two items; it is sent
	 * as the delete request's cart id.
	 */
	private String cartId;
	/**
	 * Gives at least one integer digit and exactly one decimal, so 17 shows as "17.0" and 12.34 as
	 * "12.3".
	 */
	private DecimalFormat df = new DecimalFormat("######0.0");

	/**
	 * The handler is given to the adapter and is also messaged by the select-all click. Returning
	 * false lets the Handler's own handleMessage run, which does nothing on a plain Handler.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("static-access")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Becomes true when any store is still unticked, which leaves the select-all box
				// unchecked below.
				boolean b = false;
				// All three totals are rebuilt from scratch on every message, so the item flags
				// are their only source.
				number = 0;
				priceTotal = 0;
				cartId = "";
				for (int i = 0; i < shoppingCartListBeans.size(); i++) {
					if(shoppingCartListBeans.get(i).getFlag().equals("1")){
						b = true;
					}
					for (int j = 0; j < shoppingCartListBeans.get(i)
							.getCartList().size(); j++) {
						ShoppingCartBean shoppingCartBean = shoppingCartListBeans
								.get(i).getCartList().get(j);
						if ("2".equals(shoppingCartBean.getFlag())) {
							cartId += shoppingCartBean.getId() + ",";
							number += Integer.parseInt(shoppingCartBean
									.getGoodsNum());
							// Each ticked item adds quantity times unit price: goodsNum "2" at
							// "3.5" plus goodsNum "1" at "10" gives number 3 and priceTotal 17.0.
							// A non-numeric quantity or price throws NumberFormatException.
							priceTotal += Integer.parseInt(shoppingCartBean
									.getGoodsNum())
									* Double.parseDouble(shoppingCartBean
											.getGoodsPrice());
						}
					}
				}
				myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
						false);
				// Any recomputation also leaves edit mode, which matches the adapter refresh just
				// above with its edit flag set to false.
				if ("完成".equals(rightButton.getText().toString())) {
					setTitleRightButton("编辑");
				}
				if(b){
					qxCk.setChecked(false);
				}else{
					qxCk.setChecked(true);
				}
				
				jsBtn.setText("结算(" + number + ")");
				priceTv.setText(AppUtils.setTextStyles16(getActivity(), "合计：",
						"￥" + df.format(priceTotal)));
				System.out.println(priceTotal);
				break;
			}
			return false;
		}
	});

	@Override
	public void initView() {
		// Builds the cart screen into the base fragment's container, wires the checkout button and
		// the select-all box to this fragment's onClick, and sets up the empty-state panel before
		// any data loads.
		View appView = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_myshoppingcart, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("我的购物车");
		setTitleRightButton("编辑");
		listView = (ListView) appView.findViewById(R.id.orderList);
		qxCk = (CheckBox) appView.findViewById(R.id.checkbox);
		qxCk.setOnClickListener(this);
		priceTv = (TextView) appView.findViewById(R.id.price_tv);
		AppUtils.setFonts(getActivity(), priceTv);
		// priceTotal is still 0 here, so the label reads "￥0.0".
		priceTv.setText(AppUtils.setTextStyles16(getActivity(), "合计：", "￥"
				+ priceTotal));
		jsBtn = (Button) appView.findViewById(R.id.js_btn);
		AppUtils.setFontsBtn(getActivity(), jsBtn);
		jsBtn.setOnClickListener(this);
		myShoppingCartStoreAdapter = new MyShoppingCartStoreAdapter(getActivity(), handler);
		myShoppingCartStoreAdapter.setOnRefreshShoppingCart(this);
		listView.setAdapter(myShoppingCartStoreAdapter);
		
		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		ImageView img = (ImageView)appView.findViewById(R.id.img);
		img.setBackgroundResource(R.drawable.shoppingcartnodata);
		TextView text1 = (TextView)appView.findViewById(R.id.text1);
		text1.setText("购物车快饿瘪了T.T");
		TextView text2 = (TextView)appView.findViewById(R.id.text2);
		TextView text3 = (TextView)appView.findViewById(R.id.text3);
		AppUtils.setFonts(getActivity(), text1);
		AppUtils.setFonts(getActivity(), text2);
		AppUtils.setFonts(getActivity(), text3);
		text2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.enterType = "2";
				Intent intent = new Intent(getActivity(),MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the
				// activities above it instead of creating a second instance; enterType "2" is read
				// there.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		// The first fetch happens only once the views exist, because its callbacks write to them.
		getShoppingCartList();
		super.initView();
	}

	private void getShoppingCartList() {
		ShoppingCartBeanReq shoppingCartReq = new ShoppingCartBeanReq();
		// Requires a logged-in user; the request carries only the user id.
		shoppingCartReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingCartBeanReqJson shoppingCartBeanReqJson = new ShoppingCartBeanReqJson();
		shoppingCartBeanReqJson
				.setActionName("com.hani.dgg.client.action.LocalAction$cartList");
		shoppingCartBeanReqJson.setParameters(shoppingCartReq);
		getShoppingCartAction((new Gson()).toJson(shoppingCartBeanReqJson));
	}

	private void getShoppingCartAction(String reqString) {
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString, new ServiceSyncListener() {
				
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					// The loading dialog is shared through AppUtils and is closed only if it is
					// currently open.
					if(AppUtils.dialog!=null&&AppUtils.dialog.isShowing()){
						AppUtils.dismiss(getActivity());
					}
					// Selection state from before the reload is cleared from the button, the total
					// label and the box, because the new beans replace the old list.
					number = 0;
					qxCk.setChecked(false);
					jsBtn.setText("结算(0)");
					priceTv.setText(AppUtils.setTextStyles16(getActivity(), "合计：", "￥0.0"));
					// Replaces the list object rather than filling it, so the adapter is handed
					// the new reference right after.
					shoppingCartListBeans = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<List<ShoppingCartListBean>>() {
					}.getType());
					myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
							false);
					if ("完成".equals(rightButton.getText().toString())) {
						setTitleRightButton("编辑");
					}
					if(shoppingCartListBeans.size()==0){
						nodataRel.setVisibility(View.VISIBLE);
					}else{
						nodataRel.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					// The network-error toast appears only when a loading dialog was open; the
					// empty-state panel is shown in either case.
					if(AppUtils.dialog!=null&&AppUtils.dialog.isShowing()){
						AppUtils.dismiss(getActivity());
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
	public void onResume() {
		super.onResume();
		// This flag is set elsewhere to ask for a reload; clearing it here makes the reload happen
		// once per request.
		if (Constants.shoppingCart) {
			getShoppingCartList();
			Constants.shoppingCart = false;
		}
		// Both flags are consumed so the success prompt shows only once.
		if(Constants.order){
			Constants.order = false;
			if(Constants.orders){
				showDialogSure();
				Constants.orders = false;
			}
		}
	}
	
	private void showDialogSure() {
		// Reuses a confirmation layout with its password field and label hidden, leaving a yes/no
		// prompt whose OK button opens OrderCategoryActivity.
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		/** 获取Dialog的布局 */
		dialog.setContentView(R.layout.mydialogsure);
		final EditText passWordEt = (EditText) dialog.findViewById(R.id.password_et);
		passWordEt.setVisibility(View.GONE);
		TextView center_textview = (TextView) dialog.findViewById(R.id.center_textview);
		center_textview.setText("订单提交成功，是否进入订单管理");
		TextView password_textview = (TextView) dialog.findViewById(R.id.password_textview);
		password_textview.setVisibility(View.GONE);
		TextView dialog_button_quit = (TextView) dialog.findViewById(R.id.dialog_button_quit);
		TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		AppUtils.setFonts(getActivity(), center_textview);
		AppUtils.setFonts(getActivity(), password_textview);
		AppUtils.setFonts(getActivity(), dialog_button_quit);
		AppUtils.setFonts(getActivity(), dialog_button_ok);
		dialog.show();
		dialog_button_quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(getActivity(), OrderCategoryActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.js_btn:// 结算
			// number comes from the last handler pass, so with nothing ticked there is no
			// checkout.
			if (number == 0) {
				showToast("请选择结算商品");
			} else {
				Intent intent = new Intent(getActivity(), OrderAllActivity.class);
				List<ShoppingCartListBean> shoppingCartListBeanList = null;
				shoppingCartListBeanList = new ArrayList<ShoppingCartListBean>();
				// Builds a filtered copy in which each store keeps its id, source flag, name and
				// total but only its ticked items. Stores with no ticked item are dropped.
				for (int i = 0; i < shoppingCartListBeans.size(); i++) {
					//收集选中的商品
					List<ShoppingCartBean> shoppingCartBeans = null;
					shoppingCartBeans = new ArrayList<ShoppingCartBean>();
					ShoppingCartListBean shoppingCartListBean  = new ShoppingCartListBean();
					shoppingCartListBean.setStoreId(shoppingCartListBeans.get(i).getStoreId());
					shoppingCartListBean.setFromFlag(shoppingCartListBeans.get(i).getFromFlag());
					shoppingCartListBean.setStoreName(shoppingCartListBeans.get(i).getStoreName());
					shoppingCartListBean.setTotalPrice(shoppingCartListBeans.get(i).getTotalPrice());
					boolean isExit = false;
					for (int j = 0; j < shoppingCartListBeans.get(i).getCartList().size(); j++) {
						if(shoppingCartListBeans.get(i).getCartList().get(j).getFlag().equals("2")){
							shoppingCartBeans.add(shoppingCartListBeans.get(i).getCartList().get(j));
							isExit = true;
						}
					}
					shoppingCartListBean.setCartList(shoppingCartBeans);
					if(isExit){
						shoppingCartListBeanList.add(shoppingCartListBean);
					}
				}
				
				// ArrayList is Serializable, so the whole list goes into the intent; its beans
				// must be Serializable too for this to succeed.
				intent.putExtra("shoppingCartListBeans", (Serializable)shoppingCartListBeanList);
				intent.putExtra("priceTotal", priceTotal);
				intent.putExtra("number",number);
				startActivity(intent);
			}
			break;
		case R.id.checkbox:
			// By the time onClick runs the box has already toggled, so isChecked() is the new
			// state the user asked for.
			if (qxCk.isChecked()) {
				for (int i = 0; i < shoppingCartListBeans.size(); i++) {
					shoppingCartListBeans.get(i).setFlag("2");
					double priceStore = 0;
					for (int j = 0; j < shoppingCartListBeans.get(i)
							.getCartList().size(); j++) {
						// Only items with goodsState "1" and goodsStorage other than "0" get
						// ticked; the others keep their flag and add nothing to the store total.
						if("1".equals(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsState())){
							if(!"0".equals(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsStorage())){
								shoppingCartListBeans.get(i).getCartList().get(j).setFlag("2");
								priceStore += Integer.parseInt(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsNum())
										* Double.parseDouble(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsPrice());
							}
						}
					}
					// Stored as text, so a total of 17.0 becomes "17.0".
					shoppingCartListBeans.get(i).setTotalPrice(priceStore + "");
				}
				qxCk.setChecked(true);
			} else {
				for (int i = 0; i < shoppingCartListBeans.size(); i++) {
					shoppingCartListBeans.get(i).setFlag("1");
					for (int j = 0; j < shoppingCartListBeans.get(i)
							.getCartList().size(); j++) {
						shoppingCartListBeans.get(i).getCartList().get(j).setFlag("1");
					}
					shoppingCartListBeans.get(i).setTotalPrice("0");
				}
				qxCk.setChecked(true);
			}
			myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
					false);
			// The message is queued, so the handler recomputes after this click finishes. Its pass
			// sets the box from the store flags, checked when every store flag is "2" and
			// unchecked otherwise, which overrides the setChecked calls above.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			break;
		case R.id.top_left_btn_image:
			getActivity().finish();
			break;
		case R.id.top_right_btn:
			// The button text doubles as the edit-mode state; the adapter's second argument
			// switches its edit layout.
			if ("编辑".equals(rightButton.getText().toString())) {
				setTitleRightButton("完成");
				myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
						true);
			} else if ("完成".equals(rightButton.getText().toString())) {
				setTitleRightButton("编辑");
				myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
						false);
			}
			break;
		}
	}

	/**
	 * 从购物车移除
	 */
	private void deleteShoppingCartList() {
		ShoppingCartBeanReq shoppingCartReq = new ShoppingCartBeanReq();
		shoppingCartReq.setUserId(MyApplication.loginBean.getUserId());
		// cartId is only as current as the last handler pass.
		shoppingCartReq.setCartId(cartId);
		ShoppingCartBeanReqJson orderBeanReqJson = new ShoppingCartBeanReqJson();
		orderBeanReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$deletesCartList");
		orderBeanReqJson.setParameters(shoppingCartReq);
		deleteShoppingCartAction((new Gson()).toJson(orderBeanReqJson));
	}

	/**
	 * 从购物车移除
	 * 
	 * @param reqString
	 */
	private void deleteShoppingCartAction(String reqString) {
		// Shown before posting so that both callbacks find an open dialog to close.
		AppUtils.showDialog(getActivity());
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString, new ServiceSyncListener() {
				
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog!=null&&AppUtils.dialog.isShowing()){
						AppUtils.dismiss(getActivity());
					}
					// Cleared before the fresh fetch so deleted items disappear at once.
					shoppingCartListBeans.clear();
					myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
							false);
					if ("完成".equals(rightButton.getText().toString())) {
						setTitleRightButton("编辑");
					}
					getShoppingCartList();
					showToast("已移除购物车");
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog!=null&&AppUtils.dialog.isShowing()){
						AppUtils.dismiss(getActivity());
						showToast("网络异常");
					}
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshShoppingCart() {
		// Called by the adapter through onRefreshShoppingCart. It empties the list first so stale
		// rows disappear while the new list loads.
		shoppingCartListBeans.clear();
		myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,
				false);
		getShoppingCartList();
	}

}
