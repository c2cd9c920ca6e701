/*
 * Shows one tab of the user's coupons, picked by the "type" argument (1 unused, 2 used, 3
 * expired). Each time the view is created, it builds a CouponsReq, wraps it in CouponsReqJson with
 * an action name, and posts it as Gson JSON through ServerAdaptor. On success the reply fills the
 * adapter and passes the three tab counts to the listener, and setViewLayout switches between the
 * list and the empty-state panel. A loading dialog is shown before the request and dismissed on
 * each result path.
 */
package com.ixlaren.abb.mine.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.mine.adapter.MyCouponsAdapter;
import com.ixlaren.abb.mine.bean.MyCouponsComBean;
import com.ixlaren.abb.mine.bean.req.CouponsReq;
import com.ixlaren.abb.mine.bean.req.CouponsReqJson;

/**
 * 我的优惠券列表，type 1：未使用 2：已使用 3：已过期
 */
public class MyCouponsFragment extends Fragment {

	private ListView measuredListView;
	private RelativeLayout nodataRel;
	private TextView text1;
	private MyCouponsAdapter myCouponsAdapter;
	private OnRefreshCouponsListener onRefreshCouponsListener;

	/**
	 * Android re-creates fragments through a no-argument constructor, so this one must exist.
	 */
	public MyCouponsFragment() {
	}

	/**
	 * Keeps the tab type in the arguments Bundle, so it survives the fragment being re-created.
	 */
	public MyCouponsFragment(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		setArguments(bundle);
	}

	/**
	 * Set this before the view is created, so the first fetch's counts reach the host screen.
	 */
	public void setOnRefreshCouponsListener(
			OnRefreshCouponsListener onRefreshCouponsListener) {
		this.onRefreshCouponsListener = onRefreshCouponsListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View appView = inflater.inflate(R.layout.fragment_mycoupons, container,
				false);
		measuredListView = (ListView) appView.findViewById(R.id.measuredListView);
		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		text1 = (TextView) appView.findViewById(R.id.text1);
		AppUtils.setFonts(text1);
		myCouponsAdapter = new MyCouponsAdapter(getActivity());
		measuredListView.setAdapter(myCouponsAdapter);
		// A fully transparent selector, so tapping a row shows no highlight.
		measuredListView.setSelector(new ColorDrawable(0x00000000));
		// Loads data every time the view is inflated, including when the user returns to this tab.
		onRefreshData();
		return appView;
	}

	/** 重新获取优惠券 */
	public void onRefreshData() {
		// Hosts can call this method again, for example after a coupon is redeemed, to reload the
		// same tab.
		CouponsReq couponsReq = new CouponsReq();
		couponsReq.setUserId(MyApplication.loginBean.getUserId());
		// 使用状态 0：未使用 1：已使用 2：已失效
		couponsReq.setUserStatus(String.valueOf(getArguments().getInt("type") - 1));
		CouponsReqJson couponsReqJson = new CouponsReqJson();
		couponsReqJson.setParameters(couponsReq);
		// The action name tells the server which handler should serve this request body.
		couponsReqJson.setActionName("com.hani.dgg.client.action.VoucherAction$getOwnVoucherList");
		getCouponsListAction(new Gson().toJson(couponsReqJson));
	}

	private void getCouponsListAction(String reqString) {
		// Shown before the call; the success, error and exception paths each dismiss it.
		AppUtils.showDialog(getActivity());
		try {
			ServerAdaptor.getInstance(getActivity()).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// The reply's data payload is turned back into JSON text and parsed
							// into the combined counts-and-list bean.
							MyCouponsComBean myCouponsComBean = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<MyCouponsComBean>() {
									}.getType());
							if (onRefreshCouponsListener != null) {
								// Reports all three counts together, so the host can label every
								// tab from a single request.
								onRefreshCouponsListener.OnRefreshCoupons(
										myCouponsComBean.getCanUseNum(),
										myCouponsComBean.getUsedNum(),
										myCouponsComBean.getUnUseNum());
							}
							myCouponsAdapter.setDataChanged(myCouponsComBean.getOwnVoucherList());
							// Chooses the empty panel or the list from the number of coupons just
							// received.
							setViewLayout(myCouponsComBean.getOwnVoucherList().size());
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(getActivity());
							}
							// On failure the adapter keeps its earlier rows, so their count
							// decides whether the list stays visible.
							setViewLayout(myCouponsAdapter.getCount());
							Toast.makeText(getActivity(), returnObject.getMessage(),
									Toast.LENGTH_SHORT).show();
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
	 * A size of 0 hides the list and shows the empty-state panel with its message; any other size
	 * shows the list.
	 */
	private void setViewLayout(int size) {
		if (size == 0) {
			measuredListView.setVisibility(View.GONE);
			nodataRel.setVisibility(View.VISIBLE);
			text1.setText("暂无优惠券");
		} else {
			measuredListView.setVisibility(View.VISIBLE);
			nodataRel.setVisibility(View.GONE);
		}
	}

	/**
	 * Lets the host screen receive the three tab counts as strings, exactly as the server sent
	 * them.
	 */
	public interface OnRefreshCouponsListener {
		void OnRefreshCoupons(String canUseNum, String usedNum, String unUseNum);
	}
}
