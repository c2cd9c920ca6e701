/*
 * Lets the user enter a coin top-up amount, checks its format, and pays through the Alipay SDK.
 * The amount field is prefilled from the int "money" extra, scaled down by ten. On a valid click,
 * pay() builds and signs an order string and runs PayTask on a worker thread. That thread posts
 * the raw result to mHandler, which handles it on the main thread. A "9000" status opens
 * CoinReChangeResultActivity with the entered text and the original int extra, then closes this
 * screen.
 */
package com.ixlaren.abb.shopping.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.alipay.PayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 虚拟币充值
 */
public class CoinReChangeActivity extends BaseActivity {

	private EditText moneyEt;
	private Button reChangeBtn;
	private double money = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View appView = getLayoutInflater().inflate(
				R.layout.activity_coinrechange, null);
		appMainView.addView(appView, layoutParams);

		setTitleText("金币充值");
		showTitleLeftButton();

		moneyEt = (EditText) appView.findViewById(R.id.moneyEt);
		// The extra is in tenths, so 125 becomes 12.5 and 0 leaves the field empty.
		money = getIntent().getIntExtra("money", 0) / 10.0;

		if (money == 0.0) {
			moneyEt.setText("");
		} else {
			// The string form of the double always has a fraction part, so 12.0 is shown as "12"
			// while 12.5 keeps its ".5".
			if (String.valueOf(money).split("\\.").length == 2) {
				if (String.valueOf(money).split("\\.")[1].equals("0")) {
					moneyEt.setText(String.valueOf(money).split("\\.")[0] + "");
				} else {
					moneyEt.setText(money + "");
				}
			} else {
				moneyEt.setText(money + "");
			}
		}
		// Puts the cursor after the prefilled text.
		moneyEt.setSelection(moneyEt.length());
		reChangeBtn = (Button) appView.findViewById(R.id.rechangeBtn);
		reChangeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.rechangeBtn: {
			String money = moneyEt.getText().toString();
			String[] index = money.split("\\.");
			// The input may have at most four integer digits and one decimal digit, with no
			// leading zeros, which keeps it within 0.1 to 9999.9.
			if (!"".equals(money) && money != null) {
				// An input such as ".5" is rewritten to "0.5", and the split is redone so the
				// checks below see the new integer part.
				if (money.substring(0, 1).equals(".")) {
					money = "0" + money;
					moneyEt.setText(money);
					index = money.split("\\.");
				}
				// "05" and "007.1" are rejected here, while "0" and "0.5" pass because their
				// integer part is a single digit.
				if (index[0].substring(0, 1).equals("0") && index[0].length() > 1) {
					showToast("不符合充值规则,请去除前面的0");
				} else if (index.length == 1 && index[0].length() > 4) {
					showToast("充值额度在9999.9~0.1");
				} else if (index.length == 2
						&& (index[0].length() > 4 || index[1].length() > 1)) {
					showToast("充值额度在9999.9~0.1");
				} else {
					pay();
				}
			} else {
				showToast("请输入充值金额");
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The gold balance goes into the title only when a user id is present.
		if (!MyApplication.loginBean.getUserId().equals("")) {
			setTitleRightButtonImg(MyApplication.loginBean.getGold());
		}
	}

	/** 支付宝 消息类 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent intent = new Intent();
					intent.putExtra("money", moneyEt.getText().toString());
					intent.putExtra("orginMoney", getIntent().getIntExtra("money", 0));
					intent.setClass(CoinReChangeActivity.this, CoinReChangeResultActivity.class);
					startActivity(intent);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						showToast("支付结果确认中");

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						showToast("付款失败");
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				showToast("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * The order string comes from the current field text, so this must run only after the click
	 * handler's checks pass.
	 */
	private void pay() {
		// 订单
		String orderInfo = AppUtils.getOrderInfo("支付信息", "商品购买", moneyEt.getText().toString() + "");
		// 对订单做RSA 签名
		String sign = AppUtils.sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AppUtils.getSignType();

		// PayTask.pay blocks until the payment flow ends, so it runs off the main thread and its
		// result is handed back through mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(CoinReChangeActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

}
