/*
 * Shows a single customer-service entry below a titled bar. A tap opens the MCClient chat when a
 * user is signed in, or the login screen with extra "login" = "2" otherwise. Before the chat
 * starts, the signed-in user's profile fields from MyApplication.loginBean are copied into the
 * chat user settings.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;

import java.util.HashMap;
import java.util.Map;

/**联系客服*/
public class ConnetionRequestActivity extends BaseActivity {

	private TextView connectKfTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = getLayoutInflater().inflate(R.layout.connect_request_activity, null);
		// The inflated content goes into the container supplied by BaseActivity, below its title
		// bar.
		appMainView.addView(appView, layoutParams);
		setTitleText("联系客服");
		showTitleLeftButton();
		connectKfTv = (TextView) appView.findViewById(R.id.connectKfTv);
		AppUtils.setFonts(this, connectKfTv);
		// The activity itself handles clicks; onClick tells the views apart by their id.
		connectKfTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's left button closes this screen.
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.connectKfTv://在线客服
			// An empty user id means no one is signed in, so the user is sent to log in first.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			} else {
				connectService();
			}
			break;
		}
	}

	/**
	 * 打开在线客服会话
	 */
	private void connectService() {
		// Default online settings; only the user details below are set.
		MCOnlineConfig onlineConfig = new MCOnlineConfig();
		MCUserConfig mcUserConfig = new MCUserConfig();
		Map<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("appUserId", MyApplication.loginBean.getUserId());
		userInfo.put("realName", MyApplication.loginBean.getNickName());
		userInfo.put("tel", MyApplication.loginBean.getLoginname());
		// "0" and "1" become parent labels; any other value leaves "sex" out of the map.
		if ("0".equals(MyApplication.loginBean.getSex())) {
			userInfo.put("sex", "宝爸");
		}
		if ("1".equals(MyApplication.loginBean.getSex())) {
			userInfo.put("sex", "宝妈");
		}
		// The avatar goes through pictureIsExist before it is sent, just as the adapters do before
		// showing images.
		userInfo.put("avatar", AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()));
		userInfo.put("appUserName", MyApplication.loginBean.getLoginname());
		userInfo.put("appNickName", MyApplication.loginBean.getNickName());
		// User info is stored first, so the conversation opened on the next line carries it.
		mcUserConfig.setUserInfo(this, userInfo, new HashMap<String, String>(), null);
		MCClient.getInstance().startMCConversationActivity(onlineConfig);
	}
}
