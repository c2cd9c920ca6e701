/*
 * Form for writing a comment, submitted through the title bar's right button. When the intent
 * extra isComment is "1", the text is sent as a reply to the comment in commentid, under jokesid.
 * Otherwise it is sent as a new comment on jokesid. Both paths serialize a request to JSON and
 * post it through doDiscussAction. On success a toast is shown, result code 1002 is set and the
 * screen closes. On error a toast is shown and the screen stays open.
 */
package com.ixlaren.abb.circle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.req.CommentReq;
import com.ixlaren.abb.circle.bean.req.CommentReqJson;
import com.ixlaren.abb.circle.bean.req.ReplyReq;
import com.ixlaren.abb.circle.bean.req.ReplyReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;

public class WriteDiscussActivity extends BaseActivity {
	
	private EditText etWriteDiscuss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        View appView = LayoutInflater.from(this).inflate(R.layout.activity_write_disscuss, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("写评论");
		showTitleLeftButton();
		setTitleRightButton("提交");
		
		etWriteDiscuss = (EditText) findViewById(R.id.etWriteDiscuss);
		
		AppUtils.setFontsEt(this, etWriteDiscuss);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			String discuss = etWriteDiscuss.getText().toString();
			// Empty text sends nothing and shows no message.
			if(discuss !=null && !"".equals(discuss)){
				if("1".equals(getIntent().getStringExtra("isComment"))){
					sendCommentDiscuss(discuss);
				}else{
					sendDiscuss(discuss);
				}
			}
			
			break;
		default:
			break;
		}
	}

	private void sendDiscuss(String discuss) {

		ReplyReq replyReq = new ReplyReq(); 
		replyReq.setContent(discuss);
		replyReq.setJokesid(getIntent().getStringExtra("jokesid"));
		replyReq.setUserId(MyApplication.loginBean.getUserId());
		
		
		ReplyReqJson replyReqJson = new ReplyReqJson();
		replyReqJson.setActionName("com.hani.dgg.client.action.CommentAction$comment");
		replyReqJson.setParameters(replyReq);
		Gson gson = new Gson();
		String reqStirng = gson.toJson(replyReqJson);
		doDiscussAction(reqStirng);

	}
	
	/**
	 * Unlike sendDiscuss, this reply request also carries the commentid of the comment being
	 * answered.
	 */
	private void sendCommentDiscuss(String discuss) {

		CommentReq commentReq = new CommentReq(); 
		commentReq.setContent(discuss);
		commentReq.setCommentid(getIntent().getStringExtra("commentid"));
		commentReq.setUserId(MyApplication.loginBean.getUserId());
		commentReq.setJokesid(getIntent().getStringExtra("jokesid"));
		
		
		CommentReqJson replyReqJson = new CommentReqJson();
		replyReqJson.setActionName("com.hani.dgg.client.action.CommentPariseAction$commentRevert");
		replyReqJson.setParameters(commentReq);
		Gson gson = new Gson();
		String reqStirng = gson.toJson(replyReqJson);
		doDiscussAction(reqStirng);

	}

	/**
	 * Shared by both submit paths; the progress dialog opened here is dismissed in each callback
	 * and in the catch branch.
	 */
	private void doDiscussAction(String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(
					reqString, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
								AppUtils.dismiss(WriteDiscussActivity.this);
							}
							WriteDiscussActivity.this.showToast("评论成功");
							// Result code 1002 carries no data; it only tells the caller that a
							// comment was posted.
							WriteDiscussActivity.this.setResult(1002);
							WriteDiscussActivity.this.finish();  
						}
						
						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
								AppUtils.dismiss(WriteDiscussActivity.this);
							}
							// The screen stays open with the typed text kept, so the user can
							// submit again.
							WriteDiscussActivity.this.showToast("网络异常");
						} 
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}
}
