/*
 * Exists only as long as it takes the WeChat API to read the launching Intent. handleIntent calls
 * back onResp, which broadcasts the result and finishes.
 */
package com.ixlaren.abb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlaren.abb.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信打开本界面，结果广播 "WebchatBroastCast"(code 0 成功，-1 失败，-2 取消)给下单/付款界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, null);
		// An Intent that carries no WeChat response leaves nothing to wait for, so the screen
		// closes at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest launch when WeChat reopens an instance that is
		// already running.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		sendBroadcast(new Intent("WebchatBroastCast").putExtra("code", String.valueOf(resp.errCode)));
		finish();
	}
}
