/*
 * Lets the user edit their profile: nickname through a child screen, sex through an action sheet,
 * and avatar through the camera or gallery followed by a square crop and an upload. The labels in
 * text2 and text4 hold the pending nickname and sex, and attachmentIds holds the uploaded avatar's
 * id. The back key, the title-left button and the save button compare these with
 * MyApplication.loginBean to decide whether anything changed. An avatar goes through
 * onActivityResult, uploadFile, uploadFileHandler and updateSelftInfo("2") to a photo-only update.
 * A full save goes through updateSelftInfo("1"), and both kinds of update replace loginBean with
 * the server's response.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.SheetItemColor;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MyAccountUpdateTaskActivity extends BaseActivity {

	private RelativeLayout itemnc, itemxb, itemMine;
	private ImageView ivInfo;
	private TextView text1, text2, text3, text4,text5,text6;
	/**
	 * Stays empty until an avatar upload succeeds, and is then the upload response data. A
	 * non-empty value counts as a change in the back and save checks, and the full save sends it
	 * as the self photo even when it is empty.
	 */
	private String attachmentIds = "";
	/**
	 * Set to "1" when a photo update's response bean carries flag "1". It is re-applied after a
	 * full save because that save replaces loginBean with a freshly parsed object.
	 */
	private String flag = "";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for the image flow. The camera result uses 1 and every crop uses 3. The
	 * gallery pick uses the literal 5 and the nickname screen uses 10, and onActivityResult
	 * compares against the same literals.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;
	/**
	 * The case numbers 1 and 2 match the order the two sheet items are added in onClick: the first
	 * item takes a photo, the second opens the gallery.
	 */
	private OnSheetItemClickListener changeHeadObjectListener = new OnSheetItemClickListener() {
		@Override
		public void onClick(int which,int postion) {
			switch (which) {
			case 1:
				takePic();
				break;
			case 2:
				choosePic();
				break;
			}
		}
	};
	/**
	 * Written by takePic and read when the camera result (request 1) arrives, so the crop opens
	 * the same file the camera was told to fill.
	 */
	private File tempFile = null;

    /**
     * Message codes for uploadFileHandler; only zipSuccess and uploadFileSuccess have branches
     * there.
     */
    public final int uploadFileSuccess = 0;
    public final int uploadFileFaild = 1;
    public final int zipSuccess = 2;
    public final int zipFaild = 3;

    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity, the
     * main thread. Upload results routed through it therefore update views on the UI thread.
     */
    Handler uploadFileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case zipSuccess: {
                    try {
                        String filePathName = (String) msg.obj;
                        // msg.obj must be a full path; the name is the text after the last '/',
                        // e.g. "/sdcard/abb/a.jpg" gives "a.jpg". Failing to open the file reports
                        // an upload failure.
                        String fileName = filePathName.substring(filePathName.lastIndexOf("/") + 1);
                        File file = new File(filePathName);
                        FileInputStream fileInputStream = new FileInputStream(file);
                        uploadFile(fileName,fileInputStream);
                    } catch (Exception e) {
                        upLoadFaild();
                        e.printStackTrace();
                    }
                }
                break;
                case uploadFileSuccess:
                    // The id is kept so later dirty checks see the avatar change, then only the
                    // photo is sent to the server.
                    attachmentIds = (String) msg.obj;
                    updateSelftInfo("2");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

	private String imageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = getLayoutInflater().inflate(
				R.layout.activity_myaccountupdate, null);
		appMainView.addView(appView,
				layoutParams);
		setTitleText("个人中心");
		showTitleLeftButton();
		setTitleRightButton("保存");
		itemnc = (RelativeLayout) appView.findViewById(R.id.itemnc);
		itemxb = (RelativeLayout) appView.findViewById(R.id.itemxb);
		itemMine = (RelativeLayout) appView.findViewById(R.id.itemMine);
		itemMine.setVisibility(View.VISIBLE);
		itemMine.setOnClickListener(this);
		itemnc.setOnClickListener(this);
		itemxb.setOnClickListener(this);
		ivInfo = (ImageView) appView.findViewById(R.id.ivInfo);
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text3 = (TextView) appView.findViewById(R.id.text3);
		text4 = (TextView) appView.findViewById(R.id.text4);
		text5 = (TextView) appView.findViewById(R.id.text5);
		text6 = (TextView) appView.findViewById(R.id.text6);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4);
		AppUtils.setFonts(this, text5);
		AppUtils.setFonts(this, text6);
		// When there is no nickname, the placeholder text is shown; the back and save logic test
		// for that exact text to mean "no value".
		if(!"".equals(MyApplication.loginBean.getNickName()) && MyApplication.loginBean.getNickName() != null) {
			text2.setText(MyApplication.loginBean.getNickName());
		} else {
			text2.setText("点击输入");
		}
		// Sex "0" maps to the first label and "1" to the second; any other non-empty value leaves
		// text4 showing its layout text.
		if(!"".equals(MyApplication.loginBean.getSex()) && MyApplication.loginBean.getSex() != null) {
			if("0".equals(MyApplication.loginBean.getSex())) {
				text4.setText("宝爸");
			}
			if("1".equals(MyApplication.loginBean.getSex())) {
				text4.setText("宝妈");
			}
		} else {
			text4.setText("点击选择");
		}
		// Any missing photo falls back to the default avatar drawable.
		ImageLoader.getInstance().displayImage(AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()), ivInfo, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 1000));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.itemMine: {
			new ActionSheetDialog(this).builder().setTitle("更换当前头像")
					.setCancelable(true).setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", SheetItemColor.Black, changeHeadObjectListener)
					.addSheetItem("从相册中选择", SheetItemColor.Black, changeHeadObjectListener)
					.show();
		}
			break;
		case R.id.itemnc: {
			// The result comes back with request code 10; onActivityResult accepts it only when
			// the result code is 11.
			Intent intent = new Intent(this, ChangeNickNameActivity.class);
			intent.putExtra("flag", "1");
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
		}
			break;
		case R.id.itemxb: {
			new ActionSheetDialog(this).builder().setTitle("选择当前性别")
					.setCancelable(true).setCanceledOnTouchOutside(false)
					.addSheetItem("宝爸", SheetItemColor.Black, sexObjectListener)
					.addSheetItem("宝妈", SheetItemColor.Black, sexObjectListener)
					.show();
		}
			break;
		// Rebuilds nickname and sex from the labels, turning placeholders into "". For example, a
		// bean sex of "1" with the second label selected gives "1", which counts as equal. If
		// nothing differs and no avatar was uploaded, the screen closes; otherwise the user is
		// asked whether to save.
		case R.id.top_left_btn_image: {
			String nickName = "", sex = "";
			if (text2.getText().toString().equals("点击输入")) {
				nickName = "";
			} else {
				nickName = text2.getText().toString();
			}
			if (text4.getText().toString().equals("点击选择")) {
				sex = "";
			} else {
				if (text4.getText().toString().equals("宝爸")) {
					sex = "0";
				} else if (text4.getText().toString().equals("宝妈")) {
					sex = "1";
				}
			}
			if (nickName.equals(MyApplication.loginBean.getNickName())
					&& sex.equals(MyApplication.loginBean.getSex())
					&& "".equals(attachmentIds)) {
				finish();
			} else {
				new ActionSheetDialog(this).builder()
						.setTitle("内容已修改，是否保存").setCancelable(true)
						.setCanceledOnTouchOutside(false)
						.addSheetItem("是", SheetItemColor.Black, quitObjectListener)
						.addSheetItem("否", SheetItemColor.Black, quitObjectListener)
						.show();
			}
		}
			break;
		case R.id.top_right_btn: {
			// A sex label that was never chosen leaves sex as "", so it is equal only when the
			// bean's sex is also "".
			String sex = "";
			if ("宝爸".equals(text4.getText())) {
				sex = "0";
			} else if ("宝妈".equals(text4.getText().toString())) {
				sex = "1";
			}
			if(sex.equals(MyApplication.loginBean.getSex())
					&& text2.getText().toString().equals(MyApplication.loginBean.getNickName())
					&& "".equals(attachmentIds)) {
				showToast("暂无修改，无需保存");
			} else {
				// A full save validates the labels first and may stop with a prompt instead of
				// saving.
				updateSelftInfo("1");
			}
		}
			break;
		}
	}

	/**
	 * Only the label changes here; loginBean's sex is updated after a successful full save.
	 */
	private OnSheetItemClickListener sexObjectListener = new OnSheetItemClickListener() {
		@Override
		public void onClick(int which,int postion) {
			switch (which) {
			case 1:
				text4.setText("宝爸");
				break;
			case 2:
				text4.setText("宝妈");
				break;
			}
		}
	};

	/**
	 * "Yes" runs the full save, which keeps the screen open if validation fails. "No" closes the
	 * screen and discards every pending change.
	 */
	private OnSheetItemClickListener quitObjectListener = new OnSheetItemClickListener() {
		@Override
		public void onClick(int which,int postion) {
			switch (which) {
			case 1:
				updateSelftInfo("1");
				break;
			case 2:
				finish();
				break;
			}
		}
	};

	/**
	 * The camera writes the full-size image to tempFile through EXTRA_OUTPUT, so the result intent
	 * carries no bitmap. The file name comes from AppUtils.getStringToday plus ".jpg". Any
	 * exception is swallowed, so a failure simply shows nothing.
	 */
	public void takePic() {
		try {
			imageName = "/" + AppUtils.getStringToday() + ".jpg";

			tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/abb", imageName);

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception exception) {
		}
	}

	public void choosePic() {
		try {
			// The picked image's Uri returns under request 5 and is handed to picCut.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					IMAGE_UNSPECIFIED);
			startActivityForResult(intent, 5);
		} catch (Exception exception) {
		}
	}

	/**
	 * Asks a crop activity for a 1:1, 150x150 result returned inline as a bitmap ("return-data").
	 * The result comes back under PHOTORESOULT, so gallery picks end at the same step as camera
	 * shots.
	 */
	public void picCut(Uri uri) {
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		intentCarema.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intentCarema.putExtra("crop", true);
		intentCarema.putExtra("aspectX", 1);
		intentCarema.putExtra("aspectY", 1);
		intentCarema.putExtra("outputX", 150);
		intentCarema.putExtra("outputY", 150);
		intentCarema.putExtra("return-data", true);
		startActivityForResult(intentCarema, PHOTORESOULT);
	}
	
	  /**
	   * The camera path's crop, called with 150, 150 and 3. It therefore produces the same inline
	   * 150x150 bitmap under request 3 as picCut, with face detection turned off.
	   */
	  private void startPhotoZoom(Uri uri, int outputX, int outputY,int code) {  
	        Intent intent = new Intent("com.android.camera.action.CROP");  
	        intent.setDataAndType(uri, "image/*");  
	        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪  
	        intent.putExtra("crop", "true");  
	  
	        // aspectX aspectY 是宽高的比例  
	        intent.putExtra("aspectX", 1);  
	        intent.putExtra("aspectY", 1);  
	  
	        // outputX outputY 是裁剪图片宽高  
	        intent.putExtra("outputX", outputX);  
	        intent.putExtra("outputY", outputY);  
	        intent.putExtra("return-data", true);  
	        intent.putExtra("circleCrop", "10");  
	        intent.putExtra("noFaceDetection", true);  
	        startActivityForResult(intent, code);  
	    }

	
	/**
	 * Shared by the upload's error callback and the exceptions caught around the upload; it closes
	 * the progress dialog and tells the user.
	 */
	private void upLoadFaild() {
		if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
			AppUtils.dismiss(MyAccountUpdateTaskActivity.this);
		}
		showToast( "上传失败");
	}

	private void uploadFile(String filename, InputStream inputStream) {
		// This dialog stays open after a successful upload. The photo-only update that follows
		// closes it when its own response arrives.
		AppUtils.showDialog(MyAccountUpdateTaskActivity.this);
		try {
			ServerAdaptor.getInstance(this).uploadFile(filename,
					inputStream, "avatar", new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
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
	 * @param bm   位图
	 * @return  字节流
	 */
	public InputStream Bitmap2Stream(Bitmap bm) {
		// Encodes the whole bitmap into memory as PNG; PNG is lossless, so the quality value has
		// no effect. The 150x150 crop keeps the buffer small.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	// 监听回退键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs the same change check as the title-left button. It returns true only when the save
		// prompt is shown, so the key is consumed. Otherwise super handles the key after finish()
		// has already been called.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			String nickName = "", sex = "";
			if (text2.getText().toString().equals("点击输入")) {
				nickName = "";
			} else {
				nickName = text2.getText().toString();
			}
			if (text4.getText().toString().equals("点击选择")) {
				sex = "";
			} else {
				if (text4.getText().toString().equals("宝爸")) {
					sex = "0";
				} else if (text4.getText().toString().equals("宝妈")) {
					sex = "1";
				}
			}
			if (nickName.equals(MyApplication.loginBean.getNickName())
					&& sex.equals(MyApplication.loginBean.getSex())
					&& "".equals(attachmentIds)) {
				finish();
			} else {
				new ActionSheetDialog(this).builder()
						.setTitle("内容已修改，是否保存").setCancelable(true)
						.setCanceledOnTouchOutside(false)
						.addSheetItem("是", SheetItemColor.Black, quitObjectListener)
						.addSheetItem("否", SheetItemColor.Black, quitObjectListener)
						.show();
				return true;
			}
		}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 if (requestCode == 10 && resultCode == 11) {
             // The nickname screen's reply replaces the label only; nothing is saved until the
             // user saves.
             text2.setText(data.getStringExtra("nickname"));
         } 
		// The result codes are not checked for the image requests. When data is null (for example,
		// after a cancelled pick), the exception is caught and printed and nothing further
		// happens.
		try {
			if (requestCode == 5) {
				Uri originalUri = data.getData();
				picCut(originalUri);
			}
			if (requestCode == 1) {
				// Always crops the file that takePic chose, since the camera returned no image
				// data.
				startPhotoZoom(Uri.fromFile(tempFile), 150, 150, 3);
			}
			if (requestCode == 3) {
				// The crop returns the bitmap under "data" because return-data was requested. The
				// upload name is the current time in milliseconds plus ".jpg".
				Bitmap headPhoto = data.getExtras().getParcelable("data");
				String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                uploadFile(fileName,Bitmap2Stream(headPhoto));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Type "1" is the full save: both labels must be set, and every other profile field is copied
	 * from loginBean. Type "2" sends only the user id and the uploaded photo id.
	 */
	private void updateSelftInfo(String type) {
		String reqString = "";
		if("1".equals(type)) {
			if ("点击输入".equals(text2.getText().toString())) {
				showToast("请输入昵称");
				return;
			}
			if ("点击选择".equals(text4.getText().toString())) {
				showToast("请选择性别");
				return;
			}
			ModifyUserInfoReq modifyUserInfoReq = new ModifyUserInfoReq();
			modifyUserInfoReq.setUserId(MyApplication.loginBean.getUserId());
			modifyUserInfoReq.setInfantNickName(MyApplication.loginBean.getInfantNickName());
			modifyUserInfoReq.setNickName(text2.getText().toString());
			modifyUserInfoReq.setUserStatus(MyApplication.loginBean.getUserStatus());
			modifyUserInfoReq.setInfantBirthday(MyApplication.loginBean.getInfantBirthday());
			modifyUserInfoReq.setInfantSex(MyApplication.loginBean.getInfantSex());
			modifyUserInfoReq.setChildbirthDate(MyApplication.loginBean.getChildbirthDate());
			if ("宝爸".equals(text4.getText())) {
				modifyUserInfoReq.setSex("0");
			} else if ("宝妈".equals(text4.getText().toString())) {
				modifyUserInfoReq.setSex("1");
			}
			modifyUserInfoReq.setLocation(MyApplication.loginBean.getLocation());
			modifyUserInfoReq.setLongitude(MyApplication.loginBean.getLongitude());
			modifyUserInfoReq.setLatitude(MyApplication.loginBean.getLatitude());
			modifyUserInfoReq.setSelfphoto(attachmentIds);
			modifyUserInfoReq.setSign(MyApplication.loginBean.getSign());
			ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
			modifyUserInfoReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUser");
			modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
			reqString = new Gson().toJson(modifyUserInfoReqJson);
		} else {
			ModifyUserInfoReq modifyUserInfoReq = new ModifyUserInfoReq();
			modifyUserInfoReq.setUserId(MyApplication.loginBean.getUserId());
			modifyUserInfoReq.setSelfphoto(attachmentIds);
			ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
			modifyUserInfoReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUser");
			modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
			reqString = new Gson().toJson(modifyUserInfoReqJson);
		}
		// An empty user id means guest mode. The nickname and sex are stored only locally and the
		// screen closes, with no request for either type. The suffix is appended once: "Tom"
		// becomes "Tom(游客模式)", and an already-suffixed name stays unchanged.
		if ("".equals(MyApplication.loginBean.getUserId())) {
			String guestNickName = text2.getText().toString();
			if (!guestNickName.endsWith("(游客模式)")) {
				guestNickName = guestNickName + "(游客模式)";
			}
			SharedPreferencesUtils.saveNickNameUser(this, guestNickName);
			MyApplication.loginBean.setNickName(guestNickName);
			if ("宝爸".equals(text4.getText())) {
				SharedPreferencesUtils.saveSexUser(this, "0");
				MyApplication.loginBean.setSex("0");
			} else if ("宝妈".equals(text4.getText().toString())) {
				SharedPreferencesUtils.saveSexUser(this, "1");
				MyApplication.loginBean.setSex("1");
			}
			finish();
		} else {
			if("1".equals(type)) {
				doUpdateUserInfoAction(reqString);
			} else if("2".equals(type)) {
				doUpdateUserInfoSelfPhotoAction(reqString);
			}
		}
	}

	/**
	 * Shows the shared progress dialog; every outcome below dismisses it.
	 */
	private void doUpdateUserInfoAction(String reqString) {
		AppUtils.showDialog(MyAccountUpdateTaskActivity.this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountUpdateTaskActivity.this);
							}

							if ("宝爸".equals(text4.getText())) {
								MyApplication.loginBean.setSex("0");
							} else if ("宝妈".equals(text4.getText().toString())) {
								MyApplication.loginBean.setSex("1");
							}
							MyApplication.loginBean.setNickName(text2
									.getText().toString());
							// loginBean is replaced by the object parsed from the response, so the
							// server's values are the ones that remain, not the fields set just
							// above.
							MyApplication.loginBean = new Gson()
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<LoginBean>() {
											}.getType());
							if ("1".equals(flag)) {
								MyApplication.loginBean.setFlag(flag);
							}

							showToast("保存成功");
							// Result 10 tells the calling screen that the profile was saved.
							setResult(10);
							finish();
						}

						@Override
						public void setProgressMessage(String msg) {
							super.setProgressMessage(msg);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountUpdateTaskActivity.this);
							}
							showToast("网络异常");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyAccountUpdateTaskActivity.this);
			}
		}
	}
	
	/**
	 * No dialog is shown here because the one opened by uploadFile is still visible; the callbacks
	 * below close it.
	 */
	private void doUpdateUserInfoSelfPhotoAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountUpdateTaskActivity.this);
							}
							// The refreshed bean supplies both the flag and the new avatar path.
							// The screen stays open so the user can go on editing.
							MyApplication.loginBean = new Gson()
									.fromJson(
											returnObject.getData().toString(),
											new TypeToken<LoginBean>() {
											}.getType());
							// Records the flag so that a later full save, which replaces loginBean
							// again, can restore it.
							if ("1".equals(MyApplication.loginBean.getFlag())) {
								flag = "1";
							}
							// Reloads the avatar from the server's photo path, falling back to the
							// default drawable.
							ImageLoader.getInstance().displayImage(AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()), ivInfo, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 1000));
						}

						@Override
						public void setProgressMessage(String msg) {
							super.setProgressMessage(msg);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountUpdateTaskActivity.this);
							}
							showToast("网络异常");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(MyAccountUpdateTaskActivity.this);
			}
		}
	}

}
