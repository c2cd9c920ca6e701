/*
 * Runs the personal-center screen, which shows the signed-in profile held in the shared
 * MyApplication.loginBean and lets the user edit it. onResume fills the labels from loginBean.
 * Taps in onClick either open editor screens, whose result codes come back through
 * onActivityResult, or open in-place dialogs for sex, dates, avatar and sign-out. An edit builds a
 * ModifyUserInfoReq copied from loginBean, wraps it in updateSelftInfo and posts it, and a
 * successful post calls updataSelfInfo, which logs in again and swaps in the returned LoginBean.
 * When loginBean has an empty userId, sex and avatar edits are kept in SharedPreferences and
 * loginBean instead of being posted. The avatar flow chains camera or gallery, a crop activity, a
 * PNG upload and uploadFileHandler before the profile update.
 */
package com.ixlaren.abb.mine.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.selecttime.JudgeDate;
import com.ixlaren.abb.common.selecttime.ScreenInfo;
import com.ixlaren.abb.common.selecttime.WheelMain;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.login.bean.LoginBean;
import com.ixlaren.abb.login.bean.req.LoginReq;
import com.ixlaren.abb.login.bean.req.LoginReqJson;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReq;
import com.ixlaren.abb.mine.bean.req.ModifyUserInfoReqJson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen class; each clickable row registers this activity as its listener, so taps arrive in
 * onClick, and profile values are read from MyApplication.loginBean on each resume rather than
 * kept in fields here.
 */
@SuppressLint("ResourceAsColor")
public class MyAccountActivity_copy extends BaseActivity {
	private ImageView ivUserIcon;
	private Button btnLogout;
	private TextView tvTX;
	private TextView tvNC;
	private TextView tvXB;
	private TextView tvXLWB_LEFT;
	private TextView tvXLWB_LJBD;
	private TextView tvTXWB_LEFT;
	private TextView tvTXWB_LJBD;
	private TextView tvTXQQ_LEFT;
	private TextView tvTXQQ_LJBD;
	private TextView tvSIGN;
	private TextView tvLOCTION;
	private TextView tvLJBD_LJBD;
	private TextView tvzt;//状态
	private TextView tvbbnc;//宝宝昵称
	private TextView tvbbxb;//宝宝性别
	private TextView tvbbsr;//宝宝生日时间选择
	private TextView tvycq;//预产期宝宝生日时间选择
	private View itembbnc;
	private View itembbxb;
	private View itembbsr;
	private View itemycq;
	private View itemzt;
	private View itemmoblie;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	private TextView text7;
	private TextView text8;
	private TextView text9;
	private TextView text10;
	private TextView text11;
	private TextView text12;
	/**
	 * Reused for each screen this activity launches; it is overwritten on every tap that opens
	 * one.
	 */
	private Intent mIntent;
	/**
	 * Compared against resultCode in onActivityResult; 0 is the value of Activity.RESULT_CANCELED,
	 * so a cancelled camera capture stops there before any crop starts.
	 */
	public static final int NONE = 0;
	/**
	 * Request code for the camera capture started by takePic; its result leads to the crop step.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	/**
	 * Request code used by picCut and by the camera path's crop; that result carries the cropped
	 * bitmap in its extras under "data".
	 */
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set on each takePic call to a leading slash, the AppUtils.getStringToday() text and ".jpg".
	 */
	private String imageName;
	private String zipName;
	/**
	 * Message.what values read in uploadFileHandler; uploadFile posts uploadFileSuccess, and a
	 * zipSuccess message must carry a file path string in obj.
	 */
	public final int uploadFileSuccess = 0;
	public final int uploadFileFaild = 1;
	public final int zipSuccess = 2;
	public final int zipFaild = 3;

