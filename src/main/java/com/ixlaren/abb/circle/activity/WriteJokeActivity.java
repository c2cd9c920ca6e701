/*
 * Post editor. It gathers text plus image paths from the camera (takePic) and the album picker
 * (choosePic), both reached through adapter callbacks. publish zips the images on a background
 * thread, uploads the zip from the UI thread, takes the attachment id from the upload reply and
 * then posts the JSON request; a text-only post goes straight to sendPublish. Subclasses change
 * the layout through initView, the target fields through setParameters and the server action
 * through getActionName, as WriteRebateActivity does. A successful publish sets result code 1 and
 * finishes.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.AttachmentChooseAdapter;
import com.ixlaren.abb.circle.adapter.ChooseImgRebateAdapter;
import com.ixlaren.abb.circle.bean.CircleActivityBean;
import com.ixlaren.abb.circle.bean.req.PublisReq;
import com.ixlaren.abb.circle.bean.req.PublishReqJson;
import com.ixlaren.abb.circle.selectview.MyActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.ZipUtils;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖：发到圈子（labelCategoryListBean）或圈子活动（jokeBeans），成功后setResult(1)
 */
public class WriteJokeActivity extends BaseActivity implements ChooseImgRebateAdapter.ChooseImageAdapterCallBack {
	public static final int PHOTOHRAPH = 1; // 拍照
	public static final int PHOTOZOOM = 2; // 相册
	protected EditText etState;
	protected ChooseImgRebateAdapter chooseImgAdapter;
	private List<String> paths = new ArrayList<String>();
	/**
	 * Written by takePic and read back in onActivityResult to rebuild the camera output path; it
	 * begins with "/".
	 */
	private String imageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	protected void initView() {
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_send_photo, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("发帖");
		showTitleLeftButton();
		setTitleRightButton("发布");
		etState = (EditText) appView.findViewById(R.id.etState);
		AppUtils.setFontsEt(this, etState);
		chooseImgAdapter = new AttachmentChooseAdapter(this);
		initImages(appView);
		// A path passed in by the caller is added before the first onResume, and that onResume
		// pushes it to the adapter.
		String path = getIntent().getStringExtra("path");// 活动页拍的照片
		if (path != null && !"".equals(path)) {
			paths.add(path);
		}
	}

