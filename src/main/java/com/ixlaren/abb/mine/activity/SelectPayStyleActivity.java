/*
 * Lets the user choose between two payment methods for the order passed in through the intent. It
 * submits the order to the server, then starts either the Alipay PayTask on a background thread or
 * the WeChat API. The chosen method is kept in payStyle, which the checkbox listeners, the row
 * clicks and the request builder all read and write. It is preloaded from the stored preference
 * and saved back only after a payment is reported as successful. Alipay results come back through
 * mHandler, and WeChat results arrive as a "WebchatBroastCast" broadcast; the receiver for it is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.ixlaren.abb.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.alipay.PayResult;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderCoinReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderCoinReqJson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SelectPayStyleActivity extends BaseActivity {
	private TextView text1,text2,text3,text4,text5,text6,moneyTv;
	private Button payBtn;
	
	private CheckBox check1,check2;
	/**
	 * Starts at 1, so Alipay is selected unless the stored preference is exactly 2.
	 */
	private int payStyle = 1; //支付类型：1支付宝，2微信支付
	/**
	 * Replaced in onCreate by the "orderFormBean" extra; its id goes into the submit request and
	 * its payMoney sets the Alipay amount.
	 */
	private OrderFormBean orderFormBean = new OrderFormBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderFormBean = (OrderFormBean) this.getIntent().getSerializableExtra("orderFormBean");
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_selectpaystyle, null);
		setTitleText("支付订单");
		showTitleLeftButton();
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		appMainView.addView(appView, linearParams);	
		
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text3 = (TextView) appView.findViewById(R.id.text3);
		text4 = (TextView) appView.findViewById(R.id.text4);
		text5 = (TextView) appView.findViewById(R.id.text5);
		text6 = (TextView) appView.findViewById(R.id.text6);
		moneyTv = (TextView) appView.findViewById(R.id.moneyTv);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text4);
		AppUtils.setFonts(this, text5);
		AppUtils.setFonts(this, text6);
		AppUtils.setFonts(this, moneyTv);
		payBtn = (Button) appView.findViewById(R.id.payBtn);
		payBtn.setOnClickListener(this);
		AppUtils.setFontsBtn(this, payBtn);	
		
		check1 = (CheckBox) appView.findViewById(R.id.check1);
		check2 = (CheckBox) appView.findViewById(R.id.check2);
		LinearLayout linear1 = (LinearLayout) appView.findViewById(R.id.linear1);
		LinearLayout linear2 = (LinearLayout) appView.findViewById(R.id.linear2);
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);	
		// If the stored value is neither 1 nor 2, no checkbox is checked, but payStyle stays 1.
		if (SharedPreferencesUtils.getPayStyle(this) == 1) {
			check1.setChecked(true);
			payStyle = 1;
		} else if (SharedPreferencesUtils.getPayStyle(this) == 2) {
			check2.setChecked(true);
			payStyle = 2;
		} 
		moneyTv.setText("￥" + orderFormBean.getPayMoney());
		// This api instance is used later by payWebchat and by the version check in
		// getIsCoinAction.
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");	
		// Registered here and released in onDestroy; the two calls must stay paired.
		initWebchatBroastCast();
		check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking one box unchecks the other, which re-enters the other listener with
				// isChecked false. That listener sees this box checked and does nothing, so the
				// two boxes stay mutually exclusive. Unchecking the only checked box checks it
				// again, so one method always stays selected.
				if (isChecked) {
					check1.setChecked(true);
					check2.setChecked(false);
					payStyle = 1;
				} else {
					if (!check2.isChecked()) {
						check1.setChecked(true);
						payStyle = 1;
					}
				}
			}
		});
			
		check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Mirrors check1's listener, but for payStyle 2.
				if (isChecked) {
					check1.setChecked(false);
					check2.setChecked(true);
					payStyle = 2;
				} else {
					if (!check1.isChecked()) {
						check2.setChecked(true);
						payStyle = 2;
					}
				}
			}
		});		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping a row sets both boxes directly; the checkbox listeners also fire and set
		// payStyle to the same value.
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
		case R.id.payBtn:			
		    // No payment starts here. The order is submitted first, and the SDK call runs only
		    // from the server's success callback.
		    getIsCoin();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;	
		default:
			break;
		}
	}
	
	/**
	 * 支付宝支付
	 */
	private void payAlipay() {
		//根据订单信息开始进行支付
		//对订单做签名
		String orderInfo = AppUtils.getOrderInfo("哈尼哈尼", "哈尼哈尼Android客户端", String.valueOf(Double.parseDouble(orderFormBean.getPayMoney())));
		// orderInfo carries payMoney passed through Double, so "12" becomes "12.0", and a
		// non-numeric value throws NumberFormatException. Only the signature is URL-encoded; if
		// encoding fails, the unencoded signature is used.
		String sign = AppUtils.sign(orderInfo);
		try {
			//仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		//完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AppUtils.getSignType();
		// PayTask.pay blocks until the user finishes, so it runs on a new thread and hands the raw
		// result string to mHandler with what = 1.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				//构造PayTask 对象
				PayTask alipay = new PayTask(SelectPayStyleActivity.this);
				//调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread, where toasts and finish are allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);	
				//获取支付结果
				payResult.getResult();
				//判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
				    // The method is saved only on success, so the next visit preselects the method
				    // that worked.
				    SharedPreferencesUtils.savePayStyle(SelectPayStyleActivity.this, payStyle);
					SelectPayStyleActivity.this.finish();
				} else {
					//判断resultStatus 为非"9000"则代表可能支付失败
					//"8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// A pending result keeps the screen open and does not save the method.
						showToast("支付结果确认中");
					} else {
						//其他值就可以判断为支付失败,包括用户主动取消支付，或者系统返回的错误
						Constants.order = true;
						Constants.orders = false;
						Constants.shoppingCart = true;
						SelectPayStyleActivity.this.finish();
						showToast("付款已取消，请在订单列表中付款");
					}
				}
				break;
			}
			// No code in this class sends what = 2.
			case 2:
				showToast("检查结果为：" + msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	/******************************************************************************/
	//微信支付
	private IWXAPI api;
	
	/**
	 * Every field comes from the bean returned by the server, not from the intent's bean. sendReq
	 * hands off to the WeChat client, and the outcome arrives later through WebChatBroastCast.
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
		Toast.makeText(this, "正在调用微信客户端", Toast.LENGTH_SHORT).show();
		api.sendReq(req);
	}
	
	private WebChatBroastCast webChatBroastCast;
	private void initWebchatBroastCast() {
		webChatBroastCast = new WebChatBroastCast();
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("WebchatBroastCast");
    	// On API 33 and later the receiver is registered as not exported, so only broadcasts from
    	// this app reach it; older versions use the two-argument call.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    		registerReceiver(webChatBroastCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    	} else {
    		registerReceiver(webChatBroastCast, intentFilter);
    	}
    }
    
    private void unregisterBroastcast() {
    	unregisterReceiver(webChatBroastCast);
    }
    
    /**
     * Code "0" saves the method and finishes; "-1" or "-2" finish with a cancel toast. Any other
     * code, or a missing code, is ignored and the screen stays open.
     */
    private class WebChatBroastCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("WebchatBroastCast".equals(action)) {
				if ("0".equals(intent.getStringExtra("code"))) {
					SharedPreferencesUtils.savePayStyle(SelectPayStyleActivity.this, payStyle);
					SelectPayStyleActivity.this.finish();
				} else if ("-1".equals(intent.getStringExtra("code"))||"-2".equals(intent.getStringExtra("code"))) {
					SelectPayStyleActivity.this.finish();
					showToast("付款已取消，请在订单列表中付款");
				}
		    }
			
		}
	}
    
    @Override
    protected void onDestroy() {
    	// Releases the receiver registered in onCreate before the base class tears down.
    	unregisterBroastcast();
    	super.onDestroy();
    }
    
    /**
     * 提交订单，成功后按所选方式支付
     */
    private void getIsCoin(){
		// Builds the submit request from the logged-in user id, the order id and the payment code
		// ("alipay" or "APPwechat"), wraps it with the action name and serialises it with Gson.
		ShoppingOrderCoinReq shoppingOrderCoinReq = new ShoppingOrderCoinReq();
		shoppingOrderCoinReq.setUserId(MyApplication.loginBean.getUserId());
		shoppingOrderCoinReq.setOrderFormId(orderFormBean.getId());
		if (payStyle == 1) {
			shoppingOrderCoinReq.setPaymentCode("alipay");//支付类型：1支付宝，2微信支付
		} else if (payStyle == 2) {
			shoppingOrderCoinReq.setPaymentCode("APPwechat");
		}
		ShoppingOrderCoinReqJson shoppingOrderCoinReqJson = new ShoppingOrderCoinReqJson();
		shoppingOrderCoinReqJson.setActionName("com.hani.dgg.client.action.OrderAction$submitOrder");
		shoppingOrderCoinReqJson.setParameters(shoppingOrderCoinReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingOrderCoinReqJson);
		getIsCoinAction(reqString);
	}
	
	private void getIsCoinAction(String reqString){
		// The progress dialog shown here is closed by each callback and by the AppException path.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener(){
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);;
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SelectPayStyleActivity.this);
					}
					OrderFormBean orderFormBeannew = new OrderFormBean();					
					// If data is null or empty, orderFormBeannew stays a freshly constructed bean
					// with no fields set.
					if (!"".equals(returnObject.getData()) && null != returnObject.getData()) {
						Gson gson = new Gson();
						orderFormBeannew = gson.fromJson(returnObject.getData().toString(), new TypeToken<OrderFormBean>() {}.getType());
					}
					// The Alipay path does not use the server response; it signs locally using the
					// intent order's payMoney.
					if (payStyle == 1) {
						payAlipay();
					} else if (payStyle == 2) {
						// 微信支付所需的最低客户端版本
						boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
						// If the installed client reports a level below the threshold, or is not
						// installed, only a toast is shown and no request is sent.
						if (isPaySupported) {
							payWebchat(orderFormBeannew);
						} else {
							showToast("当前微信版本太低或微信未安装");
						}
					}
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SelectPayStyleActivity.this);
					}
					// Code 1 shows the server's own message; any other code shows a generic
					// network error.
					if (returnObject.getCode() == 1) {
						Toast.makeText(SelectPayStyleActivity.this, returnObject.getMessage().toString(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SelectPayStyleActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (AppException e) {
			// When doPostAction throws, no callback will run, so the dialog is closed here
			// instead.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}						
		}
	}
}
