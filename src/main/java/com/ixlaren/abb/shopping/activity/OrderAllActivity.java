/*
 * Runs the order confirmation screen for a cart that arrives already split into store groups. It
 * loads the user's delivery addresses, then asks the server for freight, coupon counts, the coin
 * allowance and a real-name flag for the chosen address, and recomputes the amount due whenever
 * one of these changes. Price parts live in shared fields that setLocalMoney combines into
 * priceTotal and setBottomPrice then renders, and every call site runs the two in that order.
 * Confirming checks the address, then either sends the user to real-name authentication or posts
 * the order. The server reply decides between Alipay on a background thread, WeChat with its
 * result arriving as a broadcast, or finishing at once when nothing is left to pay.
 */
package com.ixlaren.abb.shopping.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.alipay.PayResult;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.common.view.dialog.AlertDialog;
import com.ixlaren.abb.db.MyAddressDb;
import com.ixlaren.abb.db.MyCouponsDb;
import com.ixlaren.abb.mine.activity.BuildAddressActivity;
import com.ixlaren.abb.mine.activity.MyAddressListSelectActivity;
import com.ixlaren.abb.mine.activity.OrderActivity;
import com.ixlaren.abb.mine.activity.RealNameAuthenticationActivity;
import com.ixlaren.abb.mine.bean.MyAddressBean;
import com.ixlaren.abb.mine.bean.MyCouponsBean;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReq;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReqJson;
import com.ixlaren.abb.shopping.adapter.ShoppingCartStoreOrderAdapter;
import com.ixlaren.abb.shopping.bean.CouponsBean;
import com.ixlaren.abb.shopping.bean.CouponsTotalBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;
import com.ixlaren.abb.shopping.bean.req.FreightBeanReq;
import com.ixlaren.abb.shopping.bean.req.FreightBeanReqJson;
import com.ixlaren.abb.shopping.bean.req.FreightShopBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderInfoListReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderInfoReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderReqJson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which provides appMainView, layoutParams, the title helpers, showToast and
 * the onClick hook; this class handles clicks on its own views and on the title buttons
 * top_left_btn_image and top_right_btn.
 */
public class OrderAllActivity extends BaseActivity {
	
	private ShoppingCartStoreOrderAdapter shoppingCartStoreOrderAdapter;
	
	/**
	 * One entry per store group; onCreate replaces this list with the one passed in the intent.
	 * Each entry's freight, coupon and coupon count are filled in later by the freight reply and
	 * the coupon screen, and fromFlag "1" marks groups that are also totalled into localMoney.
	 */
	private List<ShoppingCartListBean> shoppingCartListBeans = new ArrayList<ShoppingCartListBean>();
	
	/**
	 * Address list from the last server reply; it is mirrored into MyAddressDb before one entry is
	 * picked from the database.
	 */
	private List<MyAddressBean> myAddressBeans = new ArrayList<MyAddressBean>();
	
	/**
	 * Delivery address currently shown and sent with the order; it starts empty and is replaced by
	 * the address load, the address picker or the address editor result.
	 */
	private MyAddressBean myAddressBean = new MyAddressBean();
	
	private TextView receiverTv,mobileTv,addressTv,bdfkTv;
	private TextView text1,text2,text3,text4,text5,text6;
	/**
	 * Each label view has a value view ending in Tv that setBottomPrice fills: goods total,
	 * freight, coupon, coins and the separately totalled groups.
	 */
	private TextView spze,spzeTv,yf,yfTv,syyhq,syyhqTv,syjb,syjbTv,bdfk;
	private TextView changeMoneyTv,totalMoneyTv;
	private RelativeLayout bdfkRel,shdzLayout;
	private ImageView lineImg;
	
	private CheckBox check1,check2;
	private CheckBox useCoinCk; //是否使用金币
	private Button sureOrderBtn; //确认订单
	private MeasuredListView measuredListView; //所有店铺列表
	
	/**
	 * Formats money with at least one integer digit and exactly one decimal, e.g. 12.345 becomes
	 * "12.3"; the same format is used for the displayed sums, the Alipay amount and the capped
	 * coupon values written back into the beans.
	 */
	private DecimalFormat df = new DecimalFormat("######0.0");
	
	public static final boolean LOCALPAY = false;
	
	private MyAddressDb myAddressDb;
	
	private IWXAPI api;
	private WebChatBroastCast webChatBroastCast;
	
	/**
	 * 1 means Alipay and 2 means WeChat; it is seeded from the saved preference, kept in step with
	 * the two check boxes, picks the payment code sent with the order and the payment path taken,
	 * and is saved back only after a successful payment.
	 */
	private int payStyle = 1;
	
	/**
	 * Amount due; it starts as the cart total from the intent, is recomputed by setLocalMoney, and
	 * is overwritten by the server's payMoney once the order is created.
	 */
	private double priceTotal = 0.0;
	/**
	 * Goods total from the intent; it is assigned only in onCreate.
	 */
	private double shoppingMoneyTotal = 0.0;
	/**
	 * Coin allowance from the freight reply; every 10 coins count as one unit of money, as the
	 * divisions by 10 show, e.g. 150 coins offset ￥15.0.
	 */
	private double needCoin = 0.0; //需要多少金币
	/**
	 * Sum of the per-store freight values from the last freight reply.
	 */
	private double freight = 0.0;
	/**
	 * Sum of every group's coupon value, rebuilt from the beans after each coupon change.
	 */
	private double coupons = 0.0;
	/**
	 * Goods plus freight minus coupon over the groups whose fromFlag is "1"; it is subtracted from
	 * priceTotal and shown on its own line.
	 */
	private double localMoney = 0.0;
	
