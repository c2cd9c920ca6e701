/*
 * Builds a personal-center screen and keeps it in step with the shared MyApplication.loginBean.
 * initView inflates the layout, sets fonts and registers this fragment as the click listener.
 * onResume redraws the header from loginBean and calls getRebate, which posts a Gson-serialized
 * action through ServerAdaptor and fills the counters and badges from the reply. onClick opens
 * other activities, and most branches first test for an empty user id, which sends the user to
 * MoblieFixActivity instead. A new avatar comes from the camera or gallery, then a crop, then
 * uploadFile, whose success goes through uploadFileHandler. That handler either stores the picture
 * locally for an empty user id or calls updateSelftInfo, which replaces loginBean with the
 * server's copy.
 */
package com.ixlaren.abb.mine.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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
import com.ixlaren.abb.common.BaseFragment;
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
import com.ixlaren.abb.mine.activity.AboutHNActivity;
import com.ixlaren.abb.mine.activity.ApplicationServiceActivity;
import com.ixlaren.abb.mine.activity.InviteFriendActivity;
import com.ixlaren.abb.mine.activity.MemberLevelActivity;
import com.ixlaren.abb.mine.activity.MoblieFixActivity;
import com.ixlaren.abb.mine.activity.MyAccountActivity;
import com.ixlaren.abb.mine.activity.MyCircleActivity;
import com.ixlaren.abb.mine.activity.MyCoinActivity;
import com.ixlaren.abb.mine.activity.MyCouponsActivity;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.mine.activity.MyscCircleActivity;
import com.ixlaren.abb.mine.activity.OrderCategoryActivity;
import com.ixlaren.abb.mine.activity.RealNameAuthenticationActivity;
import com.ixlaren.abb.mine.activity.RebateCategoryActivity;
import com.ixlaren.abb.mine.activity.SetActivity;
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

/**
 * Every view wired in initView reports its taps to onClick, which passes each tap to super.onClick
 * before switching on the view id.
 */
public class MineFragment extends BaseFragment {

	/**
	 * onResume shows these two entry points only when the user id is empty, and hides them
	 * otherwise.
	 */
	private TextView loginTv, signTv;

	private Button loginOutBtn;
	/**
	 * Filled only by the getRebate reply. They keep their layout text until the first successful
	 * response.
	 */
	private TextView wflCoinTv, yflCoinTv, yhqNumberTv, wdjbCoinTv;
	private ImageView levelImg;
	/**
	 * MIME filter that choosePic sets on the gallery intent, so only image entries can be picked.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * One intent field is reused by every navigation branch and by the network callbacks, so it
	 * only holds whichever intent was built last.
	 */
	private Intent mIntent;

	/* 请求码 */
	public static final int NONE = 0;
	/**
	 * Request code for the camera capture in takePic. Its result is only acted on when resultCode
	 * differs from NONE, which equals Activity.RESULT_CANCELED (0).
	 */
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOZOOM = 2;
	/**
	 * Request code for the crop started by picCut and by the camera path. The cropped bitmap comes
	 * back in the "data" extra.
	 */
	public static final int PHOTORESOULT = 3;

	private ImageView ivUserIcon;
	private TextView tvUserName, tvSIGN;

