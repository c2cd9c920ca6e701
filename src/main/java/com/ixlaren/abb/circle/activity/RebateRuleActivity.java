/*
 * Static page that inflates the rebate rule layout under the shared title bar; its only handled
 * click, the back button, finishes it.
 */
package com.ixlaren.abb.circle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;

/**
 * 返利规则
 */
public class RebateRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_rebaterule, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("返利规则");
		showTitleLeftButton();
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
