/*
 * Lets the user pick a status from four rows. Statuses "0" and "3" are handled here. A guest
 * (empty user id) has the code saved to SharedPreferences and loginBean at once, and the screen
 * closes. A logged-in user's code goes through setDate, updateSelftInfo and
 * doUpdateUserInfoAction, and is saved locally only after the server reports success. Statuses "1"
 * and "2" open SetDetailActivity with request code 0, and a result code of 1 from there also
 * closes this screen.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.login.activity.SetDetailActivity;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

public class ChangeStatusActivity extends BaseActivity {

	/**
	 * The rows map to status codes as follows: wzby "0", whyl "1", wslm "2", qt "3".
	 */
	private RelativeLayout wzbyRl;
	private RelativeLayout whylRl;
	private RelativeLayout wslmRl;
	private RelativeLayout qtRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_selectstatus, null);

		appMainView.addView(appView, layoutParams);

		setTitleText("状态修改");
		showTitleLeftButton();

		wzbyRl = (RelativeLayout) appView.findViewById(R.id.wzby_rl);
		whylRl = (RelativeLayout) appView.findViewById(R.id.whyl_rl);
		wslmRl = (RelativeLayout) appView.findViewById(R.id.wslm_rl);
		qtRl = (RelativeLayout) appView.findViewById(R.id.qt_rl);

		// This activity is the click listener for all four rows; its onClick also handles the
		// title bar's left button.
		wzbyRl.setOnClickListener(this);
		whylRl.setOnClickListener(this);
		wslmRl.setOnClickListener(this);
		qtRl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.wzby_rl:

			// An empty user id counts as a guest: the status changes on the device only, and no
			// request is sent.
			if(MyApplication.loginBean.getUserId().equals("")){
				SharedPreferencesUtils.saveStatus(ChangeStatusActivity.this, "0");
				MyApplication.loginBean.setUserStatus("0");
				finish();
			}else{
				setDate("0");
			}
			
			break;
		case R.id.whyl_rl:
			
				// Statuses 1 and 2 are passed to SetDetailActivity for guests and logged-in users
				// alike, and this screen stores nothing for them.
				Intent intent = new Intent(ChangeStatusActivity.this,
						SetDetailActivity.class);
				intent.putExtra("status", "1");
				startActivityForResult(intent,0);
			
			break;

		case R.id.wslm_rl:
				Intent intent2 = new Intent(ChangeStatusActivity.this,
						SetDetailActivity.class);
				intent2.putExtra("status", "2");
				startActivityForResult(intent2, 0);
			
			break;
		case R.id.qt_rl:
			
			if(MyApplication.loginBean.getUserId().equals("")){
				SharedPreferencesUtils.saveStatus(ChangeStatusActivity.this, "3");
				MyApplication.loginBean.setUserStatus("3");
				finish();
			}else{
				setDate("3");
			}
			
			break;

		case R.id.top_left_btn_image:
			ChangeStatusActivity.this.finish();
			break;
		default:
			break;
		}
	}
	private void setDate(String userStatus) {
		// Copies sex, nickname, location, coordinates and signature from loginBean and sets the
		// new status; the infant fields are not set on this request.
		ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
		modifyUserInfoReqM.setUserId(MyApplication.loginBean.getUserId());
		modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
		modifyUserInfoReqM.setNickName(MyApplication.loginBean.getNickName());
		modifyUserInfoReqM.setLocation(MyApplication.loginBean.getLocation());
		modifyUserInfoReqM.setLongitude(MyApplication.loginBean.getLongitude());
		modifyUserInfoReqM.setLatitude(MyApplication.loginBean.getLatitude());
		modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
		modifyUserInfoReqM.setUserStatus(userStatus);
		updateSelftInfo(modifyUserInfoReqM,userStatus);
	}
	/**
	 * 更新用户状态
	 */
	private void updateSelftInfo(ModifyUserInfoReq modifyUserInfoReq,final String status) {
		ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
		// Same profile-update action as the nickname screen, with the request serialised by Gson.
		modifyUserInfoReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUserInfo");
		modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(modifyUserInfoReqJson);
		doUpdateUserInfoAction(reqString,status);
	}

	/**
	 * 调用更新接口
	 * 
	 * @param reqString
	 */
	private void doUpdateUserInfoAction(String reqString,final String status) {
		AppUtils.showDialog(ChangeStatusActivity.this);
		try {
			ServerAdaptor.getInstance(ChangeStatusActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(ChangeStatusActivity.this);
							}
							showToast("更新成功");
							// Local state changes only after the server reports success, so a
							// failed request leaves the stored status as it was.
							SharedPreferencesUtils.saveStatus(ChangeStatusActivity.this,status);
							MyApplication.loginBean.setUserStatus(status);
							finish();
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(ChangeStatusActivity.this);
							}
							// On error the dialog closes and the screen stays open, so another row
							// can be chosen.
							showToast("更新失败");
						}

					});
		} catch (AppException e) {
			// An AppException from doPostAction closes the dialog without a toast, and the status
			// is left unchanged.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
				AppUtils.dismiss(ChangeStatusActivity.this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0 returning result code 1 closes this screen; any other result code leaves
		// it open.
		if(requestCode==0&&resultCode==1){
			finish();
		}
	}
}
