/*
 * Hosts two child activities as tabs chosen by a radio group: a brand list and a category summary.
 * Each is started through the LocalActivityManager, and its window's decor view replaces the
 * content of appMainView. The brand tab is loaded on create by calling the change handler
 * directly.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;

public class CategoryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private View view;
	private Intent intent;
	private RadioGroup radiogroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initviews();
	}
	private void initviews(){
		showTitleLeftButton();
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup.setVisibility(View.VISIBLE);
		radiogroup.setOnCheckedChangeListener(this);
		// Loads the brand tab straight away; calling the handler directly does not change which
		// radio button is checked.
		onCheckedChanged(radiogroup, R.id.zspp_radio);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			this.finish();
			break;

		default:
			break;
		}
		super.onClick(v);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.zspp_radio:
			intent = new Intent(this,OnlineBrandActivity.class);
			// The ids "online" and "category" keep one child per tab in the manager.
			view = getLocalActivityManager().startActivity("online", intent).getDecorView();
			break;
		case R.id.plhz_radio:
			intent = new Intent(this,CategorySummaryActivity.class);
			view = getLocalActivityManager().startActivity("category", intent).getDecorView();
			break;

		default:
			break;
		}
		// Only one tab's view sits in appMainView at a time.
		appMainView.removeAllViews();
		appMainView.addView(view, layoutParams);
	}
}
