/*
 * Settings screen with four rows: open feedback, clear the cache, check for an update, and share
 * the app through OnekeyShare. Cache clearing runs on a worker thread and reports back through
 * handler, which resets the size label and closes the progress dialog. The update check posts a
 * JSON request containing getVersion's version name and the logged-in user id. It passes the
 * returned URL to UpdateManager and records the "0" or "1" flag in preferences. The shared
 * AppUtils.dialog is shown before each slow step and dismissed in that step's completion callback.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.DataCleanManager;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.UpdateManager;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.mine.bean.UpdateBean;
import com.ixlaren.abb.mine.bean.req.UpdateReq;
import com.ixlaren.abb.mine.bean.req.UpdateReqJson;
import com.ixlaren.abb.sharesdk.onekeyshare.OnekeyShare;

public class SetActivity extends BaseActivity {	
	private TextView text1,text2,text3,text4,infosize,versionTv;
	private Intent mIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = getLayoutInflater().inflate(R.layout.activity_setting, null);		
		appMainView.addView(appView,layoutParams);
		setTitleText("设置");
		showTitleLeftButton();
		View itemYJFK = (View) appView.findViewById(R.id.itemYJFK);
		View itemSZ = (View) appView.findViewById(R.id.itemSZ);
		View itemGX = (View) appView.findViewById(R.id.itemGX);
		View itemYJFX = (View) appView.findViewById(R.id.itemYJFX);
		itemYJFK.setOnClickListener(this);
		itemSZ.setOnClickListener(this);
		itemGX.setOnClickListener(this);
		itemYJFX.setOnClickListener(this);				
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);		
		text3 = (TextView) appView.findViewById(R.id.text3);
		text4 = (TextView) appView.findViewById(R.id.text4);
		infosize = (TextView) appView.findViewById(R.id.infosize);
		versionTv = (TextView) appView.findViewById(R.id.version_tv);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4); 
		AppUtils.setFonts(this, infosize);
		AppUtils.setFonts(this, versionTv); 
		// getVersion returns an empty string on failure, which makes this label just "V".
		versionTv.setText("V" + getVersion());
		// Any exception while measuring the cache is printed and the size label is left unchanged.
		try {
			infosize.setText(DataCleanManager.getTotalCacheSize(this));
        }catch (Exception e) {
        	e.printStackTrace();
        }
	}	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.itemYJFK:
			mIntent = new Intent(this, FeedBackActivity.class);
			startActivity(mIntent);		
			break;
		case R.id.itemSZ:		
			// The dialog shown here is dismissed by handler once clearing finishes.
			AppUtils.showDialog(this);
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						// The one-second sleep keeps the dialog visible for at least that long
						// before clearing starts.
						Thread.sleep(1000);
						DataCleanManager.clearAllCache(SetActivity.this);
						// The new Message is replaced at once by obtainMessage; its what stays 0,
						// and handler does not check it.
						Message message = new Message();
						message = handler.obtainMessage();
						handler.sendMessage(message);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}		
			}).start();
			
			break;
		case R.id.itemGX:			
			doUpdateCheck();
			break;
		case R.id.itemYJFX:
			share();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so the callback runs on the UI thread. Any message sets the
	 * label to "0K" without re-measuring the cache. Returning false lets Handler's own
	 * handleMessage run afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			infosize.setText("0K");	
			if (AppUtils.dialog != null) {
				if (AppUtils.dialog.isShowing()) {
					AppUtils.dismiss(SetActivity.this);
				}	
			}
			return false;
		}
       });
	
	//分享
	private void share() {
		// The SDK is initialised on every share, before the OnekeyShare object is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,getString(R.string.app_name));
		 // title标题
		oks.setTitle("哈尼哈尼是一款专门针对0-7岁妈妈推出的育儿分享式导购软件");
		 // titleUrl标题跳转链接
		oks.setTitleUrl("http://203.0.113.10/download.html");
		 // text是分享文本
		oks.setText("哈尼哈尼是一款专门针对0-7岁妈妈推出的育儿分享式导购软件。妈妈可以通过这个APP获得关于穿衣搭配、儿童饮食、教育培训等方面的指导，并且通过这部分指导进行相关商品的低于市场价的购买。");
		 // imageUrl是图片的网络地址
		oks.setImageUrl("http://203.0.113.10/share.png");
		 // url是分享的链接
		oks.setUrl("http://203.0.113.10/download.html");
		 // comment是对这条分享的评论
		oks.setComment("评论");
		 // site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://203.0.113.10/download.html");
		 // 启动分享GUI
		oks.show(this);
	}
		
	private void doUpdateCheck() {
		AppUtils.showDialog(this);
		UpdateReq updateReq = new UpdateReq();
		// The current version name and the user id let the server decide whether an update
		// applies.
		updateReq.setAppVersion(getVersion());
		updateReq.setUserId(MyApplication.loginBean.getUserId());
		updateReq.setMobileType("android");
		UpdateReqJson updateReqJson = new UpdateReqJson();
		updateReqJson.setActionName("com.hani.dgg.client.action.UpdateAction$update");
		updateReqJson.setParameters(updateReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(updateReqJson);
		doUpdateCheckAction(reqString);
	}
	
	private void doUpdateCheckAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener(){				
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SetActivity.this);
					}
					
					Gson gson = new Gson();	
					try {
						// If data is null, toString throws, and the exception is caught below, so
						// no update prompt appears.
						UpdateBean updateBean = gson.fromJson(returnObject.getData().toString(), new TypeToken<UpdateBean>() {}.getType());
						UpdateManager updateManager = new UpdateManager(SetActivity.this, "", updateBean.getUrl(), false);
						// need_update "0" calls checkUpdateInfo(1) and stores "0"; "1" calls
						// checkUpdateInfo(2) and stores "1". Any other value does nothing.
						if ("0".equals(updateBean.getNeed_update())) {
							updateManager.checkUpdateInfo(1);
							SharedPreferencesUtils.setIsUpdate(SetActivity.this, "0");
						} else if ("1".equals(updateBean.getNeed_update())) {
							updateManager.checkUpdateInfo(2);
							SharedPreferencesUtils.setIsUpdate(SetActivity.this, "1");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(SetActivity.this);
					}
					// Every error response is treated as "no update", whatever the cause.
					SharedPreferencesUtils.setIsUpdate(SetActivity.this, "0");
					showToast("无最新版本");
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}						
		}
	}
	
	/**
     * 获得当前应用的版本号
     */
    public String getVersion() {
    	// Starts empty so that a NameNotFoundException still returns a non-null string.
    	String version = "";
    	PackageManager manager = this.getPackageManager();
        try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
    }
}
