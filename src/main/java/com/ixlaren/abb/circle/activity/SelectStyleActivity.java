/*
 * Lets the user choose any number of age categories and one sex option, then returns them to the
 * caller. The age items are copied from Constants.categoryListBeans. The three sex items are built
 * here. An age item counts as chosen when its flag is "1", and that flag is read only when finish
 * is pressed. The sex choice is the last tapped grid position, kept in sexLocation. Finishing
 * returns result code 1 with the chosen sex bean, the joined age ids and the joined age names.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.SelectAgeGridViewAdapter;
import com.ixlaren.abb.circle.adapter.SelectSexGridViewAdapter;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.login.bean.CategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class SelectStyleActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private MeasuredGridView ageGridView;
	private MeasuredGridView sexGridView;
	private SelectAgeGridViewAdapter selectAgeGridViewAdapter;
	private SelectSexGridViewAdapter selectSexGridViewAdapter;
	private Button finishBtn;
	private TextView text1, text2, text3;
	private List<CategoryListBean> ageBeans = new ArrayList<CategoryListBean>();
	private List<CategoryListBean> sexBeans = new ArrayList<CategoryListBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView() {
		
		View appView = getLayoutInflater().inflate(R.layout.activity_selectstyle, null);
		appMainView.addView(appView, layoutParams);
		
		setTitleText("选择分类");
		showTitleLeftButton();

		ageGridView = (MeasuredGridView) appView.findViewById(R.id.ageGridview);
		ageGridView.setOnItemClickListener(this);
		// A transparent selector hides the grid's default press highlight.
		ageGridView.setSelector(new ColorDrawable(0));
		
		sexGridView = (MeasuredGridView) appView.findViewById(R.id.sexGridview);
		sexGridView.setOnItemClickListener(this);
		sexGridView.setSelector(new ColorDrawable(0));
		
		text1 = (TextView) appView.findViewById(R.id.text1);
		text2 = (TextView) appView.findViewById(R.id.text2);
		text3 = (TextView) appView.findViewById(R.id.text3);
		
		AppUtils.setFonts(this, text1);
		AppUtils.setFonts(this, text2);
		AppUtils.setFonts(this, text3);
		
		finishBtn = (Button) appView.findViewById(R.id.finish_btn);
		finishBtn.setOnClickListener(this);
		AppUtils.setFontsBtn(this, finishBtn);
		
		selectAgeGridViewAdapter = new SelectAgeGridViewAdapter(this);
		selectSexGridViewAdapter = new SelectSexGridViewAdapter(this);
		ageGridView.setAdapter(selectAgeGridViewAdapter);
		sexGridView.setAdapter(selectSexGridViewAdapter);
		
		// ageBeans holds the same bean objects as Constants.categoryListBeans, so a flag set on
		// one is seen through both lists.
		ageBeans.addAll(Constants.categoryListBeans);
		
		for (int i = 0; i < 3; i++) {
			CategoryListBean bean = new CategoryListBean();
			if (i == 0) {
				bean.setName("男宝");
				bean.setId("0");
			} else if (i == 1) {
				bean.setName("女宝");
				bean.setId("1");
			} else if (i == 2) {
				// The "no preference" entry gets no id, so its id stays at the bean's default.
				bean.setName("不限");
			}
			sexBeans.add(bean);
		}
		selectAgeGridViewAdapter.setDataChanged(ageBeans);
		selectSexGridViewAdapter.setDataChanged(sexBeans);
		
		finishBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_btn:
			// Example: if age items with ids 3 and 5 are flagged, ids becomes "3,5," and names
			// gets each name followed by a space, both with a trailing separator.
			String ids = "";
			String names = "";
			for (int i = 0; i < ageBeans.size(); i++) {
				if (ageBeans.get(i).getFlag().equals("1")) {
					ids = ids + ageBeans.get(i).getId() + ","; 
					names = names + ageBeans.get(i).getName() + " ";
				} 
			}
			Intent intent = new Intent();
			// -1 means no sex item was tapped, so an empty bean is returned in its place.
			if (sexLocation != -1) {
				intent.putExtra("sexBean", sexBeans.get(sexLocation));
			} else {
				intent.putExtra("sexBean", new CategoryListBean());
			}
			intent.putExtra("ageIds", ids);
			intent.putExtra("ageNames", names);
			setResult(1, intent);
			finish();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Index into sexBeans of the last tapped sex item, or -1 before any tap.
	 */
	private int sexLocation = -1;

	@Override
	public void onItemClick(AdapterView<?> gridView, View view, int location, long id) {
		// Only taps on the sex grid are handled here; age grid taps fall to the default case.
		switch (gridView.getId()) {
		case R.id.sexGridview:
			sexLocation = location;
			selectSexGridViewAdapter.setPostion(sexLocation);
			break;
		default:
			break;
		}
	}
}
