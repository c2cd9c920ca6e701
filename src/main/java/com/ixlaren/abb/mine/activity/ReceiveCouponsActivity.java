/*
 * Lists the coupons offered to the logged-in user and lets the user claim one. initView builds the
 * layout and immediately calls getCouponsList, which posts a voucher-list request. The response
 * replaces myCouponsBeans, setViewLayout toggles between the list and the no-data panel, and the
 * adapter receives the new list. Tapping a row whose state is "1" opens a confirm dialog;
 * confirming calls getCoupons and getCouponsAction to send a claim with that row's voucherId. A
 * successful claim reloads the whole list from the server.
 */
package com.ixlaren.abb.mine.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.view.dialog.AlertDialog;
import com.ixlaren.abb.mine.adapter.ReceiveCouponsAdapter;
import com.ixlaren.abb.mine.bean.MyCouponsBean;
import com.ixlaren.abb.mine.bean.req.CouponsReq;
import com.ixlaren.abb.mine.bean.req.CouponsReqJson;

import java.util.ArrayList;
import java.util.List;

public class ReceiveCouponsActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private View appView;
	private ListView measuredListView;
	private ReceiveCouponsAdapter receiveCouponsAdapter;
	/**
	 * Replaced wholesale by each successful list response; onItemClick positions index into it, so
	 * it has to match what the adapter shows.
	 */
	private List<MyCouponsBean> myCouponsBeans = new ArrayList<MyCouponsBean>();
	/**
	 * Panel shown in place of the list when there are no coupons.
	 */
	private RelativeLayout nodataRel;
	private TextView text1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	public void initView() {
		appView = LayoutInflater.from(this).inflate(R.layout.fragment_mycoupons, null);
		setTitleText("领券中心");
		showTitleLeftButton();

		// appMainView is not cleared first; the layout is added to whatever it already holds.
		appMainView.addView(appView, layoutParams);
		measuredListView = (ListView) appView.findViewById(R.id.measuredListView);
		measuredListView.setOnItemClickListener(this);
		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		text1 = (TextView) appView.findViewById(R.id.text1);
		AppUtils.setFonts(text1);
		receiveCouponsAdapter = new ReceiveCouponsAdapter(this);
		measuredListView.setAdapter(receiveCouponsAdapter);
		// A fully transparent selector hides the default highlight on tapped rows.
		measuredListView.setSelector(new ColorDrawable(0x00000000));
		// The list is fetched here once at creation; later reloads come from a successful claim.
		getCouponsList();
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		}

		// super.onClick runs after the switch, so BaseActivity still handles every click, the back
		// button included.
		super.onClick(v);
	}

	/**获取优惠券*/
	private void getCouponsList(){
		CouponsReq couponsReq = new CouponsReq();
		couponsReq.setUserId(MyApplication.loginBean.getUserId());
		CouponsReqJson couponsReqJson = new CouponsReqJson();
		couponsReqJson.setParameters(couponsReq);
		couponsReqJson.setActionName("com.hani.dgg.client.action.VoucherAction$getVoucherList");
		getCouponsListAction(new Gson().toJson(couponsReqJson));
	}

	/**获取优惠券请求*/
	private void getCouponsListAction(String reqString){
		// The progress dialog is shown for every list request; this screen has no pull gestures.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(ReceiveCouponsActivity.this);
					}
					Gson gson = new Gson();
					// The data payload is parsed as a JSON array of MyCouponsBean and replaces the
					// previous list.
					myCouponsBeans = gson.fromJson(returnObject.getData().toString(), 
			        		new TypeToken<List<MyCouponsBean>>(){}.getType());
					setViewLayout();
					receiveCouponsAdapter.setDataChanged(myCouponsBeans);
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(ReceiveCouponsActivity.this);
					}
					// On error the previous list is kept and the layout redrawn from it; if
					// nothing has loaded yet, the empty list brings up the no-data panel.
					setViewLayout();
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
				AppUtils.dismiss(ReceiveCouponsActivity.this);
			}
		}
	}
	
	private void setViewLayout(){
		// Empty list: hide the ListView and show the panel with its message. Otherwise the list is
		// shown and the panel hidden.
		if(myCouponsBeans.size() == 0){
			measuredListView.setVisibility(View.GONE);
			nodataRel.setVisibility(View.VISIBLE);
			text1.setText("暂无可领取的优惠券");
		}else{
			measuredListView.setVisibility(View.VISIBLE);
			nodataRel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Only rows whose state equals "1" respond to a tap; any other state, null included, does
		// nothing, and calling equals on the literal avoids a null dereference.
		if("1".equals(myCouponsBeans.get(position).getState())){
			new AlertDialog(this).builder().setMsg("\n确定要领取该优惠券吗？\n").setPositiveButton("立即领取", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read against myCouponsBeans when the button is pressed, not
					// when the dialog opened.
					getCoupons(position);
				}
			}).setNegativeButton("稍后领取", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
		}
	}
	
	/**领取优惠券*/
	private void getCoupons(int position){
		CouponsReq couponsReq = new CouponsReq();
		couponsReq.setUserId(MyApplication.loginBean.getUserId());
		// The voucherId of the tapped row is the only coupon-specific field in the claim request.
		couponsReq.setVoucherId(myCouponsBeans.get(position).getVoucherId());
		CouponsReqJson couponsReqJson = new CouponsReqJson();
		couponsReqJson.setParameters(couponsReq);
		couponsReqJson.setActionName("com.hani.dgg.client.action.VoucherAction$receiveVoucher");
		getCouponsAction(new Gson().toJson(couponsReqJson),position);
	}
	/**领取优惠券请求*/
	private void getCouponsAction(String reqString,final int position){
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(ReceiveCouponsActivity.this);
					}
					showToast("领取成功");
					// After a claim the list is fetched again, so the claimed coupon's new state
					// comes from the server instead of being changed locally.
					getCouponsList();
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(ReceiveCouponsActivity.this);
					}
					// On failure the list is left as it was, so the user can tap the same coupon
					// again.
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
				AppUtils.dismiss(ReceiveCouponsActivity.this);
			}
		}
	}

}
