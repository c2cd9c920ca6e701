/*
 * Shows the signed-in user's member level. On creation it inflates the layout into the base
 * activity's container, sets up the upgrade image and the custom progress bar, then posts a level
 * request built with Gson. The success callback parses the response into memberLevelBean and
 * stores the growth limit in the shared Constants.limitGrowthValue. It then fills the texts and
 * starts a worker thread that animates the bar up to the growth value through the handler. Tapping
 * the upgrade image opens the goods detail screen with the upgrade goods id from that response.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.view.SaundProgressBar;
import com.ixlaren.abb.mine.bean.MemberLevelBean;
import com.ixlaren.abb.mine.bean.req.FeedbackReq;
import com.ixlaren.abb.mine.bean.req.FeedbackReqJson;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

/** 
* @ClassName: MemberLevelActivity 
* @Description: 会员等级
*/
public class MemberLevelActivity extends BaseActivity {

	private View  appView;
	private TextView text1,text2,text3,text4,text5,text6;
	/**
	 * 会员升级按钮
	 */
	private ImageView memberUpdateImg;
	private SaundProgressBar mPbar;
	/**
	 * Target value for the bar animation, set from the parsed growth value before the animation
	 * thread starts; while it is 0 the thread sends nothing.
	 */
	private int progress = 0;

