/*
 * Builds the account screen and keeps it in step with the shared sign-in record held in
 * MyApplication.loginBean, which it reads on every resume and replaces after an avatar update or a
 * double back press. Each resume repaints the name, baby line, level badge and avatar, then posts
 * a request whose reply fills the coin, coupon and order-count views. Clicks are routed by view
 * id, and most destinations are gated by an empty user id, which sends the user to the
 * phone-binding screen instead. Changing the avatar runs through camera or gallery, a 150x150
 * crop, an upload, a handler message and finally either a local save or a profile-update request.
 * Every network call shares the single loading dialog in AppUtils, so each callback dismisses it
 * only when it is showing.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.MyMessageListActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.home.activity.SuccessActivity;
import com.ixlaren.abb.home.bean.req.TaskReq;
import com.ixlaren.abb.home.bean.req.TaskReqJson;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.activity.LoginSelectActivity;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.login.bean.req.LoginReq;
import com.ixlaren.abb.login.bean.req.LoginReqJson;
import com.ixlaren.abb.mine.bean.MyRebateGoldBean;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;
import com.ixlaren.abb.shopping.activity.ConnetionRequestActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class MineActivity extends BaseActivity {

	/**
	 * Reused by every navigation branch and by the about-page callback, so it only ever holds the
	 * last intent built; nothing reads it back after starting an activity.
	 */
	private Intent mIntent;

	/**
	 * levelImg doubles as a clickable badge: onResume picks its drawable from the member level and
	 * a click opens the member-level screen.
	 */
	private ImageView ivUserIcon, levelImg;
	private Button loginOutBtn;
	/**
	 * wflCoinTv, yflCoinTv, yhqNumberTv and wdjbCoinTv are kept as fields only because the rebate
	 * reply rewrites them after initView has returned.
	 */
	private TextView tvUserName, loginTv, signTv, tvSIGN, wflCoinTv,
			yflCoinTv, yhqNumberTv, wdjbCoinTv;
	/**
	 * Order-count badges; the rebate reply hides each one whose count is zero and shows the number
	 * otherwise.
	 */
	private TextView dfkNumberTv, dfhNumberTv, dshNumberTv, dpjNumberTv,
			shfwNumberTv;

	/**
	 * Kept so onDestroy can cancel the back-press prompt and it does not stay on screen after the
	 * activity is gone.
	 */
	private Toast toast;

	/** 相册图片 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/** 无头像 */
	public static final int NONE = 0;

	/** 拍摄照片 */
	public static final int PHOTOHRAPH = 1;

	/** 缩放 */
	public static final int PHOTOZOOM = 2;

	/** 结果 */
	public static final int PHOTORESOULT = 3;

	/**
	 * Back-press counter for onKeyDown: 0 means no recent press, 1 means the prompt is showing. A
	 * Timer thread writes it back to 0 about 3000 ms after the first press.
	 */
	private int im = 0;

	/** 设置头像点击事件 */
	private ActionSheetDialog.OnSheetItemClickListener changeHeadObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {

		// which 1 starts the camera flow and which 2 the gallery flow; any other value does
		// nothing, and postion is ignored.
		@Override
		public void onClick(int which, int postion) {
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
	 * Message codes for uploadFileHandler. Being final with constant initializers they are
	 * compile-time constants, which is what allows handleMessage to use them as case labels even
	 * though they are instance fields.
	 */
	public final int uploadFileSuccess = 0;
	public final int uploadFileFaild = 1;
	public final int zipSuccess = 2;
	public final int zipFaild = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole content tree is built once here; every later refresh happens in onResume,
		// which the system calls after onCreate.
		initView();
	}

	public void initView() {

		// Inflated with no parent and then added to appMainView, the container BaseActivity
		// supplies, using its layoutParams.
		View view = LayoutInflater.from(this).inflate(R.layout.fragment_mine,
				null);
		appMainView.addView(view, layoutParams);
		setTitleText("我");

		showTitleRightSetImg();

		// 属性申明
		View itemMine = (View) view.findViewById(R.id.itemMine);

		View itemWDTZ = (View) view.findViewById(R.id.itemWDTZ);

		// Bound to the itemWDDD id, so a click arrives in onClick under the orders case, not under
		// a collection case.
		View itemWDSC = (View) view.findViewById(R.id.itemWDDD);

		View itemWDQZ = (View) view.findViewById(R.id.itemWDQZ);

		View itemWDTIEZ = (View) view.findViewById(R.id.itemWDTIEZ);

		View itemWDGZHWS = (View) view.findViewById(R.id.itemWDGZHWS);

		View itemWDJB = (View) view.findViewById(R.id.itemWDJB);

		View itemYQHY = (View) view.findViewById(R.id.itemYQHY);

		View itemSZ = (View) view.findViewById(R.id.itemSZ);

		View itemGWC = (View) view.findViewById(R.id.itemWDGWC);

		View itemLXKF = (View) view.findViewById(R.id.itemLXKF);

		View itemWDFL = (View) view.findViewById(R.id.itemWDFL);

		View itemSMRZ = (View) view.findViewById(R.id.itemSMRZ);

		View itemMyCoin = (View) view.findViewById(R.id.itemMyCoin);

		View itemGY = (View) view.findViewById(R.id.itemGY);

		// 绑定监听

		itemMine.setOnClickListener(this);
		// Every item uses the activity as its listener and is dispatched by id in onClick.
		// itemWDTZ, itemWDGZHWS, itemWDJB, itemSZ, itemMyCoin and btnLogout have no case there, so
		// only super.onClick sees their clicks.
		itemWDTZ.setOnClickListener(this);
		itemWDSC.setOnClickListener(this);
		itemWDQZ.setOnClickListener(this);
		itemWDTIEZ.setOnClickListener(this);
		itemWDGZHWS.setOnClickListener(this);
		itemWDJB.setOnClickListener(this);
		itemYQHY.setOnClickListener(this);
		itemSZ.setOnClickListener(this);
		itemGWC.setOnClickListener(this);
		itemLXKF.setOnClickListener(this);
		itemWDFL.setOnClickListener(this);
		itemSMRZ.setOnClickListener(this);
		itemMyCoin.setOnClickListener(this);
		itemGY.setOnClickListener(this);

		loginOutBtn = (Button) view.findViewById(R.id.btnLogout);
		loginOutBtn.setOnClickListener(this);

		// A tap on the avatar opens the camera/album action sheet.
		ivUserIcon = (ImageView) view.findViewById(R.id.ivInfo);
		ivUserIcon.setOnClickListener(this);

		levelImg = (ImageView) view.findViewById(R.id.levelImg);
		levelImg.setOnClickListener(this);

		tvUserName = (TextView) view.findViewById(R.id.tvUserName);

		tvSIGN = (TextView) view.findViewById(R.id.tvSign);

		loginTv = (TextView) view.findViewById(R.id.loginTv);

		signTv = (TextView) view.findViewById(R.id.signTv);

		// Custom fonts go on the header texts here and on the shortcut labels and counters below,
		// one call per view.
		AppUtils.setFonts(MineActivity.this, tvUserName);
		AppUtils.setFonts(MineActivity.this, tvSIGN);

		AppUtils.setFonts(MineActivity.this, loginTv);
		AppUtils.setFonts(MineActivity.this, signTv);

		loginTv.setOnClickListener(this);
		signTv.setOnClickListener(this);

		// 绑定点击事件

		RelativeLayout dfkRel = (RelativeLayout) view.findViewById(R.id.dfkRel);
		RelativeLayout dfhRel = (RelativeLayout) view.findViewById(R.id.dfhRel);
		RelativeLayout dshRel = (RelativeLayout) view.findViewById(R.id.dshRel);
		RelativeLayout dpjRel = (RelativeLayout) view.findViewById(R.id.dpjRel);
		RelativeLayout shfwRel = (RelativeLayout) view
				.findViewById(R.id.shfwRel);
		RelativeLayout wflRel = (RelativeLayout) view.findViewById(R.id.wflRel);
		RelativeLayout yflRel = (RelativeLayout) view.findViewById(R.id.yflRel);
		RelativeLayout yhqRel = (RelativeLayout) view.findViewById(R.id.yhqRel);
		RelativeLayout wdjbRel = (RelativeLayout) view
				.findViewById(R.id.wdjbRel);

		dfkRel.setOnClickListener(this);
		dfhRel.setOnClickListener(this);
		dshRel.setOnClickListener(this);
		dpjRel.setOnClickListener(this);
		shfwRel.setOnClickListener(this);
		wflRel.setOnClickListener(this);
		yflRel.setOnClickListener(this);
		yhqRel.setOnClickListener(this);
		wdjbRel.setOnClickListener(this);
		// 字体
		TextView text1 = (TextView) view.findViewById(R.id.text1);
		TextView text2 = (TextView) view.findViewById(R.id.text2);
		TextView text3 = (TextView) view.findViewById(R.id.text3);
		TextView text4 = (TextView) view.findViewById(R.id.text4);
		TextView text5 = (TextView) view.findViewById(R.id.text5);
		TextView text6 = (TextView) view.findViewById(R.id.text6);
		TextView text7 = (TextView) view.findViewById(R.id.text7);

		TextView dfkTv = (TextView) view.findViewById(R.id.dfkTv);
		TextView dfhTv = (TextView) view.findViewById(R.id.dfhTv);
		TextView dshTv = (TextView) view.findViewById(R.id.dshTv);
		TextView dpjTv = (TextView) view.findViewById(R.id.dpjTv);
		TextView shfwTv = (TextView) view.findViewById(R.id.shfwTv);
		TextView wflTv = (TextView) view.findViewById(R.id.wflTv);
		TextView yflTv = (TextView) view.findViewById(R.id.yflTv);
		wflCoinTv = (TextView) view.findViewById(R.id.wflCoinTv);
		yflCoinTv = (TextView) view.findViewById(R.id.yflCoinTv);
		TextView yhqTv = (TextView) view.findViewById(R.id.yhqTv);
		TextView wdjbTv = (TextView) view.findViewById(R.id.wdjbTv);
		yhqNumberTv = (TextView) view.findViewById(R.id.yhqNumberTv);
		wdjbCoinTv = (TextView) view.findViewById(R.id.wdjbCoinTv);

		AppUtils.setFonts(MineActivity.this, text1);
		AppUtils.setFonts(MineActivity.this, text2);
		AppUtils.setFonts(MineActivity.this, text3);
		AppUtils.setFonts(MineActivity.this, text4);
		AppUtils.setFonts(MineActivity.this, text5);
		AppUtils.setFonts(MineActivity.this, text6);
		AppUtils.setFonts(MineActivity.this, text7);
		AppUtils.setFonts(MineActivity.this, dfkTv);
		AppUtils.setFonts(MineActivity.this, dfhTv);
		AppUtils.setFonts(MineActivity.this, dshTv);
		AppUtils.setFonts(MineActivity.this, dpjTv);
		AppUtils.setFonts(MineActivity.this, shfwTv);
		AppUtils.setFonts(MineActivity.this, wflTv);
		AppUtils.setFonts(MineActivity.this, yflTv);

		AppUtils.setFonts(MineActivity.this, wflCoinTv);
		AppUtils.setFonts(MineActivity.this, yflCoinTv);

		AppUtils.setFonts(MineActivity.this, yhqTv);
		AppUtils.setFonts(MineActivity.this, wdjbTv);
		AppUtils.setFonts(MineActivity.this, yhqNumberTv);
		AppUtils.setFonts(MineActivity.this, wdjbCoinTv);

		// These badges start in whatever state the layout gives them until the first rebate reply
		// arrives.
		dfkNumberTv = (TextView) view.findViewById(R.id.dfkNumberTv);
		dfhNumberTv = (TextView) view.findViewById(R.id.dfhNumberTv);
		dshNumberTv = (TextView) view.findViewById(R.id.dshNumberTv);
		dpjNumberTv = (TextView) view.findViewById(R.id.dpjNumberTv);
		shfwNumberTv = (TextView) view.findViewById(R.id.shfwNumberTv);

		AppUtils.setFonts(MineActivity.this, dfkNumberTv);
		AppUtils.setFonts(MineActivity.this, dfhNumberTv);
		AppUtils.setFonts(MineActivity.this, dshNumberTv);
		AppUtils.setFonts(MineActivity.this, dpjNumberTv);
		AppUtils.setFonts(MineActivity.this, shfwNumberTv);

	}

	@Override
	public void onResume() {
		// An empty list from the message query passes "1" to the title bar indicator; any
		// non-empty list passes "0".
		if (MessageDb.getInstance(MineActivity.this).queryMessageIsReadAll()
				.size() == 0) {
			showTitleRightImgXx("1");
		} else {
			showTitleRightImgXx("0");
		}
		// An empty user id is the signed-out marker used across this class. Here it swaps the
		// name, level and baby line for the login and sign prompts.
		if ("".equals(MyApplication.loginBean.getUserId())) {
			tvUserName.setVisibility(View.GONE);
			levelImg.setVisibility(View.GONE);
			tvSIGN.setVisibility(View.GONE);
			loginTv.setVisibility(View.VISIBLE);
			signTv.setVisibility(View.VISIBLE);
		} else {
			tvUserName.setVisibility(View.VISIBLE);
			levelImg.setVisibility(View.VISIBLE);
			tvSIGN.setVisibility(View.VISIBLE);
			loginTv.setVisibility(View.GONE);
			signTv.setVisibility(View.GONE);
		}

		// Both nickname and birthday must be non-null and non-empty. Otherwise a placeholder is
		// shown; with both present the line is the nickname, a full-width colon and
		// AppUtils.getAge of the birthday.
		if ("".equals(MyApplication.loginBean.getInfantNickName())
				|| MyApplication.loginBean.getInfantNickName() == null
				|| "".equals(MyApplication.loginBean.getInfantBirthday())
				|| MyApplication.loginBean.getInfantBirthday() == null) {
			tvSIGN.setText("暂无宝宝信息");
		} else {
			tvSIGN.setText(MyApplication.loginBean.getInfantNickName() + "："
					+ AppUtils.getAge(MyApplication.loginBean.getInfantBirthday()));
		}

		// Falls back to the login name when no nickname is set.
		if ("".equals(MyApplication.loginBean.getNickName())
				|| MyApplication.loginBean.getNickName() == null) {
			tvUserName.setText(MyApplication.loginBean.getLoginname());
		} else {
			tvUserName.setText(MyApplication.loginBean.getNickName());
		}

		// The level is compared upper-cased, so "v1" and "V1" both pick level1, "V2" level2 and a
		// bare "V" level0. Any other non-null value keeps the visibility and drawable set earlier,
		// and null hides the badge.
		if (MyApplication.loginBean.getMemberLevel() != null) {
			if ("V1".equals(MyApplication.loginBean.getMemberLevel()
					.toUpperCase())) {
				levelImg.setVisibility(View.VISIBLE);
				levelImg.setBackgroundResource(R.drawable.level1);
			} else if ("V2".equals(MyApplication.loginBean.getMemberLevel()
					.toUpperCase())) {
				levelImg.setVisibility(View.VISIBLE);
				levelImg.setBackgroundResource(R.drawable.level2);
			} else if ("V"
					.equals(MyApplication.loginBean.getMemberLevel()
							.toUpperCase())) {
				levelImg.setVisibility(View.VISIBLE);
				levelImg.setBackgroundResource(R.drawable.level0);
			}
		} else {
			levelImg.setVisibility(View.GONE);
		}

		// pictureIsExist turns the stored photo value into the URL to load; default_avatar shows
		// while loading or on failure.
		ImageLoader.getInstance().displayImage(
				AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()),
				ivUserIcon,
				ImageLoaderUtils.getDisplayImageOptions2(
						R.drawable.default_avatar, 1000));
		// Counters are fetched again on every resume, so they reflect changes made on screens
		// opened from here.
		getRebate();
		super.onResume();
	}

	private void getRebate() {

		// The request is built from whatever user id is current, including the empty one when
		// signed out.
		TaskReq taskReq = new TaskReq();
		taskReq.setUserId(MyApplication.loginBean.getUserId());

		TaskReqJson taskReqJson = new TaskReqJson();
		taskReqJson.setParameters(taskReq);
		taskReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$showUserInfo");

		// Gson serializes the wrapper, action name plus parameters, into the JSON body that
		// doPostAction sends.
		String reqString = new Gson().toJson(taskReqJson);
		getTaskAction(reqString);
	}

	private void getTaskAction(String reqString) {
		try {
			// doPostAction reports the reply through these callbacks and throws AppException only
			// for a failure it detects itself.
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// getRebate never calls showDialog, so this only closes a dialog that
							// another request opened.
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MineActivity.this);
							}
							// The reply's data is turned back into text and parsed as
							// MyRebateGoldBean, whose getters feed each view below.
							MyRebateGoldBean myRebateGoldBean = new Gson()
									.fromJson(returnObject.getData().toString(),
											new TypeToken<MyRebateGoldBean>() {
											}.getType());
							// Returned and pending gold get a unit suffix; coupon and point counts
							// are shown as bare numbers.
							yflCoinTv.setText(myRebateGoldBean.getBackGold()
									+ "金币");
							wflCoinTv.setText(myRebateGoldBean.getNoBackGold()
									+ "金币");

							yhqNumberTv.setText(myRebateGoldBean.getCouponNum()
									+ "");
							wdjbCoinTv.setText(myRebateGoldBean
									.getMemberPoints() + "");

							// The five badges follow one rule: a count of 0 hides the badge, and
							// any other value shows it as text, so a payNum of 3 shows "3".
							if (myRebateGoldBean.getPayNum() == 0) {
								dfkNumberTv.setVisibility(View.GONE);
							} else {
								dfkNumberTv.setVisibility(View.VISIBLE);
								dfkNumberTv.setText(myRebateGoldBean.getPayNum()
										+ "");
							}

							if (myRebateGoldBean.getSendNum() == 0) {
								dfhNumberTv.setVisibility(View.GONE);
							} else {
								dfhNumberTv.setVisibility(View.VISIBLE);
								dfhNumberTv.setText(myRebateGoldBean
										.getSendNum() + "");
							}

							if (myRebateGoldBean.getReceiveNum() == 0) {
								dshNumberTv.setVisibility(View.GONE);
							} else {
								dshNumberTv.setVisibility(View.VISIBLE);
								dshNumberTv
										.setText(myRebateGoldBean
												.getReceiveNum() + "");
							}

							if (myRebateGoldBean.getEvaluationNum() == 0) {
								dpjNumberTv.setVisibility(View.GONE);
							} else {
								dpjNumberTv.setVisibility(View.VISIBLE);
								dpjNumberTv.setText(myRebateGoldBean
										.getEvaluationNum() + "");
							}

							if (myRebateGoldBean.getServiceNum() == 0) {
								shfwNumberTv.setVisibility(View.GONE);
							} else {
								shfwNumberTv.setVisibility(View.VISIBLE);
								shfwNumberTv.setText(myRebateGoldBean
										.getServiceNum() + "");
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MineActivity.this);
							}
						}
					});
		} catch (AppException e) {
			// Reached when doPostAction throws before any callback; the dialog is closed and the
			// trace printed.
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(MineActivity.this);
			}
			e.printStackTrace();
		}
	}

	/**
	 * super.onClick runs first so BaseActivity can handle its own title-bar ids before this
	 * switch.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.itemMine:

			// 我的账户
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Request code 0 means a resultCode of 1 from this screen makes onActivityResult
				// finish this activity.
				mIntent = new Intent(MineActivity.this, MyAccountActivity.class);
				startActivityForResult(mIntent, 0);
			}
			break;

		// The sheet cannot be dismissed by an outside touch but can be cancelled; both items share
		// one listener that tells them apart by index.
		case R.id.ivInfo:

			// 换头像
			new ActionSheetDialog(MineActivity.this)
					.builder()
					.setTitle("更换当前头像")
					.setCancelable(true)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
							changeHeadObjectListener)
					.addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Black,
							changeHeadObjectListener).show();

			break;
		// This case has no sign-in gate and opens the binding screen with flag1 "1" under request
		// code 0, so its result also goes through the finish check.
		case R.id.signTv:
			// 修改小孩的信息
			Intent intent1 = new Intent(MineActivity.this,
					MoblieFixActivity.class);
			intent1.putExtra("flag1", "1");
			startActivityForResult(intent1, 0);
			break;

		case R.id.dfhRel:

			// 待发货
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						OrderCategoryActivity.class);
				// The pending-order shortcuts pass type "1" to "4" to the same order screen; the
				// plain orders item passes none.
				mIntent.putExtra("type", "2");
				startActivity(mIntent);
			}
			break;
		case R.id.dshRel:
			// 待收货
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						OrderCategoryActivity.class);
				mIntent.putExtra("type", "3");
				startActivity(mIntent);
			}
			break;
		case R.id.dpjRel:

			// 待评价
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						OrderCategoryActivity.class);
				mIntent.putExtra("type", "4");
				startActivity(mIntent);
			}
			break;
		// Unlike itemMine, this opens the account screen without a gate and without asking for a
		// result.
		case R.id.top_right_btn:
			mIntent = new Intent(this, MyAccountActivity.class);
			startActivity(mIntent);
			break;
		case R.id.top_left_relative:
			// 消息
			if (MyApplication.loginBean.getUserId().equals("")) {

				Intent intent = new Intent(MineActivity.this,
						LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);

			} else {

				// 消息提醒
				Intent intent = new Intent(MineActivity.this,
						MyMessageListActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.top_right_set_img:
			// 设置
			mIntent = new Intent(MineActivity.this, SetActivity.class);
			startActivity(mIntent);
			break;
		case R.id.levelImg:
			// 进入新的页面
			mIntent = new Intent(MineActivity.this, MemberLevelActivity.class);
			startActivity(mIntent);

			break;

		case R.id.loginTv:

			// 进入登录页面
			mIntent = new Intent(MineActivity.this, LoginSelectActivity.class);
			startActivity(mIntent);
			break;

		// 我的圈子
		case R.id.itemWDQZ:

			// 我的收藏
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Goes to MyscCircleActivity.
				mIntent = new Intent(MineActivity.this, MyscCircleActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.itemWDDD:

			// 我的订单
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						OrderCategoryActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.dfkRel:
			// 待付款
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						OrderCategoryActivity.class);
				mIntent.putExtra("type", "1");
				startActivity(mIntent);
			}
			break;
		case R.id.shfwRel:
			// 售后服务
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				// After-sales goes to a different screen from the other order shortcuts, with type
				// "5".
				mIntent = new Intent(MineActivity.this,
						ApplicationServiceActivity.class);
				mIntent.putExtra("type", "5");
				startActivity(mIntent);
			}
			break;
		case R.id.itemWDFL:

			// 我的返利
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				// No type extra here, while the pending and returned rebate shortcuts pass "1" and
				// "2".
				mIntent = new Intent(MineActivity.this,
						RebateCategoryActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.wflRel:

			// 未返利
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						RebateCategoryActivity.class);
				mIntent.putExtra("type", "1");
				startActivity(mIntent);
			}
			break;
		case R.id.yflRel:
			// 已返利
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						RebateCategoryActivity.class);
				mIntent.putExtra("type", "2");
				startActivity(mIntent);
			}
			break;
		case R.id.yhqRel:

			// 我的优惠券
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						MyCouponsActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.wdjbRel:
			// 我的金币
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this, MyCoinActivity.class);
				startActivity(mIntent);
			}

			break;
		case R.id.itemWDTIEZ:

			// 我的帖子
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						MyCircleActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.itemSMRZ:

			// 实名认证
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						RealNameAuthenticationActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.itemWDGWC:

			// 我的购物车
			if ("".equals(MyApplication.loginBean.getUserId())) {
				// For the cart the signed-out case only shows the toast; no binding screen opens.
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						MyShoppingCartActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.itemLXKF:
			// 联系客服
			mIntent = new Intent(MineActivity.this,
					ConnetionRequestActivity.class);
			startActivity(mIntent);

			break;
		case R.id.itemGY:

			// 关于我们
			getAbout();
			break;
		case R.id.itemYQHY:

			// 邀请朋友
			if ("".equals(MyApplication.loginBean.getUserId())) {
				mIntent = new Intent(MineActivity.this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(MineActivity.this, "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {
				mIntent = new Intent(MineActivity.this,
						InviteFriendActivity.class);
				startActivity(mIntent);
			}
			break;

		}
	}

	private void getAbout() {
		// The about request sends an empty LoginReq as its parameters.
		LoginReq loginReq = new LoginReq();

		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$aboutHaniInfo");

		loginReqJson.setParameters(loginReq);

		Gson gson = new Gson();

		String reqString = gson.toJson(loginReqJson);

		getAboutAction(reqString);
	}

	private void getAboutAction(String reqString) {
		try {
			// The loading dialog opens before the post, and each outcome closes it: success, error
			// and the exception path.
			AppUtils.showDialog(MineActivity.this);
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MineActivity.this);
							}
							mIntent = new Intent(MineActivity.this,
									AboutHNActivity.class);
							// The raw data text is handed to the about screen as is; parsing is
							// left to AboutHNActivity.
							mIntent.putExtra("aboutString", returnObject
									.getData().toString());
							startActivity(mIntent);

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MineActivity.this);
							}
							// A failed about request shows the toast and opens no screen.
							showToast("暂未开放，敬请期待");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(MineActivity.this);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 我的账户返回页面
		if (requestCode == 0 && resultCode == 1) {

			finish();

		}

		// Any exception from here down, including one from a null data intent when a picker or
		// crop is cancelled, is caught at the end and only printed.
		try {
			// 相册选图后裁剪
			if (requestCode == 5) {
				// Gallery pick (code 5) feeds the picked URI to the crop screen, whose result
				// comes back as PHOTORESOULT.
				picCut(data.getData());
			}
			// 裁剪结果
			if (requestCode == PHOTORESOULT) {

				// With return-data set, the cropped bitmap arrives in the "data" extra. It is
				// re-encoded and uploaded under a name built from the current time in
				// milliseconds, for example 1234567890123 gives "1234567890123.jpg".
				Bitmap headPhoto = data.getExtras().getParcelable("data");
				uploadFile(String.valueOf(System.currentTimeMillis()) + ".jpg",
						Bitmap2Stream(headPhoto));

			}
			// NONE is 0, the same value as RESULT_CANCELED, so only a camera shot that was not
			// cancelled moves on to the crop step.
			if (resultCode != NONE) {
				if (requestCode == PHOTOHRAPH) {
					// The camera wrote its image to tempFile through EXTRA_OUTPUT, so the crop
					// reads that file rather than data. Its result comes back as PHOTORESOULT and
					// is handled by the branch above.
					startPhotoZoom(Uri.fromFile(tempFile), 150, 150,
							PHOTORESOULT);
				}
				if (null != data) {
					// Code 11 is used only by the public startPhotoZoom(Uri) overload; the cropped
					// bitmap is uploaded the same way as a PHOTORESOULT crop.
					if (requestCode == 11) {
						Bitmap headPhoto = data.getExtras().getParcelable(
								"data");
						uploadFile(
								String.valueOf(System.currentTimeMillis())
										+ ".jpg", Bitmap2Stream(headPhoto));
					}

					// 返回头像
					if (requestCode == 20 && resultCode == 21) {
						String path = data.getStringExtra("path");
						File file = new File(path);
						InputStream is;

						is = new FileInputStream(file);

						uploadFile(
								String.valueOf(System.currentTimeMillis())
										+ ".jpg", is);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the back-press prompt from outliving the activity.
		if (toast != null) {
			toast.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// im++ reads the old value. The first press (0) shows the prompt and schedules the
			// reset. A second press within about 3 s (1) clears the shared login record and
			// finishes. Later presses find im at 2 or more and match no case until the reset, so a
			// press at 0 s and another at 1 s exits, while presses at 0 s and 4 s show the prompt
			// twice.
			switch (im++) {
			case 0:
				toast = Toast.makeText(MineActivity.this, "再按一次返回键退出程序",
						4000);
				toast.show();
				// A new Timer is made on each first press, and its thread writes im back to 0
				// after 3000 ms.
				Timer m_timer = new Timer();
				TimerTask m_TimerTask = new TimerTask() {
					@Override
					public void run() {
						im = 0;
					}
				};
				m_timer.schedule(m_TimerTask, 3000);
				break;
			case 1:
				// Clearing the shared record means the next reader sees an empty, signed-out bean.
				MyApplication.loginBean = new LoginBean();
				finish();
				break;
			}
			// The back key is always reported as consumed, so the default back action never runs;
			// other keys go to the superclass.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Sends the changed profile fields, here only the user id and the new photo ids, as a
	 * modify-user request.
	 */
	private void updateSelftInfo(ModifyUserInfoReq modifyUserInfoReq) {
		ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
		modifyUserInfoReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUser");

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
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MineActivity.this);
							}
							// The whole shared login record is replaced by the server's reply, not
							// merged; the rest of the header picks up the change on the next
							// onResume.
							MyApplication.loginBean = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							// Only the avatar is repainted straight away from the new record.
							ImageLoaderUtils
									.getImageLoader()
									.displayImage(
											AppUtils.pictureIsExist(MyApplication.loginBean
													.getSelfphoto()),
											ivUserIcon,
											ImageLoaderUtils
													.getDisplayImageOptions2(
															R.drawable.default_avatar,
															1000));

							// A flag of "1" in the reply opens the success screen, whose title
							// includes the reply's backGlod amount.
							if ("1".equals(MyApplication.loginBean.getFlag())) {
								Intent intent = new Intent(MineActivity.this,
										SuccessActivity.class);
								intent.putExtra(
										"title",
										"头像修改成功  +"
												+ MyApplication.loginBean
												.getBackGlod() + "金币");
								intent.putExtra("content",
										"金币已领取成功，请注意查收哦！");
								startActivity(intent);
							}

						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog != null
									&& AppUtils.dialog.isShowing()) {
								AppUtils.dismiss(MineActivity.this);
							}
							// On error the shared record and the avatar stay unchanged.
							showToast("网络异常");

						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
				AppUtils.dismiss(MineActivity.this);
			}
		}
	}

	// 存放照片的名称
	private String imageName;
	/**
	 * Set by takePic and read in onActivityResult when the camera returns. It is null until
	 * takePic has run in this instance.
	 */
	private File tempFile = null;

	/**
	 * 拍照获取图片
	 */
	public void takePic() {
		try {
			// The name is "/" + the date string from AppUtils + ".jpg", so two shots that get the
			// same string reuse the same file under the abb folder of external storage.
			imageName = "/" + AppUtils.getStringToday() + ".jpg";
			tempFile = new File(Environment.getExternalStorageDirectory()
					+ "/abb", imageName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera saves the full image to tempFile, which is why the
			// camera branch of onActivityResult never reads data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			// Any exception in this method is swallowed without a message, and the camera then
			// simply does not open.
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {
		}
	}

	/**
	 * 选择图片裁剪
	 */
	public void choosePic() {
		try {
			// Picks from external image storage; the result comes back as request code 5.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 5);
		} catch (Exception e) {
		}
	}

	/*
	 * 调用系统图库返回图片调系统的裁剪程序
	 */
	public void picCut(Uri uri) {
		// Asks the crop activity for a square 150x150 result returned inline via return-data, so
		// onActivityResult reads the bitmap from the extras under PHOTORESOULT.
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		intentCarema.setDataAndType(uri, "image/*");
		intentCarema.putExtra("crop", true);
		intentCarema.putExtra("aspectX", 1);
		intentCarema.putExtra("aspectY", 1);
		intentCarema.putExtra("outputX", 150);
		intentCarema.putExtra("outputY", 150);
		intentCarema.putExtra("return-data", true);
		startActivityForResult(intentCarema, PHOTORESOULT);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int outputX, int outputY,
			int requestCode) {
		// Same crop request as picCut, but with the output size and request code chosen by the
		// caller; the camera path passes 150, 150 and PHOTORESOULT. circleCrop and noFaceDetection
		// are extra hints for the crop activity.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		intent.putExtra("return-data", true);
		intent.putExtra("circleCrop", "10");
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Fixed 150x150 square crop whose result is read under request code 11.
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
	 * Shared failure path for the upload: close the dialog if it is showing and tell the user.
	 */
	private void upLoadFaild() {
		if (AppUtils.dialog != null && AppUtils.dialog.isShowing()) {
			AppUtils.dismiss(MineActivity.this);
		}
		showToast("上传失败");
	}

	private void uploadFile(String fileName, InputStream fileInputStream) {
		// The dialog stays open past a successful upload and is closed later, either by the
		// handler's local-save branch or by the profile-update callbacks.
		AppUtils.showDialog(MineActivity.this);
		try {
			// The stream is sent under the "avatar" field, and success and failure come back
			// through these callbacks.
			ServerAdaptor.getInstance(MineActivity.this).uploadFile(fileName,
					fileInputStream, "avatar", new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							// The success result goes through uploadFileHandler so the follow-up
							// work runs on the thread the handler was created on, here the main
							// thread that built the activity.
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
	 * Created without a Looper argument, it is bound to the thread that builds the activity.
	 * uploadFileSuccess and zipSuccess get work; every other code is ignored.
	 */
	Handler uploadFileHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case uploadFileSuccess:
				// The upload reply's data is expected to be the attachment id text that becomes
				// the new photo value.
				String attachmentIds = (String) msg.obj;
				// 保存用户头像
				ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
				modifyUserInfoReqM
						.setUserId(MyApplication.loginBean.getUserId());
				modifyUserInfoReqM.setSelfphoto(attachmentIds);
				// While signed out there is no account to update, so the ids are stored in
				// preferences and in the shared record, and the avatar is repainted here;
				// otherwise the server profile is updated.
				if ("".equals(MyApplication.loginBean.getUserId())) {
					if (AppUtils.dialog != null
							&& AppUtils.dialog.isShowing()) {
						AppUtils.dismiss(MineActivity.this);
					}
					// 本地保存头像信息
					SharedPreferencesUtils.saveHeadPic(MineActivity.this,
							attachmentIds);
					MyApplication.loginBean.setSelfphoto(attachmentIds);
					ImageLoaderUtils
							.getImageLoader()
							.displayImage(
									AppUtils.pictureIsExist(MyApplication.loginBean
											.getSelfphoto()),
									ivUserIcon,
									ImageLoaderUtils
											.getDisplayImageOptions2(
													R.drawable.default_avatar,
													1000));
				} else {
					updateSelftInfo(modifyUserInfoReqM);
				}
				break;
			case zipSuccess:
				try {
					String fileNewPath = (String) msg.obj;
					// The upload name is the text after the last "/": "/a/b/c.jpg" gives "c.jpg",
					// and a path with no "/" keeps the whole string because lastIndexOf returns
					// -1.
					String fileName = fileNewPath.substring(fileNewPath
							.lastIndexOf("/") + 1);
					File file = new File(fileNewPath);
					FileInputStream fileInputStream = new FileInputStream(file);
					uploadFile(fileName, fileInputStream);
				} catch (Exception e) {
					upLoadFaild();
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

			// Called after the switch for every message, whichever code it had.
			super.handleMessage(msg);
		}
	};

	/**
	 * Bitmap 转 InputStream
	 * 
	 * @param bm
	 * @return 将Bitmap转换成InputStream
	 */
	public InputStream Bitmap2Stream(Bitmap bm) {
		// Encodes the bitmap as PNG in memory and wraps the bytes in a stream. The quality value
		// 100 is ignored for PNG, which is lossless, and the whole image is held in memory while
		// the stream is in use.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

}
