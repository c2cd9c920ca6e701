/*
 * Lists the locally stored push messages of type "activity". They are read once when the screen is
 * created, from MessageDb. Before the list goes to the adapter, each message's type_id is copied
 * onto the id of its activity value.
 */
package com.ixlaren.abb.circle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.SpecialMessageAdapter;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.jpush.JpushBean;

import java.util.List;

public class SpecialMessageActivity extends BaseActivity {

	private View circleView;
	private ListView xListView;
	private SpecialMessageAdapter specialMessageAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		circleView = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.activity_specialmessage, null);
		
		appMainView.addView(circleView,
				layoutParams);

		setTitleText("特卖消息");
		showTitleLeftButton();
		
		xListView = (ListView) circleView.findViewById(R.id.homeMeasuredList);
		specialMessageAdapter = new SpecialMessageAdapter(this);
		xListView.setAdapter(specialMessageAdapter);
		
		setData();
	}
	
	private void setData() {
		List<JpushBean> jpushBeans = MessageDb.getInstance(this).queryMessage("activity");
		for (int i = 0; i < jpushBeans.size(); i++) {
			// Each message's activity value must be non-null, since its id is overwritten with the
			// message's type id.
			jpushBeans.get(i).getActivity_value().setId(jpushBeans.get(i).getType_id());
		}
		specialMessageAdapter.setDate(jpushBeans);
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
}
