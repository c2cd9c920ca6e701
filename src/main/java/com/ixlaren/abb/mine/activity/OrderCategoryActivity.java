/*
 * Holds a row of five radio-button tabs for order lists. Each selection starts a child activity
 * through the LocalActivityManager under a fixed id and shows that child's window in appMainView.
 * The "type" intent extra chooses the starting tab: "1" to "4" select radio_6 to radio_9, and any
 * other value, including none, selects radio_5.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;

public class OrderCategoryActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private View view;
	private RadioGroup radiogroup;
	private Intent intent;
	private RadioButton rb5, rb6, rb7, rb8, rb9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
	}

	private void initView() {
		this.setTitleText("订单管理");
		this.showTitleLeftButton();
		appTopRadioView = (RelativeLayout) this
				.findViewById(R.id.app_top_radiobutton);
		appTopRadioView.setVisibility(View.VISIBLE);
		radiogroup = (RadioGroup) this.findViewById(R.id.top_radio_group);
		radiogroup.setOnCheckedChangeListener(this);
		rb5 = (RadioButton) this.findViewById(R.id.radio_5);
		rb6 = (RadioButton) this.findViewById(R.id.radio_6);
		rb7 = (RadioButton) this.findViewById(R.id.radio_7);
		rb8 = (RadioButton) this.findViewById(R.id.radio_8);
		rb9 = (RadioButton) this.findViewById(R.id.radio_9);
		AppUtils.setFontsRb(OrderCategoryActivity.this,rb5);
		AppUtils.setFontsRb(OrderCategoryActivity.this,rb6);
		AppUtils.setFontsRb(OrderCategoryActivity.this,rb7);
		AppUtils.setFontsRb(OrderCategoryActivity.this,rb8);
		AppUtils.setFontsRb(OrderCategoryActivity.this,rb9);
		// onCheckedChanged is called directly because RadioGroup reports only actual changes.
		// Without this call, a button that is already checked would never embed its tab.
		if ("1".equals(this.getIntent().getStringExtra("type"))) {
			onCheckedChanged(radiogroup, R.id.radio_6);
			rb6.setChecked(true);
		} else if ("2".equals(this.getIntent().getStringExtra("type"))) {
			onCheckedChanged(radiogroup, R.id.radio_7);
			rb7.setChecked(true);
		} else if ("3".equals(this.getIntent().getStringExtra("type"))) {
			onCheckedChanged(radiogroup, R.id.radio_8);
			rb8.setChecked(true);
		} else if ("4".equals(this.getIntent().getStringExtra("type"))) {
			onCheckedChanged(radiogroup, R.id.radio_9);
			rb9.setChecked(true);
		} else {
			onCheckedChanged(radiogroup, R.id.radio_5);
			rb5.setChecked(true);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_5:
			// Each tab starts its activity under its own id string, such as "all" here, through
			// the LocalActivityManager of this activity.
			intent = new Intent(this, OrderActivity.class);
			view = this.getLocalActivityManager()
					.startActivity("all", intent).getDecorView();
			break;
		case R.id.radio_6:
			intent = new Intent(this, OrderNoPaymentActivity.class);
			view = this.getLocalActivityManager()
					.startActivity("nopayment", intent).getDecorView();
			break;
		case R.id.radio_7:
			intent = new Intent(this, OrderNoShippedActivity.class);
			view = this.getLocalActivityManager()
					.startActivity("noshipped", intent).getDecorView();
			break;
		case R.id.radio_8:
			intent = new Intent(this, OrderNoDelieryActivity.class);
			view = this.getLocalActivityManager()
					.startActivity("nodeliery", intent).getDecorView();
			break;
		case R.id.radio_9:
			intent = new Intent(this, OrderNoAssesstActivity.class);
			view = this.getLocalActivityManager()
					.startActivity("noassess", intent).getDecorView();
			break;
		}
		// The container is cleared before each add, so only the selected tab's window is visible.
		appMainView.removeAllViews();
		appMainView.addView(view, layoutParams);
	}
}
