/*
 * Shows the gold coin rules in a small dialog-like window. The window is made fullscreen, full
 * width, centred and three-eighths of the screen high, and a touch outside it closes it. The rules
 * come from a server action that is posted with an empty login request. On success the returned
 * text is put into a new text view and appended to the detail container. Analytics calls are
 * paired in onPause and onResume, and finish plays an exit animation.
 */
package com.ixlaren.abb.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.login.bean.req.LoginReq;
import com.ixlaren.abb.login.bean.req.LoginReqJson;
import com.umeng.analytics.MobclickAgent;

public class LookSignRuleActivity extends Activity implements
		View.OnClickListener {
	private TextView closeTv;

	private LinearLayout llDetail;
	/**
	 * The field is static, so every instance shares it; each init overwrites it with the current
	 * display height.
	 */
	private static int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_looksignrule);
		// A touch outside the window finishes the screen, just as the close text does.
		setFinishOnTouchOutside(true);
		init();
	}

	private void init() {
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.CENTER;
		// Multiplying before dividing keeps precision in integer math: a height of 1000 gives 3000
		// / 8 = 375, whereas 3 / 8 computed first would give 0.
		lp.height = screenHeight * 3 / 8;
		getWindow().setAttributes(lp);
		closeTv = (TextView) findViewById(R.id.closeTv);
		closeTv.setOnClickListener(this);
		
		llDetail = (LinearLayout) findViewById(R.id.llDetial);
		getCoinRule();
	}

	private void getCoinRule() {
		LoginReq loginReq = new LoginReq();
		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("com.hani.dgg.client.action.LabelAction$goldRuleInfo");
		// The request carries an empty parameters object; the action name alone picks the rule
		// info.
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);
		getCoinRuleAction(reqString);
	}

	private void getCoinRuleAction(String reqString) {
		try {
			// The dialog opens inside the try block, so the catch below can dismiss it if posting
			// fails.
			AppUtils.showDialog(this);
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(LookSignRuleActivity.this);
							}
							// The raw data string is shown as is, and each success appends one
							// more view rather than replacing earlier ones.
							TextView tv = newTextView(returnObject.getData().toString());
							AppUtils.setFonts(LookSignRuleActivity.this, tv);
							llDetail.addView(tv);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(LookSignRuleActivity.this);
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	private TextView newTextView(String s) {
		TextView tv = (TextView) this.getLayoutInflater().inflate(
				R.layout.layout_text_detial, null).findViewById(R.id.tvDetial);
		tv.setTextSize(14f);
		tv.setText(s);
		return tv;
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is overridden after super.finish(): 0 gives the screen underneath no
		// enter animation, and this window plays dialog_exit.
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.closeTv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 统计activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The analytics call follows the base pause so this screen's visit is counted.
		MobclickAgent.onPause(this);
	}

	/**
	 * 统计activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the pause call to mark when this screen is visible again.
		MobclickAgent.onResume(this);
	}
}
