/*
 * Lets the user choose what to publish: a plain post goes to SelectCircleActivity, and a rebate
 * post goes to SelectOrderActivity. Each choice finishes this screen right after starting the next
 * one, so backing out of the next step skips this chooser.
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

/**
 * 发布类型：发帖 或 晒单返利
 */
public class RelaseTypeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_relasetype, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("发布类型");
		showTitleLeftButton();
		TextView circleTv = (TextView) appView.findViewById(R.id.circleTv);
		TextView shareOrderTv = (TextView) appView.findViewById(R.id.shareOrderTv);
		circleTv.setOnClickListener(this);
		shareOrderTv.setOnClickListener(this);
		AppUtils.setFonts(this, circleTv);
		AppUtils.setFonts(this, shareOrderTv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish comes after startActivity, so the next screen takes this one's place in the back
		// stack.
		case R.id.circleTv:// 发帖：先选圈子
			startActivity(new Intent(this, SelectCircleActivity.class));
			finish();
			break;
		case R.id.shareOrderTv:// 晒单返利：先选订单商品
			startActivity(new Intent(this, SelectOrderActivity.class));
			finish();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
}