	// 头像图片
	private ActionSheetDialog.OnSheetItemClickListener changeHeadObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {

		// The sheet built in onClick's ivInfo branch uses this listener for both of its items. A
		// which value of 1 starts the camera, 2 opens the gallery, and any other value does
		// nothing.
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
	 * Set by takePic and read in onActivityResult when the camera result arrives, to build the Uri
	 * handed to the crop. It stays null until takePic has run.
	 */
	private File tempFile = null;

	private String imageName;
	/**
	 * Badge views for the order and service counts. getRebate hides each one when its count is 0.
	 */
	private TextView dfkNumberTv, dfhNumberTv, dshNumberTv, dpjNumberTv, shfwNumberTv;

	/**
	 * Values for Message.what, read by uploadFileHandler. Its switch has branches only for
	 * uploadFileSuccess and zipSuccess, so messages carrying the other two values go to default
	 * and do nothing.
	 */
	public final int uploadFileSuccess = 0;
	public final int uploadFileFaild = 1;
	public final int zipSuccess = 2;
	public final int zipFaild = 3;

	@Override
	public void initView() {
		// The inflated view is added to appMainView with layoutParams from BaseFragment, so this
		// must run after the base class has prepared that container.
		View appView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_mine, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("我");
		// The settings icon's taps reach onClick as R.id.top_right_set_img, which opens
		// SetActivity.
		showTitleRightSetImg();
		View itemMine = appView.findViewById(R.id.itemMine);
		View itemWDTZ = appView.findViewById(R.id.itemWDTZ);
		// This variable holds R.id.itemWDDD, so onClick handles it under case R.id.itemWDDD.
		View itemWDSC = appView.findViewById(R.id.itemWDDD);
		View itemWDQZ = appView.findViewById(R.id.itemWDQZ);
		View itemWDTIEZ = appView.findViewById(R.id.itemWDTIEZ);
		View itemWDGZHWS = appView.findViewById(R.id.itemWDGZHWS);
		View itemWDJB = appView.findViewById(R.id.itemWDJB);
		View itemYQHY = appView.findViewById(R.id.itemYQHY);
		View itemSZ = appView.findViewById(R.id.itemSZ);
		View itemGWC = appView.findViewById(R.id.itemWDGWC);
		View itemLXKF = appView.findViewById(R.id.itemLXKF);
		View itemWDFL = appView.findViewById(R.id.itemWDFL);
		View itemSMRZ = appView.findViewById(R.id.itemSMRZ);
		View itemMyCoin = appView.findViewById(R.id.itemMyCoin);
		View itemBDSM=appView.findViewById(R.id.itemBDSM);
		View itemGY=appView.findViewById(R.id.itemGY);

		// Each item is dispatched by id in onClick. An id with no case there falls to default and
		// only gets super.onClick.
		itemMine.setOnClickListener(this);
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
		itemBDSM.setOnClickListener(this);
		itemGY.setOnClickListener(this);
		
		
		// 最下方按钮
		loginOutBtn = (Button) appView.findViewById(R.id.btnLogout);
		// onClick here has no case for R.id.btnLogout, so this class takes no action of its own
		// for that button.
		loginOutBtn.setOnClickListener(this);

		ivUserIcon = (ImageView) appView.findViewById(R.id.ivInfo);
		// Tapping the avatar opens the photo-source action sheet in onClick.
		ivUserIcon.setOnClickListener(this);

		levelImg = (ImageView) appView.findViewById(R.id.levelImg);
		// Tapping the level icon opens MemberLevelActivity, whatever level is shown.
		levelImg.setOnClickListener(this);

		tvUserName = (TextView) appView.findViewById(R.id.tvUserName);

		tvSIGN = (TextView) appView.findViewById(R.id.tvSign);
		loginTv = (TextView) appView.findViewById(R.id.loginTv);
		signTv = (TextView) appView.findViewById(R.id.signTv);

		// Fonts are set after every findViewById, because setFonts needs the view instances.
		AppUtils.setFonts(getActivity(), tvUserName);
		AppUtils.setFonts(getActivity(), tvSIGN);
		AppUtils.setFonts(getActivity(), loginTv);
		AppUtils.setFonts(getActivity(), signTv);

		loginTv.setOnClickListener(this);
		signTv.setOnClickListener(this);

		RelativeLayout dfkRel = (RelativeLayout) appView
				.findViewById(R.id.dfkRel);
		RelativeLayout dfhRel = (RelativeLayout) appView
				.findViewById(R.id.dfhRel);
		RelativeLayout dshRel = (RelativeLayout) appView
				.findViewById(R.id.dshRel);
		RelativeLayout dpjRel = (RelativeLayout) appView
				.findViewById(R.id.dpjRel);
		RelativeLayout shfwRel = (RelativeLayout) appView
				.findViewById(R.id.shfwRel);
		RelativeLayout wflRel = (RelativeLayout) appView
				.findViewById(R.id.wflRel);
		RelativeLayout yflRel = (RelativeLayout) appView
				.findViewById(R.id.yflRel);
		RelativeLayout yhqRel = (RelativeLayout) appView
				.findViewById(R.id.yhqRel);
		RelativeLayout wdjbRel = (RelativeLayout) appView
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

		TextView text1 = (TextView) appView.findViewById(R.id.text1);
		TextView text2 = (TextView) appView.findViewById(R.id.text2);
		TextView text3 = (TextView) appView.findViewById(R.id.text3);
		TextView text4 = (TextView) appView.findViewById(R.id.text4);
		TextView text5 = (TextView) appView.findViewById(R.id.text5);
		TextView text6 = (TextView) appView.findViewById(R.id.text6);
		TextView text7 = (TextView) appView.findViewById(R.id.text7);
		TextView text8 = (TextView) appView.findViewById(R.id.text8);

		TextView dfkTv = (TextView) appView.findViewById(R.id.dfkTv);
		TextView dfhTv = (TextView) appView.findViewById(R.id.dfhTv);
		TextView dshTv = (TextView) appView.findViewById(R.id.dshTv);
		TextView dpjTv = (TextView) appView.findViewById(R.id.dpjTv);
		TextView shfwTv = (TextView) appView.findViewById(R.id.shfwTv);
		TextView wflTv = (TextView) appView.findViewById(R.id.wflTv);
		TextView yflTv = (TextView) appView.findViewById(R.id.yflTv);
		// Four of these views are kept in fields because getRebate writes to them later. The rest
		// only get their font set here.
		wflCoinTv = (TextView) appView.findViewById(R.id.wflCoinTv);
		yflCoinTv = (TextView) appView.findViewById(R.id.yflCoinTv);
		TextView yhqTv = (TextView) appView.findViewById(R.id.yhqTv);
		TextView wdjbTv = (TextView) appView.findViewById(R.id.wdjbTv);
		yhqNumberTv = (TextView) appView.findViewById(R.id.yhqNumberTv);
		wdjbCoinTv = (TextView) appView.findViewById(R.id.wdjbCoinTv);

		AppUtils.setFonts(getActivity(), text1);
		AppUtils.setFonts(getActivity(), text2);
		AppUtils.setFonts(getActivity(), text3);
		AppUtils.setFonts(getActivity(), text4);
		AppUtils.setFonts(getActivity(), text5);
		AppUtils.setFonts(getActivity(), text6);
		AppUtils.setFonts(getActivity(), text7);
		AppUtils.setFonts(getActivity(), text8);
		AppUtils.setFonts(getActivity(), dfkTv);
		AppUtils.setFonts(getActivity(), dfhTv);
		AppUtils.setFonts(getActivity(), dshTv);
		AppUtils.setFonts(getActivity(), dpjTv);
		AppUtils.setFonts(getActivity(), shfwTv);
		AppUtils.setFonts(getActivity(), wflTv);
		AppUtils.setFonts(getActivity(), yflTv);
		AppUtils.setFonts(getActivity(), wflCoinTv);
		AppUtils.setFonts(getActivity(), yflCoinTv);
		AppUtils.setFonts(getActivity(), yhqTv);
		AppUtils.setFonts(getActivity(), wdjbTv);
		AppUtils.setFonts(getActivity(), yhqNumberTv);
		AppUtils.setFonts(getActivity(), wdjbCoinTv);

		// Badge fields filled by getRebate. They stay visible as inflated until the first reply
		// sets their visibility.
		dfkNumberTv = (TextView) appView.findViewById(R.id.dfkNumberTv);
		dfhNumberTv = (TextView) appView.findViewById(R.id.dfhNumberTv);
		dshNumberTv = (TextView) appView.findViewById(R.id.dshNumberTv);
		dpjNumberTv = (TextView) appView.findViewById(R.id.dpjNumberTv);
		shfwNumberTv = (TextView) appView.findViewById(R.id.shfwNumberTv);

		AppUtils.setFonts(getActivity(), dfkNumberTv);
		AppUtils.setFonts(getActivity(), dfhNumberTv);
		AppUtils.setFonts(getActivity(), dshNumberTv);
		AppUtils.setFonts(getActivity(), dpjNumberTv);
		AppUtils.setFonts(getActivity(), shfwNumberTv);

		// The base initView is called last, after this fragment's content has been added.
		super.initView();
	}

	@Override
	public void onResume() {
		// When queryMessageIsReadAll returns an empty list, "1" is passed to showTitleRightImgXx.
		// Any other size passes "0".
		if (MessageDb.getInstance(getActivity()).queryMessageIsReadAll()
				.size() == 0) {
			showTitleRightImgXx("1");
		} else {
			showTitleRightImgXx("0");
		}

		// An empty user id is treated as a guest session. A null id is not equal to "", so it
		// takes the logged-in branch.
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
		
		// "".equals(null) is false, so testing the empty string before null is safe. Both nickname
		// and birthday must be non-empty; for nickname "A" the text is "A：" followed by
		// AppUtils.getAge of the birthday.
		if (!"".equals(MyApplication.loginBean.getInfantNickName())&&MyApplication.loginBean.getInfantNickName()!=null&&!"".equals(MyApplication.loginBean.getInfantBirthday())&&MyApplication.loginBean.getInfantBirthday()!=null) {
			tvSIGN.setText(MyApplication.loginBean.getInfantNickName()+"："+AppUtils.getAge(MyApplication.loginBean.getInfantBirthday()));
		}else {
			tvSIGN.setText("暂无宝宝信息");
		}

		// Falls back to the login name when the nickname is empty or null.
		if(!"".equals(MyApplication.loginBean.getNickName())&&MyApplication.loginBean.getNickName()!=null){
			tvUserName.setText(MyApplication.loginBean.getNickName());
		}else {
			tvUserName.setText(MyApplication.loginBean.getLoginname());
		}
		
		//设置用户的会员等级
		if (MyApplication.loginBean.getMemberLevel()!=null) {
			if ("V1".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())) {
				levelImg.setVisibility(View.VISIBLE);
				levelImg.setBackgroundResource(R.drawable.level1);
			}else if ("V2".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())) {
				levelImg.setVisibility(View.VISIBLE);
				levelImg.setBackgroundResource(R.drawable.level2);
			}else if ("V".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())) {
				levelImg.setVisibility(View.VISIBLE);
				levelImg.setBackgroundResource(R.drawable.level0);
			}
		}else {
			levelImg.setVisibility(View.GONE);
		}
		
		// pictureIsExist turns the stored selfphoto value into the string passed to displayImage.
		// default_avatar is the drawable given to getDisplayImageOptions2.
		ImageLoader.getInstance().displayImage(
				AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()),
				ivUserIcon,
				ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar,
						1000));
		
		// The counters are refreshed on every resume, before super.onResume runs.
		getRebate();
		super.onResume();
	}

	/**
	 * Sends the current user id, which may be the empty guest id, inside a TaskReqJson that names
	 * the server action. Gson turns it into the JSON string that getTaskAction posts.
	 */
	private void getRebate() {
		TaskReq taskReq = new TaskReq();
		taskReq.setUserId(MyApplication.loginBean.getUserId());
		TaskReqJson taskReqJson = new TaskReqJson();
		taskReqJson.setParameters(taskReq);
		taskReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$showUserInfo");
		Gson gson = new Gson();
		String reqString = gson.toJson(taskReqJson);
		getTaskAction(reqString);
	}

	/**
	 * Opens no dialog of its own, but each outcome closes AppUtils.dialog if it is showing, so a
	 * dialog opened elsewhere is closed when this reply arrives.
	 */
	private void getTaskAction(String reqString) {
		try {

			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// The reply's data is read back through toString and parsed as
							// MyRebateGoldBean, so it must be JSON in that bean's shape.
							MyRebateGoldBean myRebateGoldBean = new Gson()
									.fromJson(returnObject.getData()
											.toString(),
											new TypeToken<MyRebateGoldBean>() {
											}.getType());
							// Gold amounts get the "金币" suffix. Counts are joined with "" only to
							// turn the number into text.
							yflCoinTv.setText(myRebateGoldBean.getBackGold()
									+ "金币");
							wflCoinTv.setText(myRebateGoldBean.getNoBackGold()
									+ "金币");
							yhqNumberTv.setText(myRebateGoldBean.getCouponNum()
									+ "");
							wdjbCoinTv.setText(myRebateGoldBean
									.getMemberPoints()
									+ "");

							// Each badge follows the same rule: hidden at 0, otherwise shown with
							// the count. For example, a payNum of 3 shows "3" on dfkNumberTv.
							if (myRebateGoldBean.getPayNum()==0) {
								dfkNumberTv.setVisibility(View.GONE);
							}else {
								dfkNumberTv.setVisibility(View.VISIBLE);
								dfkNumberTv.setText(myRebateGoldBean.getPayNum()
										+ "");
							}
							if (myRebateGoldBean.getSendNum()==0) {
								dfhNumberTv.setVisibility(View.GONE);
							}else {
								dfhNumberTv.setVisibility(View.VISIBLE);
								dfhNumberTv.setText(myRebateGoldBean
										.getSendNum() + "");
							}
							if (myRebateGoldBean.getReceiveNum()==0) {
								dshNumberTv.setVisibility(View.GONE);
							}else {
								dshNumberTv.setVisibility(View.VISIBLE);
								dshNumberTv.setText(myRebateGoldBean
										.getReceiveNum() + "");
							}
							if (myRebateGoldBean.getEvaluationNum()==0) {
								dpjNumberTv.setVisibility(View.GONE);
							}else {
								dpjNumberTv.setVisibility(View.VISIBLE);
								dpjNumberTv.setText(myRebateGoldBean
										.getEvaluationNum() + "");
							}
							if (myRebateGoldBean.getServiceNum()==0) {
								shfwNumberTv.setVisibility(View.GONE);
							}else {
								shfwNumberTv.setVisibility(View.VISIBLE);
								shfwNumberTv.setText(myRebateGoldBean
										.getServiceNum() + "");
							}
							
							
							//设置会员等级
							if (!"".equals(myRebateGoldBean.getMemberLevel())&&myRebateGoldBean.getMemberLevel()!=null) {
								MyApplication.loginBean.setMemberLevel(myRebateGoldBean.getMemberLevel());
								//设置用户的会员等级
								if (MyApplication.loginBean.getMemberLevel()!=null) {
									if ("V1".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())) {
										levelImg.setVisibility(View.VISIBLE);
										levelImg.setBackgroundResource(R.drawable.level1);
									}else if ("V2".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())) {
										levelImg.setVisibility(View.VISIBLE);
										levelImg.setBackgroundResource(R.drawable.level2);
									}else if ("V".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())) {
										levelImg.setVisibility(View.VISIBLE);
										levelImg.setBackgroundResource(R.drawable.level0);
									}
								}else {
									levelImg.setVisibility(View.GONE);
								}
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
						}
					});
		} catch (AppException e) {
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.itemMine:
			// Guest path, used by most entries: opens MoblieFixActivity with flag1 "2" under
			// request code 10, plays the bottom slide animation and shows the bind-phone toast.
			// onActivityResult here does nothing for code 10.
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), MyAccountActivity.class);
				// Request code 0 matters. When MyAccountActivity returns result code 1,
				// onActivityResult finishes the host activity.
				startActivityForResult(mIntent, 0);
			}
			break;
		case R.id.ivInfo:
			// Both sheet items use changeHeadObjectListener, which tells them apart by the which
			// value it receives.
			new ActionSheetDialog(getActivity())
					.builder()
					.setTitle("更换当前头像")
					.setCancelable(true)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black,
							changeHeadObjectListener)
					.addSheetItem("从相册中选择",
							ActionSheetDialog.SheetItemColor.Black,
							changeHeadObjectListener).show();
			break;
		case R.id.signTv:
			// Also uses request code 0, so a result code of 1 from MoblieFixActivity finishes the
			// host activity too.
			Intent intent = new Intent(getActivity(), MoblieFixActivity.class);
			intent.putExtra("flag1", "1");
			startActivityForResult(intent, 0);

			break;
		case R.id.dfkRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				// This guest branch calls startActivityForResult on the host activity, not on the
				// fragment, so the result goes to the activity's onActivityResult and not to this
				// fragment's.
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), OrderCategoryActivity.class);
				// The "type" extra picks the order category: "1" to "4" for the four status
				// entries, as the inline notes say. itemWDDD sends no type at all.
				mIntent.putExtra("type", "1");// 待付款
				startActivity(mIntent);
			}
			break;
		case R.id.dfhRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), OrderCategoryActivity.class);
				mIntent.putExtra("type", "2");// 待发货
				startActivity(mIntent);
			}
			break;
		case R.id.dshRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), OrderCategoryActivity.class);
				mIntent.putExtra("type", "3");// 待收货
				startActivity(mIntent);
			}
			break;
		case R.id.dpjRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), OrderCategoryActivity.class);
				mIntent.putExtra("type", "4");// 待评价
				startActivity(mIntent);
			}
			break;

		// Opens the account screen without a request code, so no result is handled for it.
		case R.id.top_right_btn:
			mIntent = new Intent(getActivity(), MyAccountActivity.class);
			startActivity(mIntent);

			break;

		case R.id.top_left_relative:
			// Unlike the other guest checks, this calls equals on the id itself, so it needs a
			// non-null user id.
			if (MyApplication.loginBean.getUserId().equals("")) {
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				intent1.putExtra("login", "2");
				startActivity(intent1);
			} else {
				Intent intent2 = new Intent(getActivity(),
						MyMessageListActivity.class);
				startActivity(intent2);
			}

			break;
		case R.id.top_right_set_img:
			mIntent = new Intent(getActivity(), SetActivity.class);
			startActivity(mIntent);
			break;
		case R.id.levelImg:
			mIntent = new Intent(getActivity(), MemberLevelActivity.class);
			startActivity(mIntent);
			break;
		case R.id.loginTv:
			mIntent = new Intent(getActivity(), LoginSelectActivity.class);
			startActivity(mIntent);
			break;
		case R.id.itemWDQZ:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), MyscCircleActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.itemWDDD:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				// No "type" extra is set, so OrderCategoryActivity gets no category from this
				// entry.
				mIntent = new Intent(getActivity(), OrderCategoryActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.shfwRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(),
						ApplicationServiceActivity.class);
				// The after-sales entry sends type "5" to ApplicationServiceActivity.
				mIntent.putExtra("type", "5");
				startActivity(mIntent);
			}

			break;
		case R.id.itemWDFL:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), RebateCategoryActivity.class);
				startActivity(mIntent);
			}

			break;
		case R.id.wflRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), RebateCategoryActivity.class);
				// RebateCategoryActivity gets type "1" from wflRel, "2" from yflRel, and no type
				// from itemWDFL.
				mIntent.putExtra("type", "1");
				startActivity(mIntent);
			}

			break;
		case R.id.yflRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), RebateCategoryActivity.class);
				mIntent.putExtra("type", "2");
				startActivity(mIntent);
			}

			break;
		case R.id.yhqRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), MyCouponsActivity.class);
				startActivity(mIntent);
			}

			break;
		case R.id.wdjbRel:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), MyCoinActivity.class);
				startActivity(mIntent);
			}

			break;
		case R.id.itemWDTIEZ:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), MyCircleActivity.class);
				startActivity(mIntent);
			}

			break;
		case R.id.itemSMRZ:

			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				getActivity().startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), RealNameAuthenticationActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.itemWDGWC:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				// The cart entry only shows the toast for guests and opens no bind screen.
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT)
						.show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), MyShoppingCartActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.itemLXKF:
			mIntent = new Intent(getActivity(), ConnetionRequestActivity.class);
			startActivity(mIntent);
			break;
		case R.id.itemBDSM:
			// These two entries fetch their text from the server first. The screen opens only from
			// the success callback.
			getRule();
			break;
		case R.id.itemGY:
			getAbout();
			break;
		case R.id.itemYQHY:
			if ("".equals(MyApplication.loginBean.getUserId())) {// 未登录
				mIntent = new Intent(getActivity(), MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				getActivity().overridePendingTransition(
						R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
				Toast.makeText(getActivity(), "请先绑定手机", Toast.LENGTH_SHORT).show();
			} else {// 已登录
				mIntent = new Intent(getActivity(), InviteFriendActivity.class);
				startActivity(mIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends an empty LoginReq as the parameters. Only the action name tells the server what to
	 * return.
	 */
	private void getAbout() {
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
			// The dialog is shown before posting. Every outcome closes it again if it is still
			// showing.
			AppUtils.showDialog(getActivity());
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							mIntent = new Intent(getActivity(),
									AboutHNActivity.class);
							// The reply's data is passed on as text under "aboutString", with a
							// fixed title, to the shared AboutHNActivity.
							mIntent.putExtra("aboutString", returnObject
									.getData().toString());
							mIntent.putExtra("title", "关于哈尼");
							startActivity(mIntent);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// Any server error shows this toast instead of opening the screen.
							showToast("暂未开放，敬请期待");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	/**
	 * Same request shape as getAbout, but with a different action name. The reply goes to the same
	 * activity under a different title.
	 */
	private void getRule() {
		LoginReq loginReq = new LoginReq();
		LoginReqJson loginReqJson = new LoginReqJson();

		loginReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$haniLocalInfo");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);
		getRuleAction(reqString);
	}

	private void getRuleAction(String reqString) {
		try {
			AppUtils.showDialog(getActivity());
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							mIntent = new Intent(getActivity(),
									AboutHNActivity.class);
							mIntent.putExtra("aboutString", returnObject
									.getData().toString());
							mIntent.putExtra("title", "本地说明");
							startActivity(mIntent);
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							showToast("暂未开放，敬请期待");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {
			getActivity().finish();
		}
		try {
			// 从相册选取后裁剪
			if (requestCode == 5) {
				// This runs whatever the resultCode. A cancelled pick leaves data null, and the
				// resulting exception ends up in the catch at the bottom.
				picCut(data.getData());
			}
			// The cropped bitmap is turned into a stream and uploaded under the name of the
			// current millisecond time plus ".jpg", for example "<millis>.jpg".
			if (requestCode == PHOTORESOULT) {
				// 在这里得到裁剪过之后的图片
				Bitmap headPhoto = data.getExtras().getParcelable("data");
				// 上传头像
				uploadFile(String.valueOf(System.currentTimeMillis()) + ".jpg",
						Bitmap2Stream(headPhoto));

			}
			if (resultCode != NONE) {
				// The camera wrote its full image to tempFile, so the crop reads from that file,
				// is fixed at 150 by 150, and returns under PHOTORESOULT.
				if (requestCode == PHOTOHRAPH) {
					startPhotoZoom(Uri.fromFile(tempFile), 150, 150,
							PHOTORESOULT);
				}
				if (data != null) {
					// 缩放后返回
					if (requestCode == 11) {

						// 修改用户头像
						Bitmap headPhoto = data.getExtras().getParcelable("data");
						// 上传头像
						uploadFile(String.valueOf(System.currentTimeMillis())
								+ ".jpg", Bitmap2Stream(headPhoto));
					}

					// Needs both request code 20 and result code 21. The "path" extra names a file
					// on disk whose stream is uploaded directly, with no crop.
					if (requestCode == 20 && resultCode == 21) {
						String path = data.getStringExtra("path");
						File file = new File(path);
						InputStream is = new FileInputStream(file);
						uploadFile(String.valueOf(System.currentTimeMillis())
								+ ".jpg", is);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps the avatar change in the modify-user action. doUpdateUserInfoAction posts it.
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

	/**
	 * This is where the dialog opened by uploadFile is normally closed for a logged-in user: both
	 * callbacks and the exception path dismiss it.
	 */
	private void doUpdateUserInfoAction(String reqString) {
		try {

			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// The whole global loginBean is replaced by the server's copy, so
							// every screen that reads MyApplication.loginBean sees the updated
							// profile.
							MyApplication.loginBean = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							
							ImageLoaderUtils.getImageLoader()
							.displayImage
							(AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()), ivUserIcon
									, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar,
									1000));
							// A flag of "1" in the returned bean opens SuccessActivity. The title
							// is built from getBackGlod, so a value of 5 gives "头像修改成功  +5金币".
							if ("1".equals(MyApplication.loginBean.getFlag())) {
								Intent intent=new Intent(getActivity(),SuccessActivity.class);
								intent.putExtra("title", "头像修改成功  "+"+"+MyApplication.loginBean.getBackGlod()+"金币");
								intent.putExtra("content", "金币已领取成功，请注意查收哦！");
								startActivity(intent);
							}
							
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// Every server error shows the same network toast.
							showToast("网络异常");
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(getActivity());
			}
		}
	}

	/**
	 * 相机拍照
	 */

	public void takePic() {
		try {
			// The file name is AppUtils.getStringToday plus ".jpg", placed in an "abb" folder
			// under external storage. Because EXTRA_OUTPUT is set, the camera saves the full image
			// there instead of returning a thumbnail.
			imageName = "/" + AppUtils.getStringToday() + ".jpg";
			tempFile = new File(
					Environment.getExternalStorageDirectory() + "/abb",
					imageName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			// The result arrives as PHOTOHRAPH. Any exception while building or starting the
			// intent is ignored, and no result follows.
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {
		}

	}

	/**
	 * 从相册中选取
	 */

	public void choosePic() {
		try {
			// A pick from the external image store. Request code 5 makes onActivityResult pass the
			// chosen Uri to picCut.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(intent, 5);
		} catch (Exception e) {
		}

	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void picCut(Uri uri) {
		// This crop passes crop as a boolean, while both startPhotoZoom methods pass the string
		// "true". Its square 150 by 150 result comes back as PHOTORESOULT.
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		// 设置数据来源
		intentCarema.setDataAndType(uri, "image/*");
		// 允许裁剪
		intentCarema.putExtra("crop", true);
		// X方向上的比例
		intentCarema.putExtra("aspectX", 1);
		// Y方向上的比例
		intentCarema.putExtra("aspectY", 1);
		// 裁剪区的宽
		intentCarema.putExtra("outputX", 150);
		// 裁剪区的高
		intentCarema.putExtra("outputY", 150);

		// 是否将数据保留在Bitmap中返回
		intentCarema.putExtra("return-data", true);

		startActivityForResult(intentCarema, PHOTORESOULT);

	}

	/**
	 * 调用系统的裁剪功能
	 * 
	 * @param uri
	 */

	private void startPhotoZoom(Uri uri, int outputX, int outputY,
			int requestCode) {
		// The caller chooses the output size and request code. The camera path passes 150, 150 and
		// PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY 是宽高的比例,这里设置的是正方形（长宽比为1:1）
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		// These two extras go only to this crop. circleCrop is given as the string "10", while the
		// public overload gives it as a boolean.
		intent.putExtra("circleCrop", "10");
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	/*
	 * 调用系统裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		// The size and request code are fixed here. Its result (11) is handled in
		// onActivityResult's code 11 branch once data is non-null.
		Intent intentCarema = new Intent("com.android.camera.action.CROP");
		// 设置数据来源
		intentCarema.setDataAndType(uri, "image/*");
		// 允许裁剪
		intentCarema.putExtra("crop", "true");
		// X方向上的比例
		intentCarema.putExtra("aspectX", 1);
		// Y方向上的比例
		intentCarema.putExtra("aspectY", 1);
		// 裁剪区的宽
		intentCarema.putExtra("outputX", 150);
		// 裁剪区的高
		intentCarema.putExtra("outputY", 150);
		// 裁剪为圆形
		intentCarema.putExtra("circleCrop", true);
		// 是否将数据保留在Bitmap中返回
		intentCarema.putExtra("return-data", true);
		startActivityForResult(intentCarema, 11);
	}

	/**
	 * Receives upload results from uploadFile's callback, so the follow-up work runs on this
	 * handler's thread.
	 */
	Handler uploadFileHandler;

	public MineFragment() {
		super();
		// The no-argument Handler constructor binds to the Looper of the thread that runs this
		// constructor, so the fragment must be created on a thread that has one.
		uploadFileHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case uploadFileSuccess:

					// msg.obj is the upload reply's getData() cast to String, so any other type
					// throws ClassCastException here.
					String attachmentIds = (String) msg.obj;
					ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
					modifyUserInfoReqM.setUserId(MyApplication.loginBean.getUserId());
					modifyUserInfoReqM.setSelfphoto(attachmentIds);
					//如果游客模式则直接保存到sharePreference
					if ("".equals(MyApplication.loginBean.getUserId())) {
						if (AppUtils.dialog.isShowing()
								&& AppUtils.dialog != null) {
							AppUtils.dismiss(getActivity());
						}
						SharedPreferencesUtils.saveHeadPic(getActivity(), attachmentIds);
						//显示头像
						MyApplication.loginBean.setSelfphoto(attachmentIds);
						ImageLoaderUtils.getImageLoader()
						.displayImage
						(AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()), ivUserIcon
								, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar,
								1000));
					}else {
						updateSelftInfo(modifyUserInfoReqM);
					}
					
					break;

				case zipSuccess:
					try {
						String filePathName = (String) msg.obj;
						// Keeps the text after the last "/". "/a/b/c.jpg" gives "c.jpg", and a
						// path without "/" gives lastIndexOf -1, plus 1 is 0, so the whole string
						// is used.
						String fileName = filePathName.substring(filePathName
								.lastIndexOf("/") + 1);
						File file = new File(filePathName);
						FileInputStream fileInputStream = new FileInputStream(
								file);

						uploadFile(fileName, fileInputStream);
					} catch (Exception e) {
						// A missing file or any other exception while opening the stream is
						// reported as an upload failure.
						upLoadFaild();
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

				// The base Handler method is called after every branch, including default.
				super.handleMessage(msg);
			}

		};
	}

	// 上传失败
	private void upLoadFaild() {
		// Closes the shared dialog, if it is showing, before the toast, because the upload paths
		// leave it open until they finish.
		if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
			AppUtils.dismiss(getActivity());
		}
		showToast("上传失败");
	}

	/**
	 * 上传文件
	 * 
	 * @param fileName
	 * @param fileInputStream
	 */
	private void uploadFile(String fileName, InputStream fileInputStream) {
		// The dialog opened here is closed by whatever path runs after the upload: upLoadFaild,
		// the guest branch of uploadFileHandler, or doUpdateUserInfoAction.
		AppUtils.showDialog(getActivity());
		try {

			// Sent with the "avatar" category. On success the reply data is handed to
			// uploadFileHandler instead of being used inside the callback.
			ServerAdaptor.getInstance(getActivity()).uploadFile(fileName,
					fileInputStream, "avatar", new ServiceSyncListener() {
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
			// An exception thrown while starting the upload takes the same failure path as a
			// server error.
			upLoadFaild();
		}
	}

	/**
	 * Compresses the whole bitmap in memory as PNG. PNG is lossless, so the quality value 100 has
	 * no effect. The returned stream reads the byte array that the compression produced.
	 */
	public InputStream Bitmap2Stream(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}


}
