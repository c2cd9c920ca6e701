/*
 * Shows a refund request form for one order item, which arrives in the intent as a serialized
 * OrderFormDetailBean, a postGold string and an enterType flag. The quantity field drives the
 * shown refund. Each non-empty edit splits a local price into gold and cash, and when enterType is
 * "0" it also posts a pre-sale return query whose response overwrites the amounts and supplies the
 * refund type. A bottom dialog picks one of four fixed reasons, and the adapter callbacks gather
 * photo paths from the camera or a picker activity. Submitting reads the shown texts back, posts
 * them as JSON through ServerAdaptor, and on success returns result code 10 and finishes.
 */
package com.ixlaren.abb.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.ixlaren.abb.mine.bean.ApplicationBean;
import com.ixlaren.abb.mine.bean.MyAreaBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReq;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReqJson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款
 * 
 */
public class ApplicationMoneyServiceActivity extends BaseActivity implements ChooseImgApplicationAdapter.ChooseImageAdapterCallBack,TextWatcher{

	/**
	 * The amount views are also the source of truth for submission: getOrder reads moneyTv and
	 * goldTv back as text instead of keeping the numbers in fields.
	 */
	private TextView submitTv, reasonTv, maxNumberTv, moneyTv, maxMoneyTv,
			goldTv, maxGoldTv; // 提交、退货理由、最大退货数量、价格、最高退款数量、
	/**
	 * Compared only against "0", which enables the server query for amounts and refund type; any
	 * other value, including null, keeps the local calculation and the intent's refundType extra.
	 */
	private String enterType;
	/**
	 * Replaced in initView by the intent's "bean" extra, so the instance created here is only a
	 * placeholder until then.
	 */
	private OrderFormDetailBean orderFormBean = new OrderFormDetailBean();
	private RelativeLayout reasonRel;
	private EditText numberEt, descriptionEt;// 退货数量、退货描述
	private ChooseImgApplicationAdapter chooseImgApplicationAdapter;
	private GridView selectImgs;
	/**
	 * Always prints one decimal and at least one integer digit, rounding half-even: 2 gives "2.0",
	 * 12.36 gives "12.4" and 0.25 gives "0.2".
	 */
	private DecimalFormat df = new DecimalFormat("######0.0");
	/**
	 * Filled by the pre-sale query response; getOrder reads its refund type only when enterType is
	 * "0".
	 */
	private ApplicationBean applicationBean = new ApplicationBean();
	/**
	 * Gold balance as a decimal string, parsed with Integer.parseInt where it is compared with
	 * getPrice and with Double.parseDouble where it is subtracted.
	 */
	private String postGold;
	private String imageName; // 用来存储相机图片名称
	private List<String> paths = new ArrayList<String>(); // 路径集合
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// All three extras must be present, because postGold and the bean's quantity and money are
		// parsed below without null checks.
		enterType = getIntent().getStringExtra("enterType");
		orderFormBean = (OrderFormDetailBean) getIntent().getSerializableExtra(
				"bean");
		postGold = getIntent().getStringExtra("postGold");
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_applicationmoney, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("申请退款");
		showTitleLeftButton();

