/*
 * Shows the posts for the label id passed in the "jokesid" intent extra. The layout is inflated
 * once, then a single request with a progress dialog fetches the posts, and the parsed list goes
 * to CircleListAdapter. There is no paging, refresh or item click handling.
 */
package com.ixlaren.abb.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.CircleListAdapter;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;

import java.util.List;

public class CircleSigleActivity extends BaseActivity{

	private ListView xListView;
	private CircleListAdapter circleListAdapter;
	private View circleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView() {
		circleView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_circle,null);
		appMainView.addView(circleView,layoutParams);
		setTitleText("帖子");
		showTitleLeftButton();
		xListView = (ListView)circleView.findViewById(R.id.circleList);
		circleListAdapter = new CircleListAdapter(this);
		xListView.setAdapter(circleListAdapter);
		getJoke();
	}
	private void getJoke() {
		GetJokeReq getJokeReq = new GetJokeReq();
		// getStringExtra gives null when the extra is absent, and the request is then sent with a
		// null label id.
		getJokeReq.setLabelid(getIntent().getStringExtra("jokesid"));
		GetJokeReqJson getJokeReqJson = new GetJokeReqJson();
		getJokeReqJson
				.setActionName("com.hani.dgg.client.action.JokesAction$findLabeById");
		getJokeReqJson.setParameters(getJokeReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(getJokeReqJson);
		getJokeAction(reqString);
	}
	private void getJokeAction(String reqString) {
		// The dialog is shown before posting; the success, error and AppException paths each
		// dismiss it if it is showing.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(CircleSigleActivity.this);
							}
				Gson gson = new Gson();
				// The response data is parsed as a JSON array of JokeBeanContent and replaces the
				// adapter's data in one step.
				List<JokeBeanContent>jokeBeanContentList=gson.fromJson(returnObject.getData().toString(), new TypeToken<List<JokeBeanContent>>() {}.getType());
				circleListAdapter.setDataChanged(jokeBeanContentList);
						}
						@Override
						public void onError(ActionResponse returnObject) {
							// On error only the dialog is dismissed; no message is shown and the
							// list stays as it was.
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(CircleSigleActivity.this);
							}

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
	public void onClick(View v) {
		// Unlike the other screens, this does not call super.onClick, so only the top-left button
		// is handled for clicks routed here.
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;

		default:
			break;
		}
	}

}
