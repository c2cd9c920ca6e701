/*
 * Shows the account centre: rows for baby profile, personal profile, phone binding, delivery
 * address and password change, plus a logout button. Row summaries are rebuilt in every onResume
 * from the shared MyApplication.loginBean, so edits made on child screens appear on return. The
 * two profile editors are started for a result. When one returns code 10 and the bean's flag is
 * "1", a coin-reward success screen opens. Logout replaces the bean, clears the stored password,
 * login info and status, and goes back to MainActivity.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.common.view.dialog.AlertDialog;
import com.ixlaren.abb.home.activity.SuccessActivity;
import com.ixlaren.abb.login.bean.LoginBean;

/**
 * @Description 个人中心
 */
public class MyAccountActivity extends BaseActivity {

	/**
	 * Reused for each navigation started from onClick.
	 */
	private Intent mIntent;
	/**
	 * Clickable rows whose ids onClick switches on.
	 */
	private RelativeLayout itembbzl, itemgrzl, itemmoblie, itemaddress,itemUpdate;
	private ImageView arrow3;
	private TextView text1, text2, text3, text4, text5, text6, text7, text8,
			text9;
	private Button btnLogout;

	/**
	 * Only wires views and listeners; no data is shown here because onResume fills in the
	 * summaries.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View appView = getLayoutInflater().inflate(
				R.layout.activity_myaccount, null);
		appMainView.addView(appView, layoutParams);

		setTitleText("个人中心");
		//显示左侧标题
		showTitleLeftButton();
		itembbzl = (RelativeLayout) appView.findViewById(R.id.itembbzl);// 宝宝资料
		itemgrzl = (RelativeLayout) appView.findViewById(R.id.itemgrzl);// 个人资料
		itemmoblie=(RelativeLayout) appView.findViewById(R.id.itemmoblie);
		itemaddress=(RelativeLayout) appView.findViewById(R.id.itemaddress);
		itemUpdate=(RelativeLayout) appView.findViewById(R.id.itemUpdate);//修改密码
		
		itembbzl.setOnClickListener(this);
		itemgrzl.setOnClickListener(this);
		itemmoblie.setOnClickListener(this);
		itemaddress.setOnClickListener(this);
		itemUpdate.setOnClickListener(this);
		text1 = (TextView) appView.findViewById(R.id.text1);// 宝宝资料
		text2 = (TextView) appView.findViewById(R.id.text2);// 小明男宝 3个月
		text3 = (TextView) appView.findViewById(R.id.text3);// 个人资料
		text4 = (TextView) appView.findViewById(R.id.text4);// 妈妈
		text5 = (TextView) appView.findViewById(R.id.text5);// 绑定手机
		text6 = (TextView) appView.findViewById(R.id.text6);// 立即绑定
		text7 = (TextView) appView.findViewById(R.id.text7);// 设置
		text8 = (TextView) appView.findViewById(R.id.text8);// 收货地址
		text9 = (TextView) appView.findViewById(R.id.text9);// 退出登录

		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		AppUtils.setFonts(this, text4);
		AppUtils.setFonts(this, text5);

		AppUtils.setFonts(this, text6);
		AppUtils.setFonts(this, text7);
		AppUtils.setFonts(this, text8);
		AppUtils.setFonts(this, text9);

		arrow3 = (ImageView) appView.findViewById(R.id.arrow3);// 立即绑定箭头

		btnLogout = (Button) appView.findViewById(R.id.btnLogout);// 退出登录按钮
		btnLogout.setOnClickListener(this);

		AppUtils.setFontsBtn(this, btnLogout);

	}

	@Override
	protected void onResume() {// 每次回到本界面时刷新显示的资料
		// Runs on first display and on each return from a child screen, reading the current
		// loginBean.
		super.onResume();

		// 如果宝宝昵称和性别生日为空显示
				if (!"".equals(MyApplication.loginBean.getInfantNickName())
						&& MyApplication.loginBean.getInfantNickName() != null
						&& !"".equals(MyApplication.loginBean.getInfantBirthday())
						&& MyApplication.loginBean.getInfantBirthday() != null
						&& !"".equals(MyApplication.loginBean.getInfantSex())
						&& MyApplication.loginBean.getInfantSex() != null) {
					// All three baby fields are non-empty at this point; sex "0", "1" or "2" picks
					// the label, and any other value leaves text2 unchanged.
					if ("0".equals(MyApplication.loginBean.getInfantSex())) {
						text2.setText(MyApplication.loginBean.getInfantNickName()
								+ " 男宝 "
								+ AppUtils.getAge(MyApplication.loginBean
										.getInfantBirthday()));
					} else if ("1".equals(MyApplication.loginBean.getInfantSex())) {
						text2.setText(MyApplication.loginBean.getInfantNickName()
								+ " 女宝 "
								+ AppUtils.getAge(MyApplication.loginBean
										.getInfantBirthday()));
					} else if ("2".equals(MyApplication.loginBean.getInfantSex())) {
						text2.setText(MyApplication.loginBean.getInfantNickName()
								+ " 未知 "
								+ AppUtils.getAge(MyApplication.loginBean
										.getInfantBirthday()));
					}
				} else {
					text2.setText("点击输入");
				}

				// 个人资料 默认显示为爸爸和妈妈
				if (!"".equals(MyApplication.loginBean.getNickName())
						&& MyApplication.loginBean.getNickName() != null
						|| !"".equals(MyApplication.loginBean.getSex())
						&& MyApplication.loginBean.getSex() != null) {
					// The enclosing test uses || between two && pairs, so a non-empty sex alone
					// gets here: nickname "" with sex "1" gives " 宝妈". A sex other than "0" or "1"
					// leaves text4 as it was.
					if ("0".equals(MyApplication.loginBean.getSex())) {
						text4.setText(MyApplication.loginBean.getNickName() + " 宝爸");
					} else if ("1".equals(MyApplication.loginBean.getSex())) {
						text4.setText(MyApplication.loginBean.getNickName() + " 宝妈");
					}
				} else {
					text4.setText("点击输入");
				}
				// 立即绑定
				if (MyApplication.loginBean.getCond() != null
						&& !"".equals(MyApplication.loginBean.getCond())) {
					// Cond "0" means the phone is bound: the login name is shown in grey and the
					// arrow hidden, marking the row as done.
					if (MyApplication.loginBean.getCond().equals("0")) {// 已绑定手机
						text6.setText(MyApplication.loginBean.getLoginname());
						text6.setTextColor(Color.parseColor("#858585"));
						arrow3.setVisibility(View.INVISIBLE);
					} else if (!"".equals(MyApplication.loginBean.getUserId())
							&& MyApplication.loginBean.getUserId() != null) {// 有邮箱登录
						text6.setText(MyApplication.loginBean.getLoginname());
						text6.setTextColor(Color.parseColor("#858585"));
						arrow3.setVisibility(View.INVISIBLE);
					} else {// 未绑定手机
						text6.setText("立即绑定");
						text6.setTextColor(getResources().getColor(R.color.tv_gray1));
						arrow3.setVisibility(View.VISIBLE);
					}
				} else {
					// With no cond value, a non-empty userId alone decides whether the login name
					// or the bind prompt is shown.
					if (!"".equals(MyApplication.loginBean.getUserId())
							&& MyApplication.loginBean.getUserId() != null) {
						// 邮箱登录
						text6.setText(MyApplication.loginBean.getLoginname());
						text6.setTextColor(Color.parseColor("#858585"));
						arrow3.setVisibility(View.INVISIBLE);

					} else {
						text6.setText("立即绑定");
						text6.setTextColor(getResources().getColor(R.color.tv_gray1));
						arrow3.setVisibility(View.VISIBLE);
					}
				}

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.itembbzl:// 宝宝资料
			// Request code 0 identifies the baby-profile editor in onActivityResult.
			mIntent = new Intent(this, MyAccountBabyUpdateActivity.class);
			startActivityForResult(mIntent, 0);
			break;

		case R.id.itemgrzl:// 个人资料
			// Request code 1 identifies the personal-profile editor in onActivityResult.
			mIntent = new Intent(this, MyAccountUpdateActivity.class);
			startActivityForResult(mIntent, 1);
			break;
		case R.id.itemmoblie:// 手机 /邮箱绑定
			// An already bound phone gets only an informational dialog whose button does nothing
			// beyond closing it.
			if ("0".equals(MyApplication.loginBean.getCond())) {// 已绑定手机号码
				
				// 带标题dialog控件
				new AlertDialog(this).builder()
						.setMsg("\n手机号码已绑定，无需重新绑定\n")
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 确认
							}
						}).show();
			} else {// 跳未绑定 手机or 邮箱页面
				mIntent = new Intent(this, MoblieFixActivity.class);
				// flag1 "2" tells MoblieFixActivity it was opened from this screen; its result
				// under request 10 is not handled here.
				mIntent.putExtra("flag1", "2");
				startActivityForResult(mIntent, 10);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
			}
			break;
		case R.id.itemaddress:// 收货地址

			// The address list is blocked only while userId is the empty string.
			if ("".equals(MyApplication.loginBean.getUserId())) {// 如果userId为空 提示先绑定手机
				Toast.makeText(this, "请先绑定手机",
						Toast.LENGTH_SHORT).show();

			} else {// 不为空 显示收货地址
				mIntent = new Intent(this, MyAddressListActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_bottom_inmine,
						R.anim.push_bottom_outmine);
			}
			break;
			
		case R.id.itemUpdate://修改密码
			
			// The password editor is started without a result; nothing is refreshed on its return.
			Intent intent = new Intent(this, UpdatePasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_inmine,
					R.anim.push_bottom_outmine);
			
			break;
		// Logout is confirmed through an action sheet; the work is done in quitObjectListener.
		case R.id.btnLogout:// 点击退出登录按钮

			// 带标题的条目dialog
			new ActionSheetDialog(this)
					.builder()
					.setTitle("确认退出当前账号")
					.setCancelable(true)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Red,
							quitObjectListener).show();

			break;
		case R.id.top_left_btn_image:// 点击返回按钮

			this.finish();
			break;
		default:

			break;
		}
	}

	/**
	 * 资料设置返回后，领取金币成功则跳转到领取成功界面
	 */
	@Override
	// onActivityResult方法解析： 第一个参数requestCode表示 启动时的请求码
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 from request 0 or 1 is acted on; other results fall through with no
		// effect.
		super.onActivityResult(requestCode, resultCode, data);
		// 区分结果是 跳转到谁的！
		if (requestCode == 0 && resultCode == 10) {
			// 宝宝资料
			// 判断是否领取成功

			if ("1".equals(MyApplication.loginBean.getFlag())) {// 如果领取成功 跳转到领取成功界面
				// A flag of "1" on the bean marks a coin reward; the title shows the amount from
				// getBackGlod().
				Intent intent = new Intent(this, SuccessActivity.class);
				intent.putExtra(
						"title",
						"宝宝资料设置成功" + "  +"
								+ MyApplication.loginBean.getBackGlod() + "金币");
				intent.putExtra("content", "金币已领取成功，请注意查收哦！");

				startActivity(intent);
			}
		} else if (requestCode == 1 && resultCode == 10) {// 个人资料
			// Same reward check as the baby branch, with a title for the personal profile.
			if ("1".equals(MyApplication.loginBean.getFlag())) {// 如果领取成功 跳转到领取成功界面
				Intent intent = new Intent(this, SuccessActivity.class);
				intent.putExtra(
						"title",
						"个人设置成功" +"  +"
								+ MyApplication.loginBean.getBackGlod() + "金币");
				intent.putExtra("content", "金币已领取成功，请注意查收哦！");

				startActivity(intent);
			}
		}

	}

	// 点击退出登录按钮
	private ActionSheetDialog.OnSheetItemClickListener quitObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {
		@Override
		public void onClick(int which, int postion) {
			// The case 1 branch handles the confirm item, the only item added to the sheet.
			switch (which) {
			case 1:// 确定退出当前账号		
				// A fresh bean replaces the shared one, so every screen reading
				// MyApplication.loginBean now sees empty account data.
				MyApplication.loginBean = new LoginBean();//数据置空
				SharedPreferencesUtils.savePasswrod(MyAccountActivity.this, "");//密码置空
				Intent intent =null;
					 intent = new Intent(MyAccountActivity.this,
							MainActivity.class);
					startActivity(intent);
					Constants.quitloginState = "quitRegisterLogin";
					setResult(1);	
					// finish() does not return early, so the stored login info and status below
					// are still cleared.
					finish();	
				
				//清空本地用户信息
				SharedPreferencesUtils.saveLoginInfo(MyAccountActivity.this, "");
				//清空保存状态
				SharedPreferencesUtils.saveStatus(MyAccountActivity.this, "");
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes on key down; the call to super still passes the event on.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			 finish();
				break;
		}
		return super.onKeyDown(keyCode, event);		
	}

}