	/**
	 * Starts as an empty bean so onClick has something to read before a response arrives; the
	 * success callback replaces it with the parsed response.
	 */
	private MemberLevelBean memberLevelBean = new MemberLevelBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = LayoutInflater.from(this).inflate(R.layout.activity_memberlevel, null);
		// appMainView and layoutParams come from BaseActivity, so this screen's content sits
		// inside the base activity's container.
		appMainView.addView(appView, layoutParams);
		setTitleText("会员等级");
		showTitleLeftButton();//显示左侧按钮
		// initView ends by sending the network request, so every view the callback updates is
		// found before any response can arrive.
		initView();
	}
	private Message message;
	/**
	 * Runs on the main thread and receives the step number as the message's what value, so the bar
	 * is only touched on the UI thread while the loop sleeps on a worker.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int p  = (int) msg.what;
            mPbar.setProgress(p);
        }
    };
    
    /**
     * Counts from 1 up to progress on a worker thread, sending each step to the handler and
     * sleeping between steps. For example, progress 250 sleeps 1000/250 = 4 ms per step, about one
     * second in all.
     */
    Runnable runnable =new Runnable() {

        @Override
        public void run() {
            message = handler.obtainMessage();
            try {
                // 逐步推进进度条，形成动画效果
                if (progress != 0) {
                    for (int i = 1; i <= progress; i++) {
                        int x = i;
                        message.what = x;
                        handler.sendEmptyMessage(message.what);
                        // Above 1000 the pause is fixed at 1 ms, so large values take longer than
                        // a second. The progress != 0 guard keeps the division below from
                        // receiving zero.
                        if (progress > 1000) {
                            Thread.sleep(1);
                        } else {
                            Thread.sleep((int) (1000 / progress));
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
	
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text3 = (TextView) appView.findViewById(R.id.text3);
		text4 = (TextView) appView.findViewById(R.id.text4);
		text5 = (TextView) appView.findViewById(R.id.text5);
		text6 = (TextView) appView.findViewById(R.id.text6);


		AppUtils.setFonts(text1);
		AppUtils.setFonts(text2);
		AppUtils.setFonts(text3);
		AppUtils.setFonts(text4);
		AppUtils.setFonts(text5);
		AppUtils.setFonts(text6);
		
		
		
		memberUpdateImg=(ImageView) findViewById(R.id.memberUpdateImg);
		// The activity itself is the listener; the click is routed by view id in onClick.
		memberUpdateImg.setOnClickListener(this);

		/*
		 *普通会员当前进度百分比
		 */
		mPbar = (SaundProgressBar) findViewById(R.id.regularprogressbar);
		//设置指示器
		Drawable obj = getResources().getDrawable(R.drawable.progress_indicator);
		//设置指示器的宽度高度和指示器大小一样。
		Rect rect = new Rect(0, 0,obj.getIntrinsicWidth()+5,obj.getIntrinsicHeight());
		// The bounds are 5 px wider than the drawable's own width; for example, a 40 px wide
		// indicator gets 45 px bounds at its own height.
		obj.setBounds(rect);
		//设置progressbar的值
		mPbar.setTextSize(30);
		mPbar.setTextColor(Color.parseColor("#ff6064"));
		mPbar.setProgressIndicator(obj);
		// Starts empty; the real maximum and value are set only after the response arrives.
		mPbar.setProgress(0);
		mPbar.setVisibility(View.VISIBLE);
		
		getMemberLevel();
		
	}
	@Override
	public void onClick(View v) {
		// BaseActivity's click handling runs first, then the ids handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.memberUpdateImg:
			Intent intent = new Intent(this, ShoppingDetailActivity.class);
			ShoppingBean shoppingBean = new ShoppingBean();
			// Sends whatever goods id the last response set; the image is only visible when that
			// id is non-empty and not "0".
			shoppingBean.setGoodsId(memberLevelBean.getUpgradeGoodsId());//放入商品ID
			intent.putExtra("shoppingBean", shoppingBean);
			startActivity(intent);
			break;

		case R.id.top_left_btn_image://返回
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获取会员等级信息
	 */
	private void getMemberLevel(){
    	// Only the user id is sent, so MyApplication.loginBean must already hold a logged-in user.
    	// Gson wraps it with the action name into one JSON body.
    	FeedbackReq feedbackReq = new FeedbackReq();
		feedbackReq.setUserId(MyApplication.loginBean.getUserId());
    	FeedbackReqJson feedbackReqJson = new FeedbackReqJson();
    	feedbackReqJson.setActionName("com.hani.dgg.client.action.HaniLevelAction$getVipInfo");
    	feedbackReqJson.setParameters(feedbackReq);
    	Gson gson = new Gson();
    	String reqString = gson.toJson(feedbackReqJson);
    	getMemberLevelAction(reqString);
    }
    
    private void getMemberLevelAction(String reqString){
    	// The dialog shown here is dismissed on success, on error and when posting throws
    	// AppException.
    	AppUtils.showDialog(this);
    	try {
    		ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
    			@Override
    			public void onSuccess(ActionResponse returnObject) {
    				super.onSuccess(returnObject);
    				if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
    					AppUtils.dismiss(MemberLevelActivity.this);
    				}
    				// The response data is turned back into a string and reparsed, so its field
    				// names must match MemberLevelBean's.
    				memberLevelBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<MemberLevelBean>(){}.getType());
					// A goods id that is empty, null or "0" hides the upgrade image; any other
					// value shows it.
					if("".equals(memberLevelBean.getUpgradeGoodsId())||memberLevelBean.getUpgradeGoodsId()==null||"0".equals(memberLevelBean.getUpgradeGoodsId())){
						memberUpdateImg.setVisibility(View.GONE);
					}else{
						memberUpdateImg.setVisibility(View.VISIBLE);
					}
					// A missing limit is stored as "0" so the parseInt below never gets null or an
					// empty string; the value lands in a shared Constants field.
					if (memberLevelBean.getLimitGrowthValue()==null||"".equals(memberLevelBean.getLimitGrowthValue())) {
						Constants.limitGrowthValue="0";
					}else {
						Constants.limitGrowthValue=memberLevelBean.getLimitGrowthValue();
					}
					if (memberLevelBean.getMemberGrowthValue()==null||"".equals(memberLevelBean.getMemberGrowthValue())) {
						memberLevelBean.setMemberGrowthValue("0");
					}
					mPbar.setMax(Integer.parseInt(Constants.limitGrowthValue));
					// Parsed as a double, then truncated, so "123.9" gives 123; a missing value
					// was defaulted to "0" just above.
					progress=(int) Double.parseDouble(memberLevelBean.getMemberGrowthValue());
					text1.setText(AppUtils.setTextStyles18Two(MemberLevelActivity.this, "我的成长值为", progress+"", "，当前等级为", memberLevelBean.getMemberLevel().toUpperCase()), TextView.BufferType.SPANNABLE);
					// The level is upper-cased, so "v1" and "V1" both match. For V1 the remaining
					// amount is limit minus progress: a limit of 500 and a growth value of 320
					// show 180. Levels other than V1, V2 or V leave text2 unchanged.
					if ("V1".equals(memberLevelBean.getMemberLevel().toUpperCase())) {
						text2.setText("我的成长值："+progress+"\n再积"+(Integer.parseInt(Constants.limitGrowthValue)-progress)+"可升级为V2");
					}else if ("V2".equals(memberLevelBean.getMemberLevel().toUpperCase())||"V".equals(memberLevelBean.getMemberLevel().toUpperCase())) {
						text2.setText("我的成长值："+progress+"\n恭喜等级已达到上限");
					}
					
					text4.setText(Html.fromHtml(memberLevelBean.getContent()));
					
					// Started last, after progress and the bar's maximum are set, because the
					// thread reads progress as it runs.
					new Thread(runnable).start();
    			}
    			@Override
    			public void onError(ActionResponse returnObject) {
    				super.onError(returnObject);
    				if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
    					AppUtils.dismiss(MemberLevelActivity.this);
    				}
    			}
    		});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
				AppUtils.dismiss(MemberLevelActivity.this);
			}
		}
    }
}
