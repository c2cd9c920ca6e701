/*
 * Shows one circle activity taken from the launching Intent's "jokes" extra (its name,
 * description, end time, participant count and main image) above a grid of posts fetched from the
 * server. The radio group switches `type` between "0" and "1". Each type has its own page counter
 * and cached list, so switching back shows the cached list unless that counter is still 1.
 * Pull-down resets the current counter to 1 and pull-up increments it, and both then call getJoke,
 * whose success callback clears or appends to the list matching `type`. The release button and the
 * photo result both open WriteJokeActivity with request code 0, and a result code of 1 from it
 * reloads the current type from page 1.
 */
package com.ixlaren.abb.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.CircleDetailActivityGridViewAdapter;
import com.ixlaren.abb.circle.bean.CircleActivityBean;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the radio group, the pull scroll view's refresh and load-more
 * gestures, and taps on grid items.
 */
public class CircleDetailActivityActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,PullScrollView.OnPullListener,AdapterView.OnItemClickListener{

	private PullScrollView scrollView;
	private View appView;
	private TextView tvContent;//内容
	private TextView timeTv;//时间
	private TextView relaseTv;//发布按钮
	private TextView numberTv;//参与人数
	private ImageView activityImg;
	private RadioGroup radioGroup;
	private RadioButton zx_radio;//最新
	private RadioButton zr_radio;//最热
	private MeasuredGridView circleActivityGridView;
	private CircleDetailActivityGridViewAdapter circleDetailActivityGridViewAdapter;
	/**
	 * Set by takePic and read back in onActivityResult to rebuild the photo path; it already
	 * begins with "/".
	 */
	private String imageName;//拍摄图片名字
	
	/**
	 * onCreate overwrites this with the "jokes" extra, so the launching Intent must carry a
	 * CircleActivityBean under that key.
	 */
	private CircleActivityBean  circleActivityBean = new CircleActivityBean();
	/**
	 * One cached list per type; the adapter is always handed whichever list matches `type`.
	 */
	private List<CircleBean> newCircleBeans = new ArrayList<CircleBean>();
	private List<CircleBean> hotCircleBeans = new ArrayList<CircleBean>();
	/**
	 * One-based page counters; a value of 1 means the next successful response replaces the list
	 * instead of extending it.
	 */
	private int newPage = 1;
	private int hotPage = 1;
	/**
	 * Starts at "0", so the load in onCreate fills newCircleBeans first.
	 */
	private String type = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		circleActivityBean = (CircleActivityBean) getIntent().getSerializableExtra("jokes");
		View view = getLayoutInflater().inflate(R.layout.activity_home_scolly, null);
		appView = LayoutInflater.from(this).inflate(R.layout.activity_circledetailactivity, null);
		scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
		// The detail layout becomes the body of the pull scroll view, which is then added to the
		// base activity's main container.
		scrollView.addBodyView(appView);
		scrollView.setOnPullListener(this);
		appMainView.addView(view,layoutParams);
		
		showTitleLeftButton();
		setTitleText(circleActivityBean.getName());
		
		tvContent = (TextView)appView.findViewById(R.id.tvContent);
		timeTv = (TextView)appView.findViewById(R.id.timeTv);
		relaseTv = (TextView)appView.findViewById(R.id.relaseTv);
		relaseTv.setOnClickListener(this);
		// The release button appears only when the circle status is exactly "1"; any other value,
		// including null, hides it.
		if ("1".equals(circleActivityBean.getCircleStatus())) {
			relaseTv.setVisibility(View.VISIBLE);
		}else {
			relaseTv.setVisibility(View.GONE);
		}
		numberTv= (TextView) appView.findViewById(R.id.numberTv);
		activityImg = (ImageView) appView.findViewById(R.id.activityImg);
		AppUtils.setFonts(this,tvContent);
		AppUtils.setFonts(this,timeTv);
		AppUtils.setFonts(this,relaseTv);
		AppUtils.setFonts(this,numberTv);
		
