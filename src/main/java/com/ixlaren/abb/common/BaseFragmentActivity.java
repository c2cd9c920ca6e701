/*
 * Base screen that inflates a shared frame with top, main and bottom containers and keeps
 * references to them for subclasses. Its helpers show the title text and left button, hide the top
 * bar and show short toasts. It registers itself as the left button's click listener, so a
 * subclass overrides onClick to react. layoutParams is a full-size match-parent set prepared in
 * onCreate.
 */
package com.ixlaren.abb.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity 基类，标题栏同 BaseActivity
 */
public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	protected RelativeLayout appTopView;
	protected RelativeLayout appMainView;
	protected RelativeLayout appBottomView;
	public ViewGroup.LayoutParams layoutParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_base_layout);
		appTopView = (RelativeLayout) findViewById(R.id.app_layout_top);
		appMainView = (RelativeLayout) findViewById(R.id.app_layout_main);
		appBottomView = (RelativeLayout) findViewById(R.id.app_radioGroup_bottom);
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected void setTitleText(String titleText) {
		// A null or empty title changes nothing, so the bar keeps whatever visibility it had.
		if (appTopView != null && titleText != null && !"".equals(titleText)) {
			TextView titleTextView = (TextView) findViewById(R.id.top_center_tv);
			titleTextView.setText(titleText);
			AppUtils.setFonts(this, titleTextView);
			appTopView.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.VISIBLE);
		}
	}

	protected void showTitleLeftButton() {
		if (appTopView != null) {
			ImageView leftButton = (ImageView) appTopView.findViewById(R.id.top_left_btn_image);
			leftButton.setOnClickListener(this);
			appTopView.setVisibility(View.VISIBLE);
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	/** 隐藏标题栏 */
	protected void hintAppTopView() {
		if (appTopView != null) {
			appTopView.setVisibility(View.GONE);
		}
	}

	/**
	 * Left empty here; subclasses override it to handle the left button and any views they
	 * register.
	 */
	@Override
	public void onClick(View v) {

	}

	protected void showToast(String msg) {
		// Empty or null text is replaced with "异常", so a toast is always shown.
		if (TextUtils.isEmpty(msg)) {
			msg = "异常";
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
}
