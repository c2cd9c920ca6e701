/*
 * Shows a new-user guide screen. Tapping goingTv opens the login screen (extra login = "2") when
 * no user id is held, and otherwise opens NewPeopleActivity; either way the guide then closes.
 * Lifting a finger on any part the guide's views do not consume also closes it.
 */
package com.ixlaren.abb.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.login.activity.LoginActivity;

/**
 * 新手引导
 */
public class NewPeopleGuideActivity extends Activity implements View.OnClickListener {
	private TextView goingTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpeopleguide);
		goingTv = (TextView) findViewById(R.id.goingTv);
		AppUtils.setFonts(this, goingTv);
		goingTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goingTv:// 去新人专区
			// An empty or null user id counts as not logged in. MyApplication.loginBean itself
			// must be non-null here.
			if ("".equals(MyApplication.loginBean.getUserId()) || MyApplication.loginBean.getUserId() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, NewPeopleActivity.class);
				startActivity(intent);
			}
			// Called on both branches, so the guide never stays underneath the next screen.
			finish();
			break;

		default:
			break;
		}
	}

	// 点击其他地方关闭引导
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event makes the touch-down count as consumed, so the later
		// ACTION_UP is delivered here. Closing only on the lift means the guide does not vanish at
		// first contact.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finish();
		}
		return true;
	}
}