	/**
	 * Real-name flag from the freight reply; "1" makes the confirm button open
	 * RealNameAuthenticationActivity instead of the address dialog, and result code 2 resets it to
	 * "0".
	 */
	private String flag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callers must pass shoppingCartListBeans, since initView and setLocalMoney iterate it
		// directly; both totals read the same priceTotal extra and default to 0.
		shoppingCartListBeans = (List<ShoppingCartListBean>) getIntent().getSerializableExtra("shoppingCartListBeans");
		priceTotal = getIntent().getDoubleExtra("priceTotal", 0);
		shoppingMoneyTotal = getIntent().getDoubleExtra("priceTotal", 0);	
		initView();	
	}
	
	/**
	 * 初始化组件
	 */
	private void initView() { 	
		// Inflates the order layout into BaseActivity's container, so every findViewById below
		// searches appView.
		View appView = getLayoutInflater().inflate(
				R.layout.activity_goorderall, null);
		appMainView.addView(appView, layoutParams);
		
		setTitleText("确认订单");
		showTitleLeftButton();
									
		//地址相关
		receiverTv = (TextView) appView.findViewById(R.id.textview_receiver);
		mobileTv = (TextView) appView.findViewById(R.id.textview_receive_mobile);
		addressTv = (TextView) appView.findViewById(R.id.textview_receive_delieve_address);
				
		AppUtils.setFonts(this, receiverTv);
		AppUtils.setFonts(this, mobileTv);
		AppUtils.setFonts(this, addressTv);
		
		measuredListView = (MeasuredListView) appView.findViewById(R.id.orderList);
		shoppingCartStoreOrderAdapter = new ShoppingCartStoreOrderAdapter(this);
		measuredListView.setAdapter(shoppingCartStoreOrderAdapter);
		// The adapter gets the group list here and again after every freight or coupon change to
		// redraw the store rows.
		shoppingCartStoreOrderAdapter.setDataChanged(shoppingCartListBeans);
		
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text3 = (TextView) appView.findViewById(R.id.text3);
		text4 = (TextView) appView.findViewById(R.id.text4);
		text5 = (TextView) appView.findViewById(R.id.text5);
		text6 = (TextView) appView.findViewById(R.id.text6);
		
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text4);
		AppUtils.setFonts(this, text5);
		AppUtils.setFonts(this, text6);
		
		spze = (TextView) appView.findViewById(R.id.spze);
		spzeTv = (TextView) appView.findViewById(R.id.spzeTv);
		yf = (TextView) appView.findViewById(R.id.yf);
		yfTv = (TextView) appView.findViewById(R.id.yfTv);
		syyhq = (TextView) appView.findViewById(R.id.syyhq);
		syyhqTv = (TextView) appView.findViewById(R.id.syyhqTv);
		syjb = (TextView) appView.findViewById(R.id.syjb);
		syjbTv = (TextView) appView.findViewById(R.id.syjbTv);
		bdfk = (TextView) appView.findViewById(R.id.bdfk);
		bdfkTv = (TextView) appView.findViewById(R.id.bdfkTv);
		
		AppUtils.setFonts(this, spze);
		AppUtils.setFonts(this, spzeTv);
		AppUtils.setFonts(this, yf);
		AppUtils.setFonts(this, yfTv);
		AppUtils.setFonts(this, syyhq);
		AppUtils.setFonts(this, syyhqTv);
		AppUtils.setFonts(this, syjb);
		AppUtils.setFonts(this, syjbTv);
		AppUtils.setFonts(this, bdfk);
		AppUtils.setFonts(this, bdfkTv);

		
		check1 = (CheckBox) appView.findViewById(R.id.check1);
		check2 = (CheckBox) appView.findViewById(R.id.check2);
		
		LinearLayout linear1 = (LinearLayout) appView.findViewById(R.id.linear1);
		LinearLayout linear2 = (LinearLayout) appView.findViewById(R.id.linear2);

		
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		
		// Restores the method saved after the last successful payment; any other stored value
		// leaves both boxes unchecked while payStyle keeps its default of 1.
		if(SharedPreferencesUtils.getPayStyle(OrderAllActivity.this) == 1) {
			check1.setChecked(true);
			payStyle = 1;
		}else if(SharedPreferencesUtils.getPayStyle(OrderAllActivity.this) == 2) {
			check2.setChecked(true);
			payStyle = 2;
		}
		
		// Tapping the address block opens the address picker through onClick.
		shdzLayout = (RelativeLayout) appView.findViewById(R.id.shdzLayout);
		shdzLayout.setOnClickListener(this);
		
		bdfkRel = (RelativeLayout) appView.findViewById(R.id.bdfkRel);
		lineImg = (ImageView) appView.findViewById(R.id.lineImg);
		totalMoneyTv = (TextView) appView.findViewById(R.id.totalMoneyTv);
		changeMoneyTv = (TextView) appView.findViewById(R.id.changeMoneyTv);
		useCoinCk = (CheckBox) appView.findViewById(R.id.useCoinCk);
		
		AppUtils.setFonts(this, totalMoneyTv);
		AppUtils.setFonts(this, changeMoneyTv);
		
		myAddressDb = new MyAddressDb(this);
		
		// Shows the first totals before any reply arrives, so the freight, coupons and needCoin
		// fields are still 0 here.
		setLocalMoney();
		setBottomPrice();
		
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, null);

		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// The receiver has to be registered before any WeChat payment starts; onDestroy
		// unregisters it.
		initWebchatBroastCast();
		
		// The two listeners make the boxes a radio pair: checking one unchecks the other, and
		// unchecking the only checked box re-checks it. They are attached after the saved style is
		// restored, so that restoration does not run them.
		check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					check1.setChecked(true);
					check2.setChecked(false);
					payStyle = 1;
				}else if(!check2.isChecked()) {
					check1.setChecked(true);
					payStyle = 1;
				}
			}
		});
		
		check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					check1.setChecked(false);
					check2.setChecked(true);
					payStyle = 2;
				}else if(!check1.isChecked()) {
					check2.setChecked(true);
					payStyle = 2;
				}
			}
		});
		
		// Turning coins on is refused when their value needCoin / 10 exceeds the amount due, e.g.
		// 300 coins (￥30.0) against ￥25.0 due; the forced uncheck re-enters this listener and
		// takes the recompute branch. Otherwise the totals are recomputed with or without the coin
		// deduction.
		useCoinCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					if(needCoin / 10 > priceTotal) {
						showToast("抵用金额大于所支付的金额");
						useCoinCk.setChecked(false);
					}else {
						setLocalMoney();
						setBottomPrice();
					}
				}else {
					setLocalMoney();
					setBottomPrice();		
				}
			}
		});
		
		// The confirm button shares onClick with the other views registered above.
		sureOrderBtn = (Button) appView.findViewById(R.id.sureOrderBtn);
		sureOrderBtn.setOnClickListener(this);
		AppUtils.setFontsBtn(OrderAllActivity.this, sureOrderBtn);
		
		// Starts the address load; its reply requests freight, which fills in the remaining price
		// parts.
		getAddressList();
	}
		
	/**
	 * Rebuilds localMoney from the groups with fromFlag "1", then derives priceTotal from all the
	 * shared price fields. Example: goods 100, freight 10, coupons 5, needCoin 50 with coins on
	 * and localMoney 20 give 100 + 10 - 5 - 5 - 20 = 80. Each flagged group needs a numeric
	 * totalPrice and a non-null coupon bean.
	 */
	private void setLocalMoney() {
		localMoney = 0;
		for(int i = 0;i < shoppingCartListBeans.size();i++) {
			if("1".equals(shoppingCartListBeans.get(i).getFromFlag())) {
				localMoney += Double.parseDouble(shoppingCartListBeans.get(i).getTotalPrice());
				// Empty or null freight and coupon values are skipped rather than parsed, so such
				// a group adds only its goods price.
				if(!"".equals(shoppingCartListBeans.get(i).getFrieght()) && shoppingCartListBeans.get(i).getFrieght() != null) {
					localMoney += Double.parseDouble(shoppingCartListBeans.get(i).getFrieght());	
				}
							
				if(!"".equals(shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice()) && shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice() != null) {
					localMoney -= Double.parseDouble(shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice());
				}
			}
		}
		
		if(useCoinCk.isChecked()) {
			priceTotal = shoppingMoneyTotal + freight - coupons - needCoin / 10 - localMoney;
		}else {
			priceTotal = shoppingMoneyTotal + freight - coupons - localMoney;
		}
	}
	
	/**
	 * Writes the price breakdown and total from the fields setLocalMoney has just set; it does not
	 * compute priceTotal itself. A missing gold balance is first set to "0" on the shared login
	 * bean, and the balance is then passed to the title's right button.
	 */
	private void setBottomPrice() {
		if("".equals(MyApplication.loginBean.getGold()) || MyApplication.loginBean.getGold() == null) {
			MyApplication.loginBean.setGold("0");
		}
		
		setTitleRightButtonImg(MyApplication.loginBean.getGold());
		
		bdfkRel.setVisibility(View.VISIBLE);
		lineImg.setVisibility(View.VISIBLE);
		
		spzeTv.setText("￥" + df.format(shoppingMoneyTotal));
		yfTv.setText("￥" + df.format(freight));
		syyhqTv.setText("-￥" + df.format(coupons));
		syjbTv.setText("-￥" + df.format(coupons));
		// The coin line shows needCoin / 10 only while coins are used and a fixed zero otherwise;
		// either way it replaces the text written just above.
		if(useCoinCk.isChecked()) {
			syjbTv.setText("-￥" + df.format(needCoin / 10));
		}else {
			syjbTv.setText("-￥0.0");
		}
		
		bdfkTv.setText("-￥" + df.format(localMoney));
		
		// The coin count is cut to an int for display, e.g. needCoin 125.0 reads as 125 coins
		// worth ￥12.5.
		changeMoneyTv.setText("当前最多可用" + (int)needCoin + "金币,可抵￥" + df.format(needCoin / 10));
		totalMoneyTv.setText("合计:￥" + df.format(priceTotal));
	}
	
	/**
	 * Handles taps from the views registered in initView and from the title bar buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the row around a check box selects that payment method directly.
			case R.id.linear1:
				check1.setChecked(true);
				check2.setChecked(false);
				payStyle = 1;
				break;
				
			case R.id.linear2:
				check1.setChecked(false);
				check2.setChecked(true);
				payStyle = 2;
				break;
				
			// Every screen here is started with request code 0; onActivityResult tells results
			// apart by result code alone.
			case R.id.shdzLayout:
				Intent intent = new Intent(OrderAllActivity.this,MyAddressListSelectActivity.class);
				startActivityForResult(intent, 0);
				break;
				
			case R.id.sureOrderBtn:
				// The empty checks compare against the prefixes written with the address: "收货人:"
				// is 4 characters and "收货地址:" is 5, so those lengths mean the name or address part
				// is empty, while the mobile text has no prefix and is tested against an empty
				// string.
				if(receiverTv.getText().toString().length() == 4) {
					showToast("收货人不能为空");
				}else if(mobileTv.getText().toString().equals("")) {
					showToast("手机号码不能为空");
				}else if(addressTv.getText().toString().length() == 5) {
					showToast("收货地址不能为空");
				}else {
					// A "1" flag means the order cannot be placed until real-name authentication
					// is done; otherwise the user reviews the address in a dialog that can create
					// the order.
					if("1".equals(flag)) {
						//需要实名认证
						Intent intent1 = new Intent(OrderAllActivity.this,RealNameAuthenticationActivity.class);
						startActivityForResult(intent1, 0);
					}else {
						showDialogSureUpdate("收货人:" + myAddressBean.getTrueName() +"\n" + "手机号码:" + myAddressBean.getMobPhone() 
								+ "\n" + "收货地址:" + myAddressBean.getProvice() + myAddressBean.getCity() + myAddressBean.getArea()
								+ myAddressBean.getAddress());						
					}
				}
				break;
				
			case R.id.top_left_btn_image:
				finish();
				break;

			// The right title button leads to the password dialog instead; it repeats the address
			// checks but not the real-name check.
			case R.id.top_right_btn:
				// An empty gold string is treated as no balance and stops here with a toast.
				if(MyApplication.loginBean.getGold().equals("")) {
					showToast("余额不足");
				}else {
					if(receiverTv.getText().toString().length() == 4) {
						showToast("收货人不能为空");
					}else if(mobileTv.getText().toString().equals("")) {
						showToast("手机号码不能为空");
					}else if(addressTv.getText().toString().length() == 5) {
						showToast("收货地址不能为空");
					}else {
						showDialogSure();
					}
				}		
				break;
				
			default:
				break;
		}	
	}
	
	/**
	 * 支付宝支付
	 */
	private void payAlipay() {
		// Builds the Alipay order string for the current priceTotal in one-decimal form, signs it,
		// URL-encodes only the signature and appends it with the sign type. PayTask.pay blocks, so
		// it runs on a new thread and its result reaches the main thread through mHandler as an
		// RQF_PAY message.
		String orderInfo = AppUtils.getOrderInfo("哈尼哈尼", "哈尼哈尼Android客户端", df.format(priceTotal));
				
		// The signature covers this exact orderInfo string, so orderInfo must stay unchanged
		// between signing and sending.
		String sign = AppUtils.sign(orderInfo);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, sign keeps its unencoded value and is still sent.
			e.printStackTrace();
		}
		
		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AppUtils.getSignType();
		
		// The result string goes out unparsed as msg.obj; mHandler interprets it.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderAllActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
	
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		
		Thread payThread = new Thread(payRunnable);
		payThread.start();		
	}
	
	/**
	 * Message codes for mHandler; the code here sends only RQF_PAY.
	 */
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	/**
	 * Created on the main thread with the activity, so its messages run there and can show toasts
	 * and finish the screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY:	
				// PayResult parses Alipay's raw result string; only its status decides the branch
				// below.
				PayResult payResult = new PayResult((String) msg.obj);
				
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success the chosen method is saved for next time, the order, orders and
					// shopping cart flags are raised, and the caller receives result code 10.
					SharedPreferencesUtils.savePayStyle(OrderAllActivity.this, payStyle);
					Constants.order = true;
					Constants.orders = true;
					Constants.shoppingCart = true;
					OrderAllActivity.this.setResult(10);
					finish();
				} else {
					// “8000” 代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");

					} else {
						// 其他值视为支付失败或取消
						Constants.order = true;
						// Any other status leaves the order unpaid: orders stays false while order
						// and shoppingCart are raised, and the user is told to pay from the order
						// list.
						Constants.orders = false;
						Constants.shoppingCart = true;
						
						finish();
						showToast("付款已取消，请在订单列表中付款");
					}
				}
				break;
			case RQF_LOGIN:
				showToast("检查结果为：" + msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Copies the prepay fields from the order reply into a WeChat PayReq and hands it to the
	 * registered API; the outcome does not return here but arrives later through
	 * WebChatBroastCast.
	 */
	private void payWebchat(OrderFormBean orderFormBean) {
		PayReq req = new PayReq();
		req.appId = orderFormBean.getAppId();
		req.partnerId = orderFormBean.getPartnerId();
		req.prepayId = orderFormBean.getPrepayId();
		req.nonceStr = orderFormBean.getNonceStr();
		req.timeStamp = orderFormBean.getTimeStamp();
		req.packageValue = orderFormBean.getPackageValue();
		req.sign = orderFormBean.getSign();
		req.extData = "app data"; // optional
		Toast.makeText(OrderAllActivity.this, "正在调用微信客户端", Toast.LENGTH_SHORT).show();				
		api.sendReq(req);
	}
	
	/**
	 * Listens for the "WebchatBroastCast" action that carries the WeChat result code; from Android
	 * 13 (TIRAMISU) the receiver is registered as not exported, so other apps cannot deliver to
	 * it.
	 */
	@SuppressWarnings("deprecation")
	private void initWebchatBroastCast() {
		webChatBroastCast = new WebChatBroastCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("WebchatBroastCast");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			OrderAllActivity.this.registerReceiver(webChatBroastCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			OrderAllActivity.this.registerReceiver(webChatBroastCast, intentFilter);
		}
	}
	
	/**
	 * Pairs with initWebchatBroastCast; onDestroy calls it once.
	 */
	@SuppressWarnings("deprecation")
	private void unregisterBroastcast() {
		OrderAllActivity.this.unregisterReceiver(webChatBroastCast);
	}
	
	/**
	 * Maps the "code" extra to the same outcomes as the Alipay handler: "0" is success with result
	 * code 10, "-1" and "-2" close the screen as unpaid, and any other code is ignored and keeps
	 * the screen open.
	 */
	private class WebChatBroastCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if("WebchatBroastCast".equals(intent.getAction())) {
				if("0".equals(intent.getStringExtra("code"))) {
					//支付成功
					SharedPreferencesUtils.savePayStyle(OrderAllActivity.this, payStyle);
					Constants.order = true;
					Constants.orders = true;
					Constants.shoppingCart = true;
					OrderAllActivity.this.setResult(10);
					finish();
				}else if("-1".equals(intent.getStringExtra("code")) || "-2".equals(intent.getStringExtra("code"))) {
					//失败
					Constants.order = true;
					Constants.orders = false;
					Constants.shoppingCart = true;
					finish();
					showToast("付款已取消，请在订单列表中付款");
				}
			}
		}
		
	}
		
	/**
	 * 生成订单
	 */
	private void getOrder() {
		String cartIds = "";
		List<ShoppingOrderInfoListReq> info = new ArrayList<ShoppingOrderInfoListReq>();
		for(int i = 0;i < shoppingCartListBeans.size();i++) {
			ShoppingOrderInfoListReq shoppingOrderInfoListReq = new ShoppingOrderInfoListReq();
			shoppingOrderInfoListReq.setPayMoney(shoppingCartListBeans.get(i).getTotalPrice());
			shoppingOrderInfoListReq.setPostMoney(shoppingCartListBeans.get(i).getFrieght());
			shoppingOrderInfoListReq.setRemark(shoppingCartListBeans.get(i).getRemark());
			shoppingOrderInfoListReq.setStoreid(shoppingCartListBeans.get(i).getStoreId());
			shoppingOrderInfoListReq.setStorename(shoppingCartListBeans.get(i).getStoreName());
			shoppingOrderInfoListReq.setVoucherId(shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherId());
			shoppingOrderInfoListReq.setOrderCategory(shoppingCartListBeans.get(i).getFromFlag());
			
			List<ShoppingOrderInfoReq> itemSize = new ArrayList<ShoppingOrderInfoReq>();
			for(int j = 0;j < shoppingCartListBeans.get(i).getCartList().size();j++) {
				ShoppingOrderInfoReq shoppingOrderInfoReq = new ShoppingOrderInfoReq();
				shoppingOrderInfoReq.setItemid(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsId());
				shoppingOrderInfoReq.setNumber(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsNum());
				shoppingOrderInfoReq.setPrice(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsPrice());
				itemSize.add(shoppingOrderInfoReq);
				
				cartIds = cartIds + shoppingCartListBeans.get(i).getCartList().get(j).getId() + ",";
			}
			shoppingOrderInfoListReq.setItemSize(itemSize);
			info.add(shoppingOrderInfoListReq);
		}
		
		ShoppingOrderReq shoppingOrderReq = new ShoppingOrderReq();
		shoppingOrderReq.setInfo(info);
		shoppingOrderReq.setCartIds(cartIds);
		shoppingOrderReq.setUserId(MyApplication.loginBean.getUserId());
		shoppingOrderReq.setDeliver_user(myAddressBean.getTrueName());
		shoppingOrderReq.setDeliver_mobile(myAddressBean.getMobPhone());
		shoppingOrderReq.setAddress(myAddressBean.getAddressId());
		// Coins are sent as the whole number needCoin only while the box is checked, otherwise
		// "0".
		if(useCoinCk.isChecked()) {
			shoppingOrderReq.setGoldMoney((int) needCoin + "");
		}else {
			shoppingOrderReq.setGoldMoney("0");
		}
		
		// payStyle picks the payment code; a value other than 1 or 2 leaves it unset.
		if(payStyle == 1) {
			shoppingOrderReq.setPaymentCode("alipay"); //支付宝为“alipay”，微信支付为“APPwechat”
		}else if(payStyle == 2) {
			shoppingOrderReq.setPaymentCode("APPwechat");
		}
		shoppingOrderReq.setClient("android");
		// The installed version name is sent with the client type.
		shoppingOrderReq.setVersionNum(getVersion());
		
		ShoppingOrderReqJson shoppingBeanReq = new ShoppingOrderReqJson();
		shoppingBeanReq.setActionName("com.hani.dgg.client.action.OrderAction$orderFormAdd");
		shoppingBeanReq.setParameters(shoppingOrderReq);
		
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReq);

		getOrderAction(reqString);
	}
	
	/**
	 * 获得版本号
	 * @return
	 */
	public String getVersion() {
		// Returns the installed versionName, or an empty string when the package lookup throws.
		String appVersion = "";
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersion = info.versionName; // 版本名

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}
	
	/**
	 * 生成订单
	 * @param reqString
	 */
	private void getOrderAction(String reqString) {
		// Posts the order with the shared progress dialog shown; the success, error and exception
		// paths each dismiss it if it is showing.
		AppUtils.showDialog(OrderAllActivity.this); 
		try {
			ServerAdaptor.getInstance(OrderAllActivity.this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderAllActivity.this);
							}
							
							// Broadcasts "refreshLocal" as soon as the order exists, before any
							// payment starts.
							Intent intent = new Intent();
							intent.setAction("refreshLocal");
							OrderAllActivity.this.sendBroadcast(intent);
							
							Gson gson = new Gson();
							OrderFormBean orderFormBean = gson.fromJson(returnObject.getData().toString(),
									new TypeToken<OrderFormBean>() {
									}.getType());
							
							// The pay serial number goes into Constants.orderNum and the gold
							// value from the reply replaces the login bean's balance.
							Constants.orderNum = orderFormBean.getPaySn();
							MyApplication.loginBean.setGold(orderFormBean.getGold());
							
							// When the reply carries payMoney it replaces the local priceTotal, so
							// the server's amount decides whether payment is needed and what
							// Alipay charges.
							if(!"".equals(orderFormBean.getPayMoney()) &&
									orderFormBean.getPayMoney() != null) {
								priceTotal = Double.parseDouble(orderFormBean.getPayMoney());
							}
							
							// Zero or less to pay skips payment and is handled like a successful
							// payment, including result code 10.
							if(priceTotal > 0) {
								if(payStyle == 1) {
									payAlipay();									
								}
								else if(payStyle == 2) {
									boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;//手机微信版本是否支持																																								
									if (isPaySupported) {
										payWebchat(orderFormBean);
									}else {
										// Without WeChat payment support the order stays unpaid
										// and the screen closes with the same flags as a cancelled
										// payment.
										showToast("当前微信版本太低或微信未安装，请在订单列表中付款");
										Constants.order = true;
										Constants.orders = false;
										Constants.shoppingCart = true;
										finish();
									}
								}
							}else {
								Constants.order = true;
								Constants.orders = true;
								Constants.shoppingCart = true;
								OrderAllActivity.this.setResult(10);
								finish();								
							}							
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
													
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderAllActivity.this);
							}
							
							showToast(returnObject.getMessage());
							// After the toast, error codes 1 to 3 also show a dialog; its flag is
							// "2" or "3", neither of which opens the order list, so that dialog
							// only repeats the message.
							if(returnObject.getCode() == 1) {
								showDialog(returnObject.getMessage(),"2");
							}else if(returnObject.getCode() == 2) {
								showDialog(returnObject.getMessage(),"3");
							}else if(returnObject.getCode() == 3) {
								showDialog(returnObject.getMessage(),"3");
							}
						
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(OrderAllActivity.this);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Shows a bottom dialog with one message and a confirm button; confirming closes it and, only
	 * for flag "1", opens OrderActivity.
	 */
	private void showDialog(String tibString,final String flag) {
		final Dialog dialog = new Dialog(OrderAllActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialog);
		TextView dialog_textView = (TextView) dialog.findViewById(R.id.center_textview);
		TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		
		AppUtils.setFonts(OrderAllActivity.this, dialog_textView);	
		AppUtils.setFonts(OrderAllActivity.this, dialog_button_ok);	

		RelativeLayout comfirbButton = (RelativeLayout) dialog.findViewById(R.id.comfirmBtn);
		dialog.show();

		dialog_textView.setText(tibString);

		comfirbButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if("1".equals(flag)) {
					Intent intent = new Intent(OrderAllActivity.this,OrderActivity.class);
					startActivity(intent);
				}
			}
		});

	}
	
	/**
	 * Asks for the login password before creating the order: an empty entry keeps the dialog open
	 * with a toast, a match calls getOrder, and a mismatch shows an error dialog whose confirm
	 * button reopens this one.
	 */
	private void showDialogSure() {
		final Dialog dialog = new Dialog(OrderAllActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsure);
		final EditText passWordEt = (EditText) dialog.findViewById(R.id.password_et);
		
		TextView center_textview = (TextView) dialog.findViewById(R.id.center_textview);
		TextView password_textview = (TextView) dialog.findViewById(R.id.password_textview);
		TextView dialog_button_quit = (TextView) dialog.findViewById(R.id.dialog_button_quit);
		TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		
		AppUtils.setFontsEt(OrderAllActivity.this, passWordEt);
		AppUtils.setFonts(OrderAllActivity.this, center_textview);	
		AppUtils.setFonts(OrderAllActivity.this, password_textview);	
		AppUtils.setFonts(OrderAllActivity.this, dialog_button_quit);	
		AppUtils.setFonts(OrderAllActivity.this, dialog_button_ok);	
		
		dialog.show();
			
		dialog_button_quit.setOnClickListener(new View.OnClickListener() {
     			
			@Override
     		public void onClick(View v) {     		
				dialog.dismiss();
			}
     	});
		
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			     			
			@Override
     		public void onClick(View v) {     		
				String passWord = passWordEt.getText().toString();
							
				if(TextUtils.isEmpty(passWord)) {
					showToast("请输入哈尼哈尼登录密码");			
				}else {
					dialog.dismiss();
					// The typed value is compared by string equality with what
					// SharedPreferencesUtils.getPassword returns.
					if(SharedPreferencesUtils.getPassword(OrderAllActivity.this).equals(passWord)) {
						//确认订单
						getOrder();
					}else {
						showDialog("密码错误,请重新输入");
					}				
				}		
			}
     	});
	}
	
	/**
	 * Shows the delivery details for a final check. The edit button opens BuildAddressActivity
	 * with the current address under request code 0, and the confirm button creates the order
	 * directly, without the password step.
	 */
	private void showDialogSureUpdate(String tibString) {
		final Dialog dialog = new Dialog(OrderAllActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddress);
		TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
		TextView center_textview = (TextView) dialog.findViewById(R.id.center_textview);
		TextView dialog_button_update = (TextView) dialog.findViewById(R.id.dialog_button_update);
		TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		
		AppUtils.setFonts(OrderAllActivity.this, title_tv);	
		AppUtils.setFonts(OrderAllActivity.this, center_textview);	
		AppUtils.setFonts(OrderAllActivity.this, dialog_button_update);	
		AppUtils.setFonts(OrderAllActivity.this, dialog_button_ok);	
		
		dialog.show();

		center_textview.setText(tibString);
		
		dialog_button_update.setOnClickListener(new View.OnClickListener() {
			     			
			@Override
     		public void onClick(View v) {     		
				Intent intent = new Intent(OrderAllActivity.this,BuildAddressActivity.class);
				intent.putExtra("myAddressBean", myAddressBean);
				startActivityForResult(intent, 0);
				dialog.dismiss();
			}
     	});
		
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
     			
	     	@Override
	     	public void onClick(View v) {   	     		
	     		getOrder();
	     		dialog.dismiss();
	     	}
     	});
	}
		
	/**
	 * One-argument variant used after a wrong password; confirming it reopens the password dialog
	 * so the user can retry.
	 */
	private void showDialog(String tibString) {
		final Dialog dialog = new Dialog(OrderAllActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialog);
		TextView dialog_textView = (TextView) dialog.findViewById(R.id.center_textview);
		
		AppUtils.setFonts(OrderAllActivity.this, dialog_textView);

		RelativeLayout comfirbButton = (RelativeLayout) dialog.findViewById(R.id.comfirmBtn);
		dialog.show();

		dialog_textView.setText(tibString);

		comfirbButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDialogSure();
			}
		});

	}
	
	/**
	 * Only the result code picks the branch, since every screen here uses request code 0; branches
	 * 1 and 3 expect data carrying the extras they read.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 0 && resultCode == 1) {
			// Showing the new address also requests freight again, which refreshes freight, coupon
			// counts, coins, the real-name flag and the totals for it.
			myAddressBean = (MyAddressBean) data.getSerializableExtra("myAddressBean");
			//选择地址返回结果
			receiverTv.setText("收货人:" + myAddressBean.getTrueName());
			mobileTv.setText(myAddressBean.getMobPhone());
			addressTv.setText("收货地址:" + myAddressBean.getProvice() + myAddressBean.getCity() + myAddressBean.getArea()
					+ myAddressBean.getAddress());
			//获得运费
			getFreight(myAddressBean);
			
		}
		else if(requestCode == 0 && resultCode == 2) {
			// Result 2 clears the real-name flag, so the next confirm tap shows the address dialog
			// instead of authentication.
			flag = "0";
		}else if(requestCode == 0 && resultCode == 3) {
			//选择优惠券返回结果
			shoppingCartListBeans.get(data.getIntExtra("position", 0)).setMyCouponsBean((new MyCouponsBean()));
			//需要重新设置所有优惠券
			coupons = 0;
			// The group's old coupon has just been cleared and all totals recomputed, so the caps
			// below measure the new coupon against a priceTotal without the old deduction. Missing
			// coupon values are written back as "0" so later parses succeed.
			for(int i = 0;i < shoppingCartListBeans.size();i++) {
				if("".equals(shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice()) 
						|| shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice() == null) {
					
					shoppingCartListBeans.get(i).getMyCouponsBean().setVoucherTPrice("0");
					coupons += 0;
				}else {
					coupons += Double.parseDouble(shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice());
				}
			}
			
			setLocalMoney();
			setBottomPrice();
			
			// The chosen coupon is then attached, and couponsMoney becomes the group's goods plus
			// freight, e.g. 80 goods and 10 freight give 90.
			shoppingCartListBeans.get(data.getIntExtra("position", 0)).setMyCouponsBean((MyCouponsBean) data.getSerializableExtra("myCouponsBean"));
			
			double couponsMoney;
			if("".equals(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getFrieght())
					|| shoppingCartListBeans.get(data.getIntExtra("position", 0)).getFrieght() == null) {
				
				couponsMoney = Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getTotalPrice());
			}else {
				couponsMoney = Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getTotalPrice())
						+ Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getFrieght());
			}
						
			// Groups flagged "1" cap the coupon at their own total after a notice, e.g. a 100
			// coupon on a 90 group becomes "90.0". Other groups cap it at the smaller of the group
			// total and the amount due: with group 90 and 60 due, a coupon of 70 or 100 becomes
			// "60.0", and with 100 due a 95 coupon becomes "90.0".
			if("1".equals(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getFromFlag())) {
				if(Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().getVoucherTPrice()) >= couponsMoney) {
					new AlertDialog(OrderAllActivity.this).builder()
					.setMsg("\n"+"该优惠券最高使用￥" + df.format(couponsMoney) + "\n")
					.setPositiveButton("确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
					
					shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().setVoucherTPrice(df.format(couponsMoney));
				}
			}else {
				//当前使用优惠卷面额大于此店铺优惠卷对应的总额及当前支付金额
				if(Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().getVoucherTPrice()) >= couponsMoney
						&& Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().getVoucherTPrice()) >= priceTotal) {
					
					// Both limits are exceeded here, so the coupon is cut to whichever is lower.
					if(couponsMoney >= priceTotal) {
						new AlertDialog(OrderAllActivity.this).builder()
						.setMsg("\n"+"该优惠券最高使用￥" + df.format(priceTotal) + "\n")
						.setPositiveButton("确认", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
						
						shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().setVoucherTPrice(df.format(priceTotal));
					}else {
						new AlertDialog(OrderAllActivity.this).builder()
						.setMsg("\n"+"该优惠券最高使用￥" + df.format(couponsMoney) + "\n")
						.setPositiveButton("确认", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						}).show();
						
						shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().setVoucherTPrice(df.format(couponsMoney));
					}
				}else if(Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().getVoucherTPrice()) >= couponsMoney) {
					//当前优惠券使用金额大于此店铺优惠券对应的总额
					new AlertDialog(OrderAllActivity.this).builder()
					.setMsg("\n"+"该优惠券最高使用￥" + df.format(couponsMoney) + "\n")
					.setPositiveButton("确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
					
					shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().setVoucherTPrice(df.format(couponsMoney));
				}else if(Double.parseDouble(shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().getVoucherTPrice()) >= priceTotal) {
					//当前优惠券使用金额大于当前支付金额
					new AlertDialog(OrderAllActivity.this).builder()
					.setMsg("\n"+"该优惠券最高使用￥" + df.format(priceTotal) + "\n")
					.setPositiveButton("确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();
					
					shoppingCartListBeans.get(data.getIntExtra("position", 0)).getMyCouponsBean().setVoucherTPrice(df.format(priceTotal));
				}
			}
			
			// After capping, the rows are redrawn and coupons is rebuilt from every group, again
			// writing "0" for missing values, before the totals are recomputed with the final
			// coupon.
			shoppingCartStoreOrderAdapter.setDataChanged(shoppingCartListBeans);
			coupons = 0;
			for(int i = 0;i < shoppingCartListBeans.size();i++) {
				if("".equals(shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice()) 
						|| shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice() == null) {
					
					shoppingCartListBeans.get(i).getMyCouponsBean().setVoucherTPrice("0");
					coupons += 0;
				}else {
					coupons += Double.parseDouble(shoppingCartListBeans.get(i).getMyCouponsBean().getVoucherTPrice());
				}
			}
			
			setLocalMoney();
			setBottomPrice();
		}
	}
	
	/**
	 * Builds the address-list request for the logged-in user and posts it.
	 */
	private void getAddressList() {
		MyAddressBeanReq myAddressBeanReq = new MyAddressBeanReq();
		myAddressBeanReq.setUserId(MyApplication.loginBean.getUserId());
		
		MyAddressBeanReqJson myAddressBeanReqJson = new MyAddressBeanReqJson();
		myAddressBeanReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$getAddressList");
		myAddressBeanReqJson.setParameters(myAddressBeanReq);
		
		Gson gson = new Gson();
		String reqString = gson.toJson(myAddressBeanReqJson);

		getAddressListAction(reqString);
	}	
	
	private void getAddressListAction(String reqString) {
		AppUtils.showDialog(OrderAllActivity.this); 
		try {
			ServerAdaptor.getInstance(OrderAllActivity.this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderAllActivity.this);
							}
							
							Gson gson = new Gson();
							myAddressBeans = gson.fromJson(returnObject.getData().toString(),
									new TypeToken<List<MyAddressBean>>() {
									}.getType());
							
							// The local address table is cleared and refilled from the reply; an
							// addressId already present in the table is updated rather than saved
							// again.
							myAddressDb.deleteDataAll();
							for(int i = 0;i < myAddressBeans.size();i++) {
								if(myAddressDb.queryMyAddressForId(myAddressBeans.get(i).getAddressId()).size() == 0) {
									myAddressDb.saveData(myAddressBeans.get(i));
								}else {
									myAddressDb.updateDate(myAddressBeans.get(i));
								}
							}
							
							// With no addresses the user is sent to BuildAddressActivity under
							// request code 0, and its result is handled by onActivityResult.
							if(myAddressBeans.size() == 0) {
								Intent intent = new Intent(OrderAllActivity.this,BuildAddressActivity.class);								
								startActivityForResult(intent, 0);
								showToast("暂无地址,请先添加");
							}else {
								// Prefers an address the database marks as selected and falls back
								// to the first stored one.
								if(myAddressDb.queryMyAddressForIsSelect().size() == 0) {
									myAddressBean = myAddressDb.queryMyAddress().get(0);
								}else {
									myAddressBean = myAddressDb.queryMyAddressForIsSelect().get(0);
								}
								
								// These texts carry the prefixes whose lengths the confirm checks
								// measure.
								receiverTv.setText("收货人:" + myAddressBean.getTrueName());
								mobileTv.setText(myAddressBean.getMobPhone());
								addressTv.setText("收货地址:" + myAddressBean.getProvice() + myAddressBean.getCity() + myAddressBean.getArea()
										+ myAddressBean.getAddress());
								//获得运费
								getFreight(myAddressBean);
							}		
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderAllActivity.this);
							}
							// On error no address is chosen and no freight is requested, so the
							// totals keep their earlier values.
							showToast("网络异常");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(OrderAllActivity.this);
			}
		}
	}
	
	/**
	 * Requests freight for the given address. When the province contains 省 or 市 anywhere, its last
	 * character is dropped, e.g. "广东省" is sent as "广东"; otherwise it is sent in full. One info
	 * entry is added per cart line, not per store, with its store id, store flag, quantity and
	 * goods id.
	 */
	private void getFreight(MyAddressBean myAddressBean) {
		FreightBeanReq freightBeanReq = new FreightBeanReq();
		if(myAddressBean.getProvice().contains("省") || myAddressBean.getProvice().contains("市")) {
			freightBeanReq.setProvice(myAddressBean.getProvice().substring(0, myAddressBean.getProvice().length() - 1));
		}else {
			freightBeanReq.setProvice(myAddressBean.getProvice().substring(0, myAddressBean.getProvice().length()));
		}
		
		freightBeanReq.setUserId(MyApplication.loginBean.getUserId());
		freightBeanReq.setAddress(myAddressBean.getAddress());
		
		List<FreightShopBeanReq> info = new ArrayList<FreightShopBeanReq>();
		
		for(int i = 0;i < shoppingCartListBeans.size();i++) {
			for(int j = 0;j < shoppingCartListBeans.get(i).getCartList().size();j++) {
				FreightShopBeanReq freightShopBeanReq = new FreightShopBeanReq();
				freightShopBeanReq.setStoreId(shoppingCartListBeans.get(i).getStoreId());
				freightShopBeanReq.setShopFlag(shoppingCartListBeans.get(i).getFromFlag());
				freightShopBeanReq.setSaleNums(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsNum());
				freightShopBeanReq.setItemSizeIds(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsId());
				
				info.add(freightShopBeanReq);
			}
		}
		
		freightBeanReq.setInfo(info);
		
		FreightBeanReqJson freightBeanReqJson = new FreightBeanReqJson();
		freightBeanReqJson.setActionName("com.hani.dgg.client.action.VoucherAction$freight");
		freightBeanReqJson.setParameters(freightBeanReq);
		
		Gson gson = new Gson();
		String reqString = gson.toJson(freightBeanReqJson);

		getFreightAction(reqString);
	}	
	
	/**
	 * Unlike the other requests this one does not open the progress dialog, but its callbacks
	 * still dismiss it if it is showing.
	 */
	private void getFreightAction(String reqString) {
		try {
			ServerAdaptor.getInstance(OrderAllActivity.this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderAllActivity.this);
							}
							// The reply is one JSON object keyed by store id with each store's
							// freight, plus "flag", "diffPoints" and a coupon list read through
							// CouponsTotalBean. freight is summed from zero; a store with no key
							// keeps its old bean freight but adds nothing, and an empty value is
							// stored as "0".
							freight = 0;
							try {
								JSONObject jsonObject = new JSONObject(returnObject.getData().toString());
								
								for(int i = 0;i < shoppingCartListBeans.size();i++) {
									// isNull is true both for a missing key and for a JSON null
									// value.
									if(!jsonObject.isNull(shoppingCartListBeans.get(i).getStoreId())) {
										if("".equals(jsonObject.getString(shoppingCartListBeans.get(i).getStoreId())) 
												|| jsonObject.getString(shoppingCartListBeans.get(i).getStoreId()) == null) {
											
											shoppingCartListBeans.get(i).setFrieght("0");
											freight += 0;
										}else {
											shoppingCartListBeans.get(i).setFrieght(jsonObject.getString(shoppingCartListBeans.get(i).getStoreId()));
											freight += Double.parseDouble(jsonObject.getString(shoppingCartListBeans.get(i).getStoreId()));
										}
									}
								}
								
								//获得是否需要实名认证标志
								if(!jsonObject.isNull("flag")) {
									// flag and diffPoints are optional; when absent, the previous
									// flag and needCoin stay in place.
									flag = jsonObject.getString("flag");
								}
								
								//需要多少金币
								if(!jsonObject.isNull("diffPoints")) {
									// diffPoints arrives as a string and becomes needCoin, which
									// drives the coin line and the coin check.
									needCoin = Double.parseDouble(jsonObject.getString("diffPoints"));
								}
								
								//获得优惠券
								Gson gson2 = new Gson();
								// Coupon counts are matched to groups by store id; if a store
								// appears twice in the list, the later count wins.
								CouponsTotalBean couponsTotalBean = gson2.fromJson(returnObject.getData().toString(),
										new TypeToken<CouponsTotalBean>() {
										}.getType());
								
								for(int i = 0;i < shoppingCartListBeans.size();i++) {
									for(int j = 0;j < couponsTotalBean.getCouponsBeans().size();j++) {
										if(couponsTotalBean.getCouponsBeans().get(j).getStoreid().equals(shoppingCartListBeans.get(i).getStoreId())) {
											shoppingCartListBeans.get(i).setCouponsNumber(couponsTotalBean.getCouponsBeans().get(j).getNum());
										}
									}
								}					
							} catch (JSONException e) {
								e.printStackTrace();
							}	
							// This refresh also runs after a JSON error, using whatever values
							// were read before it.
							shoppingCartStoreOrderAdapter.setDataChanged(shoppingCartListBeans);
							setLocalMoney();
							setBottomPrice();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(OrderAllActivity.this);
							}
							showToast("网络异常");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(OrderAllActivity.this);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the MyCouponsDb table when the screen is destroyed and unregisters the payment
		// receiver registered in initView.
		new MyCouponsDb(OrderAllActivity.this).deleteDataAll();
		unregisterBroastcast();
		super.onDestroy();
	}
}
