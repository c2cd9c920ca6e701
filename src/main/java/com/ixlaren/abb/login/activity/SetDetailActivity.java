/*
 * Collects a baby's details for one of two user states passed in the launching intent's "status"
 * extra: "1" hides layout1 and checks only the due date, "2" hides layout2 and checks nickname,
 * birthday and sex. Fields are prefilled from the shared login bean when a status is already
 * stored in preferences, and otherwise with today's date and "男". The date and sex rows open
 * dialogs that write back into the text views, and the finish handler reads those views. On finish
 * the values go to preferences and the login bean. With an empty user id the status is stored
 * locally and the screen closes; otherwise a modify-user-info request is posted as JSON through
 * ServerAdaptor, and the status is stored and the screen closed only after success.
 */
package com.ixlaren.abb.login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.selecttime.JudgeDate;
import com.ixlaren.abb.common.selecttime.ScreenInfo;
import com.ixlaren.abb.common.selecttime.WheelMain;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetDetailActivity extends BaseActivity {
	private LinearLayout layout1, layout2;
	private TextView text1, text2, text3, text4, sexTv, birthdayTv, ycqTv;// 字体
	private EditText nickNameEt;// 昵称
	private RelativeLayout sexRl, birthdayRl, ycqRl;
	private Button finishBtn;
	/**
	 * Read from the intent in onCreate; the whole screen branches on "1" or "2", and any other
	 * value leaves both layouts visible and skips the field checks on finish.
	 */
	private String status = "";// 用户状态 1：我怀孕了 2：我是辣妈
	/**
	 * Parses the text views back into a Calendar in setTime, so it must match the "yyyy-MM-dd"
	 * pattern that JudgeDate checks and that the default dates are written in.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Replaced on each setTime call; the dialog's OK handler reads this field, so it takes the
	 * value from the most recently opened picker.
	 */
	private WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mContent = LayoutInflater.from(this).inflate(
				R.layout.activity_setdetail, null);
		appMainView.addView(mContent, layoutParams);
		showTitleLeftButton();
		
		status = getIntent().getStringExtra("status");

		layout1 = (LinearLayout) mContent.findViewById(R.id.linear1);
		layout2 = (LinearLayout) mContent.findViewById(R.id.linear2);

		text1 = (TextView) mContent.findViewById(R.id.text1);
		text2 = (TextView) mContent.findViewById(R.id.text2);
		text3 = (TextView) mContent.findViewById(R.id.text3);
		text4 = (TextView) mContent.findViewById(R.id.text4);

		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4);

		nickNameEt = (EditText) mContent.findViewById(R.id.nickName_et);
		AppUtils.setFontsEt(this, nickNameEt);

		sexTv = (TextView) mContent.findViewById(R.id.sex_tv);
		birthdayTv = (TextView) mContent.findViewById(R.id.birthday_tv);
		ycqTv = (TextView) mContent.findViewById(R.id.ycq_tv);

		AppUtils.setFonts(this, sexTv);
		AppUtils.setFonts(this, birthdayTv);
		AppUtils.setFonts(this, ycqTv);

		sexRl = (RelativeLayout) mContent.findViewById(R.id.bbxb_rl);
		birthdayRl = (RelativeLayout) mContent.findViewById(R.id.bbsr_rl);
		ycqRl = (RelativeLayout) mContent.findViewById(R.id.ycq_rl);

		finishBtn = (Button) mContent.findViewById(R.id.finish_btn);
		AppUtils.setFontsBtn(this, finishBtn);

		sexRl.setOnClickListener(this);
		birthdayRl.setOnClickListener(this);
		ycqRl.setOnClickListener(this);
		finishBtn.setOnClickListener(this);

		// Each status hides the other state's block, so the user only sees the fields that the
		// finish handler validates for that status.
		if ("1".equals(status)) {
			layout1.setVisibility(View.GONE);
			setTitleText("我怀孕了");
		} else if ("2".equals(status)) {
			layout2.setVisibility(View.GONE);
			setTitleText("我是辣妈");
		}
		
		// 设置默认值
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// 设置默认日期
		if("".equals(SharedPreferencesUtils.getStatus(this))) {
			birthdayTv.setText(sdf1.format(new Date()));
			ycqTv.setText(sdf1.format(new Date()));
			sexTv.setText("男");
		} else {
			birthdayTv.setText(MyApplication.loginBean.getInfantBirthday().equals("") ? sdf1.format(new Date()) : MyApplication.loginBean.getInfantBirthday());
			ycqTv.setText(MyApplication.loginBean.getChildbirthDate().equals("") ? sdf1.format(new Date()) : MyApplication.loginBean.getChildbirthDate());
			// Sex codes map "0" to 男 and "1" to 女, and any other code shows 男; saving at the
			// finish button uses the same mapping in reverse.
			if(MyApplication.loginBean.getInfantSex().equals("0")) {
				sexTv.setText("男");
			} else if (MyApplication.loginBean.getInfantSex().equals("1")) {
				sexTv.setText("女");
			} else {
				sexTv.setText("男");
			}
			nickNameEt.setText(MyApplication.loginBean.getInfantNickName());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.finish_btn:// 完成按钮
			// 判断输入
			String nickName = nickNameEt.getText().toString();
			String ycq = ycqTv.getText().toString();
			String birthday = birthdayTv.getText().toString();
			String sex = sexTv.getText().toString();
			// Only the current status's fields are validated and stored; a failed check shows a
			// toast and breaks out of the switch, so nothing is saved or sent.
			if("1".equals(status)) {
				if(TextUtils.isEmpty(ycq)) {
					showToast("请完善您的信息");
					break;
				}
				// The due date is saved through the same saveDate call that status "2" uses for
				// the birthday, so the stored date means whichever state was set last.
				SharedPreferencesUtils.saveDate(this, ycq);
				MyApplication.loginBean.setChildbirthDate(ycq);
			} else if ("2".equals(status)) {
				if(TextUtils.isEmpty(nickName) || TextUtils.isEmpty(birthday) || TextUtils.isEmpty(sex)) {
					showToast("请完善您的信息");
					break;
				}
				SharedPreferencesUtils.saveDate(this, birthday);
				SharedPreferencesUtils.saveNickName(this, nickName);
				
				if(sex.equals("男")) {
					SharedPreferencesUtils.saveSex(this, "0");
					MyApplication.loginBean.setInfantSex("0");
				} else {
					SharedPreferencesUtils.saveSex(this, "1");
					MyApplication.loginBean.setInfantSex("1");
				}
				
				MyApplication.loginBean.setInfantNickName(nickName);
				MyApplication.loginBean.setInfantBirthday(birthday);
			}
			
			// An empty user id means no server account, so the state is kept locally only;
			// MainActivity is started only when no status was stored before, then the activity
			// returns result 1 and closes.
			if("".equals(MyApplication.loginBean.getUserId())) {
				if("".equals(SharedPreferencesUtils.getStatus(this))) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				}
				
				MyApplication.loginBean.setUserStatus(status);
				
				SharedPreferencesUtils.saveStatus(this, status);
				
				this.setResult(1);
				finish();
				break;
			}
			
			// The account fields are copied unchanged from the login bean so the update does not
			// overwrite them; only the baby fields and the status come from this screen.
			ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
			
			modifyUserInfoReqM.setUserId(MyApplication.loginBean.getUserId());
			modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
			modifyUserInfoReqM.setNickName(MyApplication.loginBean.getNickName());
			modifyUserInfoReqM.setLocation(MyApplication.loginBean.getLocation());
			modifyUserInfoReqM.setLongitude(MyApplication.loginBean.getLongitude());
			modifyUserInfoReqM.setLatitude(MyApplication.loginBean.getLatitude());
			modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
			modifyUserInfoReqM.setUserStatus(status);
			modifyUserInfoReqM.setInfantNickName(nickName);
			// Any sex text other than "男" is sent as "1", the same rule used when saving locally.
			modifyUserInfoReqM.setInfantSex("男".equals(sex) ? "0" : "1");
			// Only the date matching the status is put in the request; the other date field is
			// left unset.
			if(status.equals("1")) {
				modifyUserInfoReqM.setChildbirthDate(ycq);
			} else if(status.equals("2")) {
				modifyUserInfoReqM.setInfantBirthday(birthday);
			}
			updateSelftInfo(modifyUserInfoReqM, 0);
			break;
		case R.id.bbxb_rl:// 宝宝性别栏
			selectSex();
			break;
		case R.id.bbsr_rl:// 宝宝生日
			setTime("1");
			break;
		case R.id.ycq_rl:// 宝宝预产期
			setTime("2");
			break;
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Wraps the request in an action-name envelope and serializes it with Gson; the JSON string is
	 * what the server adaptor posts.
	 */
	private void updateSelftInfo(ModifyUserInfoReq modifyUserInfoReq, int sex) {
		ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
		modifyUserInfoReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUserInfo");
		modifyUserInfoReqJson.setParameters(modifyUserInfoReq);

		Gson gson = new Gson();
		String reqString = gson.toJson(modifyUserInfoReqJson);

		// 发送请求到服务器
		doUpdateUserInfoAction(reqString);
	}
	
	private void doUpdateUserInfoAction(String reqString) {
		// 显示进度条
		AppUtils.showDialog(this);
		try {
			// Both callbacks close the progress dialog; success stores the status and returns
			// result 1, while an error only shows a toast, so the screen stays open for another
			// try.
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SetDetailActivity.this);
					}

					showToast("更新成功");
					
					MyApplication.loginBean.setUserStatus(status);
					SharedPreferencesUtils.saveStatus(SetDetailActivity.this, status);
					
					setResult(1);
					finish();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SetDetailActivity.this);
					}
					showToast("网络异常");
				}
			});
		} catch (AppException e) {
			// When doPostAction throws, neither callback runs, so the progress dialog has to be
			// closed here; the user gets no toast in this path.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(SetDetailActivity.this);
			}
		}
	}

	/**
	 * @Method: setTime
	 * @Description:选择时间
	 */
	public void setTime(final String flag) {
		View timepickerview = LayoutInflater.from(SetDetailActivity.this).inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(SetDetailActivity.this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getWidth();
		String time;
		String title;
		// Flag "1" edits the birthday and any other flag edits the due date; the same test picks
		// the target view in the OK handler.
		if ("1".equals(flag)) {
			time = birthdayTv.getText().toString();
			title = "请选择您宝宝生日";
		} else {
			time = ycqTv.getText().toString();
			title = "请选择您的预产期";
		}
		Calendar calendar = Calendar.getInstance();
		// Text that is not a yyyy-MM-dd date leaves the calendar at the current moment, so the
		// wheel opens on today.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and it is passed to the picker as is.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		// After a successful parse these are all zero, because the format carries no time of day.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// 设置滚轮时间
		wheelMain.initDateTimePicker(year, month, day, hour, min, second);
		new AlertDialog.Builder(SetDetailActivity.this).setTitle(title).setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if ("1".equals(flag)) {
							birthdayTv.setText(wheelMain.getTime(0));
						} else {
							ycqTv.setText(wheelMain.getTime(0));
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * @Method: selectSex
	 * @Description: 选择宝宝性别
	 */
	private void selectSex() {
		// Item index 0 sets "男" and index 1 sets "女", the exact texts the finish handler turns
		// into codes "0" and "1".
		new AlertDialog.Builder(SetDetailActivity.this).setTitle("请选择您宝宝的性别").setIcon(0)
				.setItems(new String[] { "男", "女" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						switch (which) {
						case 0:// 男
							sexTv.setText("男");
							break;
						case 1:// 女
							sexTv.setText("女");
							break;

						default:
							break;
						}
						dialog.dismiss();
					}
				}).show();
	}
}
