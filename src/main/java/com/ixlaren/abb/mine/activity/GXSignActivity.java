/*
 * Edits the user's signature. Guests save it only on the device, and logged-in users send it to
 * the server through ServerAdaptor first. Both paths copy the text into MyApplication.loginBean
 * and return result code 13, so the caller can refresh. The progress dialog shown before a post is
 * dismissed on success, on error, and when the post call throws.
 */
package com.ixlaren.abb.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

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
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

/**
 * 个性签名，保存后 resultCode 13
 */
public class GXSignActivity extends BaseActivity {

	private EditText textEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_gxsign, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("个性签名");
		showTitleLeftButton();
		setTitleRightButton("保存");
		textEditText = (EditText) appView.findViewById(R.id.textEditText);
		AppUtils.setFontsEt(this, textEditText);
		// Prefills the editor from the "sign" extra, and setText(null) leaves it empty when that
		// extra is missing.
		textEditText.setText(getIntent().getStringExtra("sign"));
	}

	@Override
	public void onClick(View v) {
		// BaseActivity gets the click first, then the left title button closes and the right
		// "save" button stores the text.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			// Spaces at either end are dropped, so " hi " is saved as "hi" and a blank entry
			// becomes "".
			String sign = textEditText.getText().toString().trim();
			if ("".equals(MyApplication.loginBean.getUserId())) {
				// 游客模式只保存在本地
				SharedPreferencesUtils.saveSignUser(this, sign);
				// The in-memory bean is updated along with SharedPreferences, so other screens see
				// the new signature without reloading.
				MyApplication.loginBean.setSign(sign);
				setResult(13);
				finish();
			} else {
				// Logged-in users wait for the server. The page stays open until onSuccess, which
				// finishes it.
				updateSign(sign);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 更新个性签名
	 */
	private void updateSign(final String sign) {
		// Only userId and sign are set, so the server gets just the changed field.
		ModifyUserInfoReq modifyUserInfoReq = new ModifyUserInfoReq();
		modifyUserInfoReq.setUserId(MyApplication.loginBean.getUserId());
		modifyUserInfoReq.setSign(sign);
		ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
		modifyUserInfoReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUserInfo");
		modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
		// The dialog opens before the post, and each of the three outcomes below dismisses it.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(new Gson().toJson(modifyUserInfoReqJson),
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(GXSignActivity.this);
							}
							showToast("更新成功");
							// The local copy changes only after the server accepts, so after a
							// failure loginBean keeps the old signature.
							MyApplication.loginBean.setSign(sign);
							setResult(13);
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(GXSignActivity.this);
							}
							// On failure the page stays open with the text intact, so the user can
							// save again.
							showToast("更新失败");
						}
					});
		} catch (AppException e) {
			// doPostAction threw before a request went out. Only the dialog is closed, and no
			// toast tells the user.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}
}
