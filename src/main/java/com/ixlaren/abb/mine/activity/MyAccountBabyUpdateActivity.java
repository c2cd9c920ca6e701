/*
 * Shows and edits a baby's nickname, sex and birthday, taken from the shared
 * MyApplication.loginBean. The three values are kept as the text of text2, text4 and text6, and
 * the sex is shown as one of three labels that map to the codes "0", "1" and "2". onCreate fills
 * these views, and clicks on the rows open a nickname screen, a sex action sheet or a date wheel,
 * each of which writes back into its view. Leaving by the left title button or the back key
 * compares the views with the bean and asks whether to save if they differ. Saving goes through
 * updateSelftInfo, which stores the values locally when the user id is empty and otherwise posts
 * them to the server.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.ixlaren.abb.common.selecttime.JudgeDate;
import com.ixlaren.abb.common.selecttime.ScreenInfo;
import com.ixlaren.abb.common.selecttime.WheelMain;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.SheetItemColor;
import com.ixlaren.abb.common.view.dialog.DataPickAlertDialog;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyAccountBabyUpdateActivity extends BaseActivity{
	
	 private RelativeLayout itembbxm,itembbxb,itembbsr;
	 /**
	  * Of these views, text2, text4 and text6 hold the editable values, and the placeholders
	  * "点击输入" and "点击选择" in them mean no value is set.
	  */
	 private TextView text1,text2,text3,text4,text5,text6,text7;
	 private WheelMain wheelMain;
	 /**
	  * Used both for the default birthday and for parsing text6 in setTime, so the shown and
	  * parsed format is always yyyy-MM-dd.
	  */
	 private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView=getLayoutInflater().inflate(R.layout.activity_myaccountbabyupdate, null);
			
		appMainView.addView(appView, layoutParams);
		setTitleText("宝宝资料");
		showTitleLeftButton();
		setTitleRightButton("保存");
		 /**
	    	 * 布局控件绑定
	    	 */
		 itembbxm = (RelativeLayout) appView.findViewById(R.id.itembbxm);
		 itembbxb = (RelativeLayout) appView.findViewById(R.id.itembbxb);
		 itembbsr = (RelativeLayout) appView.findViewById(R.id.itembbsr);
		 itembbxm.setOnClickListener(this);
		 itembbxb.setOnClickListener(this);
		 itembbsr.setOnClickListener(this);
			
		 text1 = (TextView) appView.findViewById(R.id.text1);
		 text2 = (TextView) appView.findViewById(R.id.text2);
		 text3 = (TextView) appView.findViewById(R.id.text3);
		 text4 = (TextView) appView.findViewById(R.id.text4);
		 text5 = (TextView) appView.findViewById(R.id.text5);
		 text6 = (TextView) appView.findViewById(R.id.text6);
		 text7 = (TextView) appView.findViewById(R.id.text7);
		 AppUtils.setFonts(this, text1);
		 AppUtils.setFonts(this, text2);
		 AppUtils.setFonts(this, text3);
		 AppUtils.setFonts(this, text4);
		 AppUtils.setFonts(this, text5);
		 AppUtils.setFonts(this, text6);
		 AppUtils.setFonts(this, text7);

		/**
		 * 获取宝宝姓名判断
		 */
		if(!"".equals(MyApplication.loginBean.getInfantNickName()) && MyApplication.loginBean.getInfantNickName() != null){
			text2.setText(MyApplication.loginBean.getInfantNickName());
		} else {
			text2.setText("点击输入");
		}
		
		/**
		 * 获取宝宝性别判断
		 */
		if (!"".equals(MyApplication.loginBean.getInfantSex()) && MyApplication.loginBean.getInfantSex() != null) {
			// A stored code other than "0", "1" or "2" matches none of these branches and leaves
			// text4 with its layout text.
			if ("0".equals(MyApplication.loginBean.getInfantSex())) {
				text4.setText("男宝");
			}
			if ("1".equals(MyApplication.loginBean.getInfantSex())) {
				text4.setText("女宝");
			}
			if ("2".equals(MyApplication.loginBean.getInfantSex())) {
				text4.setText("未知");
			}
		} else {
			text4.setText("点击选择");
		}
		
		/**
		 * 获取宝宝生日判断
		 */
		if(!"".equals(MyApplication.loginBean.getInfantBirthday()) && MyApplication.loginBean.getInfantBirthday() != null){
			text6.setText(MyApplication.loginBean.getInfantBirthday());
		} else {
			// With no stored birthday the view shows today's date, never the placeholder, so the
			// exit check sees today's date as a change against the empty stored value.
			text6.setText(dateFormat.format(new Date()));
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/*
     * 点击监控事件
     */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			// The placeholders are turned into "" so that a bean field stored as "" counts as
			// unchanged; a null bean field never equals these strings, so it always leads to the
			// save prompt.
			String nicknamenow = "";
			String sexnow = "";
			String birthdatenow = "";
			if(text2.getText().toString().equals("点击输入")){
				nicknamenow = "";
			} else {
				nicknamenow = text2.getText().toString();
			}
			
			if(text4.getText().toString().equals("点击选择")){
				sexnow = "";
			} else {
				if(text4.getText().toString().equals("男宝")){
					sexnow = "0";
				} else if (text4.getText().toString().equals("女宝")){
					sexnow = "1";
				} else if (text4.getText().toString().equals("未知")){
					sexnow = "2";
				}
			}
			
			if(text6.getText().toString().equals("点击选择")){
				birthdatenow = "";
			} else {
				birthdatenow = text6.getText().toString();
			}
			
			if (nicknamenow.equals(MyApplication.loginBean.getInfantNickName()) 
					&& sexnow.equals(MyApplication.loginBean.getInfantSex())
					&& birthdatenow.equals(MyApplication.loginBean.getInfantBirthday())) {
				finish();
			}else{
				new ActionSheetDialog(MyAccountBabyUpdateActivity.this)
				.builder()
				.setTitle("内容已修改，是否保存")
				.setCancelable(true).setCanceledOnTouchOutside(false)
				.addSheetItem("是",SheetItemColor.Black,quitObjectListener)
				.addSheetItem("否", SheetItemColor.Black, quitObjectListener).show();
			}
			break;
		// Unlike the exit check, this compares the raw view text, so a nickname placeholder
		// differs from an empty stored name and reaches updateSelftInfo, which then asks for a
		// nickname.
		case R.id.top_right_btn:
			String mysexnow = "";
			if("男宝".equals(text4.getText())){
				mysexnow = "0";
			} else if ("女宝".equals(text4.getText().toString())){
				mysexnow = "1";
			} else if (("未知").equals(text4.getText().toString())){
				mysexnow = "2";
			}
			
			if(mysexnow.equals(MyApplication.loginBean.getInfantSex()) 
					&& text2.getText().toString().equals(MyApplication.loginBean.getInfantNickName()) 
					&& text6.getText().toString().equals(MyApplication.loginBean.getInfantBirthday())){
				showToast("暂无修改，无需保存");
			}else{
				updateSelftInfo();
			}
			break;
		case R.id.itembbxm:
			Intent intentname = new Intent(MyAccountBabyUpdateActivity.this,ChangeNickNameActivity.class);
			intentname.putExtra("flag", "2");
			// Request code 10 must match the check in onActivityResult, which takes the new name
			// from the "nickname" extra when the result code is 11.
			startActivityForResult(intentname, 10);
			overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			break;
		case R.id.itembbxb:
			// 自定义标题对话框
			new ActionSheetDialog(MyAccountBabyUpdateActivity.this)
					.builder()
					.setTitle("选择宝宝性别")
					.setCancelable(true)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("男宝", SheetItemColor.Black,	sexObjectListener)
					.addSheetItem("女宝", SheetItemColor.Black,	sexObjectListener)
					.addSheetItem("未知", SheetItemColor.Black,	sexObjectListener)
					.show();
			break;
		case R.id.itembbsr:
			setTime();
			break;
		default:
			break;
		}
	}
	 
	 /**
	  * 生日日期选择
	  */
	 public void setTime(){
		LayoutInflater inflater = LayoutInflater.from(MyAccountBabyUpdateActivity.this);
	    View timepickerview=inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(MyAccountBabyUpdateActivity.this);
		wheelMain = new WheelMain(timepickerview, false);
		wheelMain.screenheight = screenInfo.getWidth();
		String time = text6.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If the text is not a yyyy-MM-dd date, or parsing fails, the calendar keeps the current
		// date and time.
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 2020-03-15 gives month 2, and it is passed to the
		// picker in that form.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);
		int s = calendar.get(Calendar.SECOND);
		wheelMain.initDateTimePicker(year, month, day,h,m,s);
		DataPickAlertDialog dialog = 	new DataPickAlertDialog(MyAccountBabyUpdateActivity.this)
			.builder()
			.setTitle("选择宝宝生日")
			.setView(timepickerview)
			.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		 dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked value replaces text6 only when the confirm button is pressed; cancel
				// leaves the old birthday.
				text6.setText(wheelMain.getTime(0));
			}
		});
		 dialog.show();
	} 

	 /**
	  * 宝宝性别选择监听
	  */
	 private OnSheetItemClickListener sexObjectListener=new OnSheetItemClickListener() {
		
		@Override
		public void onClick(int which, int postion) {
			// which counts from 1 in the order the items are added in onClick: 1 男宝, 2 女宝, 3 未知.
			switch (which) {
			case 1:
				text4.setText("男宝");
				break;
			case 2:
				text4.setText("女宝");
				break;
			case 3:
				text4.setText("未知");
				break;
			default:
				break;
			}
		}
	 };
	 
	 /**
	  * 退出对话框监听
	  */
	 private OnSheetItemClickListener quitObjectListener=new OnSheetItemClickListener() {
		
		@Override
		public void onClick(int which, int postion) {
			// Item 1 ("是") saves, and the activity only closes if that save finishes; item 2 ("否")
			// closes it and drops the edits.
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
	  * 返回监控
	  */
	 @Override
	 public boolean onKeyDown(int keyCode,KeyEvent event){
		 switch (keyCode) {
		// Uses the same placeholder-aware comparison as the left title button.
		case KeyEvent.KEYCODE_BACK:
			String nicknamenow = "";
			String sexnow = "";
			String birthdatenow = "";
			if(text2.getText().toString().equals("点击输入")){
				nicknamenow = "";
			} else {
				nicknamenow = text2.getText().toString();
			}
			
			if(text4.getText().toString().equals("点击选择")){
				sexnow = "";
			} else {
				if(text4.getText().toString().equals("男宝")){
					sexnow = "0";
				} else if (text4.getText().toString().equals("女宝")){
					sexnow = "1";
				} else if (text4.getText().toString().equals("未知")){
					sexnow = "2";
				}
			}
			
			if(text6.getText().toString().equals("点击选择")){
				birthdatenow = "";
			} else {
				birthdatenow = text6.getText().toString();
			}
			
			if (nicknamenow.equals(MyApplication.loginBean.getInfantNickName()) 
					&& sexnow.equals(MyApplication.loginBean.getInfantSex())
					&& birthdatenow.equals(MyApplication.loginBean.getInfantBirthday())) {
				finish();
			}else{
				new ActionSheetDialog(MyAccountBabyUpdateActivity.this)
				.builder()
				.setTitle("内容已修改，是否保存")
				.setCancelable(true).setCanceledOnTouchOutside(false)
				.addSheetItem("是",SheetItemColor.Black,quitObjectListener)
				.addSheetItem("否", SheetItemColor.Black, quitObjectListener).show();
				// Returning true consumes the back key so the activity stays open while the dialog
				// is up; when nothing changed, finish() runs and the key still goes on to super.
				return true;
			}
			break;
		default:
			break;
		}
		 return super.onKeyDown(keyCode, event);
	 }

	/**
	 * 回调监听
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user leaving the nickname screen without saving, leaves
		// text2 unchanged.
		if(requestCode == 10 && resultCode == 11){
			text2.setText(data.getStringExtra("nickname"));
		}
	}
	 
	  /**
	   * 修改宝宝信息接口
	   */
	  private void updateSelftInfo() {
		    String sex = "";
	    	// The checks run in order, so a missing nickname is reported before a missing sex; the
	    	// birthday is not checked because text6 is filled with a date from the start.
	    	if("点击输入".equals(text2.getText().toString())){
	    		showToast("请输入宝宝小名");
	    	}else if("点击选择".equals(text4.getText().toString())){
	    		showToast("请选择宝宝性别");
	    	}else{
	    		    // The parent's profile fields are copied unchanged from the bean so the
	    		    // request carries the full user record along with the baby's new values.
	    		    ModifyUserInfoReq parameters = new ModifyUserInfoReq();
				    parameters.setUserId(MyApplication.loginBean.getUserId());
					parameters.setNickName(MyApplication.loginBean.getNickName());
					parameters.setSex(MyApplication.loginBean.getSex());
					parameters.setUserStatus(MyApplication.loginBean.getUserStatus());
					
				    // 修改宝宝昵称
				    parameters.setInfantNickName(text2.getText().toString());
				    parameters.setInfantBirthday(text6.getText().toString());
					parameters.setChildbirthDate(MyApplication.loginBean.getChildbirthDate());
					// If text4 holds none of the three labels, no infant sex is set on the
					// request.
					if("男宝".equals(text4.getText())){
			    		sex = "0";
			    		parameters.setInfantSex(sex);
			    	} else if ("女宝".equals(text4.getText().toString())){
			    		sex = "1";
			    		parameters.setInfantSex(sex);
			    	} else if (("未知").equals(text4.getText().toString())){
			    		sex = "2";
			    		parameters.setInfantSex(sex);
			    	}
					parameters.setLocation(MyApplication.loginBean.getLocation());
					parameters.setLongitude(MyApplication.loginBean.getLongitude());
					parameters.setLatitude(MyApplication.loginBean.getLatitude());
					parameters.setSign(MyApplication.loginBean.getSign());
					ModifyUserInfoReqJson obj = new ModifyUserInfoReqJson();
			        obj.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyBabyInfo");
			        obj.setParameters(parameters);
			        // The JSON is built before the branch but is only sent in the server branch.
			        final String reqString = new Gson().toJson(obj); 
			        // An empty user id saves the values to SharedPreferences and the bean without
			        // any network call, then closes the activity.
			        if("".equals(MyApplication.loginBean.getUserId())){
			        	SharedPreferencesUtils.saveNickName(MyAccountBabyUpdateActivity.this, text2.getText().toString());
						MyApplication.loginBean.setInfantNickName(text2.getText().toString());
						
				    	if("男宝".equals(text4.getText())){
				    		SharedPreferencesUtils.saveSex(MyAccountBabyUpdateActivity.this, "0");
				    		MyApplication.loginBean.setInfantSex("0");
				    	} else if ("女宝".equals(text4.getText().toString())){
				    		SharedPreferencesUtils.saveSex(MyAccountBabyUpdateActivity.this, "1");
				    		MyApplication.loginBean.setInfantSex("1");
				    	} else if (("未知").equals(text4.getText().toString())){
				    		SharedPreferencesUtils.saveSex(MyAccountBabyUpdateActivity.this, "2");
				    		MyApplication.loginBean.setInfantSex("2");
				    	}
						
						SharedPreferencesUtils.saveDate(MyAccountBabyUpdateActivity.this, text6.getText().toString());
						MyApplication.loginBean.setInfantBirthday(text6.getText().toString());
			        	finish();
			        }else{
				        doUpdateUserInfoAction(reqString);
			        }
	    	}
		}
		
	  /**
	   * 提交修改的信息
	   */
	  private void doUpdateUserInfoAction(String read) {
		    // The progress dialog shown here is dismissed on success, on setProgressMessage and on
		    // AppException.
		    AppUtils.showDialog(this);
		    try {
				ServerAdaptor.getInstance(this).doPostAction(read, new ServiceSyncListener() {
					@Override
					public void onSuccess(ActionResponse returnObject) {
						super.onSuccess(returnObject);
						// 将对话框关闭
						if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
							AppUtils.dismiss(MyAccountBabyUpdateActivity.this);
						}
						// These setters change the current bean object; the assignment after them
						// swaps in a new bean parsed from the reply's data.
						MyApplication.loginBean.setInfantNickName(text2.getText().toString());
						if("男宝".equals(text4.getText())){
							MyApplication.loginBean.setInfantSex("0");
				    	} else if ("女宝".equals(text4.getText().toString())){
				    		MyApplication.loginBean.setInfantSex("1");
				    	} else if (("未知").equals(text4.getText().toString())){
				    		MyApplication.loginBean.setInfantSex("2");
				    	}
						MyApplication.loginBean.setInfantBirthday(text6.getText().toString());
						// 更新本地数据
						MyApplication.loginBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<LoginBean>() {}.getType());
						showToast("保存成功");
						// Result code 10 tells the calling screen that the baby's data was saved.
						setResult(10);
						finish();
				    }
					@Override
					public void setProgressMessage(String msg) {
						super.setProgressMessage(msg);
						if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
							AppUtils.dismiss(MyAccountBabyUpdateActivity.this);
						}
						showToast("网络异常");
					}
				});
			    }catch (AppException e) {
				    // A failure thrown by doPostAction closes the progress dialog, but no message
				    // is shown to the user.
				    e.printStackTrace();
				// 将对话框关闭
				if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
					AppUtils.dismiss(MyAccountBabyUpdateActivity.this);
				}
			}		  
	  }

}
