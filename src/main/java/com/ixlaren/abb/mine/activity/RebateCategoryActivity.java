/*
 * Shows a two-tab rebate product screen whose tabs host RebateNActivity and RebateYActivity inside
 * appMainView through the LocalActivityManager. The "type" intent extra picks the starting tab:
 * "2" opens the second, any other value or none opens the first.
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

public class RebateCategoryActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup radiogroup;
	private RadioButton rb12;
	private RadioButton rb13;
	private Intent intent;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTitleText("返利商品");
		showTitleLeftButton();
		appTopRadioView2 = (RelativeLayout) findViewById(R.id.app_top_radiobutton2);
		appTopRadioView2.setVisibility(View.VISIBLE);
		radiogroup = (RadioGroup) findViewById(R.id.top_radio_group2);
		radiogroup.setOnCheckedChangeListener(this);
		rb12 = (RadioButton) findViewById(R.id.radio_12);
		rb13 = (RadioButton) findViewById(R.id.radio_13);
		AppUtils.setFontsRb(this, rb12);
		AppUtils.setFontsRb(this, rb13);
		// Content is loaded by calling onCheckedChanged directly and again by checking the button,
		// which fires the listener registered above.
		if ("1".equals(getIntent().getStringExtra("type"))) {
			onCheckedChanged(radiogroup, R.id.radio_12);
			rb12.setChecked(true);
		} else if ("2".equals(getIntent().getStringExtra("type"))) {
			onCheckedChanged(radiogroup, R.id.radio_13);
			rb13.setChecked(true);
		}else{
			onCheckedChanged(radiogroup, R.id.radio_12);
			rb12.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_12:
			intent = new Intent(RebateCategoryActivity.this,
					RebateNActivity.class);
			view = this.getLocalActivityManager()
					.startActivity("rebaten", intent).getDecorView();
			break;
		case R.id.radio_13:
			intent = new Intent(RebateCategoryActivity.this,
					RebateYActivity.class);
			view = this.getLocalActivityManager()
					.startActivity("rebatey", intent).getDecorView();
			break;
		default:
			break;
		}
		appMainView.removeAllViews();
		appMainView.addView(view, layoutParams);
	}
}
