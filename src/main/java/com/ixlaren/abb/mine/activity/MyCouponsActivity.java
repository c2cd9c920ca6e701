/*
 * Lets the user redeem a coupon code, typed in or read by the scanner, and browse their coupons in
 * three tabs. Each tab is its own MyCouponsFragment. Checking a radio button sets index and swaps
 * the visible fragment by hiding and showing it. A fragment is only added the first time it is
 * needed, so fragments that have loaded keep their state. A successful redemption refreshes only
 * the tab selected at that moment. The fragments report coupon counts back through
 * OnRefreshCoupons, which writes them into the three tab labels.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragmentActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.mine.bean.req.CouponsReq;
import com.ixlaren.abb.mine.bean.req.CouponsReqJson;
import com.ixlaren.abb.mine.fragment.MyCouponsFragment;
import com.ixlaren.abb.zxing.CaptureActivity;

/**
 * 我的优惠券
 * 
 */
public class MyCouponsActivity extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener, MyCouponsFragment.OnRefreshCouponsListener {
	private View appView;
	private EditText couponsEt;
	private TextView changeTv;
	private ImageView sysImg;
	private RadioGroup radioGroupMycoupons;
	private RadioButton wsyRb;
	private RadioButton ysyRb;
	private RadioButton ygqRb;
	/**
	 * Its order matches the tab index: position 0 is the COUPONS1 fragment, 1 is COUPONS2, 2 is
	 * COUPONS3.
	 */
	private Fragment[] fragments;
	private MyCouponsFragment myCouponsFragment1, myCouponsFragment2,
			myCouponsFragment3;
	/**
	 * Index of the fragment now shown. It starts at 0 because initView adds and shows the first
	 * fragment.
	 */
	private int currentTabIndex;
	 public static final int COUPONS1 = 1;
	 public static final int COUPONS2 = 2;
	 public static final int COUPONS3 = 3;

	 /**
	  * Tab chosen by the latest radio check, from 0 to 2. It also picks which fragment is
	  * refreshed after a redemption.
	  */
	 private int index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = LayoutInflater.from(this).inflate(R.layout.activity_mycoupons,
				null);
		setTitleText("我的优惠券");
		showTitleLeftButton();
		appMainView.addView(appView);
		initView();
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		couponsEt=(EditText) appView.findViewById(R.id.couponsEt);
		changeTv=(TextView) appView.findViewById(R.id.changeTv);
		sysImg=(ImageView) appView.findViewById(R.id.sysImg);
		radioGroupMycoupons=(RadioGroup) appView.findViewById(R.id.radioGroup_mycoupons);
		radioGroupMycoupons.setOnCheckedChangeListener(this);
		
		wsyRb=(RadioButton) appView.findViewById(R.id.wsyRb);
		ysyRb=(RadioButton) appView.findViewById(R.id.ysyRb);
		ygqRb=(RadioButton) appView.findViewById(R.id.ygqRb);
		
		AppUtils.setFontsEt(this, couponsEt);
		AppUtils.setFonts(changeTv);
		AppUtils.setFontsRb(this, wsyRb);
		AppUtils.setFontsRb(this, ysyRb);
		AppUtils.setFontsRb(this, ygqRb);
		
		sysImg.setOnClickListener(this);
		changeTv.setOnClickListener(this);
		
		// Each fragment gets its coupon category as a constructor argument, and each one reports
		// its counts back to this activity.
		myCouponsFragment1 = new MyCouponsFragment(COUPONS1);
		myCouponsFragment1.setOnRefreshCouponsListener(this);
		myCouponsFragment2 = new MyCouponsFragment(COUPONS2);
		myCouponsFragment2.setOnRefreshCouponsListener(this);
		myCouponsFragment3 = new MyCouponsFragment(COUPONS3);
		myCouponsFragment3.setOnRefreshCouponsListener(this);

		fragments = new Fragment[] { myCouponsFragment1, myCouponsFragment2,
				myCouponsFragment3 };
		// Only the first fragment is added here. The other two are added when their tab is first
		// checked.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.flReplace, myCouponsFragment1)
				.show(myCouponsFragment1).commit();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		case R.id.sysImg:
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			// Request code 0 is what onActivityResult checks to know that the result came from the
			// scanner.
			startActivityForResult(intent, 0);
			break;
			
		case R.id.changeTv:
			getCouponsList();
			break;
		default:
			break;
		}
	}
	/**
	 * 兑换优惠券码
	 */
	private void getCouponsList() {
		 // Whitespace is trimmed before the empty check, so input made only of spaces gets the
		 // prompt toast and no request is sent.
		 String coupons=couponsEt.getText().toString().trim();
		 if(TextUtils.isEmpty(coupons)){
			 showToast("请输入优惠券码");
		 }else{
			 CouponsReq couponsReq=new CouponsReq();
			 couponsReq.setUserId(MyApplication.loginBean.getUserId());
			 couponsReq.setVoucherCode(coupons);
			 CouponsReqJson couponsReqJson=new CouponsReqJson();
			 couponsReqJson.setParameters(couponsReq);
			 couponsReqJson.setActionName("com.hani.dgg.client.action.VoucherAction$changeCoupons");
			 getCouponsListAction(new Gson().toJson(couponsReqJson));
		 }	
	}
	/**
	 * 领取优惠券
	 */
	private void getCouponsListAction( String reqString) {
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(
								ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
								AppUtils.dismiss(MyCouponsActivity.this);
							// The input is cleared only on success. On error the code stays in the
							// box for another try.
							couponsEt.setText("");
							showToast("领取成功");
							// Only the visible tab reloads. The other fragments keep their loaded
							// lists until something else refreshes them.
							switch (index) {
							case 0:
								myCouponsFragment1.onRefreshData();
								break;
							case 1:
								myCouponsFragment2.onRefreshData();
								break;
							case 2:
								myCouponsFragment3.onRefreshData();
								break;

							default:
								break;
							}
							
						}
						@Override
						public void onError(
								ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
								AppUtils.dismiss(MyCouponsActivity.this);
							showToast(returnObject.getMessage());
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
				AppUtils.dismiss(this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, for example when the scanner is backed out of, leaves the input box
		// unchanged.
		if (requestCode == 0 && data != null) {
			 String s = data.getStringExtra("Code");
			 couponsEt.setText(s);
			 // Moves the cursor to the end of the inserted code.
			 couponsEt.setSelection(s.length());
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.wsyRb:index = 0;break;
			case R.id.ysyRb:index = 1;break;
			case R.id.ygqRb:index = 2;break;
			default:break;
		}
		// Checking the tab that is already shown does nothing. Otherwise the current fragment is
		// hidden, not removed, so its loaded data survives the switch.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
					trx.add(R.id.flReplace, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}
	@Override
	public void OnRefreshCoupons(String canUseNum, String usedNum,
			String unUseNum) {
		// A count that is null or empty shows as "0", so a label reads like "(0)" and never
		// "(null)".
		String canUseNums = "0";
		String unUseNums = "0";
		String usedNums = "0";
		if (canUseNum != null && !"".equals(canUseNum)) {
			canUseNums = canUseNum;
		}
		if (usedNum != null && !"".equals(usedNum)) {
			// canUseNum goes to the first tab label, usedNum to the second, and unUseNum to the
			// third, whatever the local variable names say.
			unUseNums = usedNum;
		}
		if (unUseNum != null && !"".equals(unUseNum)) {
			usedNums = unUseNum;
		}
		wsyRb.setText("未使用("+canUseNums+")");
		ysyRb.setText("已使用("+unUseNums+")");
		ygqRb.setText("已过期("+usedNums+")");
	}
}
