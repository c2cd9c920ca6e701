package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.mine.bean.req.IdentifyCodeBean;
import com.ixlaren.abb.mine.bean.req.IdentifyCodeJson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.ParseException;

public class RealNameAuthenticationActivity extends BaseActivity implements
		TextWatcher {
	private TextView text1;
	private EditText text2;
	private TextView text3;
	private EditText text4;
	private TextView text5;
	private TextView text6;
	private ImageView identImgA;
	private ImageView identImgB;

	/**
	 * Which photo the next camera or gallery result replaces: "1" for the front (identImgA,
	 * pathA), "2" for the back (identImgB, pathB).
	 */
	private String flag = "1";
	private String imageNameA;
	private String pathA = "";
	private String pathB = "";
	/**
	 * Upload step marker: "2" means the upload in progress is the back photo, so its result goes
	 * straight to the final request; "1" means the front is being uploaded and the back may
	 * follow.
	 */
	private String postion = "1";
	/**
	 * Server result of the front upload, kept while the back is uploaded so both can be sent in
	 * one request.
	 */
	private String frontImg = "";

	/**
	 * Sheet items are numbered from 1 in the order onClick adds them: 1 is the camera item, 2 the
	 * gallery item.
	 */
	private ActionSheetDialog.OnSheetItemClickListener changeHeadObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which, int postion) {
			switch (which) {
			case 1:
				takePic();
				break;
			case 2:
				choosePic();
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = getLayoutInflater().inflate(
				R.layout.activity_realnameauthentication, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("实名认证");
		showTitleLeftButton();
		setTitleRightButton("保存");
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (EditText) appView.findViewById(R.id.text2);
		text3 = (TextView) appView.findViewById(R.id.text3);
		text4 = (EditText) appView.findViewById(R.id.text4);
		// Lets onTextChanged lowercase any X entered in the ID number field.
		text4.addTextChangedListener(this);
		text5 = (TextView) appView.findViewById(R.id.text5);
		text6 = (TextView) appView.findViewById(R.id.text6);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4);
		AppUtils.setFonts(this, text5);
		AppUtils.setFonts(this, text6);
		identImgA = (ImageView) appView.findViewById(R.id.identImgA);
		identImgA.setOnClickListener(this);
		identImgB = (ImageView) appView.findViewById(R.id.identImgB);
		identImgB.setOnClickListener(this);
		// Prefills both fields from the logged-in user's cached profile and puts each cursor at
		// the end of its text.
		text2.setText(MyApplication.loginBean.getTrueName());
		text4.setText(MyApplication.loginBean.getIDcard());
		text2.setSelection(text2.getText().length());
		text4.setSelection(text4.getText().length());
		// Shows the photos already on the server, with the bundled identa and identb drawables as
		// placeholders.
		ImageLoader.getInstance().displayImage(
				AppUtils.pictureIsExist(MyApplication.loginBean
						.getFrontImage()), identImgA,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.identa));
		ImageLoader.getInstance().displayImage(
				AppUtils.pictureIsExist(MyApplication.loginBean.getBackImage()),
				identImgB,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.identb));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.identImgA:
			// flag must be set before the sheet opens, because onActivityResult reads it later to
			// decide which side the photo belongs to.
			flag = "1";
			new ActionSheetDialog(this).builder().setTitle("添加身份证图片")
					.setCancelable(true).setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, changeHeadObjectListener)
					.addSheetItem("从相册中选择",
							ActionSheetDialog.SheetItemColor.Black,
							changeHeadObjectListener).show();
			break;
		case R.id.identImgB:
			flag = "2";
			new ActionSheetDialog(this).builder().setTitle("添加身份证图片")
					.setCancelable(true).setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, changeHeadObjectListener)
					.addSheetItem("从相册中选择",
							ActionSheetDialog.SheetItemColor.Black,
							changeHeadObjectListener).show();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.top_right_btn:
			updateIdent();
			break;
		default:
			break;
		}
	}

	public void takePic() {
		try {
			// imageNameA is kept in a field because the camera result carries no path;
			// onActivityResult rebuilds the same file URI from it. Request code 1 marks a camera
			// result.
			imageNameA = "/" + AppUtils.getStringToday() + ".jpg";
			File tempFileA = new File(Constants.imageDir, imageNameA);
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFileA));
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void choosePic() {
		try {
			// Request code 2 marks a gallery result; a failure to start the picker is ignored.
			Intent intent = new Intent("android.intent.action.PICK", null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 2);
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Camera result: the photo was written to the file named in takePic, so only its URI
			// is built here and no returned data is read.
			if (requestCode == 1 && resultCode == RESULT_OK) {
				if ("1".equals(flag)) {
					pathA = "file://" + Constants.imageDir + "/" + imageNameA;
					ImageLoader
							.getInstance()
							.displayImage(
									pathA,
									identImgA,
									ImageLoaderUtils
											.getDisplayImageOptions(R.drawable.load1));
				} else if ("2".equals(flag)) {
					pathB = "file://" + Constants.imageDir + "/" + imageNameA;
					ImageLoader
							.getInstance()
							.displayImage(
									pathB,
									identImgB,
									ImageLoaderUtils
											.getDisplayImageOptions(R.drawable.load1));
				}
			}

			if (requestCode == 2 && resultCode == RESULT_OK) {
				// Gallery result: resolves the content URI to a file path through the media DATA
				// column, falling back to the URI text when the query yields no cursor.
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				String path = "";
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				} else {
					path = originalUri.toString();
				}
				if ("1".equals(flag)) {
					if (path.contains("file://")) {
						pathA = path;
					} else {
						pathA = "file://" + path;
					}
					ImageLoader
							.getInstance()
							.displayImage(
									pathA,
									identImgA,
									ImageLoaderUtils
											.getDisplayImageOptions(R.drawable.load1));
				} else if ("2".equals(flag)) {
					if (path.contains("file://")) {
						pathB = path;
					} else {
						pathB = "file://" + path;
					}
					ImageLoader
							.getInstance()
							.displayImage(
									pathB,
									identImgB,
									ImageLoaderUtils
											.getDisplayImageOptions(R.drawable.load1));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the file at a reduced size, scales it to bitmapMaxWidth wide keeping the aspect
	 * ratio, then recompresses it. Example: a 4000x3000 photo with width 480 gives reqHeight 360,
	 * sample size 8, a 500x375 decode and a final 480x360 bitmap.
	 */
	private Bitmap getThumbUploadPath(String oldPath, int bitmapMaxWidth)
			throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image dimensions into options without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int height = options.outHeight;
		int width = options.outWidth;

		int reqWidth = bitmapMaxWidth;
		int reqHeight = reqWidth * height / width;

		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);

		Bitmap bbb = compressImage(Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth, reqHeight, false));

		return bbb;
	}

	/**
	 * Sample divisor taken from the shorter side: height over reqHeight when the image is wider
	 * than tall, otherwise width over reqWidth, rounded to nearest; 1 when the image already fits.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		return inSampleSize;
	}

	/**
	 * Re-encodes as JPEG and lowers quality until the data is at most about 100 KB, then decodes
	 * it back into a bitmap. The first pass uses quality 80; each loop pass restarts the stream
	 * with 100 minus 10 per pass, so 90, 80, 70 and so on.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		int options = 100;
		// Integer division: 103,423 bytes counts as 100 KB and stops the loop, while 103,424
		// counts as 101 and continues.
		while (baos.toByteArray().length / 1024 > 100) {
			options -= 10;
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}

	/**
	 * Encodes as PNG, for which the quality argument is ignored, and wraps the bytes in an
	 * in-memory stream for uploadFile.
	 */
	public InputStream Bitmap2Stream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	/**
	 * Uploads one photo under the "avatarIdcard" type; the success callback decides from postion,
	 * pathA and pathB whether to finish with one image, chain the back upload, or finish with
	 * both.
	 */
	private void uploadFile(String fileName, InputStream fileInputStream) {
		AppUtils.showDialog(RealNameAuthenticationActivity.this);
		try {
			ServerAdaptor.getInstance(RealNameAuthenticationActivity.this)
					.uploadFile(fileName, fileInputStream,
							"avatarIdcard", new ServiceSyncListener() {
								@Override
								public void onSuccess(ActionResponse returnObject) {
									super.onSuccess(returnObject);
									// The back photo was just uploaded, alone or after the front,
									// so message 0 sends the final request.
									if ("2".equals(postion)) {
										Message msg = new Message();
										msg.what = 0;
										msg.obj = returnObject.getData();
										uploadFileHandler.sendMessage(msg);

									} else {
										// Only the front was new, so message 1 sends a request
										// carrying the front image alone.
										if (!"".equals(pathA)
												&& "".equals(pathB)) {
											Message msg = new Message();
											msg.what = 1;
											msg.obj = returnObject.getData();
											uploadFileHandler.sendMessage(msg);

										} else {
											try {
												// Both were new: keep the front's result in
												// frontImg, switch postion to "2" so the next
												// success goes to message 0, and upload the back,
												// here scaled to 320 wide rather than 480.
												postion = "2";
												frontImg = returnObject.getData().toString();
												uploadFile(AppUtils
														.getStringToday()
														+ MyApplication.loginBean
																.getUserId()
														+ ".jpg",
														Bitmap2Stream(getThumbUploadPath(
																pathB.substring(6),
																320)));
											} catch (Exception e) {
												e.printStackTrace();
												upLoadFaild();

											}
										}
									}
								}

								@Override
								public void onError(ActionResponse returnObject) {
									super.onError(returnObject);
									upLoadFaild();
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
			upLoadFaild();

		}
	}

	/**
	 * Closes the progress dialog if shown and reports the failure; each upload error path ends
	 * here.
	 */
	private void upLoadFaild() {
		if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
			AppUtils.dismiss(RealNameAuthenticationActivity.this);
		}
		RealNameAuthenticationActivity.this.showToast("上传失败");

	}

	/**
	 * Checks name, ID number and that each side has a new or stored photo, in that order, stopping
	 * at the first gap with a toast; then validates the number with AppUtils.IDCardValidate, where
	 * a non-empty result is the message to show.
	 */
	private void updateIdent() {
		if ("".equals(text2.getText().toString().trim())
				|| text2.getText().toString().trim() == null) {
			showToast("请输入真实姓名");
		} else if ("".equals(text4.getText().toString().trim())
				|| text4.getText().toString().trim() == null) {
			showToast("请输入身份证号");
		} else if (("".equals(pathA) || pathA == null)
				&& ("".equals(MyApplication.loginBean.getFrontImage()) || MyApplication.loginBean
						.getFrontImage() == null)) {
			showToast("请上传身份证正面图片");
		} else if (("".equals(pathB) || pathB == null)
				&& ("".equals(MyApplication.loginBean.getBackImage()) || MyApplication.loginBean
						.getBackImage() == null)) {
			showToast("请上传身份证反面图片");
		} else {
			try {
				if (!("".equals(AppUtils.IDCardValidate(text4.getText()
						.toString().trim())))) {
					showToast(AppUtils.IDCardValidate(text4.getText().toString()
							.trim()));
					return;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
				showToast("身份证号码异常");
				return;
			}
			// Back only is new: one upload with postion "2" leads straight to message 0.
			if ("".equals(pathA) && !"".equals(pathB)) {
				try {
					postion = "2";
					uploadFile(AppUtils.getStringToday()
							+ MyApplication.loginBean.getUserId() + ".jpg",
							Bitmap2Stream(getThumbUploadPath(
									pathB.substring(6), 480)));
				} catch (Exception e) {
					e.printStackTrace();
					upLoadFaild();

				}
			} else if (!"".equals(pathA) && "".equals(pathB)) {
				try {
					postion = "1";
					uploadFile(AppUtils.getStringToday()
							+ MyApplication.loginBean.getUserId() + ".jpg",
							Bitmap2Stream(getThumbUploadPath(
									pathA.substring(6), 480)));
				} catch (Exception e) {
					e.printStackTrace();
					upLoadFaild();

				}
			} else if (!"".equals(pathA) && !"".equals(pathB)) {
				try {
					postion = "1";
					uploadFile(AppUtils.getStringToday()
							+ MyApplication.loginBean.getUserId() + ".jpg",
							Bitmap2Stream(getThumbUploadPath(
									pathA.substring(6), 480)));
				} catch (Exception e) {
					e.printStackTrace();
					upLoadFaild();

				}
			} else if ("".equals(pathA) && "".equals(pathB)) {
				IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
				identifyCodeBean.setUserId(MyApplication.loginBean.getUserId());
				identifyCodeBean.setIDcard(text4.getText().toString().trim());
				identifyCodeBean.setTrueName(text2.getText().toString().trim());
				IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
				identifyCodeJson
						.setActionName("com.hani.dgg.client.action.UserInfoAction$identityUser");
				identifyCodeJson.setParameters(identifyCodeBean);
				Gson gson = new Gson();
				String reqString = gson.toJson(identifyCodeJson);
				updateIdentAction(reqString);
			}
		}
	}

	/**
	 * Message codes for uploadFileHandler: 1 after a front-only upload, 0 once the back has been
	 * uploaded.
	 */
	public final int uploadFileSuccess1 = 1;
	public final int uploadFileSuccess = 0;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity, and the request is built and sent there.
	 */
	Handler uploadFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case uploadFileSuccess1:
				String attachmentIds = (String) msg.obj;
				IdentifyCodeBean identifyCodeBean = new IdentifyCodeBean();
				identifyCodeBean.setUserId(MyApplication.loginBean.getUserId());
				identifyCodeBean.setFrontImage(attachmentIds);
				identifyCodeBean.setIDcard(text4.getText().toString().trim());
				identifyCodeBean.setTrueName(text2.getText().toString().trim());
				IdentifyCodeJson identifyCodeJson = new IdentifyCodeJson();
				identifyCodeJson
						.setActionName("com.hani.dgg.client.action.UserInfoAction$identityUser");
				identifyCodeJson.setParameters(identifyCodeBean);
				Gson gson = new Gson();
				String reqString = gson.toJson(identifyCodeJson);
				updateIdentAction(reqString);
				break;
			case uploadFileSuccess:
				String attachmentIds1 = (String) msg.obj;
				IdentifyCodeBean identifyCodeBean1 = new IdentifyCodeBean();
				identifyCodeBean1.setUserId(MyApplication.loginBean
						.getUserId());
				// In the back-only case only the back image is sent; otherwise both were uploaded
				// and frontImg supplies the front.
				if ("".equals(pathA) && !"".equals(pathB)) {
					identifyCodeBean1.setBackImage(attachmentIds1);
				} else {
					identifyCodeBean1.setBackImage(attachmentIds1);
					identifyCodeBean1.setFrontImage(frontImg);
				}
				identifyCodeBean1.setIDcard(text4.getText().toString().trim());
				identifyCodeBean1
						.setTrueName(text2.getText().toString().trim());
				IdentifyCodeJson identifyCodeJson1 = new IdentifyCodeJson();
				identifyCodeJson1
						.setActionName("com.hani.dgg.client.action.UserInfoAction$identityUser");
				identifyCodeJson1.setParameters(identifyCodeBean1);
				Gson gson1 = new Gson();
				String reqString1 = gson1.toJson(identifyCodeJson1);
				updateIdentAction(reqString1);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts the JSON request; on success it replaces the cached MyApplication.loginBean with the
	 * returned user, sets result code 2 for the caller and closes the screen.
	 */
	private void updateIdentAction(String reqString) {
		AppUtils.showDialog(RealNameAuthenticationActivity.this);
		try {
			ServerAdaptor.getInstance(RealNameAuthenticationActivity.this)
					.doPostAction(reqString, new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils
										.dismiss(RealNameAuthenticationActivity.this);
							}
							MyApplication.loginBean = (LoginBean) new Gson()
									.fromJson(returnObject.getData().toString(),
											new TypeToken<LoginBean>() {
											}.getType());
							RealNameAuthenticationActivity.this.showToast("验证成功");
							RealNameAuthenticationActivity.this.setResult(2);
							RealNameAuthenticationActivity.this.finish();
						}

						// Handled as a network failure: the dialog is closed and an error toast
						// shown, and the screen stays open.
						@Override
						public void setProgressMessage(String message) {
							super.setProgressMessage(message);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils
										.dismiss(RealNameAuthenticationActivity.this);
							}
							RealNameAuthenticationActivity.this.showToast("网络异常");

						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(RealNameAuthenticationActivity.this);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Replaces uppercase X with lowercase; the nested setText fires this callback again, which
		// stops there because no X remains.
		if (text4.getText().toString().contains("X")) {
			text4.setText(text4.getText().toString().toLowerCase());
		}
	}

}
