/*
 * Registers or binds a phone number. The user first requests an SMS code, then submits the number,
 * the code and a password typed twice for validation. Both requests are posted as Gson-built JSON.
 * The "flag1" extra ("1" or "2") picks the title and what happens after success. The resend
 * countdown lives in the shared Constants.i, so a count still running is resumed when the screen
 * reopens, and the handler decrements it once per second on the main thread.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.bean.req.IdentifyCodeBean;
import com.ixlaren.abb.mine.bean.req.IdentifyCodeJson;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
* @ClassName: MoblieFixActivity 
* @Description: 手机绑定
*/
public class MoblieFixActivity extends BaseActivity {

	private View  appView;
	private TextView text1,text2,text3;
	private EditText editTextmoblie;
	private EditText editTextyanzheng;
	private EditText passwordEt,passwordAgainEt;
	Button yanzhengButton,sureBtn;
	/**
	 * timer drives a countdown started by a fresh code request, timer1 one resumed in onCreate;
	 * each posts message 1 to the handler every second.
	 */
	private Timer timer,timer1;
	
	/**手机号*/
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = LayoutInflater.from(this).inflate(R.layout.activity_identfy, null);
		appMainView.addView(appView, layoutParams);
		
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text3 = (TextView) appView.findViewById(R.id.text3);

		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		
		editTextmoblie = (EditText) appView.findViewById(R.id.editText_moblie);
		AppUtils.setFontsEt(this, editTextmoblie);
		editTextyanzheng = (EditText) appView.findViewById(R.id.edittext_yanzheng);
		AppUtils.setFontsEt(this, editTextyanzheng);
		passwordEt=(EditText) appView.findViewById(R.id.edittext_passwords);
		AppUtils.setFontsEt(this, passwordEt);
		passwordAgainEt=(EditText) appView.findViewById(R.id.edittext_passwordsagein);
		AppUtils.setFontsEt(this, passwordAgainEt);
		
		
		yanzhengButton=(Button) appView.findViewById(R.id.button_yanzheng);
		sureBtn=(Button) appView.findViewById(R.id.button_sure);
		AppUtils.setFontsBtn(this, yanzhengButton);
		AppUtils.setFontsBtn(this, sureBtn);
		yanzhengButton.setOnClickListener(this);
		sureBtn.setOnClickListener(this);

