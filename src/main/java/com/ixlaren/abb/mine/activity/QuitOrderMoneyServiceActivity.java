package com.ixlaren.abb.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.ixlaren.abb.mine.adapter.BuildAddressAdapter;
import com.ixlaren.abb.mine.adapter.ChooseImgApplicationAdapter;
import com.ixlaren.abb.mine.bean.MyAreaBean;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReq;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReqJson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 退单页面
 */
public class QuitOrderMoneyServiceActivity extends BaseActivity implements
		ChooseImgApplicationAdapter.ChooseImageAdapterCallBack {

	private TextView submitTv;// 提交
	private RelativeLayout reasonRel;// 退货理由
	private TextView reasonTv;// 退货理由
	private TextView moneyTv;// 金额
	private TextView maxMoneyTv;// 最大可退款
	private TextView goldTv;// 金币
	private TextView maxGoldTv;// 最大可金币
	private EditText descriptionEt;// 问题描述
	private GridView selectImgs;
	private ChooseImgApplicationAdapter chooseImgApplicationAdapter;
	private OrderFormBean orderFormBean = new OrderFormBean();
	/**
	 * Rounds to one decimal and always prints it, for example 12.34 gives "12.3" and 5 gives
	 * "5.0".
	 */
	private DecimalFormat df = new DecimalFormat("######0.0");// 格式化小数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Replaces the placeholder bean from the field initializer. The lines below read money and
		// gold from it, so the extra must be present.
		orderFormBean = (OrderFormBean) getIntent().getSerializableExtra("bean");

		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_quitordermoney, null);
		appMainView.addView(appView, layoutParams);

		setTitleText("取消订单");
		showTitleLeftButton();
		submitTv = (TextView) appView.findViewById(R.id.submitTv);
		reasonTv = (TextView) appView.findViewById(R.id.reasonTv);
		moneyTv = (TextView) appView.findViewById(R.id.moneyTv);
		maxMoneyTv = (TextView) appView.findViewById(R.id.maxMoneyTv);
		goldTv = (TextView) appView.findViewById(R.id.goldTv);
		maxGoldTv = (TextView) appView.findViewById(R.id.maxGoldTv);
		descriptionEt = (EditText) appView.findViewById(R.id.descriptionEt);
		reasonRel = (RelativeLayout) appView.findViewById(R.id.reasonRel);
		selectImgs = (GridView) appView.findViewById(R.id.selectImgs);
		chooseImgApplicationAdapter = new ChooseImgApplicationAdapter(this);
		chooseImgApplicationAdapter.setChooseImageAdapterCallBack(this);
		selectImgs.setAdapter(chooseImgApplicationAdapter);

		submitTv.setOnClickListener(this);
		reasonRel.setOnClickListener(this);

		TextView text1 = (TextView) appView.findViewById(R.id.text1);
		TextView text2 = (TextView) appView.findViewById(R.id.text2);
		TextView text3 = (TextView) appView.findViewById(R.id.text3);
		TextView text4 = (TextView) appView.findViewById(R.id.text4);
		TextView text5 = (TextView) appView.findViewById(R.id.text5);
		TextView text6 = (TextView) appView.findViewById(R.id.text6);
		TextView text7 = (TextView) appView.findViewById(R.id.text7);
		TextView text8 = (TextView) appView.findViewById(R.id.text8);
		TextView text9 = (TextView) appView.findViewById(R.id.text9);
		TextView text10 = (TextView) appView.findViewById(R.id.text10);
		TextView text11 = (TextView) appView.findViewById(R.id.text11);
		TextView text12 = (TextView) appView.findViewById(R.id.text12);
		TextView text13 = (TextView) appView.findViewById(R.id.text13);
		AppUtils.setFonts(this, submitTv);
		AppUtils.setFonts(this, reasonTv);
		AppUtils.setFonts(this, maxMoneyTv);
		AppUtils.setFontsEt(this, descriptionEt);
		AppUtils.setFonts(this, moneyTv);
		AppUtils.setFonts(this, maxMoneyTv);
		AppUtils.setFonts(this, goldTv);
		AppUtils.setFonts(this, maxGoldTv);
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4);
		AppUtils.setFonts(this, text5);
		AppUtils.setFonts(this, text6);
		AppUtils.setFonts(this, text7);
		AppUtils.setFonts(this, text8);
		AppUtils.setFonts(this, text9);
		AppUtils.setFonts(this, text10);
		AppUtils.setFonts(this, text11);
		AppUtils.setFonts(this, text12);
		AppUtils.setFonts(this, text13);
		
		// Starts with the first reason in the fixed list, so the request always has a reason even
		// if the dialog is never opened.
		reasonTv.setText(setProduce().get(0).getAreaName());
		// The money text begins with the one-character "￥" prefix, which `getOrder` strips with
		// `substring(1)` before sending the amount.
		moneyTv.setText(AppUtils.setTextStyles16(this, "￥", orderFormBean.getMoney()));
		// The empty prefix lets the gold text be sent unchanged as the refund gold.
		goldTv.setText(AppUtils.setTextStyles16(this, "", orderFormBean.getPostGold()));
		// The cap is the order money rounded by `df`, so "12.34" is shown as 12.3. A money string
		// that is not numeric makes `Double.parseDouble` throw.
		maxMoneyTv.setText("(最多￥" + df.format(Double.parseDouble(orderFormBean.getMoney())) + "，含发货邮费)");
		maxGoldTv.setText("(最多" + orderFormBean.getPostGold() + "金币)");
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.reasonRel:
			showDialogProvice();
			break;
		case R.id.submitTv:
			getOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the address-list dialog layout and adapter to show the reasons. Tapping a row copies
	 * its name into `reasonTv` and closes the dialog.
	 */
	private void showDialogProvice() {
		final Dialog dialog = new Dialog(QuitOrderMoneyServiceActivity.this,
				R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddresslist);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		dialogTitle.setText("请选择退货理由");
		AppUtils.setFonts(QuitOrderMoneyServiceActivity.this, dialogTitle);
		ListView listview = (ListView) dialog.findViewById(R.id.listview);
		BuildAddressAdapter buildAddressAdapter = new BuildAddressAdapter(
				QuitOrderMoneyServiceActivity.this);
		listview.setAdapter(buildAddressAdapter);
		buildAddressAdapter.setDataChanged(setProduce());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				reasonTv.setText(((MyAreaBean) parent
						.getItemAtPosition(position)).getAreaName());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Builds a new list of the four reasons in a fixed order on each call; only the name field of
	 * each bean is set.
	 */
	private List<MyAreaBean> setProduce() {
		List<MyAreaBean> myListItems = new ArrayList<MyAreaBean>();
		MyAreaBean myListItem = new MyAreaBean();
		myListItem.setAreaName("不想要了");
		myListItems.add(myListItem);
		MyAreaBean myListItem1 = new MyAreaBean();
		myListItem1.setAreaName("拍错订单");
		myListItems.add(myListItem1);
		MyAreaBean myListItem2 = new MyAreaBean();
		myListItem2.setAreaName("缺货");
		myListItems.add(myListItem2);
		MyAreaBean myListItem3 = new MyAreaBean();
		myListItem3.setAreaName("未按约定时间发货");
		myListItems.add(myListItem3);
		return myListItems;
	}

	/**
	 * Collects the request from what is on screen rather than from the bean. For example,
	 * `moneyTv` showing "￥12.34" sends "12.34", and the reason is whatever text `reasonTv` holds.
	 */
	private void getOrder() {
		ApplicationMoneyServiceBeanReq applicationMoneyServiceBeanReq = new ApplicationMoneyServiceBeanReq();
		applicationMoneyServiceBeanReq.setUserId(MyApplication.loginBean
				.getUserId());
		applicationMoneyServiceBeanReq.setOrderFormId(orderFormBean.getId());
		// "0" for the goods id and "1" for the refund type are sent as fixed values for every
		// request.
		applicationMoneyServiceBeanReq.setOrderGoodsId("0");
		applicationMoneyServiceBeanReq.setRefundType("1");
		applicationMoneyServiceBeanReq.setRefundNum(orderFormBean.getQuantity());// 数量
		applicationMoneyServiceBeanReq.setRefundAmount(moneyTv.getText().toString().substring(1));
		applicationMoneyServiceBeanReq.setRefundGold(goldTv.getText().toString());
		applicationMoneyServiceBeanReq.setRefundMessage(descriptionEt.getText().toString());
		applicationMoneyServiceBeanReq.setRefundReason(reasonTv.getText().toString());
		ApplicationMoneyServiceBeanReqJson applicationMoneyServiceBeanReqJson = new ApplicationMoneyServiceBeanReqJson();
		applicationMoneyServiceBeanReqJson
				.setParameters(applicationMoneyServiceBeanReq);
		applicationMoneyServiceBeanReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$orderFormStatus");
		getOrderAction(new Gson().toJson(applicationMoneyServiceBeanReqJson));
	};

	private void getOrderAction(String reqString) {
		try {
			// The progress dialog is shown before posting and dismissed on success, on error and
			// when `doPostAction` throws `AppException`.
			AppUtils.showDialog(QuitOrderMoneyServiceActivity.this);
			ServerAdaptor.getInstance(this)
					.doPostAction(reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(QuitOrderMoneyServiceActivity.this);
							}
							showToast("申请成功");
							// Closes this screen once the request has been accepted.
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(QuitOrderMoneyServiceActivity.this);
							}
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}

	@Override
	public void takePic() {
		try {
			File imagepath = new File(Constants.imageDir);
			if (!imagepath.exists()) {
				imagepath.mkdirs();
			}
			imageName = "/" + AppUtils.getStringToday() + ".jpg";
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File file = new File(Constants.imageDir, imageName);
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
		Intent intent = new Intent(QuitOrderMoneyServiceActivity.this,
				MyActivity.class);
		// Passes the number of images already attached as a string, and sets the shared
		// `Constants.PICNUM` to 3 before launching the picker.
		intent.putExtra("num", paths.size() + "");
		Constants.PICNUM = 3;
		startActivityForResult(intent, PHOTOZOOM);
	}

	/**
	 * Name of the latest camera file, starting with "/"; it is set in `takePic` and read back when
	 * the camera returns.
	 */
	private String imageName;
	private List<String> paths = new ArrayList<String>();
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTOZOOM = 2; // 相册
	public static final int PHOTOHRAPH = 1; // 拍照
	public static final int PHOTORESOULT = 3;// 结果
	public static final int NONE = 0;

	@Override
	protected void onResume() {
		super.onResume();
		// Drops any attached image whose string equals the shared `Constants.path`, then empties
		// that value so the removal is applied only once.
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			if (path.equals(Constants.path)) {
				paths.remove(i);
			}
		}
		Constants.path = "";
		chooseImgApplicationAdapter.setDataChanged(paths);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// -1 is the value of `Activity.RESULT_OK`. The photo is then appended using the file
			// name saved in `takePic`.
			if (requestCode == PHOTOHRAPH && resultCode == -1) {
				String path = "file://" + Constants.imageDir + "/" + imageName;
				paths.add(path);
				chooseImgApplicationAdapter.setDataChanged(paths);
			}
			if (requestCode == PHOTOZOOM && resultCode == 22) {
				// 图片回调
				List<String> pathlist = new ArrayList<String>();
				pathlist = data.getStringArrayListExtra("listpath");
				for (int i = 0; i < pathlist.size(); i++) {
					String path = "file://" + pathlist.get(i);
					paths.add(path);
				}
				chooseImgApplicationAdapter.setDataChanged(paths);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The superclass is still called after the results are handled, and also after any
		// exception has been printed.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
