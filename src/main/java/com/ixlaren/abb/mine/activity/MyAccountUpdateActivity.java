/*
 * Lets the user edit their nickname and sex. The screen shows them in text2 and text4, filled from
 * the shared MyApplication.loginBean. A new nickname arrives from ChangeNickNameActivity through
 * onActivityResult, and the sex is picked from an action sheet. Saving starts from the title's
 * right button or from the confirmation sheet shown when leaving with edits, and goes through
 * updateSelftInfo. That method either stores a guest's values locally or posts a modify request
 * and then replaces loginBean with the server's reply. Leaving by the left title button or the
 * back key compares the shown values with loginBean to decide whether to ask before closing.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.SheetItemColor;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

public class MyAccountUpdateActivity extends BaseActivity {

	private RelativeLayout itemnc, itemxb;
	/**
	 * text2 (nickname) and text4 (sex label) are the only edit state; their displayed text is read
	 * back wherever values are compared or saved.
	 */
	private TextView text1, text2, text3, text4, text5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = getLayoutInflater().inflate(
				R.layout.activity_myaccountupdate, null);
		appMainView.addView(contentView, layoutParams);
		setTitleText("个人中心");
		showTitleLeftButton();
		setTitleRightButton("保存");

		itemnc = (RelativeLayout) contentView.findViewById(R.id.itemnc);
		itemxb = (RelativeLayout) contentView.findViewById(R.id.itemxb);
		itemnc.setOnClickListener(this);
		itemxb.setOnClickListener(this);

		text1 = (TextView) contentView.findViewById(R.id.text1);
		text2 = (TextView) contentView.findViewById(R.id.text2);
		text3 = (TextView) contentView.findViewById(R.id.text3);
		text4 = (TextView) contentView.findViewById(R.id.text4);
		text5 = (TextView) contentView.findViewById(R.id.text5);

		AppUtils.setFonts(MyAccountUpdateActivity.this, text1);
		AppUtils.setFonts(MyAccountUpdateActivity.this, text2);
		AppUtils.setFonts(MyAccountUpdateActivity.this, text3);
		AppUtils.setFonts(MyAccountUpdateActivity.this, text4);
		AppUtils.setFonts(MyAccountUpdateActivity.this, text5);

		// 初始化显示昵称
		if ("".equals(MyApplication.loginBean.getNickName())
				|| MyApplication.loginBean.getNickName() == null) {
			// "点击输入" marks an unset nickname, and several methods test for this exact string, so
			// it must change everywhere at once.
			text2.setText("点击输入");
		} else {
			text2.setText(MyApplication.loginBean.getNickName());
		}
		// 初始化显示性别
		if ("".equals(MyApplication.loginBean.getSex())
				|| MyApplication.loginBean.getSex() == null) {
			// "点击选择" likewise marks an unset sex and is matched by exact text elsewhere.
			text4.setText("点击选择");
		} else {
			// Sex code "0" shows 宝爸 and "1" shows 宝妈; any other non-empty code leaves text4 with
			// its layout text.
			if ("0".equals(MyApplication.loginBean.getSex())) {
				text4.setText("宝爸");
			}
			if ("1".equals(MyApplication.loginBean.getSex())) {
				text4.setText("宝妈");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.itemnc:
			intent = new Intent(MyAccountUpdateActivity.this,
					ChangeNickNameActivity.class);
			intent.putExtra("flag", "1");
			// Request code 10 is matched in onActivityResult, where result code 11 carries the new
			// nickname in the "nickname" extra.
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.push_bottom_inmine,
					R.anim.push_bottom_outmine);
			break;
		case R.id.itemxb:
			// sexObjectListener maps which 1 to 宝爸 and 2 to 宝妈, matching the order these items are
			// added.
			new ActionSheetDialog(this).builder().setTitle("选择当前性别")
					.setCancelable(true).setCanceledOnTouchOutside(false)
					.addSheetItem("宝爸", SheetItemColor.Black, sexObjectListener)
					.addSheetItem("宝妈", SheetItemColor.Black, sexObjectListener)
					.show();
			break;
		case R.id.top_left_btn_image:
			String nickName2, sex2;
			// Placeholders map to "" so an untouched field equals an empty loginBean value; for
			// example, the nickname placeholder with a stored nickname of "" counts as unchanged.
			if (text2.getText().toString().equals("点击输入")) {
				nickName2 = "";
			} else {
				nickName2 = text2.getText().toString();
			}

			if (text4.getText().toString().equals("点击选择")) {
				sex2 = "";
			} else {
				if (text4.getText().toString().equals("宝爸")) {
					sex2 = "0";
				} else if (text4.getText().toString().equals("宝妈")) {
					sex2 = "1";
				} else {
					sex2 = "";
				}
			}

			// The screen closes directly only when both values match loginBean; otherwise
			// quitObjectListener handles the sheet, where 是 saves and 否 closes without saving.
			if (nickName2.equals(MyApplication.loginBean.getNickName())
					&& sex2.equals(MyApplication.loginBean.getSex())) {
				finish();
			} else {
				new ActionSheetDialog(this).builder().setTitle("内容已修改，是否保存")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("是", SheetItemColor.Black, quitObjectListener)
						.addSheetItem("否", SheetItemColor.Black, quitObjectListener)
						.show();
			}
			break;
		case R.id.top_right_btn:
			String sexTemp = "";
			// The nickname is compared as displayed here, without mapping the placeholder;
			// updateSelftInfo then stops a placeholder nickname or sex with a toast.
			if ("宝爸".equals(text4.getText())) {
				sexTemp = "0";
			} else if ("宝妈".equals(text4.getText().toString())) {
				sexTemp = "1";
			}
			if (sexTemp.equals(MyApplication.loginBean.getSex())
					&& text2.getText().toString()
							.equals(MyApplication.loginBean.getNickName())) {
				showToast("暂无修改，无需保存");
			} else {
				updateSelftInfo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the left title button's change check for the hardware back key.
		String nickName2, sex2;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (text2.getText().toString().equals("点击输入")) {
				nickName2 = "";
			} else {
				nickName2 = text2.getText().toString();
			}

			if (text4.getText().toString().equals("点击选择")) {
				sex2 = "";
			} else {
				if (text4.getText().toString().equals("宝爸")) {
					sex2 = "0";
				} else if (text4.getText().toString().equals("宝妈")) {
					sex2 = "1";
				} else {
					sex2 = "";
				}
			}

			if (nickName2.equals(MyApplication.loginBean.getNickName())
					&& sex2.equals(MyApplication.loginBean.getSex())) {
				finish();
			} else {
				new ActionSheetDialog(this).builder().setTitle("内容已修改，是否保存")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("是", SheetItemColor.Black, quitObjectListener)
						.addSheetItem("否", SheetItemColor.Black, quitObjectListener)
						.show();
						// Returning true consumes the key so the activity stays open behind the
						// sheet; when nothing changed, finish() runs and the event still reaches
						// super.onKeyDown.
						return true;
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			switch (resultCode) {
			case 11:
				// Only result 11 for request 10 updates the nickname; any other result leaves
				// text2 as it was.
				text2.setText(data.getStringExtra("nickname"));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择性别
	 */
	private OnSheetItemClickListener sexObjectListener = new OnSheetItemClickListener() {
		@Override
		public void onClick(int which, int postion) {
			// which follows the order of addSheetItem calls, starting at 1.
			switch (which) {
			case 1:
				text4.setText("宝爸");
				break;
			case 2:
				text4.setText("宝妈");
				break;
			default:
				break;
			}
		}
	};

	private OnSheetItemClickListener quitObjectListener = new OnSheetItemClickListener() {
		@Override
		public void onClick(int which, int postion) {
			// which 1 is 是 and saves; 2 is 否 and closes, discarding edits.
			switch (which) {
			case 1:
				updateSelftInfo();
				break;
			case 2:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 修改个人资料接口
	 */
	private void updateSelftInfo() {
		// A placeholder in either field blocks saving with a toast and keeps the screen open.
		if ("点击输入".equals(text2.getText().toString())) {
			showToast("请输入昵称");
		} else if ("点击选择".equals(text4.getText().toString())) {
			showToast("请选择性别");
		} else {
			// 上传信息：昵称、性别
			String reqString;
			ModifyUserInfoReq modifyUserInfoReq = new ModifyUserInfoReq();
			// Every field other than nickname and sex is copied from loginBean unchanged, so the
			// request resends the stored profile with only those two edited.
			modifyUserInfoReq.setUserId(MyApplication.loginBean.getUserId());
			modifyUserInfoReq.setInfantNickName(MyApplication.loginBean
					.getInfantNickName());
			modifyUserInfoReq.setNickName(text2.getText().toString());
			modifyUserInfoReq.setUserStatus(MyApplication.loginBean
					.getUserStatus());
			modifyUserInfoReq.setInfantBirthday(MyApplication.loginBean
					.getInfantBirthday());
			modifyUserInfoReq.setInfantSex(MyApplication.loginBean
					.getInfantSex());
			modifyUserInfoReq.setChildbirthDate(MyApplication.loginBean
					.getChildbirthDate());
			if ("宝爸".equals(text4.getText())) {
				modifyUserInfoReq.setSex("0");
			} else if ("宝妈".equals(text4.getText().toString())) {
				modifyUserInfoReq.setSex("1");
			}
			modifyUserInfoReq.setLocation(MyApplication.loginBean
					.getLocation());
			modifyUserInfoReq.setLongitude(MyApplication.loginBean
					.getLongitude());
			modifyUserInfoReq.setLatitude(MyApplication.loginBean
					.getLatitude());
			modifyUserInfoReq.setSign(MyApplication.loginBean
					.getSign());

			ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
			modifyUserInfoReqJson
					.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUser");
			modifyUserInfoReqJson.setParameters(modifyUserInfoReq);

			// The JSON is built before the guest check, but only the server path sends it.
			reqString = new Gson().toJson(modifyUserInfoReqJson);
			// An empty user id marks a guest. Values go only to SharedPreferences and loginBean,
			// and the nickname gets the "(游客模式)" suffix once: "Tom" becomes "Tom(游客模式)", while
			// "Tom(游客模式)" stays as is.
			if ("".equals(MyApplication.loginBean.getUserId())) {
				String guestNickName = text2.getText().toString();
				if (!guestNickName.endsWith("(游客模式)")) {
					guestNickName = guestNickName + "(游客模式)";
				}
				SharedPreferencesUtils.saveNickNameUser(
						MyAccountUpdateActivity.this, guestNickName);
				MyApplication.loginBean.setNickName(guestNickName);
				if ("宝爸".equals(text4.getText())) {
					SharedPreferencesUtils.saveSexUser(
							MyAccountUpdateActivity.this, "0");
					MyApplication.loginBean.setSex("0");
				} else if ("宝妈".equals(text4.getText().toString())) {
					SharedPreferencesUtils.saveSexUser(
							MyAccountUpdateActivity.this, "1");
					MyApplication.loginBean.setSex("1");
				}
				// The guest path finishes without setResult, unlike a server save, which sets
				// result 10.
				finish();
			} else {
				doUpdateUserInfoAction(reqString);
			}
		}
	}

	private void doUpdateUserInfoAction(String reqString) {
		// This progress dialog is dismissed in onSuccess, in setProgressMessage, or in the
		// AppException handler.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(MyAccountUpdateActivity.this)
					.doPostAction(reqString, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountUpdateActivity.this);
							}
							// loginBean first takes the shown values, then is replaced by the
							// LoginBean parsed from the response data. The stored profile
							// therefore ends up as whatever the server returns.
							if ("宝爸".equals(text4.getText())) {
								
								MyApplication.loginBean.setSex("0");
							} else if ("宝妈".equals(text4.getText().toString())) {
								
								MyApplication.loginBean.setSex("1");
							}
							MyApplication.loginBean.setNickName(text2
									.getText().toString());
							MyApplication.loginBean = new Gson()
									.fromJson(
											returnObject.getData()
													.toString(),
											new TypeToken<LoginBean>() {
											}.getType());
							showToast("保存成功");
							// Result code 10 lets the caller know the profile was saved.
							setResult(10);
							finish();
						}

						@Override
						public void setProgressMessage(String msg) {
							// Serves as the failure path: it dismisses the dialog and shows a
							// network error toast, leaving the screen open so the user can try
							// again.
							super.setProgressMessage(msg);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountUpdateActivity.this);
							}
							showToast("网络异常");
						}

					});
		} catch (AppException e) {
			// On AppException only the dialog is dismissed; the user sees no message and the
			// screen stays open.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyAccountUpdateActivity.this);
			}
		}
	}
}
