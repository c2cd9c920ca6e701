/*
 * Lets the user edit one of two names, chosen by the "flag" extra: "1" edits the user's own
 * nickname, and any other value edits the baby's pet name. The save button checks the text with
 * checkNickName and hands it back to the caller as the "nickname" extra with result code 11, with
 * no network call. updateSelftInfo saves directly instead. For a guest (empty user id) it stores
 * the name in SharedPreferences and MyApplication.loginBean; for anyone else it posts a full
 * profile copied from loginBean. updataSelfInfo logs in again with the stored credentials and
 * replaces loginBean with the server's copy.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.login.bean.req.LoginReq;
import com.ixlaren.abb.login.bean.req.LoginReqJson;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息修改昵称段
 */
public class ChangeNickNameActivity extends BaseActivity {
	private EditText etNickName;
	private TextView text1;
	/**
	 * Set from the launching intent in onCreate and read again in updateSelftInfo to pick which of
	 * the two names the new text replaces.
	 */
	private String flag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_change_nickname, null);
		appMainView.addView(appView);
		// Callers must pass the "flag" extra, because flag.equals is called on it straight away.
		flag=getIntent().getStringExtra("flag");
		if(flag.equals("1")){
			setTitleText("个人昵称");
		}else{
			setTitleText("宝宝小名");
		}
		showTitleLeftButton();
		setTitleRightButton("保存");
		etNickName = (EditText) findViewById(R.id.etNickName);
		AppUtils.setFontsEt(this, etNickName);
		text1 = (TextView) findViewById(R.id.text1);
		AppUtils.setFonts(ChangeNickNameActivity.this, text1);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			String nickName=etNickName.getText().toString();
			// Empty input gets its own toast, and only non-empty text reaches the format check.
			// For example, "" shows the enter-content toast, while "a" fails the 2-character
			// minimum and shows the correct-nickname toast.
			if(nickName!=null&&!"".equals(nickName)){
				if(!checkNickName(nickName)){
					showToast("请输入正确的昵称");
				}else{
					Intent intent = new Intent();
					// The caller gets the name only through the "nickname" extra and result code
					// 11, and decides itself what to save.
					intent.putExtra("nickname",nickName.trim());
					setResult(11, intent);
					finish();
				}
			}else{
				showToast("请输入昵称内容");
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 修改个人昵称和小名
	 * @param nickName
	 */
	public void updateSelftInfo(String nickName){
		ModifyUserInfoReq modifyUserInfoReq=new ModifyUserInfoReq();
		modifyUserInfoReq.setUserId(MyApplication.loginBean.getUserId());
		if(!checkNickName(nickName)){
			showToast("请输入正确的昵称");
		}else{
			// Only the name chosen by flag takes the new text; the other is copied from loginBean,
			// so the request carries both names.
			if(flag.equals("1")){
				modifyUserInfoReq.setNickName(nickName);
				modifyUserInfoReq.setInfantNickName(MyApplication.loginBean.getInfantNickName());
			}else{
				modifyUserInfoReq.setNickName(MyApplication.loginBean.getNickName());
				modifyUserInfoReq.setInfantNickName(nickName);
			}
			// All other profile fields are copied unchanged from loginBean, so the request
			// describes the whole profile with one name changed.
			modifyUserInfoReq.setUserStatus(MyApplication.loginBean.getUserStatus());
			modifyUserInfoReq.setInfantBirthday(MyApplication.loginBean.getInfantBirthday());
			modifyUserInfoReq.setInfantSex(MyApplication.loginBean.getInfantSex());
			modifyUserInfoReq.setChildbirthDate(MyApplication.loginBean.getChildbirthDate());
			modifyUserInfoReq.setSex(MyApplication.loginBean.getSex());
			modifyUserInfoReq.setLocation(MyApplication.loginBean.getLocation());
			modifyUserInfoReq.setLongitude(MyApplication.loginBean.getLongitude());
			modifyUserInfoReq.setLatitude(MyApplication.loginBean.getLatitude());
			modifyUserInfoReq.setSign(MyApplication.loginBean.getSign());
			ModifyUserInfoReqJson modifyUserInfoReqJson=new ModifyUserInfoReqJson();
			// This action name selects the server's profile-update operation; ChangeStatusActivity
			// sends the same one.
			modifyUserInfoReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUserInfo");
			modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
			Gson gson = new Gson();
			String reqString = gson.toJson(modifyUserInfoReqJson);
			// An empty user id marks a guest: the name is kept on the device only, and the
			// prepared request string is never sent. A null id does not match this test and takes
			// the server path.
			if("".equals(MyApplication.loginBean.getUserId())){
				if(flag.equals("1")){
					// For a guest, the own nickname is stored with the "(游客模式)" suffix, so "abc"
					// becomes "abc(游客模式)"; the baby's name is stored as typed.
					SharedPreferencesUtils.saveNickNameUser(ChangeNickNameActivity.this, nickName+"(游客模式)");
					MyApplication.loginBean.setNickName(nickName+"(游客模式)");
					setResult(11);
				}else{
					SharedPreferencesUtils.saveNickName(ChangeNickNameActivity.this, nickName);
					MyApplication.loginBean.setInfantNickName(nickName);
					setResult(11);
				}
				ChangeNickNameActivity.this.finish();
			}else{
				// Logged-in users go through the server here; nothing local changes and the
				// activity stays open.
				doUpdateUserInfoAction(reqString,nickName);
			}
			
			
		}
		
		
	}
	private void doUpdateUserInfoAction(String reqString,final String nickName) {
		// The shared AppUtils dialog is shown before the request and dismissed in each listener
		// callback and in the catch block.
		AppUtils.showDialog(ChangeNickNameActivity.this);
		try {
			ServerAdaptor.getInstance(ChangeNickNameActivity.this).doPostAction(reqString, new ServiceSyncListener() {
				
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing()&& AppUtils.dialog != null)
						AppUtils.dismiss(ChangeNickNameActivity.this);
					// On success only the dialog and a toast change; loginBean, the stored
					// preferences and the activity result stay as they were.
					showToast("更新成功");
				}
				
				// This listener does not override onError. Any setProgressMessage call on it
				// dismisses the dialog and shows the update-failed toast.
				@Override
				public void setProgressMessage(String progressMessage) {
					super.setProgressMessage(progressMessage);
					if(AppUtils.dialog.isShowing()&& AppUtils.dialog != null)
						AppUtils.dismiss(ChangeNickNameActivity.this);
					showToast("更新失败");
				}

			});
		} catch (AppException e) {
			// An AppException from doPostAction only closes the dialog; no toast is shown.
			e.printStackTrace();
			if(AppUtils.dialog.isShowing()&& AppUtils.dialog != null)
				AppUtils.dismiss(ChangeNickNameActivity.this);
		}
	}

	/**
	 * Builds a login request from the username and password saved in SharedPreferences plus the
	 * device MAC address, then posts it; the reply is handled in doLoginReqAction.
	 */
	public void updataSelfInfo() {
		LoginReq loginReq = new LoginReq();
		loginReq.setLoginname(SharedPreferencesUtils
				.getUserName(ChangeNickNameActivity.this));
		loginReq.setPassword(SharedPreferencesUtils
				.getPassword(ChangeNickNameActivity.this));
		loginReq.setMac(AppUtils.getMacAddress(ChangeNickNameActivity.this));

		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);

		doLoginReqAction(reqString);
	}

	private void doLoginReqAction(String reqString) {
		try {
			ServerAdaptor
					.getInstance(ChangeNickNameActivity.this)
					.doPostAction(reqString, new ServiceSyncListener() {

						@SuppressWarnings("unchecked")
						@Override
						public void onSuccess(ActionResponse returnObject) {

							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null)
								AppUtils.dismiss(ChangeNickNameActivity.this);
							showToast("更新成功");
							Gson gson = new Gson();
							Type type = new TypeToken<LoginBean>() {
							}.getType();
							// The reply's data is turned into a string and parsed by Gson into a
							// LoginBean.
							LoginBean loginBean = (LoginBean) gson
									.fromJson(returnObject.getData()
											.toString(), type);
							// A null bean, or a null or empty user id, leaves the current
							// loginBean in place; otherwise the whole global bean is replaced.
							if (loginBean == null
									|| loginBean.getUserId() == null
									|| "".equals(loginBean.getUserId())) {

							} else {
								MyApplication.loginBean = loginBean;
							}
							// Result code 11 is set and the screen closes whether or not the bean
							// was replaced.
							setResult(11);
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							// A login error only dismisses the dialog; there is no toast and the
							// screen stays open.
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null)
								AppUtils.dismiss(ChangeNickNameActivity.this);
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing()&& AppUtils.dialog != null)
				AppUtils.dismiss(ChangeNickNameActivity.this);

		}
	}
	// 2-12 characters: digits, letters, CJK or underscore
	public boolean checkNickName(String userName) {
		// This local flag shadows the activity's flag field and only holds the match result.
		boolean flag = false;
		try {
			// For example, "宝宝_01" matches (6 characters), "a" is too short, "ab cd" fails on the
			// space, and a 13-character name fails the upper bound.
			String check = "^[0-9a-zA-Z\u4e00-\u9fa5_]{2,12}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(userName);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
