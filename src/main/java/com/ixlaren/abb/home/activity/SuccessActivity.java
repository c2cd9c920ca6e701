/*
 * Dialog-style notice that shows a title and a body taken from the intent extras "title" and
 * "content". It closes when the close text is tapped or the user touches outside it, and every
 * finish call plays the dialog_exit animation.
 */
package com.ixlaren.abb.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;

/**
 * 领取金币成功提示
 */
public class SuccessActivity extends Activity implements View.OnClickListener {
	private TextView titleTv;
	private TextView contentTv;
	private TextView closeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		// A touch outside the window ends the activity through finish, so the same exit animation
		// is used.
		setFinishOnTouchOutside(true);
		titleTv = (TextView) findViewById(R.id.titleTv);
		contentTv = (TextView) findViewById(R.id.contentTv);
		closeTv = (TextView) findViewById(R.id.closeTv);
		AppUtils.setFonts(this, titleTv);
		AppUtils.setFonts(this, contentTv);
		AppUtils.setFonts(this, closeTv);
		titleTv.setText(getIntent().getStringExtra("title"));
		contentTv.setText(getIntent().getStringExtra("content"));
		closeTv.setOnClickListener(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Must run after super.finish so the exit animation replaces the default transition; 0
		// means no enter animation for the screen below.
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {
		// Only closeTv is registered with this listener, so any click that arrives here closes the
		// screen.
		finish();
	}
}
