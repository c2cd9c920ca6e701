/*
 * Shows the task-circle screen, where a back image finishes the activity and an invite link shows
 * a prompt, sets Constants.enterType to "1" and returns to MainActivity. initView inflates the
 * layout into BaseActivity's appMainView and registers this activity as click listener for both
 * views. onClick dispatches by view id and then passes every click on to BaseActivity.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;

/**
 * 
 * 〈任务圈〉<br/>
 * 
 */

public class TaskCirecleActivity extends BaseActivity {

	/** 返回 **/
	private ImageView backImg;

	/** 邀请 **/
	private TextView inviteTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	/**
	 * 初始化控件
	 * 
	 * 
	 */
	private void initView() {

		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_taskcircle, null);

		appMainView.addView(appView, layoutParams);

		backImg = (ImageView) appView.findViewById(R.id.backImg);

		backImg.setOnClickListener(this);

		inviteTv = (TextView) appView.findViewById(R.id.inviteTv);

		inviteTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.backImg:

			finish();

			break;
			
		case R.id.inviteTv:

			showToast("在圈子中参与活动");

			Constants.enterType = "1";
			
			Intent intent = new Intent(this,MainActivity.class);
			
			// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is reused: activities above
			// it are finished and it receives this intent instead of a new instance being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);
			break;

		default:
			break;
		}
		
		super.onClick(v);
	}

}
