/*
 * Shows a choice screen between logging in and signing up, inside the shared BaseActivity frame.
 * Each choice opens its page and closes this one, while the "look around" text and the title bar's
 * left button just close it.
 */
package com.ixlaren.abb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;

/**
 * 选择登录或注册
 */
public class LoginSelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated without a parent and then added to appMainView from BaseActivity,
		// so it takes the frame's layoutParams.
		View contentView = getLayoutInflater().inflate(R.layout.activity_loginselect, null);
		appMainView.addView(contentView, layoutParams);
		setTitleText("登录");
		showTitleLeftButton();
		contentView.findViewById(R.id.loginBtn).setOnClickListener(this);
		contentView.findViewById(R.id.signBtn).setOnClickListener(this);
		contentView.findViewById(R.id.sbkkTv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			Intent intent = new Intent(this, LoginActivity.class);
			// LoginActivity gets the string "2" under the key "login".
			intent.putExtra("login", "2");
			startActivity(intent);
			// Finishing after each launch takes this selector off the back stack, so Back from the
			// next page does not land here.
			finish();
			break;
		case R.id.signBtn:
			startActivity(new Intent(this, SiginActivity.class));
			finish();
			break;
		case R.id.sbkkTv:
		// The title bar's left button, made visible by showTitleLeftButton, uses the same close
		// path as the look-around text.
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
}
