/*
 * Screen where a user rates a finished order, writes a comment for each of its items and attaches
 * photos from the camera or a picker. initView builds a shared list of comment beans, one per
 * order item in the same order, and getOrder checks the star rating and every comment before
 * submitting. If any item has images, items are handled one index at a time: zipFile shrinks and
 * zips that item's images on a worker thread, uploadFileHandler takes the result on the main
 * thread, uploadFile sends the zip, and the returned name becomes that item's attachment before
 * the next index starts. After the last item, uploadText posts the rating and comments as JSON;
 * any failure dismisses the progress dialog and stops the chain.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.selectview.MyActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.ZipUtils;
import com.ixlaren.abb.common.util.BitmapUtils;
import com.ixlaren.abb.mine.adapter.AssessOrderDetailAdapter;
import com.ixlaren.abb.mine.bean.AssessOrderBean;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.mine.bean.req.AssessOrderBeanReq;
import com.ixlaren.abb.mine.bean.req.AssessOrderReqJson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssessOrderActivity extends BaseActivity implements
		AssessOrderDetailAdapter.onAssessOrder {
	private AssessOrderDetailAdapter assessOrderDetailAdapter;
	/**
	 * Request codes for startActivityForResult; only PHOTOHRAPH and PHOTOZOOM are used, and
	 * onActivityResult matches them.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// take a photo with the camera
	public static final int PHOTOZOOM = 2; // pick photos from the gallery
	public static final int PHOTORESOULT = 3;

	private TextView submitTv;
	private ListView shoppingList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Replaced in initView by the order passed in the "bean" extra, so this default instance is
	 * only a placeholder before onCreate.
	 */
	private OrderFormBean orderFormBean = new OrderFormBean();
	private RatingBar ratingBar;

	private void initView() {
		// The order must arrive as a Serializable "bean" extra; without it every later call on
		// orderFormBean fails.
		orderFormBean = (OrderFormBean) getIntent().getSerializableExtra("bean");
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_assessorder, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("\u8bc4\u4ef7\u8ba2\u5355");
		showTitleLeftButton();
		submitTv = (TextView) appView.findViewById(R.id.submitTv);
		submitTv.setOnClickListener(this);

		TextView text1 = (TextView) appView.findViewById(R.id.text1);

		AppUtils.setFonts(this, submitTv);
		AppUtils.setFonts(this, text1);
		ratingBar = (RatingBar) appView.findViewById(R.id.ratingbar);
		shoppingList = (ListView) appView.findViewById(R.id.shoppingList);
		// The adapter calls back into takePic and choosePic through setOnAssessOrder, passing the
		// row index that onActivityResult later uses.
		assessOrderDetailAdapter = new AssessOrderDetailAdapter(this);
		assessOrderDetailAdapter.setOnAssessOrder(this);
		shoppingList.setAdapter(assessOrderDetailAdapter);
		assessOrderDetailAdapter.setDataChanged(
				orderFormBean.getOrderFormDetailedList(), orderFormBean);

		// Rebuilds the shared static comment list with one empty entry per order item in the same
		// order, so index i here always matches item i in orderFormBean; getOrder,
		// uploadFileHandler and uploadText all rely on that alignment.
		Constants.assessOrderBeans.clear();
		for (int i = 0; i < orderFormBean.getOrderFormDetailedList().size(); i++) {
			AssessOrderBean assessOrderBean = new AssessOrderBean();
			assessOrderBean.setContent("");
			assessOrderBean.setItemid(orderFormBean
					.getOrderFormDetailedList().get(i).getItemId());
			Constants.assessOrderBeans.add(assessOrderBean);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handling runs first, then the submit and back buttons are dispatched
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submitTv:
			getOrder();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	private void getOrder() {
		// A rating of 0 means no star was chosen, so nothing is submitted and a prompt toast is
		// shown instead.
		if (ratingBar.getRating() != 0) {

			for (int i = 0; i < Constants.assessOrderBeans.size(); i++) {
				// Stops at the first item whose comment is empty or null and names it by its
				// 1-based position, e.g. the third item gives i + 1 = 3.
				if ("".equals(Constants.assessOrderBeans.get(i)
						.getContent())
						|| Constants.assessOrderBeans.get(i)
								.getContent() == null) {
					showToast("\u8bf7\u5bf9\u7b2c" + (i + 1) + "\u4e2a\u5546\u54c1\u8fdb\u884c\u8bc4\u8bba");
					return;
				}
			}
			boolean isPaths = false;
			// Submission goes through the zip/upload chain if at least one item has any image
			// path; otherwise the text is posted directly.
			for (int k = 0; k < orderFormBean
					.getOrderFormDetailedList().size(); k++) {
				if (orderFormBean.getOrderFormDetailedList().get(k)
						.getPaths().size() != 0) {
					isPaths = true;
				}
			}
			AppUtils.showDialog(this);
			if (isPaths) {
				// The chain always starts at item 0 and walks every item, including those without
				// images, until the last index.
				uploadPostion = 0;
				zipFile();
			} else {
				uploadText();
			}
		} else {
			showToast("\u8bf7\u9009\u62e9\u5546\u54c1\u7684\u6ee1\u610f\u5ea6");
		}
	}

	/**
	 * Message codes sent to uploadFileHandler by the zip thread and the upload callback; each
	 * selects one branch of handleMessage.
	 */
	public final int uploadFileSuccess = 0;
	public final int uploadFileFaild = 1;
	public final int zipSuccess = 2;
	public final int zipFaild = 3;
	public final int nozipFaild = 4;

	// submits the rating and the comments once all images are uploaded
	private void uploadText() {
		AssessOrderBeanReq assessOrderBeanReq = new AssessOrderBeanReq();
		assessOrderBeanReq.setUserId(MyApplication.loginBean.getUserId());
		assessOrderBeanReq.setOrderFormId(orderFormBean.getId());
		// The float rating is truncated to an int and sent as a string, e.g. 3.5 stars becomes
		// "3".
		assessOrderBeanReq.setLogistics((int) ratingBar.getRating() + "");
		// Sends the shared comment list, whose attachment ids were filled in by uploadFileHandler
		// during the upload chain.
		assessOrderBeanReq.setComments(Constants.assessOrderBeans);
		AssessOrderReqJson assessOrderReqJson = new AssessOrderReqJson();
		assessOrderReqJson.setParameters(assessOrderBeanReq);
		assessOrderReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$evaluationOrder");
		// Gson turns the request wrapper into the JSON body posted by getOrderAction.
		getOrderAction(new Gson().toJson(assessOrderReqJson));
	}

	private void getOrderAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(AssessOrderActivity.this);
							}

							// The shared list is emptied only on success, so after an error the
							// comments stay and the user can submit again.
							Constants.assessOrderBeans.clear();
							showToast("\u8bc4\u8bba\u6210\u529f");
							finish();
						}

						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(AssessOrderActivity.this);
							}
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(this);
			}
		}
	}

	public void takePic(int position) {
		// Remembers which item the photo belongs to, because onActivityResult receives only the
		// request code and result.
		postion = position;
		try {
			File file2 = new File(Constants.imageDir);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			// imageName starts with a slash and is kept in a field so onActivityResult can rebuild
			// the same path once the camera returns.
			imageName = "/" + AppUtils.getStringToday() + ".jpg";
			// camera intent that writes the photo to imageName
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File file = new File(Constants.imageDir, imageName);
			// A file with this name is deleted so the camera writes a new one; otherwise an empty
			// file is created first.
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * postion is the item that receives new photos; uploadPostion is the item currently being
	 * zipped or uploaded.
	 */
	private int postion = -1;
	private int uploadPostion = -1;

	public void choosePic(int position) {
		postion = position;
		Intent intent = new Intent(this, MyActivity.class);
		Constants.PICNUM = 9;
		// Passes how many images this item already has, as a string, so the picker can count
		// against the limit set in Constants.PICNUM.
		intent.putExtra("num",
				orderFormBean.getOrderFormDetailedList()
						.get(position).getPaths().size()
						+ "");
		startActivityForResult(intent, PHOTOZOOM);
	}

	// zips the images of the item at uploadPostion on a worker thread
	private void zipFile() {
		// Runs off the main thread because decoding, scaling and zipping images is slow; results
		// come back only as messages to uploadFileHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (orderFormBean.getOrderFormDetailedList()
							.get(uploadPostion).getPaths().size() != 0) {
						List<File> files = new ArrayList<File>();
						List<String> strs = orderFormBean
								.getOrderFormDetailedList()
								.get(uploadPostion).getPaths();
						for (int i = 0; i < strs.size(); i++) {
							if (strs.get(i).startsWith("file://")) {
								String str = strs.get(i).substring(6);
								try {
									String path = getThumbUploadPath(
											str,
											480);
									File file = new File(path);
									files.add(file);
								} catch (Exception e) {
									Log.e("eeee", e.toString());
								}
							}
						}
						File file = new File(AppUtils.getSDPath() + "/abb/");
						if (!file.exists()) {
							file.mkdirs();
						}
						String filePath = AppUtils.getSDPath() + "/abb/";
						// The name is the current milliseconds, an underscore and the item index,
						// e.g. "<millis>_2.zip" for the third item.
						String zipName = System.currentTimeMillis() + "_"
								+ uploadPostion + ".zip";
						String filePathName = filePath + zipName;
						File zip = new File(filePathName);
						ZipUtils.zipFiles(files, zip);
						Message msg = new Message();
						msg.what = zipSuccess;
						msg.obj = filePathName;
						uploadFileHandler.sendMessage(msg);
					} else {
						// An item with no images skips zipping and uploading, and the handler
						// moves on to the next item.
						Message msg = new Message();
						msg.what = nozipFaild;
						uploadFileHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Any other error during zipping ends the whole chain through the zipFaild
					// branch.
					uploadFileHandler.sendEmptyMessage(zipFaild);
					e.printStackTrace();
				}
				
			}
		}).start();
	}

	/**
	 * Shared failure path: closes the progress dialog and shows a network error toast; the chain
	 * is not resumed.
	 */
	private void upLoadFaild() {
		if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
			AppUtils.dismiss(this);
		}
		showToast("\u7f51\u7edc\u5f02\u5e38");
	}

	public InputStream Bitmap2Stream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes the bitmap as PNG into memory and returns a stream over those bytes.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	// drives the zip/upload chain item by item, then submits the text
	Handler uploadFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case uploadFileFaild:
				upLoadFaild();
				break;
			case uploadFileSuccess:
				// Keeps the part after the last slash of the server data as the attachment id,
				// e.g. "a/b/x.zip" gives "x.zip"; with no slash the whole string is kept.
				String attachmentIds = (String) msg.obj;
				String attachmentname = attachmentIds.substring(
						attachmentIds.lastIndexOf("/") + 1,
						attachmentIds.length());
				Constants.assessOrderBeans.get(uploadPostion)
						.setAttachmentid(attachmentname);
				// After the last item the text is posted; otherwise the index advances and the
				// next item is zipped, so uploads happen strictly one after another.
				if (uploadPostion == orderFormBean
						.getOrderFormDetailedList().size() - 1) {
					uploadText();
				} else {
					uploadPostion++;
					zipFile();
				}
				break;
			case zipSuccess:
				try {
					String filePathName = (String) msg.obj;
					String fileName = filePathName
							.substring(filePathName.lastIndexOf("/") + 1,
									filePathName.length());
					// Uploads the zip under its bare file name; a failure to start goes to the
					// same failure path as a failed upload.
					uploadFile(fileName, filePathName);
				} catch (Exception e) {
					upLoadFaild();
					e.printStackTrace();
				}
				break;
			case zipFaild:
				upLoadFaild();
				break;
			case nozipFaild:
				if (uploadPostion == orderFormBean
						.getOrderFormDetailedList().size() - 1) {
					uploadText();
				} else {
					uploadPostion++;
					zipFile();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void uploadFile(final String fileName, final String filePathName) {
		try {
			File file = new File(filePathName);
			FileInputStream fileInputStream = new FileInputStream(file);
			// Uploads to the "evaluategoods" target; success posts the server data back to the
			// handler as uploadFileSuccess.
			ServerAdaptor.getInstance(this).uploadFile(fileName,
					fileInputStream, "evaluategoods",
					new ServiceSyncListener() {
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Message msg = new Message();
							msg.what = uploadFileSuccess;
							msg.obj = returnObject.getData();
							uploadFileHandler.sendMessage(msg);

						}

						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							upLoadFaild();
						}

					});
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			upLoadFaild();
		}

	}

	private String imageName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == PHOTOHRAPH) {
				if (resultCode == -1) {
					String path = "file://" + Constants.imageDir + "/"
							+ imageName;
					orderFormBean.getOrderFormDetailedList()
							.get(postion).getPaths().add(path);
					assessOrderDetailAdapter.setDataChanged(
							orderFormBean.getOrderFormDetailedList(),
							orderFormBean);
				}
			}
			// The picker answers with result code 22 and a "listpath" string list; each path is
			// prefixed and appended to the item chosen in choosePic.
			if (requestCode == PHOTOZOOM && resultCode == 22) {
				List<String> pathlist = new ArrayList<String>();
				pathlist = data.getStringArrayListExtra("listpath");
				for (int i = 0; i < pathlist.size(); i++) {
					String path = "file://" + pathlist.get(i);
					orderFormBean.getOrderFormDetailedList()
							.get(postion).getPaths().add(path);
				}
				assessOrderDetailAdapter.setDataChanged(
						orderFormBean.getOrderFormDetailedList(),
						orderFormBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private String getThumbUploadPath(String oldPath, int BitmapMaxWidth)
			throws Exception {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the image size without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);

		int height = options.outHeight;
		int width = options.outWidth;

		int reqWidth = BitmapMaxWidth;
		// Height keeps the aspect ratio at the target width, e.g. a 4000 x 3000 image with width
		// 480 gives 480 * 3000 / 4000 = 360.
		int reqHeight = reqWidth * height / width;

		options.inSampleSize = calculateInSampleSize(options, BitmapMaxWidth,
				reqHeight);

		options.inJustDecodeBounds = false;

		// The decoded bitmap is scaled to exactly the target size, shrunk to about 30 KB, and
		// saved; any exception goes back to zipFile, which skips that image.
		Bitmap bitmap1 = BitmapFactory.decodeFile(oldPath, options);
		Bitmap bbb = compressImage(Bitmap.createScaledBitmap(bitmap1, reqWidth,
				reqHeight, false));

		return BitmapUtils.saveImg(bbb, AppUtils.getStringToday());
	}

	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Divides the shorter side by its target and rounds, e.g. 4000 x 3000 against 480 x 360
		// gives round(3000 / 360) = 8; images within the target keep 1.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);

			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);

			}
		}
		return inSampleSize;
	}

	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first try is at quality 80; the loop then retries at 90, 80, 70 and so on, each time
		// encoding the original bitmap again.
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 30) { // lower the JPEG quality until the image is at most 30 KB
			options -= 10;
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Decodes the compressed bytes back into a new bitmap, which getThumbUploadPath then saves
		// to disk.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);

		return bitmap;
	}

	/**
	 * MIME wildcard that matches any image type.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

}
