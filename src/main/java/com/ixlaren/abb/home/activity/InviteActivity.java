/*
 * Shows an invitation page and, for a logged-in user, opens a share panel whose links carry that
 * user's id. A user whose id is empty is sent to the login screen with the "login" extra set to
 * "2" instead. The layout is inflated into the base class container, and both clickable views
 * route through onClick.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.sharesdk.onekeyshare.OnekeyShare;

/*
 * 邀请好友
 */
public class InviteActivity extends BaseActivity {
	private ImageView backImg;
	private TextView inviteTv;// 加入超值活动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_invite, null);
		// The page goes into the container that the base class provides, not through
		// setContentView.
		appMainView.addView(appView, layoutParams);
		backImg = (ImageView) appView.findViewById(R.id.backImg);
		backImg.setOnClickListener(this);
		inviteTv = (TextView) appView.findViewById(R.id.inviteTv);
		inviteTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:// 返回
			finish();
			break;
		case R.id.inviteTv:// 加入超值活动
			// An empty id marks a logged-out user; getUserId() must not return null here, because
			// equals is called on it.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			} else {
				share();
			}
			break;

		default:
			break;
		}
		// The base handler runs after the local cases, so it also receives the back and invite
		// clicks.
		super.onClick(v);
	}

	private void share() {
		// The SDK is initialised on every share, before the panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle("注册立享八元红包，进口母婴就在哈尼哈尼");// 标题
		// The title link, main link and site link all use the server address followed by the
		// registration form path; a user id of 42 ends each link in "?userId=42".
		oks.setTitleUrl(Constants.getServer() + "/login/regForm?userId=" + MyApplication.loginBean.getUserId());// 链接（微信）
		oks.setText("妈妈们的必备母婴神器！千万红包、奶粉、纸尿裤、进口让利都在哈尼哈尼！");// 文本内容
		oks.setImageUrl("http://203.0.113.10/share.png");// 调用在线图片
		oks.setUrl(Constants.getServer() + "/login/regForm?userId=" + MyApplication.loginBean.getUserId());// 链接(邮件/短信/印象笔记/有道云笔记/QQ空间)
		oks.setComment("评论");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(Constants.getServer() + "/login/regForm?userId="+MyApplication.loginBean.getUserId());// 链接(QQ好友/朋友圈/微信收藏)
		// 启动分享界面
		oks.show(this);
	}
}
