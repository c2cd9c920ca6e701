/*
 * Shows a screen of newcomer tasks in two lists. The four rows are built locally with fixed ids
 * 0–3, and their status and gold values are filled in by a server task query that starts on
 * creation. Tapping a row opens the matching flow: a head-image picker dialog, one of two
 * profile-editing activities, or a circle-task activity, and their results return through
 * onActivityResult. The head-image flow goes from camera or gallery to a crop intent that returns
 * a bitmap, which is compressed and uploaded. The upload callback posts to a Handler, which sends
 * a photo-modify request whose reply replaces the shared login bean. Rows are addressed by list
 * position, so setData must run before any server reply or result arrives.
 */
package com.ixlaren.abb.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.home.adapter.NewPeopleAdapter;
import com.ixlaren.abb.home.bean.CoinTaskHomeBean;
import com.ixlaren.abb.home.bean.TaskNewPeopleBean;
import com.ixlaren.abb.home.bean.req.TaskReq;
import com.ixlaren.abb.home.bean.req.TaskReqJson;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.activity.MyAccountBabyUpdateActivity;
import com.ixlaren.abb.mine.activity.MyAccountUpdateActivity;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 新人专区
 * */
public class NewPeopleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * goldTv shows the login bean's gold; getGoldTv only closes the screen through onClick.
	 */
	private TextView goldTv,getGoldTv,personalTv,circleTv;
	
	/**
	 * One adapter per list; each is refreshed through setDate whenever its list changes.
	 */
	private NewPeopleAdapter personalAdapter,circleAdapter;
	private MeasuredListView personalListView, circleListView;
	/**
	 * personalList holds the rows with ids 0, 1, 2 in that order, and circleList holds one row
	 * with id 3; later code reads and writes them by index, so this order must be kept.
	 */
	private List<CoinTaskHomeBean> personalList = new ArrayList<CoinTaskHomeBean>();
	private List<CoinTaskHomeBean> circleList = new ArrayList<CoinTaskHomeBean>();
	/**
	 * Set by takePic as the camera's output target and read when the PHOTOHRAPH result arrives;
	 * null until takePic has run.
	 */
	private File tempFile = null;
	private String imageName;
	/**
	 * Compared with resultCode; 0 is the platform's cancelled result, so resultCode != NONE means
	 * the launched activity did not report a cancel.
	 */
	public static final int NONE = 0;
	/* 拍照 */
	public static final int PHOTOHRAPH = 1;
	/* 调用系统裁图 */
	public static final int PHOTORESOULT = 3;
	public static final int PHOTOZOOM = 2;
	/**
	 * MIME wildcard used for the gallery pick and crop intents.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: initView adds its content into appMainView, which the base class
		// provides.
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Inflated without a parent, then attached to the base container using the base
		// layoutParams.
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_newpeople, null);
		appMainView.addView(appView, layoutParams);
		
		setTitleText("新人专区");
		showTitleLeftButton();
		goldTv = (TextView) appView.findViewById(R.id.goldTv);
		getGoldTv = (TextView) appView.findViewById(R.id.getGoldTv);
		getGoldTv.setOnClickListener(this);
		personalTv = (TextView) appView.findViewById(R.id.personalTv);
		circleTv = (TextView) appView.findViewById(R.id.circleTv);
		AppUtils.setFonts(this, goldTv);
		AppUtils.setFonts(this, getGoldTv);
		AppUtils.setFonts(this, personalTv);
		AppUtils.setFonts(this, circleTv);
		personalListView = (MeasuredListView) appView.findViewById(R.id.personalTaskListview);
		personalListView.setOnItemClickListener(this);
		circleListView = (MeasuredListView) appView.findViewById(R.id.circleTaskListview);
		circleListView.setOnItemClickListener(this);
		// Shows the cached gold straight away; the task query reply overwrites it later.
		goldTv.setText(MyApplication.loginBean.getGold());
		
		 // Adapters are attached before setData because setData pushes the lists into them, and
		 // getTask runs after setData because its reply indexes the rows by position.
		 personalAdapter = new NewPeopleAdapter(this);
		 circleAdapter = new NewPeopleAdapter(this);
         personalListView.setAdapter(personalAdapter);
         circleListView.setAdapter(circleAdapter);
		setData();
		getTask();
	}
	
	private void setData(){
		// Each row starts with status "0", which the reward logic treats as not yet completed and
		// changes to "1" the first time the task is done; the id is what onItemClick switches on,
		// not the position.
		CoinTaskHomeBean coinTaskHomeBean = new CoinTaskHomeBean();
		coinTaskHomeBean.setTaskName("修改头像");
		coinTaskHomeBean.setId(0);
		coinTaskHomeBean.setTaskStatus("0");
		personalList.add(coinTaskHomeBean);
		
		CoinTaskHomeBean coinTaskHomeBean1 = new CoinTaskHomeBean();
		coinTaskHomeBean1.setTaskName("个人资料");
		coinTaskHomeBean1.setId(1);
		coinTaskHomeBean1.setTaskStatus("0");
		personalList.add(coinTaskHomeBean1);
		
		CoinTaskHomeBean coinTaskHomeBean2 = new CoinTaskHomeBean();
		coinTaskHomeBean2.setTaskName("宝宝资料");
		coinTaskHomeBean2.setId(2);
		coinTaskHomeBean2.setTaskStatus("0");
		personalList.add(coinTaskHomeBean2);
		
		
		CoinTaskHomeBean coinTaskHomeBean3 = new CoinTaskHomeBean();
		coinTaskHomeBean3.setTaskName("参与话题");
		coinTaskHomeBean3.setId(3);
		coinTaskHomeBean3.setTaskStatus("0");
		circleList.add(coinTaskHomeBean3);
		
		personalAdapter.setDate(personalList);
		circleAdapter.setDate(circleList);
	}
	
	@Override
	public void onClick(View v) {
		// Both the gold button and the title back button simply close the activity.
		switch (v.getId()) {
		case R.id.getGoldTv:
			finish();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		}
	}

	/**
     * 查询任务*/
	private void getTask(){
		// Builds the request by putting the user id into a TaskReq, wrapping it with an action
		// name, and serializing it with Gson.
		TaskReq taskReq = new TaskReq();
		taskReq.setUserId(MyApplication.loginBean.getUserId());
		TaskReqJson taskReqJson = new TaskReqJson();
		taskReqJson.setParameters(taskReq);
		taskReqJson.setActionName("com.hani.dgg.client.action.GoldTransactionAction$newTask");
		Gson gson = new Gson();
		String reqString = gson.toJson(taskReqJson);
		getTaskAction(reqString);
	}
	
	private void getTaskAction(String reqString){
		try {
			// Shows the shared progress dialog; each callback and the catch block dismiss it
			// again.
			AppUtils.showDialog(this);
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
								AppUtils.dismiss(NewPeopleActivity.this);
							}
							// The reply data is parsed into TaskNewPeopleBean, and each
							// status/gold pair is copied to a fixed position: photo to personal
							// row 0, myself to 1, baby to 2, circle to circle row 0.
							TaskNewPeopleBean taskNewPeopleBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<TaskNewPeopleBean>(){}.getType());
							personalList.get(0).setTaskStatus(taskNewPeopleBean.getPhoto());
							personalList.get(0).setTaskGold(taskNewPeopleBean.getPhotoGold());
							personalList.get(1).setTaskStatus(taskNewPeopleBean.getMyself());
							personalList.get(1).setTaskGold(taskNewPeopleBean.getMyselfGold());
							personalList.get(2).setTaskStatus(taskNewPeopleBean.getBaby());
							personalList.get(2).setTaskGold(taskNewPeopleBean.getBabyGold());
							circleList.get(0).setTaskStatus(taskNewPeopleBean.getCircle());
							circleList.get(0).setTaskGold(taskNewPeopleBean.getCircleGold());
							personalAdapter.setDate(personalList);
							circleAdapter.setDate(circleList);
							// Gold is written back as a string into the global login bean, so
							// other screens reading it see the new total, and it is then shown
							// here.
							MyApplication.loginBean.setGold(taskNewPeopleBean.getGold()+"");
	       					goldTv.setText(MyApplication.loginBean.getGold());
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
								AppUtils.dismiss(NewPeopleActivity.this);
							}
							// On failure both lists stop reacting to taps, so no task flow can
							// start without the server's status values.
							personalListView.setOnItemClickListener(null);
							circleListView.setOnItemClickListener(null);
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
				AppUtils.dismiss(this);
			}
			personalListView.setOnItemClickListener(null);
			circleListView.setOnItemClickListener(null);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// arg0 is the tapped list and arg2 the position; dispatch is first by list view id, then
		// by the row's stored id.
		switch (arg0.getId()) {
		case R.id.personalTaskListview:
			switch (personalList.get(arg2).getId()) {
			case 0:
				showChangeHeadImgDialog();
				break;
			case 1:
				Intent intent = new Intent(this,MyAccountUpdateActivity.class);
				// Request code 0 pairs with the resultCode 10 check in onActivityResult that
				// rewards personal row 1.
				startActivityForResult(intent, 0);
				break;
			case 2:
				Intent intent1 = new Intent(this, MyAccountBabyUpdateActivity.class);
				// Request code 1 with resultCode 10 is handled in onActivityResult as the reward
				// for personal row 2.
				startActivityForResult(intent1, 1);
				break;
			}
			break;
		case R.id.circleTaskListview:
			switch (circleList.get(arg2).getId()) {
			case 3:
				// Opens the circle task screen with the extra "type" set to "1".
				Intent intent = new Intent(this,TaskCirecleActivity.class);
				intent.putExtra("type", "1");
				startActivityForResult(intent, 1);
				break;

			}
			break;
		}
	}
	
	/**
     * 上传头像 对话框
     * */
    private void showChangeHeadImgDialog() {
        // A styled dialog whose content is given a very large minimum width so it stretches across
        // the window.
        final Dialog dlg = new Dialog(this, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.choose_headpicture_dialog, null);
        layout.setMinimumWidth(10000);

        Button cameraBtn = (Button) layout.findViewById(R.id.camera);
        Button galleryBtn = (Button) layout.findViewById(R.id.gallery);
        Button galleryBtn1 = (Button) layout.findViewById(R.id.gallery1);
        Button cancelBtn = (Button) layout.findViewById(R.id.cancelbtn);
        
        AppUtils.setFontsBtn(this, cameraBtn);
        AppUtils.setFontsBtn(this, galleryBtn);
        AppUtils.setFontsBtn(this, galleryBtn1);
        AppUtils.setFontsBtn(this, cancelBtn);
        // The top button is used as a grey prompt label and is disabled, so only the buttons below
        // it act.
        String promptText = "更换当前头像";
        cameraBtn.setText(promptText);
        cameraBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cameraBtn.setTextColor(getResources().getColor(R.color.content_gray_color));
        cameraBtn.setEnabled(false);
        galleryBtn.setTextColor(Color.parseColor("#262626"));
        galleryBtn.setText("拍照");
        
        galleryBtn1.setTextColor(Color.parseColor("#262626"));
        galleryBtn1.setText("从相册中选择");
        
        cancelBtn.setText("取消");
        
        // galleryBtn launches the camera and galleryBtn1 the gallery picker; each closes the
        // dialog after launching.
        galleryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	takePic();
                dlg.dismiss();
            }
        });

        galleryBtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	choosePic();
            	dlg.dismiss();
            }         
        });

        // Cancel only closes the dialog; touching outside or pressing back also cancels it, as set
        // below.
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });


        // Window attributes are set before the content view and show, anchoring the sheet to the
        // bottom edge.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.setContentView(layout);
        dlg.show();
    }
    
    /**
	 * 修改信息
	 */
	private void updateSelftInfo(ModifyUserInfoReq modifyUserInfoReq) {
		// Wraps the user id and uploaded attachment id under the photo-modify action name and
		// serializes it with Gson.
		ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
		modifyUserInfoReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUserPhoto");
		modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(modifyUserInfoReqJson);
		doUpdateUserInfoAction(reqString);
	}

	private void doUpdateUserInfoAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// All success handling runs only while the shared dialog opened by
							// uploadFile is still showing.
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(NewPeopleActivity.this);
								// Replaces the whole global login bean with the reply, so the gold
								// and getBackGlod values read below come from the server.
								MyApplication.loginBean = new Gson().fromJson(
										returnObject.getData().toString(),
										new TypeToken<LoginBean>() {
										}.getType());
								
								goldTv.setText(MyApplication.loginBean.getGold());
								// The reward screen appears only on first completion: status "0"
								// becomes "1" and the title carries getBackGlod, e.g. a value of
								// 10 gives "头像修改成功  +10金币"; if the status is already non-"0", the
								// list is just refreshed.
								if("0".equals(personalList.get(0).getTaskStatus())){
									personalList.get(0).setTaskStatus("1");
									personalAdapter.setDate(personalList);
									Intent intent = new Intent(NewPeopleActivity.this,SuccessActivity.class);
									intent.putExtra("title", "头像修改成功" + "  +" + MyApplication.loginBean.getBackGlod() + "金币");
									intent.putExtra("content", "金币已领取成功，请注意查收哦！");
									startActivity(intent);
								}else {
									personalAdapter.setDate(personalList);
									
								}
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(NewPeopleActivity.this);
							}
							// Shows a fixed network-error toast whatever message the server
							// returned.
							showToast("网络异常");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();

			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}
	
	public void takePic() {

        try {
            // The file name comes from AppUtils.getStringToday() plus ".jpg", placed in an "abb"
            // folder under external storage.
            imageName = "/" + AppUtils.getStringToday() + ".jpg";
            tempFile = new File(Environment.getExternalStorageDirectory()
                    + "/abb", imageName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动拍照命令
            // The camera writes the full image to tempFile through a file Uri, and the result
            // returns under PHOTOHRAPH.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            // Exceptions here are swallowed and nothing is shown to the user.
            startActivityForResult(intent, PHOTOHRAPH);
        } catch (Exception e) {

        }

    }
	
	public void choosePic() {
	try {
	      Intent intent = new Intent(
	               Intent.ACTION_PICK, null);
	        intent.setDataAndType(
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                IMAGE_UNSPECIFIED);
	       // Request code 5 is handled in onActivityResult by passing the picked image Uri to
	       // picCut.
	       startActivityForResult(intent, 5);
	    } catch (Exception e) {
	    }
	}
	/**
	 * Asks the crop activity for a 1:1, 150×150 image returned as a bitmap in the result extras
	 * under "data"; the result is read under request code 3.
	 */
	public void picCut(Uri uri) {
	 Intent intentCarema = new Intent(
	                "com.android.camera.action.CROP");
	        intentCarema.setDataAndType(uri, "image/*");
	 intentCarema.putExtra("crop", true);
	        // aspectX aspectY 是宽高的比例
	        intentCarema.putExtra("aspectX", 1);
	        intentCarema.putExtra("aspectY", 1);
	        // outputX outputY 是裁剪图片宽高
	        intentCarema.putExtra("outputX", 150);
	        intentCarema.putExtra("outputY", 150);
	        intentCarema.putExtra("return-data", true);
	        startActivityForResult(intentCarema, 3); 
	}
	/**
	 * Sized variant used for camera results with PHOTORESOULT (3), so camera and gallery crops
	 * share the request code 3 upload branch.
	 */
	private void startPhotoZoom(Uri uri, int outputX, int outputY,int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

         //设置裁剪
        intent.putExtra("crop", "true");

        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        intent.putExtra("circleCrop", "10");  
        intent. putExtra("noFaceDetection", true);  
        startActivityForResult(intent,requestCode);
    }
	 
	/**
	 * Fixed 150×150 circular-crop variant whose bitmap result is read under request code 11.
	 */
	public void startPhotoZoom(Uri uri) {
	        Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setDataAndType(uri, "image/*");

	        // 设置裁剪
	        intent.putExtra("crop", "true");

	        // aspectX aspectY 是宽高的比例
	        intent.putExtra("aspectX", 1);
	        intent.putExtra("aspectY", 1);

	        // outputX outputY 是裁剪图片宽高
	        intent.putExtra("outputX", 150);
	        intent.putExtra("outputY", 150);

	        intent.putExtra("circleCrop", true);

	        intent.putExtra("return-data", true);

	        startActivityForResult(intent, 11);

	    }
	
	
	/**
	 * 上传文件 失败
	 * */
	private void upLoadFaild() {
		// Shared error path for uploads: closes the progress dialog and shows a failure toast.
		if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
			AppUtils.dismiss(NewPeopleActivity.this);
		}
		showToast("上传失败");
	}
	
	private void uploadFile(String fileName, InputStream fileInputStream) {
        // The dialog opened here stays up through the upload and the following modify request, and
        // doUpdateUserInfoAction closes it.
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this)
                    .uploadFile(fileName, fileInputStream,"avatar",
                            new ServiceSyncListener() {
                                @Override
                                public void onSuccess(
                                        ActionResponse returnObject) {
                                    super.onSuccess(returnObject);
                                    // On success the response data, the attachment id, is handed
                                    // to uploadFileHandler, which builds and sends the
                                    // photo-modify request.
                                    Message message = new Message();
                                    message.what = uploadFileSuccess;
                                    message.obj = returnObject.getData();
                                    uploadFileHandler.sendMessage(message);
                                }

                                @Override
                                public void onError(ActionResponse returnObject) {
                                    super.onError(returnObject);
                                    upLoadFaild();
                                }
                            });

        } catch (Exception e1) {
            e1.printStackTrace();
            upLoadFaild();
        }
    }
	
	/**
	 * Message codes for uploadFileHandler; only uploadFileSuccess and zipSuccess have cases there.
	 */
	public final int uploadFileSuccess = 0;
    public final int uploadFileFaild = 1;
    public final int zipSuccess = 2;
    public final int zipFaild = 3;
	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, which is the
	 * main thread because the field is initialized with the activity.
	 */
	Handler uploadFileHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case uploadFileSuccess:
                    String attachmentIds = "";
                    // msg.obj is cast to String and stored as the user's selfphoto.
                    attachmentIds = (String) msg.obj;
                    ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
                    modifyUserInfoReqM.setUserId(MyApplication.loginBean
                            .getUserId());
                    modifyUserInfoReqM.setSelfphoto(attachmentIds);
                    updateSelftInfo(modifyUserInfoReqM);
                    break;
                case zipSuccess:
                    try {
                        // For zipSuccess, msg.obj is a full path; the text after the last "/" is
                        // the upload name, e.g. "/x/abb/a.jpg" gives "a.jpg".
                        String filePathName = (String) msg.obj;
                        String fileName = filePathName.substring(filePathName
                                .lastIndexOf("/") + 1);
                        File file = new File(filePathName);
                        FileInputStream fileInputStream = new FileInputStream(
                                file);
                        uploadFile(fileName, fileInputStream);
                    } catch (Exception e) {
                        upLoadFaild();
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
	/**
	 * Compresses the bitmap as PNG into memory and returns a stream over those bytes; PNG ignores
	 * the quality value of 100, and callers upload it under a ".jpg" name.
	 */
	public InputStream Bitmap2Stream(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 10 from the profile editor completes personal row 1, following the same
        // first-time reward rule as the head image.
        if(requestCode==0 && resultCode == 10){
        	if("0".equals(personalList.get(1).getTaskStatus())){
        		personalList.get(1).setTaskStatus("1");
				personalAdapter.setDate(personalList);
				Intent intent = new Intent(this,SuccessActivity.class);
				intent.putExtra("title", "个人设置成功" + "  +" + MyApplication.loginBean.getBackGlod() + "金币");
				intent.putExtra("content", "金币已领取成功，请注意查收哦！");
				startActivity(intent);
			}else {
				personalAdapter.setDate(personalList);
			}
        	// Gold is refreshed from the login bean whether or not a reward was shown.
        	goldTv.setText(MyApplication.loginBean.getGold());
        }
        if(requestCode==1 && resultCode == 10){
        	if("0".equals(personalList.get(2).getTaskStatus())){
        		personalList.get(2).setTaskStatus("1");
				personalAdapter.setDate(personalList);
				Intent intent = new Intent(this,SuccessActivity.class);
				intent.putExtra("title", "宝宝资料设置成功" + "  +" + MyApplication.loginBean.getBackGlod() + "金币");
				intent.putExtra("content", "金币已领取成功，请注意查收哦！");
				startActivity(intent);
			}else {
				personalAdapter.setDate(personalList);
				
			}
        	goldTv.setText(MyApplication.loginBean.getGold());
        }
        // The picture branches share one try, so any exception, including missing result data, is
        // only printed.
        try {
            if (requestCode == 5) 
            {
                // Request code 5 is handled without checking resultCode; the picked image Uri is
                // sent to the crop step.
                Uri uri = data.getData();
                picCut(uri);
            }
            if (requestCode == 3)
            {
                // The cropped bitmap is read from the "data" extra and uploaded under the current
                // time in milliseconds plus ".jpg".
                Bitmap bmp = (Bitmap) data.getExtras().getParcelable("data");
                uploadFile(String.valueOf(System.currentTimeMillis()) + ".jpg", Bitmap2Stream(bmp));
            }
            // The remaining branches run only when the launched activity did not report a cancel.
            if (resultCode != NONE)
            {
                if (requestCode == PHOTOHRAPH)
                {
                    // The camera branch comes before the null check because it crops tempFile
                    // rather than reading data; its crop returns under request code 3.
                    startPhotoZoom(Uri.fromFile(tempFile), 150, 150,PHOTORESOULT);
                }
                // Later branches read extras from data, so a null result stops here.
                if (data == null)
                    return;


                if (requestCode == 11) 
                {

                    Bitmap bmp = (Bitmap) data.getExtras().getParcelable("data");
                    uploadFile(String.valueOf(System.currentTimeMillis()) + ".jpg", Bitmap2Stream(bmp));

                }
                // A result carrying a "path" extra is uploaded directly from that file, without
                // cropping.
                if(requestCode == 20 && resultCode == 21){
                    String path = data.getStringExtra("path");
                    File file = new File(path);
                    InputStream is = new FileInputStream(file);
                    
                    uploadFile(String.valueOf(System.currentTimeMillis()) + ".jpg", is);
                }

            }
        } catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

}