		// 倒计时未结束时继续倒计时
		if (Constants.i!=61&&Constants.i!=0) {
			yanzhengButton.setText("("+Constants.i+")秒");
			yanzhengButton.setClickable(false);
			timer = new Timer();
			if (timer!=null) {
				timer.cancel();
			}
			
			
			// The first tick fires at once and then every 1000 ms; each tick only posts a message
			// so the button is changed on the main thread.
			timer1=new Timer();
			timer1.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					System.out.println(Constants.i+"");
				}
			}, 0, 1000);
		}
		
		if (getIntent().getStringExtra("flag1").equals("1")) {
			setTitleText("手机注册");
			text1.setText("使用手机注册");
		}else if (getIntent().getStringExtra("flag1").equals("2")) {
			setTitleText("手机绑定");
			text1.setText("使用手机绑定");
		}
		showTitleLeftButton();//标题栏左边按钮
		
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int msgId=msg.what;
			switch (msgId) {
			case 1:
				// Below 1 the count is over: the button is re-enabled and both timers stop.
				// Otherwise one is taken off and shown. Starting from 61, the first tick shows
				// (60)秒, the 61st shows (0)秒 and the 62nd resets the button.
				if(Constants.i < 1){
					yanzhengButton.setText("获取验证码");
					yanzhengButton.setClickable(true);
					if (timer!=null) {
						timer.cancel();
					}
					if (timer1!=null) {
						timer1.cancel();
					}
					


					break;
				}else{
					Constants.i--;
					yanzhengButton.setText("("+Constants.i+")秒");
					yanzhengButton.setClickable(false);
					break;
				}
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_yanzheng://获取验证码
			getIdentfyCode();
			break;
		case R.id.button_sure://验证
			mobileIdentfyCode();
			break;
		case R.id.top_left_btn_image://返回
			finish();
			break;
		// The title bar's right button takes the same submit path as the confirm button.
		case R.id.top_right_btn://提交到服务器
			mobileIdentfyCode();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getIdentfyCode(){
		mobile = editTextmoblie.getText().toString();
		// The number must be non-empty and pass checkPhoneNum; otherwise the error is shown on the
		// field and no request is sent.
		if(mobile==null||"".equals(mobile)||!checkPhoneNum(mobile)){
			editTextmoblie.setError("请输入正确的手机号码");
		}else{
		AppUtils.showDialog(this);
    	IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
    	IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
    	identifyCodeBean.setMobile(mobile);
    	identifyCodeBean.setIsAgain("0");
    	identifyCodeJson.setParameters(identifyCodeBean);
    	identifyCodeJson.setActionName("com.hani.dgg.client.action.ValidAction$getCode");
    	Gson gson = new Gson();
    	String reqString = gson.toJson(identifyCodeJson);
    	// IdentifyAction dismisses the dialog shown above in each outcome.
    	IdentifyAction(reqString);
		}
	}
	
	private void IdentifyAction(String reqString){
    	try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
						AppUtils.dismiss(MoblieFixActivity.this);
					}
					showToast("获取成功");
					// Resets the count for a new countdown and cancels timer1 so a resumed count
					// does not tick alongside the new one.
					Constants.i = 61;
					if (timer1!=null) {
						timer1.cancel();
					}
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							System.out.println(Constants.i+"");
						}
					}, 0, 1000);
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
						AppUtils.dismiss(MoblieFixActivity.this);
					}
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
				AppUtils.dismiss(MoblieFixActivity.this);
			}
		}
    }
	
	private void mobileIdentfyCode() {
		mobile = editTextmoblie.getText().toString();
		String yanzheng = editTextyanzheng.getText().toString();
		String password = passwordEt.getText().toString();
		String passwordAgain = passwordAgainEt.getText().toString();
		// Checks run in order: number, code, both passwords present, passwords equal, password
		// rule. The first failure is reported and nothing is sent.
		if (mobile==null||"".equals(mobile)||!checkPhoneNum(mobile)) {
			editTextmoblie.setError("请输入正确的手机号码");
		}else {
			if (yanzheng==null||"".equals(yanzheng)) {
				editTextyanzheng.setError("请输入验证码");
			}else {
				if (TextUtils.isEmpty(password)||TextUtils.isEmpty(passwordAgain)) {//判断密码不为空
					showToast("请输入密码");
				} else if(!password.equals(passwordAgain)){
					showToast("两次密码不一致,请重新输入");
				} else if(!matchPassWord(password)){
					showToast("不符合密码规则");
				}else {
					AppUtils.showDialog(this);
					IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
					IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
					identifyCodeBean.setMobile(mobile);
					identifyCodeBean.setUserPassword(password);
					// Needs MyApplication.loginBean already set; the user id is sent along with
					// the number, code and password.
					identifyCodeBean.setUserId(MyApplication.loginBean.getUserId());
					identifyCodeBean.setCode(yanzheng);
					identifyCodeJson.setParameters(identifyCodeBean);
					identifyCodeJson.setActionName("com.hani.dgg.client.action.ValidAction$validationCode");
					Gson gson = new Gson();
					String reqString = gson.toJson(identifyCodeJson);
					// The plain password is passed through so the success callback can store it
					// locally.
					IdentifyAction1(reqString, password);
				}
			}
		}
	}
    
    private void IdentifyAction1(String reqString, final String password){
    	try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
						AppUtils.dismiss(MoblieFixActivity.this);
					}
					showToast("验证成功");
					// Set to 61 without starting a timer, so the next onCreate of this screen
					// neither resumes nor shows a countdown.
					Constants.i = 61;
					
					// Saves the number, the password and the raw login data locally, then replaces
					// the in-memory login bean with the parsed response, so later screens use the
					// new account data.
					SharedPreferencesUtils.saveUserName(MoblieFixActivity.this, mobile);
					SharedPreferencesUtils.savePasswrod(MoblieFixActivity.this, password);
					SharedPreferencesUtils.saveLoginInfo(MoblieFixActivity.this, returnObject.getData().toString());
					
					MyApplication.loginBean  = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<LoginBean>(){}.getType());
					Constants.enterType = "0";
					// For registration ("1") it returns result code 2 to the calling screen and
					// closes. Otherwise it opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
					// removes screens above an existing MainActivity in the task.
					if(getIntent().getStringExtra("flag1").equals("1")){
						setResult(2);
						finish();	
					}else {
						Intent intent=new Intent(MoblieFixActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
						AppUtils.dismiss(MoblieFixActivity.this);
					}
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
				AppUtils.dismiss(MoblieFixActivity.this);
			}
		}
    }
    
    /**
     * 含0-9的正则表达式,26个英文字母,下划线
     * @param password
     */
    private boolean matchPassWord(String password){
    	//由字母数字下划线组合6到20位
    	String match = "^[a-zA-Z0-9_]{6,20}$";
    	// Only letters, digits and underscore, 6 to 20 characters long; "abc_12" passes, while
    	// "abc12" (too short) and "abc-123" (hyphen) fail.
    	if (password.matches(match)) {
    		return true;
    	}else {
    		return false;
    	}
    }
    /**
	     * 判断电话号码是否正确
	     * 座机号和手机号
	     * @param strPhoneNum
	     */
		public boolean checkPhoneNum(String strPhoneNum) {
				// The whole input must match one alternative: an 11-digit mobile number starting
				// 12, 13, 14, 15 or 18, such as 13812345678, or one of the landline forms
				// beginning with 0.
				String pattern3 = "((^(13|15|18|14|12)[0-9]{9}$)|"
						+ "(^0[1,2]{1}\\d{1}-?\\d{8}$)|(^0[3-9] {1}\\d{2}-?\\d{7,8}$)|"
						+ "(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)|"
						+ "(^0[3-9]{1}\\d{2}-? \\d{7,8}-(\\d{1,4})$))";
				String inputStr = strPhoneNum;
				Pattern pattern;
				Matcher matcher;
				
						pattern = Pattern.compile(pattern3);
						matcher = pattern.matcher(inputStr);
						Log.i("DeviceManagerActivity", "号码判断："+matcher.matches());
						if (matcher.matches()) {
							return true;
						} else {
							return false;
						}
	}
		@Override
		protected void onDestroy() {
			// Cancels both timers so no ticks reach the handler after the screen is gone;
			// Constants.i keeps its last value for the next visit.
			if(timer!=null){
				timer.cancel();
			}
			if(timer1!=null){
				timer1.cancel();
			}
			super.onDestroy();
		};

}
