/*
 * Shows a share-order screen inside the base activity's content area. The back control closes it.
 * The invite control sends the user to login when no user id is held, or to the rebate category
 * screen otherwise.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.mine.activity.RebateCategoryActivity;

public class ShareOrderActivity extends BaseActivity{

	private ImageView backImg;
	private TextView inviteTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView()
	{
		// Inflated without a parent, then added to appMainView using the base activity's shared
		// layoutParams.
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_shareorder, null);
		appMainView.addView(appView, layoutParams);

		backImg = (ImageView)appView.findViewById(R.id.backImg);
		backImg.setOnClickListener(this);

		inviteTv = (TextView)appView.findViewById(R.id.inviteTv);
		inviteTv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			finish();
			break;
		case R.id.inviteTv:
			// An empty user id is treated as not logged in, and the login screen gets the extra
			// "login" set to "2".
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, RebateCategoryActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
		// Runs after the switch, so the base activity also sees every click here, including back
		// and invite.
		super.onClick(v);
	}
	
}
