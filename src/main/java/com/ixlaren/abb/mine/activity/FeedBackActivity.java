/*
 * Sends free-text feedback to the server. The title bar's right button reads the text field and
 * wraps it, with the user id and the type "android", in a FeedbackReq. The request is serialised
 * with Gson and posted under the opinion action. A progress dialog covers the call; success closes
 * the screen, while an error keeps it open with the text still in place.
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
import com.ixlaren.abb.mine.bean.req.FeedbackReq;
import com.ixlaren.abb.mine.bean.req.FeedbackReqJson;

/**
 * 建议反馈
 */
public class FeedBackActivity extends BaseActivity {
	// 反馈的内容
	private EditText mEditTextContent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(FeedBackActivity.this).inflate(
				R.layout.activity_feedback, null);

		appMainView.addView(appView, layoutParams);


		setTitleText("建议反馈");
		showTitleLeftButton();
		setTitleRightButton("发送");
		mEditTextContent = (EditText) findViewById(R.id.etFeedback);
		AppUtils.setFontsEt(FeedBackActivity.this, mEditTextContent);


	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			send();
			break;
		default:
			break;
		}
	}

	private void send() {

			// The text is passed on as typed, with no trimming or length check on this side.
			String contString = mEditTextContent.getText().toString();
			sendFeedBack(contString);
		

	}

	/**
	 * 发送反馈
	 * 
	 */
	private void sendFeedBack(String contString) {
		FeedbackReq feedbackReq = new FeedbackReq();
		// The id comes from loginBean as it stands; unlike the status and nickname screens, there
		// is no guest branch here.
		feedbackReq.setUserId(MyApplication.loginBean.getUserId());
		feedbackReq.setContent(contString);
		feedbackReq.setType("android");
		FeedbackReqJson feedbackReqJson=new FeedbackReqJson();
		// The action name selects the server's feedback operation, and the content travels as the
		// request's parameters.
		feedbackReqJson.setActionName("com.hani.dgg.client.action.OpinionAction$presentOpinion");
		feedbackReqJson.setParameters(feedbackReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(feedbackReqJson);
		doSendFeedbackAction(reqString);
	}


	/**
	 * 调用发送建议与反馈接口
	 * 
	 * @param reqString
	 */
	private void doSendFeedbackAction(String reqString) {
		// The dialog is dismissed in onSuccess, in onError and in the catch block.
		AppUtils.showDialog(FeedBackActivity.this);
		try {
			ServerAdaptor.getInstance(FeedBackActivity.this).doPostAction(
					reqString, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(FeedBackActivity.this);
							}
							showToast("发送成功");
							// Finishing only on success keeps the typed text on screen after an
							// error.
							finish();
						}
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(FeedBackActivity.this);
							}
							showToast("发送失败");
						}

					});
		} catch (AppException e) {
			// An AppException from doPostAction closes the dialog without a toast, and the screen
			// stays open.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
				AppUtils.dismiss(FeedBackActivity.this);
		}
	}

}