		tvContent.setText(AppUtils.setTextStyle16(this, circleActivityBean.getName(), circleActivityBean.getCircleDesc()), TextView.BufferType.SPANNABLE);
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(circleActivityBean.getMainImg()), activityImg, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		radioGroup = (RadioGroup) appView.findViewById(R.id.radiogroup);
		timeTv.setText(circleActivityBean.getTime()+"结束");
		numberTv.setText(circleActivityBean.getAddNumber()+"人参与");
		radioGroup.setOnCheckedChangeListener(this);
		zx_radio = (RadioButton) appView.findViewById(R.id.zx_radio);
		zr_radio = (RadioButton) appView.findViewById(R.id.zr_radio);
		AppUtils.setFontsRb(this,zx_radio);
		AppUtils.setFontsRb(this,zr_radio);
		circleActivityGridView =(MeasuredGridView) appView.findViewById(R.id.circleActivityGridView);
		circleActivityGridView.setOnItemClickListener(this);
		circleActivityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		//添加加载可控制GridView 滑动事件
		circleActivityGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderUtils.getImageLoader(),false,true));
		circleDetailActivityGridViewAdapter = new CircleDetailActivityGridViewAdapter(this);
		circleActivityGridView.setAdapter(circleDetailActivityGridViewAdapter);
		getJoke();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image: //返回
			this.finish();
			break;
		// Request code 0 routes the writer's result to the reload branch of onActivityResult.
		case R.id.relaseTv:
			Intent intent = new Intent(this,WriteJokeActivity.class);
			intent.putExtra("jokeBeans", circleActivityBean);
			startActivityForResult(intent,0);
			break;
		}
	}
    /**
     * 拍照
     */
    public void takePic(){
    	// Makes sure the image directory exists, then names the photo file from
    	// AppUtils.getStringToday. An existing file with that name is deleted; otherwise an empty
    	// file is created. The file's Uri goes to the camera as EXTRA_OUTPUT. Any exception is
    	// printed and swallowed, and then no camera is launched.
    	try {
    		File dirFile = new File(Constants.imageDir);  
    		if(!dirFile.exists()){              
    			dirFile.mkdirs();  
    		}  
    		imageName = "/"+AppUtils.getStringToday()+".jpg";
    		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
    		intent.addCategory(Intent.CATEGORY_DEFAULT);
    		File file = new File(Constants.imageDir,imageName);
    		if(file.exists()) {
			file.delete();
    		} else {  
    				file.createNewFile();  
    		}  
    		// 将文件的存储路径指定到我们创建的file中，指定到sd卡的外部空间  
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));  
    		// Request code 1 lets onActivityResult tell a camera return from a writer return.
    		startActivityForResult(intent, 1);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    }
    /**
     * 处理发布返回和拍照返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only result code 1 from the writer triggers a reload; resetting the current page to 1
    	// makes the success callback clear the list before refilling it.
    	if(requestCode == 0 && resultCode == 1){
    		if ("0".equals(type)) {
				newPage = 1;
			}else if ("1".equals(type)) {
				hotPage = 1;
			}
			getJoke();
		}
    	/**
		 *拍照 onActivityResult 
		 */
    	if(requestCode == 1 && resultCode == Activity.RESULT_OK){
    		String path = "file://"+Constants.imageDir + "/" + imageName;
		    Intent intent = new Intent(this, WriteJokeActivity.class);
			intent.putExtra("jokeBeans", circleActivityBean);
			intent.putExtra("path", path);
			startActivityForResult(intent,0);
		}
    	else if(requestCode == 1){
    		String path = "";
    		Intent intent = new Intent(this, WriteJokeActivity.class);
			intent.putExtra("jokeBeans", circleActivityBean);
			intent.putExtra("path", path);
			startActivityForResult(intent,0);
    	}

    	super.onActivityResult(requestCode, resultCode, data);
    }
	/**
	 * 获取笑话
	 */
	private void getJoke() {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		// The page sent follows the current type; for any other type the request keeps
		// GetJokeReq's own default page.
		if ("0".equals(type)) {
			getJokeReqTemp.setPage(newPage);
		}else if ("1".equals(type)) {
			getJokeReqTemp.setPage(hotPage);
		}
		getJokeReqTemp.setType(type);
		// Requires MyApplication.loginBean to be set before this activity loads data.
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());//userId(用户ID/Service/获取服务接口所需数据);
		getJokeReqTemp.setCircleId(circleActivityBean.getId());
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$findActivityById");
		getJokeReqJson.setParameters(getJokeReqTemp);
		// Gson serializes the action name and parameters into one JSON string that doPostAction
		// posts.
		getJokeAction(new Gson().toJson(getJokeReqJson));
	}

	private void getJokeAction(String reqString) {
		// The loading dialog shown here is dismissed in both callbacks and in the AppException
		// branch.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
						AppUtils.dismiss(CircleDetailActivityActivity.this);
					}
					// Both pull indicators are reset whichever gesture started the request.
					scrollView.setheaderViewReset();
					scrollView.setfooterViewReset();
					// The response data is parsed as a JSON array of CircleBean.
					List<CircleBean> circleBeans = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<List<CircleBean>>() {}.getType());
					if ("0".equals(type)) {
						// Page 1 replaces the list. For example, after loadMore raises newPage
						// from 1 to 2, the response is appended after the items already shown.
						if (newPage == 1) {
							newCircleBeans.clear();
						}
						newCircleBeans.addAll(circleBeans);
						circleDetailActivityGridViewAdapter.setDataChanged(newCircleBeans);
					}else if ("1".equals(type)) {
						if (hotPage == 1) {
							hotCircleBeans.clear();
						}
						hotCircleBeans.addAll(circleBeans);
						circleDetailActivityGridViewAdapter.setDataChanged(hotCircleBeans);
					}
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
						AppUtils.dismiss(CircleDetailActivityActivity.this);
					}
					// On error the lists and page counters are left as they are; only the
					// indicators are reset.
					scrollView.setheaderViewReset();
					scrollView.setfooterViewReset();
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && null != AppUtils.dialog) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 最新  最热
		switch (checkedId) {
			case R.id.zx_radio :
				type = "0";
				// A counter still at 1 means this list was never paged, so it is fetched again.
				// Otherwise the cached list is shown with no request: after two load-mores on type
				// "1", hotPage is 3 and switching back just redisplays hotCircleBeans.
				if (newPage == 1) {
					getJoke();
				}else{
					circleDetailActivityGridViewAdapter.setDataChanged(newCircleBeans);
				}
				break;
			case R.id.zr_radio :
				type = "1";
				if (hotPage == 1) {
					getJoke();
				}else{
					circleDetailActivityGridViewAdapter.setDataChanged(hotCircleBeans);
				}
				break;
	
		}
	}
	@Override
	public void refresh() {
		if ("0".equals(type)) {
			// Back to page 1 so the response replaces the current list.
			newPage = 1;
		}else if ("1".equals(type)) {
			hotPage = 1;
		}
		getJoke();
	}
	@Override
	public void loadMore() {
		if ("0".equals(type)) {
			// Advances only the active type's counter; the other type's paging is untouched.
			newPage ++;
		}else if ("1".equals(type)) {
			hotPage++;
		}
		getJoke();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The adapter shows the list that matches `type`, so the clicked position indexes that
		// same list. The bean's themeId goes as "jokesid" and the bean itself as "jokes".
		Intent intent = new Intent(this,CircleDetailActivity.class);
		if ("0".equals(type)) {
			intent.putExtra("jokesid", newCircleBeans.get(arg2).getThemeId());
			intent.putExtra("jokes", newCircleBeans.get(arg2));
		}else if ("1".equals(type)) {
			intent.putExtra("jokesid", hotCircleBeans.get(arg2).getThemeId());
			intent.putExtra("jokes", hotCircleBeans.get(arg2));
		}
		startActivity(intent);
	}


	
}
