/*
 * Loads the URL from the "url" extra inside this WebView, with JavaScript enabled. The hardware
 * back key first steps back through the WebView history and only leaves the screen when there is
 * nothing left to go back to. The title-bar back button finishes at once.
 */
package com.ixlaren.abb.circle.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;

/**
 * 网页（商品详情链接）
 */
public class WebviewActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_webview, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("查看详情");
		showTitleLeftButton();
		webView = (WebView) appView.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 在本页面内打开链接
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For example, after following two links, two back presses return to the first page and a
		// third press falls through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
}
