/*
 * Shows a list of circle labels loaded from the local CircleDb and lets the user follow or
 * unfollow one by tapping it. A tap builds a Gson request whose action depends on the label's
 * isuser flag. The request is posted through ServerAdaptor while a progress dialog shows. On
 * success the flag is flipped in memory and in the database, and the list is redrawn. The shown
 * list, the stored rows and the adapter are kept in step only through that success path.
 */
package com.ixlaren.abb.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.AddCirclerAdapter;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.db.CircleDb;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class AddSelectCircleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private AddCirclerAdapter addCirclerAdapter;
	private ListView measuredListView;
	/**
	 * Same list instance handed to the adapter, so a row position in onItemClick indexes straight
	 * into it, and changing a bean's flag followed by setDataChanged redraws that row.
	 */
	private List<LabelCategoryListBean> labelCategoryListBeans;
	private CircleDb circleDb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		View appView = getLayoutInflater()
				.inflate(R.layout.activity_addcircle, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("添加圈子");
		showTitleLeftButton();
		measuredListView = (ListView) appView
				.findViewById(R.id.selectCircle_listview);
		measuredListView.setOnItemClickListener(this);
		addCirclerAdapter = new AddCirclerAdapter(this);
		measuredListView.setAdapter(addCirclerAdapter);
		circleDb = new CircleDb(this);
		labelCategoryListBeans = new ArrayList<LabelCategoryListBean>();
		// 查询本地化
		labelCategoryListBeans = circleDb.queryCircleAll();
		// Rows appear in the order the database query returns them, which is the order onItemClick
		// relies on when it maps a position to a bean.
		addCirclerAdapter.setDataChanged(labelCategoryListBeans);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position is valid for labelCategoryListBeans because the adapter was given this same
		// list in initView.
		getFocus(labelCategoryListBeans.get(position));
	}

	// 获取关注动作
	private void getFocus(LabelCategoryListBean labelCategoryListBean) {
		GetJokeReq getJokeReqTemp = new GetJokeReq();
		getJokeReqTemp.setUserId(MyApplication.loginBean.getUserId());
		getJokeReqTemp.setLabelid(labelCategoryListBean.getId());
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		// isuser "1" marks a label the user already follows, so the request removes it; "2" marks
		// one not followed, so the request adds it.
		if (labelCategoryListBean.getIsuser().equals("1")) {
			getJokeReqJson
					.setActionName("com.hani.dgg.client.action.LabelAction$UserDeletedLabel");
		} else if (labelCategoryListBean.getIsuser().equals("2")) {
			getJokeReqJson
					.setActionName("com.hani.dgg.client.action.LabelAction$UserAddLabel");
		}
		getJokeReqJson.setParameters(getJokeReqTemp);
		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);
		getFocusAction(reqString, labelCategoryListBean.getId(),
				labelCategoryListBean);
	}

	private void getFocusAction(String reqString, String id,
			final LabelCategoryListBean labelCategoryListBean) {
		AppUtils.showDialog(AddSelectCircleActivity.this);
		try {
			ServerAdaptor.getInstance(AddSelectCircleActivity.this)
					.doPostAction(reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(AddSelectCircleActivity.this);
							}
							// The flag is read before it is changed, so the toast and the new
							// value match the action just sent, e.g. "1" sends the delete action,
							// then the bean and the stored row both become "2".
							if (labelCategoryListBean.getIsuser().equals("1")) {
								AddSelectCircleActivity.this.showToast("取消关注成功");
								labelCategoryListBean.setIsuser("2");
								// Persisting the new flag by label id means the next time this
								// screen opens, queryCircleAll returns the updated state.
								circleDb.updateDate("2",
										labelCategoryListBean.getId());
								addCirclerAdapter
										.setDataChanged(labelCategoryListBeans);
							} else if (labelCategoryListBean.getIsuser()
									.equals("2")) {
								AddSelectCircleActivity.this.showToast("关注成功");
								labelCategoryListBean.setIsuser("1");
								circleDb.updateDate("1",
										labelCategoryListBean.getId());
								addCirclerAdapter.setDataChanged(labelCategoryListBeans);
							}
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(AddSelectCircleActivity.this);
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(AddSelectCircleActivity.this);
			}
		}
	}
}