	private String path = "";
	private WheelMain wheelMain;
	/**
	 * Same pattern that setTime checks with JudgeDate.isDate before parsing, so parse only sees
	 * text that already matches it.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");;	
	private List<String> paths = new ArrayList<String>();
	/**
	 * Written by takePic before the camera starts and read in onActivityResult to build the crop
	 * URI, so the capture and its result must reach this same activity instance in that order.
	 */
	private File tempFile = null;
	/**
	 * Builds the screen once: inflates the layout, looks up every label and row, applies the app
	 * font and wires clicks to onClick, then prepares the location client.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent and added to appMainView, the container supplied by
		// BaseActivity, using its layoutParams.
		View appView = this.getLayoutInflater().inflate(R.layout.activity_myaccount, null);
		appMainView.addView(appView, layoutParams);

		setTitleText("个人中心");
		showTitleLeftButton();
		
		// These twelve static labels are looked up only so the app font can be applied.
		text1=(TextView) appView.findViewById(R.id.text1);
		text2=(TextView) appView.findViewById(R.id.text2);
		text3=(TextView) appView.findViewById(R.id.text3);
		text4=(TextView) appView.findViewById(R.id.text4);
		text5=(TextView) appView.findViewById(R.id.text5);
		text6=(TextView) appView.findViewById(R.id.text6);
		text7=(TextView) appView.findViewById(R.id.text7);
		text8=(TextView) appView.findViewById(R.id.text8);
		text9=(TextView) appView.findViewById(R.id.text9);
		text10=(TextView) appView.findViewById(R.id.text10);
		text11=(TextView) appView.findViewById(R.id.text11);
		text12=(TextView) appView.findViewById(R.id.text12);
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
		
		// Rows kept as locals only get a click listener; the status, baby and due-date rows are
		// fields because onResume shows or hides the last four of them.
		View itemTX = appView.findViewById(R.id.itemTX);
		View itemNC = appView.findViewById(R.id.itemNC);
		View itemXB = appView.findViewById(R.id.itemXB);
		View itemXLWB = appView.findViewById(R.id.itemXLWB);
		View itemTXWB = appView.findViewById(R.id.itemTXWB);
		View itemTXQQ = appView.findViewById(R.id.itemTXQQ);
		View itemxgmm = appView.findViewById(R.id.itemupdatemm);
		View itemgxqm = appView.findViewById(R.id.itemgxqm);
		View itemmrdz = appView.findViewById(R.id.itemmrdz);
		View itemSC = appView.findViewById(R.id.itemSC);
		View itemaddress = appView.findViewById(R.id.itemaddress);
		itemzt = appView.findViewById(R.id.itemzt);
		itembbnc = appView.findViewById(R.id.itembbnc);
		itembbxb = appView.findViewById(R.id.itembbxb);
		itembbsr = appView.findViewById(R.id.itembbsr);
		itemycq = appView.findViewById(R.id.itemycq);
		itemzt.setOnClickListener(this);
		itembbnc.setOnClickListener(this);
		itembbxb.setOnClickListener(this);
		itembbsr.setOnClickListener(this);
		itemycq.setOnClickListener(this);
		itemaddress.setOnClickListener(this);
		//状态
		tvzt = (TextView)appView.findViewById(R.id.tvzt);
		//宝宝昵称
		tvbbnc = (TextView)appView.findViewById(R.id.tvbbnc);
		//宝宝性别
		tvbbxb = (TextView)appView.findViewById(R.id.tvbbxb);
		//宝宝生日
		tvbbsr = (TextView)appView.findViewById(R.id.tvbbsr);
		//产预期时间
		tvycq = (TextView)appView.findViewById(R.id.tvycq);
		AppUtils.setFonts(this, tvzt);
		AppUtils.setFonts(this, tvbbnc);
		AppUtils.setFonts(this, tvbbxb);
		AppUtils.setFonts(this, tvbbsr);
		AppUtils.setFonts(this, tvycq);
		itemSC.setOnClickListener(this);
		View itemfx = appView.findViewById(R.id.itemfx);
		itemfx.setOnClickListener(this);
		View itemBZ = appView.findViewById(R.id.itemBZ);
		itemBZ.setOnClickListener(this);
		itemmoblie = appView.findViewById(R.id.itemmoblie);
		// Mobile-binding status label; its text and colour are set in onResume and again after a
		// binding result in onActivityResult.
		tvLJBD_LJBD = (TextView) appView.findViewById(R.id.tvLJBD_LJBD);
		AppUtils.setFonts(this, tvLJBD_LJBD);
		itemmoblie.setOnClickListener(this);
		itemxgmm.setOnClickListener(this);
		itemgxqm.setOnClickListener(this);
		itemmrdz.setOnClickListener(this);
		itemTX.setOnClickListener(this);
		itemNC.setOnClickListener(this);
		itemXB.setOnClickListener(this);
		itemXLWB.setOnClickListener(this);
		itemTXWB.setOnClickListener(this);
		itemTXQQ.setOnClickListener(this);

		ivUserIcon = (ImageView) appView.findViewById(R.id.ivUserIcon);

		tvTX = (TextView) appView.findViewById(R.id.tvTX);
		tvNC = (TextView) appView.findViewById(R.id.tvNC);
		tvXB = (TextView) appView.findViewById(R.id.tvXB);
		tvXLWB_LEFT = (TextView) appView.findViewById(R.id.tvXLWB_LEFT);
		tvXLWB_LJBD = (TextView) appView.findViewById(R.id.tvXLWB_LJBD);
		tvTXWB_LEFT = (TextView) appView.findViewById(R.id.tvTXWB_LEFT);
		tvTXWB_LJBD = (TextView) appView.findViewById(R.id.tvTXWB_LJBD);
		tvTXQQ_LEFT = (TextView) appView.findViewById(R.id.tvTXQQ_LEFT);
		tvTXQQ_LJBD = (TextView) appView.findViewById(R.id.tvTXQQ_LJBD);
		tvSIGN = (TextView) appView.findViewById(R.id.tvSign);
		tvLOCTION = (TextView) appView.findViewById(R.id.tvLocation);
		AppUtils.setFonts(this, tvTX);
		AppUtils.setFonts(this, tvNC);
		AppUtils.setFonts(this, tvXB);
		AppUtils.setFonts(this, tvXLWB_LEFT);
		AppUtils.setFonts(this, tvXLWB_LJBD);
		AppUtils.setFonts(this, tvTXWB_LEFT);
		AppUtils.setFonts(this, tvTXWB_LJBD);
		AppUtils.setFonts(this, tvTXQQ_LEFT);
		AppUtils.setFonts(this, tvTXQQ_LJBD);
		AppUtils.setFonts(this, tvSIGN);
		AppUtils.setFonts(this, tvLOCTION);
		// The sign-out button opens showLoginOutDialog rather than signing out at once.
		btnLogout = (Button) appView.findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(this);
		AppUtils.setFontsBtn(this, btnLogout);
		// Only configures the location client and registers myListener; nothing here starts it, so
		// no fix arrives until getLocation runs.
		initBaiduMap();
	}

	/**
	 * Refills every profile label from loginBean; it runs again whenever an editor screen closes,
	 * so the changes those screens made to loginBean appear here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Binding label: cond "0" shows the bound text in red, any other non-empty value shows the
		// bind prompt, and a null or empty cond leaves the label as it was.
		if (MyApplication.loginBean.getCond() != null && !"".equals(MyApplication.loginBean.getCond())) {
			if (MyApplication.loginBean.getCond().equals("0")) {
				tvLJBD_LJBD.setText("已绑定");
				tvLJBD_LJBD.setTextColor(getResources().getColor(R.color.red));
			} else {
				tvLJBD_LJBD.setText("立即绑定");
				tvLJBD_LJBD.setTextColor(R.color.tv_gray1);
			}
		}
		// AppUtils.pictureIsExist turns the stored selfphoto value into the address the image
		// loader fetches, with default_avatar as the placeholder; the 100 is passed through to
		// getDisplayImageOptions2.
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()),
				ivUserIcon, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 100));
		tvNC.setText(MyApplication.loginBean.getNickName());
		
		// Sex codes shared with changeSex and doLoginReqAction: "1" shows the female label, "0"
		// the male one, and anything else a blank.
		if ("1".equals(MyApplication.loginBean.getSex())) {
			tvXB.setText("女");
		} else if ("0".equals(MyApplication.loginBean.getSex())) {
			tvXB.setText("男");
		} else {
			tvXB.setText("");
		}
		// A blank or null sign is replaced by a placeholder sentence, and that text is what
		// itemgxqm later hands to GXSignActivity as the current sign.
		if (!"".equals(MyApplication.loginBean.getSign()) && MyApplication.loginBean.getSign() != null) {
			tvSIGN.setText(MyApplication.loginBean.getSign());
		} else {
			tvSIGN.setText("这家伙很懒，神马都木有写");
		}
		tvLOCTION.setText(MyApplication.loginBean.getAddress());
		// userStatus picks the extra rows: "0", "3" and any unknown value hide all four baby rows,
		// "1" shows only the due-date row, and "2" shows the baby nickname, sex and birthday rows.
		// Each branch sets all four rows explicitly, so rows shown for an earlier status do not
		// stay visible.
		if ("0".equals(MyApplication.loginBean.getUserStatus())) {
			tvzt.setText("备孕");
			itembbnc.setVisibility(View.GONE);
			itembbxb.setVisibility(View.GONE);
			itembbsr.setVisibility(View.GONE);
			itemycq.setVisibility(View.GONE);
		}else if ("1".equals(MyApplication.loginBean.getUserStatus())) {
			tvzt.setText("准妈妈");
			itembbnc.setVisibility(View.GONE);
			itembbxb.setVisibility(View.GONE);
			itembbsr.setVisibility(View.GONE);
			itemycq.setVisibility(View.VISIBLE);
			tvycq.setText(MyApplication.loginBean.getChildbirthDate());
		}else if ("2".equals(MyApplication.loginBean.getUserStatus())) {
			tvzt.setText("辣妈");
			itemycq.setVisibility(View.GONE);
			itembbnc.setVisibility(View.VISIBLE);
			itembbxb.setVisibility(View.VISIBLE);
			itembbsr.setVisibility(View.VISIBLE);
			// For the baby only "0" shows the male label; every other value, an empty one
			// included, shows the female label, unlike the three-way mapping for the user's own
			// sex above.
			if (MyApplication.loginBean.getInfantSex().equals("0")) {
				tvbbxb.setText("男");
			}else{
				tvbbxb.setText("女");
			}
			tvbbnc.setText(MyApplication.loginBean.getInfantNickName());
			tvbbsr.setText(MyApplication.loginBean.getInfantBirthday());
		}else if ("3".equals(MyApplication.loginBean.getUserStatus())) {
			tvzt.setText("其他");
			itembbnc.setVisibility(View.GONE);
			itembbxb.setVisibility(View.GONE);
			itembbsr.setVisibility(View.GONE);
			itemycq.setVisibility(View.GONE);
		}else{
			itembbnc.setVisibility(View.GONE);
			itembbxb.setVisibility(View.GONE);
			itembbsr.setVisibility(View.GONE);
			itemycq.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches every registered tap by view id; ids not listed fall through to default and do
	 * nothing here.
	 */
	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first for every tap, then the switch handles this screen's
		// rows.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.itemTX:
			changeUserIcon();
			break;
		case R.id.itemNC:
			// Request code 10 is shared by the nickname, mobile, baby-nickname and sign editors;
			// onActivityResult tells them apart by result codes 11, 12 and 13. Flag "1" here edits
			// the user's nickname and "2" below the baby's.
			mIntent = new Intent(this, ChangeNickNameActivity.class);
			mIntent.putExtra("flag", "1");
			startActivityForResult(mIntent, 10);
			overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			break;
		case R.id.itemmoblie:
			// cond "0" means the phone number is already bound, so only a message dialog appears
			// and no editor opens.
			if ("0".equals(MyApplication.loginBean.getCond())) {
				showDialog("手机号码已绑定，无需重新绑定");
			} else {
				mIntent = new Intent(this, MoblieFixActivity.class);
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			}
			break;
		case R.id.itemaddress:
			// An empty userId marks an account without a bound phone; address management here and
			// password change below are refused for it.
			if("".equals(MyApplication.loginBean.getUserId())){
				Toast.makeText(this, "请先绑定手机", Toast.LENGTH_SHORT).show();
			}else{
				mIntent = new Intent(this, MyAddressListActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			}
			break;	
		case R.id.btnLogout:
        	showLoginOutDialog();
			break;
		case R.id.itemXB:
			// Flag "1" edits the user's own sex and "2" below the baby's; changeSex uses the flag
			// to decide which request field gets the new code.
			changeSex("1");
			break;
		case R.id.itemzt:
			mIntent = new Intent(this, ChangeStatusActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			break;
		case R.id.itembbnc:
			mIntent = new Intent(this, ChangeNickNameActivity.class);
			mIntent.putExtra("flag", "2");
			startActivityForResult(mIntent, 10);
			overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			break;
		case R.id.itembbxb:
			changeSex("2");
			break;
		case R.id.itembbsr:
			// Flag "1" edits the baby's birthday and "2" below the due date.
			setTime("1");
			break;
		case R.id.itemycq:
			setTime("2");
			break;
		case R.id.itemSC:
			mIntent = new Intent(this, MyscCircleActivity.class);
			startActivity(mIntent);
			break;
		case R.id.itemfx:
			mIntent = new Intent(this, MyShareCircleActivity.class);
			startActivity(mIntent);
			break;
		case R.id.itemupdatemm:
			if("".equals(MyApplication.loginBean.getUserId())){
				showToast("请先绑定手机");
			}else{
				mIntent = new Intent(this, UpdatePasswordActivity.class);
				// Request code 1; a result code of 2 from this screen signs the user out in
				// onActivityResult.
				startActivityForResult(mIntent, 1);
				overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			}
			break;
		case R.id.itemgxqm:
			mIntent = new Intent(this, GXSignActivity.class);
			mIntent.putExtra("sign", tvSIGN.getText().toString());
			startActivityForResult(mIntent, 10);
			overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			break;
		case R.id.itemBZ:
			mIntent = new Intent(this, SetActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_bottom_inmine, R.anim.push_bottom_outmine);
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reuses the photo-chooser layout as a confirm sheet: the first button becomes a disabled
	 * prompt line, the second the red confirm button and the third cancel.
	 */
	private void showLoginOutDialog() {
        final Dialog dlg = new Dialog(this, R.style.MMThem_DataSheet);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.choose_picture_dialog, null);
        // The large minimum width makes the sheet's layout stretch across the dialog's full width.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);
        Button cameraBtn = (Button)layout.findViewById(R.id.camera);
        Button galleryBtn = (Button)layout.findViewById(R.id.gallery);
        Button cancelBtn = (Button)layout.findViewById(R.id.cancelbtn);
        AppUtils.setFontsBtn(this, cameraBtn);
		AppUtils.setFontsBtn(this, galleryBtn);
		AppUtils.setFontsBtn(this, cancelBtn);
		String promptText = "确认退出当前账号";
        cameraBtn.setText(promptText);
        cameraBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cameraBtn.setTextColor(getResources().getColor(R.color.content_gray_color));
        cameraBtn.setEnabled(false);
        galleryBtn.setTextColor(Color.RED);
        galleryBtn.setText("确认");
        cancelBtn.setText("取消");
        galleryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Sign-out replaces the shared profile with an empty LoginBean, clears the saved
            	// password, sets Constants.quitloginState, opens MainActivity, returns result 1 to
            	// the caller and closes this screen. The saved status is cleared after finish()
            	// and still takes effect, because finish only schedules the close.
            	MyApplication.loginBean = new LoginBean();
            	SharedPreferencesUtils.savePasswrod(MyAccountActivity_copy.this,
        				"");
            	Intent intent = new Intent(MyAccountActivity_copy.this, MainActivity.class);
            	startActivity(intent);
				Constants.quitloginState = "quitRegisterLogin";
				MyAccountActivity_copy.this.setResult(1);
				MyAccountActivity_copy.this.finish();
				SharedPreferencesUtils.saveStatus(MyAccountActivity_copy.this,
						"");
                dlg.dismiss();
            }
        });       
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // A large negative y with bottom gravity keeps the sheet pinned to the bottom edge, and
        // onWindowAttributesChanged applies the changed params to the dialog window.
        final int cMakeBottom = -1000;
        lp.y = cMakeBottom;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.setContentView(layout);
        dlg.show();
    }

	/**
	 * Opens a wheel date picker and saves the date on confirm; flag "1" edits the baby's birthday
	 * shown in tvbbsr, and any other flag edits the due date shown in tvycq.
	 */
	public void setTime(final String flag) {
			View timepickerview = LayoutInflater.from(this).inflate(R.layout.timepicker, null);		
			ScreenInfo screenInfo = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview,false);
			wheelMain.screenheight = screenInfo.getWidth();
			String time = "";
			String title = "";
			if ("1".equals(flag)) {				
				time = tvbbsr.getText().toString();
				title = "请选择您宝宝生日";
			}else{
				time = tvycq.getText().toString();
				title = "请选择您的预产期";
			}		
			Calendar calendar = Calendar.getInstance();
			// The picker starts from the date in the label when it is valid yyyy-MM-dd, otherwise
			// from the current moment. For a parsed label, hour, minute and second come out 0 and
			// the month is zero-based, so a March label passes 2 to initDateTimePicker.
			if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
				try {
					calendar.setTime(dateFormat.parse(time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			wheelMain.initDateTimePicker(year,month,day,hour,min,second);
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setView(timepickerview)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The request copies the current profile fields from
									// loginBean, then sets only the chosen date.
									ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
									modifyUserInfoReqM.setUserId(MyApplication.loginBean.getUserId());
									modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
									modifyUserInfoReqM.setNickName(MyApplication.loginBean.getNickName());
									modifyUserInfoReqM.setLocation(MyApplication.loginBean.getLocation());
									modifyUserInfoReqM.setLongitude(MyApplication.loginBean.getLongitude());
									modifyUserInfoReqM.setLatitude(MyApplication.loginBean.getLatitude());
									modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
									// The label and loginBean change at once, before the server
									// call and whether or not it is made.
									if("1".equals(flag)){	
										tvbbsr.setText(wheelMain.getTime(0));
										MyApplication.loginBean.setInfantBirthday(wheelMain.getTime(0));
										modifyUserInfoReqM.setInfantBirthday(wheelMain.getTime(0));
									}else{										
										tvycq.setText(wheelMain.getTime(0));
										MyApplication.loginBean.setChildbirthDate(wheelMain.getTime(0));
										modifyUserInfoReqM.setChildbirthDate(wheelMain.getTime(0));
									}
									modifyUserInfoReqM.setUserStatus(MyApplication.loginBean.getUserStatus());
									modifyUserInfoReqM.setInfantNickName(MyApplication.loginBean.getInfantNickName());
									modifyUserInfoReqM.setInfantSex(MyApplication.loginBean.getInfantSex());
									// Only accounts with a userId post the change; the picked date
									// goes to preferences through saveDate in either case,
									// whichever of the two dates was edited.
									if(!MyApplication.loginBean.getUserId().equals("")){
										updateSelftInfo(modifyUserInfoReqM,0);
									}
									SharedPreferencesUtils.saveDate(MyAccountActivity_copy.this,wheelMain.getTime(0));
								}
							})     
					.setNegativeButton("取消",	
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
							}}).show();
	}
	/**
	 * One-message dialog; tapping its confirm area, or outside it, closes it.
	 */
	private void showDialog(String tibString) {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialog);

		TextView dialog_textView = (TextView) dialog
				.findViewById(R.id.center_textview);
		AppUtils.setFonts(this, dialog_textView);
		RelativeLayout comfirbButton = (RelativeLayout) dialog
				.findViewById(R.id.comfirmBtn);
		dialog.show();
		dialog_textView.setText(tibString);
		comfirbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	 /**
	  * Index 0 starts takePic and index 1 choosePic; the list dialog is dismissed after either
	  * choice.
	  */
	 private void changeUserIcon() {
	        new AlertDialog.Builder(this)
	                .setTitle("选取照片")
	                .setIcon(0)
	                .setItems(new String[] { "拍照", "从相册选择" },
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                                switch (which) {
	                                    case 0:
	                                    	takePic();
	                                        break;
	                                    case 1:
	                                    	choosePic();
	                                        break;
	                                }
	                                dialog.dismiss();
	                            }
	                        }).show();
	    }
	 /**
	  * Two-item sex picker: index 0 writes code "0" and index 1 writes "1", into the user's sex
	  * for flag "1" or the baby's for flag "2", while the other sex field keeps its loginBean
	  * value.
	  */
	 private void changeSex(final String flag) {
	        new AlertDialog.Builder(this)
	                .setTitle("性别修改")
	                .setIcon(0)
	                .setItems(new String[] { "男", "女" },
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int which) {
	                                switch (which) {
	                                    case 0:
	                                    	// The request is rebuilt from loginBean, so every
	                                    	// other profile field is sent with its current value.
	                                    	ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
	                                    	modifyUserInfoReqM.setUserId(MyApplication.loginBean.getUserId());
	                                    	if("1".equals(flag)){
	                                    		modifyUserInfoReqM.setSex("0");
	                                    		modifyUserInfoReqM.setInfantSex(MyApplication.loginBean.getInfantSex());
	                                    	}else if("2".equals(flag)){
	                                    		modifyUserInfoReqM.setInfantSex("0");
	                                    		modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
	                                    	}
	                                    	
	                                    	modifyUserInfoReqM.setUserStatus(MyApplication.loginBean.getUserStatus());
	                                    	modifyUserInfoReqM.setInfantNickName(MyApplication.loginBean.getInfantNickName());
	                                    	modifyUserInfoReqM.setInfantBirthday(MyApplication.loginBean.getInfantBirthday());
	                                    	modifyUserInfoReqM.setChildbirthDate(MyApplication.loginBean.getChildbirthDate());
	                                    	modifyUserInfoReqM.setNickName(MyApplication.loginBean.getNickName());
	                                    	modifyUserInfoReqM.setLocation(MyApplication.loginBean.getLocation());
	    									modifyUserInfoReqM.setLongitude(MyApplication.loginBean.getLongitude());
	    									modifyUserInfoReqM.setLatitude(MyApplication.loginBean.getLatitude());
	    									modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
	                                    	// Without a userId the choice stays local: saveSexUser
	                                    	// or saveSex stores it, loginBean is updated and the
	                                    	// matching label changes at once. With a userId the
	                                    	// request is posted, and tvXB is redrawn once the
	                                    	// follow-up re-login in doLoginReqAction succeeds.
	                                    	if ("".equals(MyApplication.loginBean.getUserId())) {
	                                    		if("1".equals(flag)){
		                                    		SharedPreferencesUtils.saveSexUser(MyAccountActivity_copy.this,"0");
	        										MyApplication.loginBean.setSex("0");
	        										tvXB.setText("男");
	                                    		}else if("2".equals(flag)){
	                                    			SharedPreferencesUtils.saveSex(MyAccountActivity_copy.this,"0");
	    	    									MyApplication.loginBean.setInfantSex("0");
	    	    									tvbbxb.setText("男");
	                                    		}
											}else{
												tvbbxb.setText("男");
												updateSelftInfo(modifyUserInfoReqM,0);
												
											}
	                                        break;
	                                    case 1:
	                                    	// Mirrors the index 0 branch, with code "1" in place
	                                    	// of "0".
	                                    	ModifyUserInfoReq modifyUserInfoReqW = new ModifyUserInfoReq();
	                                    	modifyUserInfoReqW.setUserId(MyApplication.loginBean.getUserId());
	                                    	modifyUserInfoReqW.setNickName(MyApplication.loginBean.getNickName());
	                                    	if("1".equals(flag)){
		                                    	modifyUserInfoReqW.setSex("1");
		                                    	modifyUserInfoReqW.setInfantSex(MyApplication.loginBean.getInfantSex());
	                                    	}else if("2".equals(flag)){
	                                    		modifyUserInfoReqW.setInfantSex("1");
	                                    		modifyUserInfoReqW.setSex(MyApplication.loginBean.getSex());
	                                    	}
	                                    	
	                                    	modifyUserInfoReqW.setUserStatus(MyApplication.loginBean.getUserStatus());
	                                    	modifyUserInfoReqW.setInfantNickName(MyApplication.loginBean.getInfantNickName());
	                                    	modifyUserInfoReqW.setInfantBirthday(MyApplication.loginBean.getInfantBirthday());
	                                    	modifyUserInfoReqW.setChildbirthDate(MyApplication.loginBean.getChildbirthDate());
	                                    	modifyUserInfoReqW.setLocation(MyApplication.loginBean.getLocation());
	                                    	modifyUserInfoReqW.setLongitude(MyApplication.loginBean.getLongitude());
	                                    	modifyUserInfoReqW.setLatitude(MyApplication.loginBean.getLatitude());
	                                    	modifyUserInfoReqW.setSign(MyApplication.loginBean.getSign());
	                                    	if ("".equals(MyApplication.loginBean.getUserId())) {
												if("1".equals(flag)){
		                                    		SharedPreferencesUtils.saveSexUser(MyAccountActivity_copy.this,"1");
	        										MyApplication.loginBean.setSex("1");
	        										tvXB.setText("女");
	                                    		}else if("2".equals(flag)){
	                                    			SharedPreferencesUtils.saveSex(MyAccountActivity_copy.this,"1");
		    	    								MyApplication.loginBean.setInfantSex("1");
		    	    								tvbbxb.setText("女");
	                                    		}
											}else{
												tvbbxb.setText("女");
												updateSelftInfo(modifyUserInfoReqW,1);
												
											}
	                                        break;
	                                }
	                                dialog.dismiss();
	                            }
	                        }).show();
	    }
	/**
	 * Captures into a file named from AppUtils.getStringToday under the "abb" folder of external
	 * storage. The camera writes the full image there through EXTRA_OUTPUT, and the PHOTOHRAPH
	 * result later crops that file. Any exception, such as no activity handling the capture
	 * intent, is swallowed, so the tap then does nothing.
	 */
	public void takePic() {
		try {
			imageName = "/" +AppUtils.getStringToday()+ ".jpg";
			tempFile = new File(Environment.getExternalStorageDirectory()+ "/abb", imageName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {}
	}

	/**
	 * Gallery pick limited to images; its result arrives with request code 5 and is passed
	 * straight to picCut.
	 */
	public void choosePic() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null); 
			intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(intent, 5);
		} catch (Exception e) {}
	}

	/**
	 * Routes every sub-screen result. The checks run in order: the gallery (5) and crop
	 * (PHOTORESOULT) results are handled before the cancelled-result and null-data returns, while
	 * the camera result is cropped only when the capture was not cancelled. Exceptions from any
	 * branch are caught, and the superclass still receives the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Result 2 from the password screen signs out the same way as the logout dialog,
			// except that the saved status is left as it is.
			if (requestCode == 1 && resultCode == 2) {
				MyApplication.loginBean = new LoginBean();
	        	SharedPreferencesUtils.savePasswrod(MyAccountActivity_copy.this,
	    				"");
				Constants.quitloginState = "quitRegisterLogin";
				Intent intent = new Intent(this, MainActivity.class);
        		startActivity(intent);
			    setResult(1);
			    finish();
			}
			
			if (requestCode == 10 && resultCode == 11) {
				tvNC.setText(MyApplication.loginBean.getNickName());
			}
			// After a phone binding the profile is reloaded through a re-login, and the label
			// switches to bound without waiting for that call.
			if (requestCode == 10 && resultCode == 12) {
				updataSelfInfo();
				tvLJBD_LJBD.setText("已绑定");
				tvLJBD_LJBD.setTextColor(getResources().getColor(R.color.red));
			}
			if (requestCode == 10 && resultCode == 13) {
				tvSIGN.setText(MyApplication.loginBean.getSign());
			}
			
			if (requestCode == 5 ) {
				picCut(data.getData());
			} 
			// The crop returns a bitmap in its extras because return-data was requested; the
			// bitmap is compressed to PNG and uploaded with the current time in milliseconds as
			// its file name.
			if (requestCode == PHOTORESOULT) {
				Bitmap headPhoto = data.getExtras().getParcelable("data");
				uploadFile(String.valueOf(System.currentTimeMillis()),Bitmap2Stream(headPhoto));
			} 
			if (resultCode == NONE) {
				return;
			}
			// 拍照
			if (requestCode == PHOTOHRAPH) {
				// The camera wrote into tempFile, so the crop receives that file's URI at 150 by
				// 150 and answers with PHOTORESOULT.
				startPhotoZoom(Uri.fromFile(tempFile), 150,150, PHOTORESOULT);
			}
			if (data == null) {
				return;
			}
			// 读取相册缩放图片
			if (requestCode == 11) {
				Bitmap headPhoto = data.getExtras().getParcelable("data");
				uploadFile(String.valueOf(System.currentTimeMillis()),Bitmap2Stream(headPhoto));	
			}
			// Request 20 with result 21 carries a file path, and that file's contents are uploaded
			// directly without cropping.
			if (requestCode == 20 && resultCode == 21) {
				String path = data.getStringExtra("path");	
				File file = new File(path);
				InputStream is = new FileInputStream(file);
				uploadFile(String.valueOf(System.currentTimeMillis()),is);
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	 /**
	  * Crop request for a gallery image: 1:1 aspect, 150 by 150 output and the bitmap returned in
	  * the result extras, answered with PHOTORESOULT.
	  */
	 public void picCut(Uri uri){
	        Intent intentCarema = new Intent("com.android.camera.action.CROP");
	        intentCarema.setDataAndType(uri, "image/*");
	        // 开启裁剪：打开的Intent所显示的View可裁剪
	        intentCarema.putExtra("crop",true);
	        // 裁剪宽高的比例
	        intentCarema.putExtra("aspectX",1);
	        intentCarema.putExtra("aspectY",1);
	        // 裁剪输出大小
	        intentCarema.putExtra("outputX",150);
	        intentCarema.putExtra("outputY",150);
	        intentCarema.putExtra("return-data",true);
	        startActivityForResult(intentCarema, PHOTORESOULT);
	    }

	/**
	 * Same crop request, but with a caller-chosen size and request code, plus the circleCrop and
	 * noFaceDetection extras.
	 */
	private void startPhotoZoom(Uri uri, int outputX,int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);
		intent.putExtra("circleCrop", "10");
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Fixed 150 by 150 variant answered with request code 11, which onActivityResult uploads after
	 * its null-data check.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 输出图片大小
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("circleCrop", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 11);
	}
	
	public void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(photo);
		}
	}
	
	/**
	 * Wraps the request in ModifyUserInfoReqJson under the user-info modify action name and
	 * serializes it with Gson; that JSON string is what doUpdateUserInfoAction posts.
	 */
	private void updateSelftInfo(ModifyUserInfoReq modifyUserInfoReq,int sex){
		ModifyUserInfoReqJson modifyUserInfoReqJson = new ModifyUserInfoReqJson();
		modifyUserInfoReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$modifyUserInfo");
		modifyUserInfoReqJson.setParameters(modifyUserInfoReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(modifyUserInfoReqJson);
		doUpdateUserInfoAction(reqString);
	}
	/**
	 * Posts the update. Success and error both close the shared AppUtils progress dialog and show
	 * a toast, and success then calls updataSelfInfo so loginBean is refreshed from the server. A
	 * thrown AppException only closes the dialog, with no toast.
	 */
	private void doUpdateUserInfoAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountActivity_copy.this);
							}
							showToast("更新成功");
							//重新更新用户信息
							updataSelfInfo();	
						};

						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountActivity_copy.this);
							}
							showToast("更新失败");
						};
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}
		}
	}
	/**
	 * Refreshes the profile by logging in again with the user name and password saved in
	 * SharedPreferences plus the MAC address from AppUtils; doLoginReqAction handles the reply.
	 */
	private void updataSelfInfo(){
		LoginReq loginReq = new LoginReq();
		loginReq.setLoginname(SharedPreferencesUtils.getUserName(this));
		loginReq.setPassword(SharedPreferencesUtils.getPassword(this));
		loginReq.setMac(AppUtils.getMacAddress(this));
		LoginReqJson loginReqJson = new LoginReqJson();
		loginReqJson.setActionName("LoginAction$login");
		loginReqJson.setParameters(loginReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(loginReqJson);
		doLoginReqAction(reqString);
	}
	
	/**
	 * Back closes this screen directly, and the event is still passed on to the superclass
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * On success the reply data is parsed into a LoginBean, which replaces the shared one only
	 * when it has a non-empty userId, so an empty reply keeps the current profile. Only the sex
	 * label and avatar are redrawn here; the other labels update on the next onResume.
	 */
	private void doLoginReqAction(String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountActivity_copy.this);
							}

							Gson gson = new Gson();
							LoginBean loginBean = gson.fromJson(returnObject
									.getData().toString(),
									new TypeToken<LoginBean>() {
									}.getType());
							if (loginBean != null && loginBean.getUserId() != null
									&& !"".equals(loginBean.getUserId())) {
								MyApplication.loginBean = loginBean;
							}
							if ("1".equals(MyApplication.loginBean.getSex())) {
								tvXB.setText("女");
							} else if ("0".equals(MyApplication.loginBean.getSex())) {
								tvXB.setText("男");
							} else {
								tvXB.setText("");
							}
							if (MyApplication.loginBean != null) {
								ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()),
										ivUserIcon, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 100));
							}
						}

						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(MyAccountActivity_copy.this);
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing()
					&& AppUtils.dialog != null) {
				AppUtils.dismiss(this);
			}

		}

	}
	/**
	 * Created on the thread that constructs the activity, which is the main thread, so messages
	 * posted from upload callbacks are handled there and may touch views.
	 */
	Handler uploadFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case uploadFileSuccess:
				// uploadFile puts the server's reply data in obj; it is used as the stored photo
				// reference and sent as selfphoto.
				String attachmentIds = (String) msg.obj;
				ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
				modifyUserInfoReqM.setUserId(MyApplication.loginBean.getUserId());
				modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
				modifyUserInfoReqM.setNickName(MyApplication.loginBean.getNickName());
				modifyUserInfoReqM.setLocation(MyApplication.loginBean.getLocation());
				modifyUserInfoReqM.setLongitude(MyApplication.loginBean.getLongitude());
				modifyUserInfoReqM.setLatitude(MyApplication.loginBean.getLatitude());
				modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
				modifyUserInfoReqM.setSelfphoto(attachmentIds);
				// Without a userId the photo reference is saved locally and shown at once, and the
				// progress dialog is closed here; otherwise the profile update's callbacks close
				// it when the update finishes.
				if ("".equals(MyApplication.loginBean.getUserId())) {
					if (AppUtils.dialog.isShowing()
							&& AppUtils.dialog != null) {
						AppUtils.dismiss(MyAccountActivity_copy.this);
					}
					SharedPreferencesUtils.saveHeadPic(MyAccountActivity_copy.this,attachmentIds);
					MyApplication.loginBean.setSelfphoto(attachmentIds);
					ImageLoaderUtils.getImageLoader().displayImage(
							AppUtils.pictureIsExist(MyApplication.loginBean
									.getSelfphoto()), ivUserIcon, ImageLoaderUtils
									.getDisplayImageOptions2(
											R.drawable.default_avatar, 100));
				}else{
					updateSelftInfo(modifyUserInfoReqM,0);
				}
				break;
			case uploadFileFaild:
				
				break;
			// obj must be a file path. The name is the text after the last "/", so "dir/photo.png"
			// uploads as "photo.png"; a path with no slash is used whole, because lastIndexOf
			// returns -1.
			case zipSuccess:
				try {
					String filePathName = (String) msg.obj;
					String fileName = filePathName.substring(filePathName.lastIndexOf("/") + 1);
					File file = new File(filePathName);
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
			super.handleMessage(msg);
		}
	};
	/**
	 * Closes the shared progress dialog if it is showing and reports the failure; the upload error
	 * callback and exceptions around the upload both call it.
	 */
	private void upLoadFaild() {
		if (AppUtils.dialog.isShowing()
				&& AppUtils.dialog != null) {
			AppUtils.dismiss(this);
		}
		showToast("上传失败");

	}

	/**
	 * Shows the progress dialog first; it stays open until upLoadFaild, the profile update's
	 * callbacks or the no-userId branch of uploadFileHandler closes it. The stream is sent under
	 * the "avatar" category, and success is forwarded to uploadFileHandler as uploadFileSuccess.
	 */
	private void uploadFile(String fileName, InputStream fileInputStream) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).uploadFile(fileName, fileInputStream, "avatar",
					new ServiceSyncListener() {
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
	 * Compresses the whole bitmap to PNG in memory and wraps the bytes in a stream; PNG is
	 * lossless, so the quality value 100 has no effect.
	 */
	public InputStream Bitmap2Stream(Bitmap bm){
		 //将Bitmap转换成InputStream  
        ByteArrayOutputStream baos=new ByteArrayOutputStream();  
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        InputStream is = new ByteArrayInputStream(baos.toByteArray());  	
		return is;		
	}
	/**
	 * Last fix from MyLocationListener, stored as text and empty until a fix arrives.
	 */
	private String latitude = "";
	private String longitude = "";
	private String address = "";
	/**
	 * Starts the client and shows a placeholder in the location label, then asks for a fix, which
	 * arrives in MyLocationListener.onReceiveLocation.
	 */
	private void getLocation(){
		mLocClient.start();
		tvLOCTION.setText("正在设置默认地址");

        // If the client did not start, only a debug line is logged and the placeholder text stays.
        if (mLocClient != null && mLocClient.isStarted())
            mLocClient.requestLocation();
        else
            Log.d("LocSDK3", "locClient is null or not started");
	}
	/**
	 * Baidu location
	 */
	public LocationClient mLocClient = null;
	/**
	 * Registered with mLocClient in initBaiduMap.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	
	/**
	 * 初始化Baidu location
	 */
	private void initBaiduMap() {		
		//定位初始化
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with address lookup turned on, so getAddrStr can fill the location
        // label.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);	
        option.setIsNeedAddress(true);
        mLocClient = new LocationClient(this);
        mLocClient.setLocOption(option);		
        mLocClient.registerLocationListener(myListener);   	
	}
	
	/**
	 * Stops the location client; the try keeps a failing stop from breaking the destroy path.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mLocClient.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Receives location fixes; each fix is logged and posted as a profile update.
	 */
	public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Log text only; it adds speed, satellites and direction for GPS fixes, or address and
            // operator for network fixes.
            StringBuffer sb = new StringBuffer(256);
            sb.append("\nlatitude : ");//纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");//经度
            sb.append(location.getLongitude());
            if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
            	 sb.append("\nspeed : ");
            	 sb.append(location.getSpeed());// 单位：公里每小时
            	 sb.append("\nsatellite : ");
            	 sb.append(location.getSatelliteNumber());
            	 sb.append("\ndirection : ");
            	 sb.append(location.getDirection());// 单位度
            	 
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
            	// A network fix shows its address and stops the client, so network updates end
            	// after the first one, while GPS fixes leave the client running.
            	sb.append("\naddr : ");//地址信息
                sb.append(location.getAddrStr());
                tvLOCTION.setText(location.getAddrStr());
                mLocClient.stop();
            	// 运营商信息
            	sb.append("\noperationers : ");
            	sb.append(location.getOperators());
            }
            Log.i("BaiduLocationApiDem", sb.toString());
            // Each fix is kept in the fields above and posted through updateSelftInfo, with the
            // user id, sex, nickname and sign from loginBean plus the new address and coordinates.
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude()+"";
            address = location.getAddrStr();
            ModifyUserInfoReq modifyUserInfoReqM = new ModifyUserInfoReq();
			modifyUserInfoReqM.setUserId(MyApplication.loginBean.getUserId());
			modifyUserInfoReqM.setSex(MyApplication.loginBean.getSex());
			modifyUserInfoReqM.setNickName(MyApplication.loginBean.getNickName());
			modifyUserInfoReqM.setLocation(address);
			modifyUserInfoReqM.setLongitude(longitude);
			modifyUserInfoReqM.setLatitude(latitude);
			modifyUserInfoReqM.setSign(MyApplication.loginBean.getSign());
			updateSelftInfo(modifyUserInfoReqM, 0);
        }

        /**
         * Has an empty body, so this callback leaves the screen unchanged.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
	}   
}
