/*
 * Hosts two child screens in one shared container and switches between them with a top radio
 * group. Creation first updates a message record by the "primaryId" extra, then builds the title
 * and radio buttons and shows the first child. Each child is started through the local activity
 * manager with the "id" taken from the "activityHomeBean" extra, and its decor view replaces
 * whatever the container held.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.home.bean.ActivityHomeBean;

public class HomeCategoryActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup radiogroup;// 选项
	private RadioButton rb17, rb18;
	private View view;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The record is updated only when the extra is present and non-empty, and this happens
		// before any view is built.
		if(getIntent().getStringExtra("primaryId") != null && !"".equals(getIntent().getStringExtra("primaryId"))){
			MessageDb mdb = MessageDb.getInstance(this);
			mdb.updateDate(getIntent().getStringExtra("primaryId"));
		}
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.setTitleText("超值精选");
		this.showTitleLeftButton();
		appTopRadioView4 = (RelativeLayout) findViewById(R.id.app_top_radiobutton4);
		appTopRadioView4.setVisibility(View.VISIBLE);
		radiogroup = (RadioGroup) findViewById(R.id.top_radio_group4);
		radiogroup.setOnCheckedChangeListener(this);
		rb17 = (RadioButton) findViewById(R.id.radio_17);
		rb18 = (RadioButton) findViewById(R.id.radio_18);
		AppUtils.setFontsRb(this, rb17);
		AppUtils.setFontsRb(this, rb18);
		// Calling the listener directly shows the first child at once; it does not change which
		// button the group marks as checked.
		onCheckedChanged(radiogroup, R.id.radio_17);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first, then the title's left button closes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:// 点击标题头左边的按钮
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_17:// 今日尚新
			intent = new Intent(this, JrsxActivity.class);
			// The "activityHomeBean" extra is read again on every switch, so the caller must
			// always supply it.
			intent.putExtra("id", ((ActivityHomeBean) getIntent().getSerializableExtra("activityHomeBean")).getId());
			// The tag names this child inside the local activity manager; only its decor view is
			// kept for display.
			view = getLocalActivityManager().startActivity("jrsx", intent).getDecorView();
			break;
		case R.id.radio_18:
			intent = new Intent(this, MrygActivity.class);
			intent.putExtra("id", ((ActivityHomeBean) getIntent().getSerializableExtra("activityHomeBean")).getId());
			view = getLocalActivityManager().startActivity("mrtj", intent).getDecorView();
			break;
		default:
			break;
		}
		// Clearing first keeps exactly one child view in the container; an id matching neither
		// case re-adds the previous view.
		appMainView.removeAllViews();
		appMainView.addView(view, layoutParams);
	}
}
