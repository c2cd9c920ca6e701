/*
 * Message center with two entries: one opens MyMessageActivity and the other opens
 * SpecialMessageActivity. On every resume it counts the rows MessageDb.queryMessageIsRead returns
 * for "activity" and shows that count as a badge, hiding the badge when the count is zero.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.db.MessageDb;

/**
 * 消息中心：圈子消息、特卖消息
 */
public class MyMessageListActivity extends BaseActivity {
	private TextView numberBTv;// 特卖消息未读数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_mymessagelist, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("我的消息");
		showTitleLeftButton();
		appView.findViewById(R.id.linearA).setOnClickListener(this);
		appView.findViewById(R.id.linearB).setOnClickListener(this);
		numberBTv = (TextView) appView.findViewById(R.id.numberBTv);
		AppUtils.setFonts(this, numberBTv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counted in onResume rather than onCreate so the badge is refreshed after returning from
		// a message screen. For example, 3 rows shows "3" and 0 rows hides the badge.
		int number = MessageDb.getInstance(this).queryMessageIsRead("activity").size();
		if (number == 0) {
			numberBTv.setVisibility(View.GONE);
		} else {
			numberBTv.setVisibility(View.VISIBLE);
			numberBTv.setText(String.valueOf(number));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearA:// 圈子消息
			startActivity(new Intent(this, MyMessageActivity.class));
			break;
		case R.id.linearB:// 特卖消息
			startActivity(new Intent(this, SpecialMessageActivity.class));
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
}
