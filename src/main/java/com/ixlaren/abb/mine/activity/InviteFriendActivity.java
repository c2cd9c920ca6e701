/*
 * Lists the friends the current user has invited, along with the coins they returned, and offers a
 * button to share an invite. The list adapter starts empty. A background post built from the user
 * id fills it when the server replies, and a server error shows its message as a toast. The
 * progress dialog shown before the post is dismissed in each outcome.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.home.activity.InviteActivity;
import com.ixlaren.abb.home.bean.req.TaskReq;
import com.ixlaren.abb.home.bean.req.TaskReqJson;
import com.ixlaren.abb.mine.adapter.InviteFriendAdapter;
import com.ixlaren.abb.mine.bean.InviteFriendBean;

import java.util.List;

/**
 * 邀请朋友：已邀请的好友及返还的金币
 */
public class InviteFriendActivity extends BaseActivity {

	private InviteFriendAdapter inviteFriendAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_invitefriend, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("邀请朋友");
		showTitleLeftButton();
		TextView inviteFriendTv = (TextView) appView.findViewById(R.id.inviteFriendTv);
		AppUtils.setFonts(this, inviteFriendTv);
		inviteFriendTv.setOnClickListener(this);
		ListView listView = (ListView) appView.findViewById(R.id.listview);
		// The adapter is attached empty, and getInviteFriend fills it later through
		// setDataChanged.
		inviteFriendAdapter = new InviteFriendAdapter(this);
		listView.setAdapter(inviteFriendAdapter);
		// The list is fetched once per onCreate, so it reloads when the activity is recreated and
		// at no other time.
		getInviteFriend();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.inviteFriendTv:
			// 分享邀请链接
			startActivity(new Intent(this, InviteActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取已邀请的好友
	 */
	private void getInviteFriend() {
		// Reuses the task request type, since only userId is needed. A guest's "" is sent as it
		// is.
		TaskReq taskReq = new TaskReq();
		taskReq.setUserId(MyApplication.loginBean.getUserId());
		TaskReqJson taskReqJson = new TaskReqJson();
		taskReqJson.setParameters(taskReq);
		taskReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$inviteFriendList");
		getInviteFriendAction(new Gson().toJson(taskReqJson));
	}

	/**
	 * Posts the serialized request and routes the reply to the adapter or to a toast.
	 */
	private void getInviteFriendAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(InviteFriendActivity.this);
							}
							// getData() is turned back into text and parsed as a JSON array of
							// InviteFriendBean. A reply that is not an array makes Gson throw
							// here.
							List<InviteFriendBean> inviteFriendBeans = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<List<InviteFriendBean>>() {
									}.getType());
							inviteFriendAdapter.setDataChanged(inviteFriendBeans);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(InviteFriendActivity.this);
							}
							// The server's own message is shown as the toast text.
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			// Only the dialog is closed here, and the list stays as it was.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}
}