		submitTv = (TextView) appView.findViewById(R.id.submitTv);
		reasonTv = (TextView) appView.findViewById(R.id.reasonTv);
		maxNumberTv = (TextView) appView.findViewById(R.id.maxNumberTv);
		moneyTv = (TextView) appView.findViewById(R.id.moneyTv);
		maxMoneyTv = (TextView) appView.findViewById(R.id.maxMoneyTv);
		goldTv = (TextView) appView.findViewById(R.id.goldTv);
		maxGoldTv = (TextView) appView.findViewById(R.id.maxGoldTv);
		numberEt = (EditText) appView.findViewById(R.id.numberEt);
		descriptionEt = (EditText) appView.findViewById(R.id.descriptionEt);
		reasonRel = (RelativeLayout) appView.findViewById(R.id.reasonRel);
		selectImgs = (GridView) appView.findViewById(R.id.selectImgs);
		chooseImgApplicationAdapter = new ChooseImgApplicationAdapter(this);
		chooseImgApplicationAdapter
				.setChooseImageAdapterCallBack(ApplicationMoneyServiceActivity.this);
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
		AppUtils.setFontsEt(this, numberEt);
		AppUtils.setFontsEt(this, descriptionEt);
		AppUtils.setFonts(this, maxNumberTv);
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
		reasonTv.setText(setProduce().get(0).getAreaName());
		// Set before the watcher is attached, so this default of one item does not trigger
		// onTextChanged or a server query.
		numberEt.setText("1");
		numberEt.setSelection(numberEt.getText().toString().length());
		numberEt.addTextChangedListener(this);
		maxNumberTv.setText("(最多"
				+ Integer.parseInt(orderFormBean.getOrder_quantity()) + "件)");
		// Upper bound over the whole order line: money 2.5 with quantity 3 gives "7.5".
		maxMoneyTv.setText("(最多￥"
				+ df.format(Double.parseDouble(orderFormBean.getMoney())
						* Integer.parseInt(orderFormBean.getOrder_quantity()))
				+ "，不含发货邮费)");
		maxGoldTv.setText("(优先返还金币)");
		// Gold is used first. Example: money 2.5 and quantity 2 give getPrice 50; with postGold 60
		// the cash is 0 and the gold is 50, while with postGold 30 the gold is 30 and the cash is
		// (50 - 30) / 10 = "2.0".
		if (Integer.parseInt(postGold) >= getPrice()) {
			moneyTv.setText(AppUtils.setTextStyles16(
					ApplicationMoneyServiceActivity.this, "￥", "0"));
			goldTv.setText(AppUtils.setTextStyles16(
					ApplicationMoneyServiceActivity.this, "", (int) getPrice() + ""));
		} else {
			moneyTv.setText(AppUtils.setTextStyles16(
					ApplicationMoneyServiceActivity.this, "￥",
					df.format((getPrice() - Double.parseDouble(postGold)) / 10)
							+ ""));
			goldTv.setText(AppUtils.setTextStyles16(
					ApplicationMoneyServiceActivity.this, "", postGold));
		}
		descriptionEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		// The query runs after the local figures are shown, so its response handler replaces them
		// once it arrives.
		if ("0".equals(enterType)) {
			getMoney();
		}
	}

	/**
	 * Uses the current quantity text rather than the order quantity, so callers must make sure
	 * that text is non-empty and numeric. The result is money times quantity times 10, the same
	 * unit as postGold in the comparisons.
	 */
	private double getPrice() {
		return Double.parseDouble(orderFormBean.getMoney())
				* Integer.parseInt(numberEt.getText().toString()) * 10;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.reasonRel: // 类型选择
			showDialogProvice();
			break;
		case R.id.submitTv: // 提交
			getOrder();
			break;
		// Id of the title bar's left button, which showTitleLeftButton displays; clicks reach here
		// because this activity is the listener passed from BaseActivity.
		case R.id.top_left_btn_image:
			ApplicationMoneyServiceActivity.this.finish();
			break;
		}
	}

	// 类型选择文本
	private void showDialogProvice() {
		// A new dialog and adapter are built on each click; picking a row copies its name into
		// reasonTv, which is what getOrder later sends.
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddresslist);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
		dialogTitle.setText("请选择退货理由");
		AppUtils.setFonts(this, dialogTitle);
		ListView listview = (ListView) dialog.findViewById(R.id.listview);
		BuildAddressAdapter buildAddressAdapter = new BuildAddressAdapter(this);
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

	// 选择退货类型
	private List<MyAreaBean> setProduce() {
		List<MyAreaBean> myListItems = new ArrayList<MyAreaBean>();
		MyAreaBean myListItem = new MyAreaBean();
		myListItem.setAreaName("七天无理由退货");
		myListItems.add(myListItem);
		MyAreaBean myListItem1 = new MyAreaBean();
		myListItem1.setAreaName("收到商品破损");
		myListItems.add(myListItem1);
		MyAreaBean myListItem2 = new MyAreaBean();
		myListItem2.setAreaName("商品质量问题");
		myListItems.add(myListItem2);
		MyAreaBean myListItem3 = new MyAreaBean();
		myListItem3.setAreaName("商品发错或漏发");
		myListItems.add(myListItem3);
		return myListItems;
	}

	private void getOrder() {
		if (!"".equals(numberEt.getText().toString())
				&& numberEt.getText().toString() != null) {
			// Only the literal "0" is rejected here; quantities above the order limit are already
			// cleared by onTextChanged before submission.
			if ("0".equals(numberEt.getText().toString())) {
				showToast("退货数量不能为0");
			} else {
				ApplicationMoneyServiceBeanReq applicationMoneyServiceBeanReq = new ApplicationMoneyServiceBeanReq();
				applicationMoneyServiceBeanReq
						.setUserId(MyApplication.loginBean.getUserId());
				applicationMoneyServiceBeanReq.setOrderFormId(orderFormBean
						.getId());
				applicationMoneyServiceBeanReq.setOrderGoodsId(orderFormBean
						.getItemId());
				// The refund type comes from the server query when enterType is "0", otherwise
				// from the caller's "refundType" extra.
				if ("0".equals(enterType)) {
					applicationMoneyServiceBeanReq
							.setRefundType(applicationBean.getRefundType());
				} else {
					applicationMoneyServiceBeanReq.setRefundType(getIntent()
							.getStringExtra("refundType"));
				}
				applicationMoneyServiceBeanReq.setRefundNum(numberEt.getText()
						.toString());
				// substring(1) drops the first character of the shown text; every place in this
				// class that sets moneyTv passes "￥" as the prefix argument.
				applicationMoneyServiceBeanReq.setRefundAmount(moneyTv
						.getText().toString().substring(1));
				// Gold is sent as the displayed text, which is either the whole-number price,
				// postGold as given, or the server's postGold.
				applicationMoneyServiceBeanReq.setRefundGold(goldTv.getText()
						.toString());
				applicationMoneyServiceBeanReq.setRefundMessage(descriptionEt
						.getText().toString());
				applicationMoneyServiceBeanReq.setRefundReason(reasonTv
						.getText().toString());
				ApplicationMoneyServiceBeanReqJson applicationMoneyServiceBeanReqJson = new ApplicationMoneyServiceBeanReqJson();
				applicationMoneyServiceBeanReqJson
						.setParameters(applicationMoneyServiceBeanReq);
				applicationMoneyServiceBeanReqJson
						.setActionName("com.hani.dgg.client.action.OrderAction$orderFormStatus");
				getOrderAction(new Gson()
						.toJson(applicationMoneyServiceBeanReqJson));
			}
		} else {
			showToast("请输入退货数量");
		}
	}

	private void getOrderAction(String reqString) {
		try {
			// The shared progress dialog is dismissed in every outcome: success, server error, or
			// an AppException thrown while posting.
			AppUtils.showDialog(this);
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(ApplicationMoneyServiceActivity.this);
							}
							showToast("申请成功");
							// Result code 10 tells the caller that the refund request was
							// accepted, and the activity finishes.
							setResult(10);
							ApplicationMoneyServiceActivity.this.finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(ApplicationMoneyServiceActivity.this);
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
	public void takePic() { // 拍照
		try {
			// 创建文件夹
			File dir = new File(Constants.imageDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name starts with "/" and comes from AppUtils.getStringToday(); it is kept in
			// imageName so onActivityResult can rebuild the path after the camera returns.
			imageName = "/" + AppUtils.getStringToday() + ".jpg";
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File file = new File(Constants.imageDir, imageName);
			// An existing file with the same name is deleted and a missing one is created empty,
			// and the camera then writes to this location through EXTRA_OUTPUT.
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(file));
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void choosePic() { // 相册
		Intent intent = new Intent(this, MyActivity.class);
		// The picker gets the current number of images as a string, and the shared
		// Constants.PICNUM is set to 3 before it starts.
		intent.putExtra("num", paths.size() + "");
		Constants.PICNUM = 3;
		startActivityForResult(intent, PHOTOZOOM);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Constants.path is shared static state; entries equal to it are dropped, then it is reset
		// so later resumes do not remove anything. The adapter is refreshed on every resume.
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
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		try {
			if (requestCode == PHOTOHRAPH) { // 照片
				if (resultCode == RESULT_OK) {
					// Rebuilt from the same directory and imageName that takePic used; because
					// imageName already starts with "/", the joined path has two slashes.
					String path = "file://" + Constants.imageDir + "/"
							+ imageName;
					paths.add(path);
					chooseImgApplicationAdapter.setDataChanged(paths);
				}
			}
			if (requestCode == PHOTOZOOM && resultCode == 22) { // 相册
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
		// Runs after local handling even when that handling threw, since exceptions are only
		// printed.
		super.onActivityResult(requestCode, resultCode, data);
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
		// An empty field is ignored, so clearing the field, including the clear below, leaves the
		// amounts unchanged.
		if (!"".equals(numberEt.getText().toString())) {
			if (Integer.parseInt(numberEt.getText().toString()) > Integer
					.parseInt(orderFormBean.getOrder_quantity())) {
				showToast("退货数量不能大于" + orderFormBean.getOrder_quantity() + "件");
				// Clearing the text fires this callback again with an empty field, so the
				// over-limit case ends with no amounts recomputed.
				numberEt.setText("");
			} else {
				// With enterType "0", each accepted edit sends a new query. The local split below
				// is shown at once and is replaced when that query's response is handled.
				if ("0".equals(enterType)) {
					getMoney();
				}
				if (Integer.parseInt(postGold) >= getPrice()) {
					moneyTv.setText(AppUtils.setTextStyles16(
							ApplicationMoneyServiceActivity.this, "￥", "0"));
					goldTv.setText(AppUtils.setTextStyles16(
							ApplicationMoneyServiceActivity.this, "", (int) getPrice()
									+ ""));
				} else {
					moneyTv.setText(AppUtils.setTextStyles16(
							ApplicationMoneyServiceActivity.this, "￥",
							df.format((getPrice() - Double
									.parseDouble(postGold)) / 10)
									+ ""));
					goldTv.setText(AppUtils.setTextStyles16(
							ApplicationMoneyServiceActivity.this, "", postGold));
				}
			}
		}

	}
	
	/**
	 * Sends only the order id, item id and current quantity; the response handler in
	 * getMoneyAction fills applicationBean and the amount views.
	 */
	private void getMoney() {
		ApplicationMoneyServiceBeanReq applicationMoneyServiceBeanReq = new ApplicationMoneyServiceBeanReq();
		applicationMoneyServiceBeanReq.setOrderFormId(orderFormBean.getId());
		applicationMoneyServiceBeanReq.setOrderGoodsId(orderFormBean.getItemId());
		applicationMoneyServiceBeanReq.setRefundNum(numberEt.getText().toString());
		ApplicationMoneyServiceBeanReqJson applicationMoneyServiceBeanReqJson = new ApplicationMoneyServiceBeanReqJson();
		applicationMoneyServiceBeanReqJson.setParameters(applicationMoneyServiceBeanReq);
		applicationMoneyServiceBeanReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$getPreSaleReturn");
		getMoneyAction(new Gson().toJson(applicationMoneyServiceBeanReqJson));
	}

	private void getMoneyAction(String reqString) {
		try {
			AppUtils.showDialog(this);
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(ApplicationMoneyServiceActivity.this);
							}
							// The response data is turned back into a string and parsed with Gson
							// into ApplicationBean, which replaces the previous instance.
							applicationBean = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<ApplicationBean>() {
									}.getType());
							// Refund type "1" selects the label that includes postage; any other
							// value selects the label without it, with the same payMoney in both.
							if ("1".equals(applicationBean.getRefundType())) {
								maxMoneyTv.setText("(最多￥"+ applicationBean.getPayMoney() + "，含发货邮费)");
							} else {
								maxMoneyTv.setText("(最多￥"
										+ applicationBean.getPayMoney()
										+ "，不含发货邮费)");
							}
							maxGoldTv.setText("(优先返还金币)");
							// The server's payMoney and postGold are shown as given, with no local
							// formatting, replacing the locally computed split.
							moneyTv.setText(AppUtils.setTextStyles16(
									ApplicationMoneyServiceActivity.this, "￥",
									applicationBean.getPayMoney()));
							goldTv.setText(AppUtils.setTextStyles16(
									ApplicationMoneyServiceActivity.this, "",
									applicationBean.getPostGold()));

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(ApplicationMoneyServiceActivity.this);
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
}
