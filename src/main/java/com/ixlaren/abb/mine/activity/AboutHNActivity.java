/*
 * Shows a text page whose title and body come from the launching Intent, and closes on the title
 * bar's left button.
 */
package com.ixlaren.abb.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;

/**
 * 关于哈尼、本地说明，内容由调用方传入
 */
public class AboutHNActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_information, null);
		appMainView.addView(appView, layoutParams);
		String title = getIntent().getStringExtra("title");
		// With no "title" extra the page falls back to the built-in default title. Callers
		// therefore pass "title" only for other texts.
		setTitleText(title == null ? "关于哈尼" : title);
		showTitleLeftButton();
		TextView textTv = (TextView) appView.findViewById(R.id.textTv);
		AppUtils.setFonts(this, textTv);
		// If "aboutString" is missing, getStringExtra returns null, and a TextView shows empty
		// text for null.
		textTv.setText(getIntent().getStringExtra("aboutString"));
	}

	@Override
	public void onClick(View v) {
		// Calls BaseActivity first, then closes the page when the left title button is tapped.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
}
