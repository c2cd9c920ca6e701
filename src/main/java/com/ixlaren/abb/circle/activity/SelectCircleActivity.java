/*
 * Lists the circles stored in the local CircleDb. A tap opens WriteJokeActivity with the chosen
 * LabelCategoryListBean as the "labelCategoryListBean" extra, which
 * WriteJokeActivity.setParameters turns into the post's label id. This screen then finishes, so
 * backing out of the editor does not return here.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.SelectCirclerAdapter;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.db.CircleDb;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.List;

/**
 * 选择发帖的圈子
 */
public class SelectCircleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * The same list is handed to the adapter, and onItemClick indexes into it, so row positions
	 * line up with entries only while both use this list.
	 */
	private List<LabelCategoryListBean> labelCategoryListBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_selectcircle, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("选择圈子");
		showTitleLeftButton();
		ListView listView = (ListView) appView.findViewById(R.id.selectCircle_listview);
		listView.setOnItemClickListener(this);
		SelectCirclerAdapter selectCirclerAdapter = new SelectCirclerAdapter(this);
		listView.setAdapter(selectCirclerAdapter);
		labelCategoryListBeans = new CircleDb(this).queryCircleAll();
		selectCirclerAdapter.setDataChanged(labelCategoryListBeans);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, WriteJokeActivity.class);
		// The bean travels as a Serializable extra, so the editor receives a copy rather than this
		// object.
		intent.putExtra("labelCategoryListBean", labelCategoryListBeans.get(position));
		startActivity(intent);
		finish();
	}
}