	protected void initImages(View appView) {
		GridView selectImgs = (GridView) appView.findViewById(R.id.selectImgs);
		chooseImgAdapter.setChooseImageAdapterCallBack(this);
		selectImgs.setAdapter(chooseImgAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 预览页删除的图片
		paths.remove(Constants.path);
		// The field is reset so a later resume does not remove a path a second time. remove drops
		// only the first equal entry, and does nothing if no entry matches.
		Constants.path = "";
		chooseImgAdapter.setDataChanged(paths);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_right_btn:
			publish();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void takePic() {
		try {
			File imagepath = new File(Constants.imageDir);
			// The directory has to exist before the output file is created inside it.
			if (!imagepath.exists()) {
				imagepath.mkdirs();
			}
			// The file name comes from AppUtils.getStringToday plus ".jpg"; it is remembered for
			// onActivityResult.
			imageName = "/" + AppUtils.getStringToday() + ".jpg";
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File file = new File(Constants.imageDir, imageName);
			// An existing file with this name is deleted and otherwise an empty one is created; in
			// either case the camera writes to this Uri.
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void choosePic() {
		Intent intent = new Intent(this, MyActivity.class);
		// The count already chosen is passed as a string, and Constants.PICNUM is set to 6 before
		// the picker opens.
		intent.putExtra("num", paths.size() + "");
		Constants.PICNUM = 6;
		startActivityForResult(intent, PHOTOZOOM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			paths.add("file://" + Constants.imageDir + "/" + imageName);
			chooseImgAdapter.setDataChanged(paths);
		}
		// The picker reports success with result code 22 and a "listpath" list of plain paths;
		// each path gets the prefix before it is added.
		if (requestCode == PHOTOZOOM && resultCode == 22) {
			List<String> pathlist = data.getStringArrayListExtra("listpath");
			for (int i = 0; i < pathlist.size(); i++) {
				paths.add("file://" + pathlist.get(i));
			}
			chooseImgAdapter.setDataChanged(paths);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 发布：有图片时先压缩上传，再提交内容
	 */
	private void publish() {
		// Rejects the post only when the trimmed text is empty and there are no images; either one
		// on its own is enough to publish.
		if ("".equals(etState.getText().toString().trim()) && paths.size() == 0) {
			showToast("请输入内容");
			return;
		}
		AppUtils.showDialog(this);
		// With no images nothing is uploaded, and the attachment id is sent as "".
		if (paths.size() == 0) {
			sendPublish("");
			return;
		}
		// Reading and zipping the files runs off the UI thread. Both the success and the failure
		// results are posted back with runOnUiThread, because uploadFile and upLoadFaild touch the
		// dialog and toasts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<File> files = new ArrayList<File>();
					for (int i = 0; i < paths.size(); i++) {
						files.add(new File(paths.get(i).substring("file://".length())));
					}
					File dir = new File(AppUtils.getSDPath() + "/abb/");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The zip is named after the current time in milliseconds, so each publish
					// writes a new file.
					final File zip = new File(dir, System.currentTimeMillis() + ".zip");
					ZipUtils.zipFiles(files, zip);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadFile(zip);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							upLoadFaild();
						}
					});
				}
			}
		}).start();
	}

	private void uploadFile(File zip) {
		try {
			ServerAdaptor.getInstance(this).uploadFile(zip.getName(), new FileInputStream(zip), "jokes", new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					String attachmentIds = (String) returnObject.getData();
					// The reply data is a string, and only the part after its last "/" is used as
					// the attachment id. For example, "a/b/123" gives "123"; with no "/" in the
					// string, lastIndexOf returns -1 and the whole string is kept.
					sendPublish(attachmentIds.substring(attachmentIds.lastIndexOf("/") + 1));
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
	 * Every failure of the zip or upload step ends here: the loading dialog is closed and a
	 * network error toast is shown.
	 */
	private void upLoadFaild() {
		AppUtils.dismiss(this);
		showToast("网络异常");
	}

	/**
	 * 发到哪里：圈子或圈子活动
	 */
	protected void setParameters(PublisReq publisReq) {
		// Either extra may be absent. Each extra that is present sets its own field, so a request
		// can carry both a label id and a circle id.
		LabelCategoryListBean labelCategoryListBean = (LabelCategoryListBean) getIntent().getSerializableExtra("labelCategoryListBean");
		CircleActivityBean circleActivityBean = (CircleActivityBean) getIntent().getSerializableExtra("jokeBeans");
		if (labelCategoryListBean != null) {
			publisReq.setLabelid(labelCategoryListBean.getId());
		}
		if (circleActivityBean != null) {
			publisReq.setCircleId(circleActivityBean.getId());
		}
	}

	protected String getActionName() {
		return "com.hani.dgg.client.action.JokesAction$publish";
	}

	/**
	 * The common fields are set before setParameters, so a subclass override can add or replace
	 * target fields. The content is sent untrimmed. On success the dialog closes, result 1 is set
	 * and the screen finishes. On a server error the server's message is shown. If doPostAction
	 * throws AppException, the dialog is only closed.
	 */
	private void sendPublish(String attachmentid) {
		PublisReq publisReq = new PublisReq();
		publisReq.setUserId(MyApplication.loginBean.getUserId());
		publisReq.setContent(etState.getText().toString());
		publisReq.setAttachmentid(attachmentid);
		setParameters(publisReq);
		PublishReqJson publishReqJson = new PublishReqJson();
		publishReqJson.setActionName(getActionName());
		publishReqJson.setParameters(publisReq);
		try {
			ServerAdaptor.getInstance(this).doPostAction(new Gson().toJson(publishReqJson), new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					AppUtils.dismiss(WriteJokeActivity.this);
					showToast("发布成功");
					setResult(1);
					finish();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					AppUtils.dismiss(WriteJokeActivity.this);
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			AppUtils.dismiss(this);
		}
	}
}
