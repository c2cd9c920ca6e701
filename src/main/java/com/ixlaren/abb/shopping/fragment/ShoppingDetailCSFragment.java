/*
 * Shows a product's parameter list in a MeasuredListView, or an empty-state panel reading "暂无产品参数"
 * when the list has no entries. The list arrives through the constructor and is bound to the
 * adapter once, in initView.
 */
package com.ixlaren.abb.shopping.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.shopping.adapter.ShoppingCsAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingDetailCSBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ShoppingDetailCSFragment extends BaseFragment {
	
	private View appView;
	private RelativeLayout nodataRel;
	private TextView text1;
	private MeasuredListView measuredListView;
	private ShoppingCsAdapter shoppingCsAdapter;
	/**
	 * Starts empty, so the no-argument constructor leads to the empty state.
	 */
	private List<ShoppingDetailCSBean> attrValueList = new ArrayList<ShoppingDetailCSBean>();
	
	public ShoppingDetailCSFragment() {
	}

	/**
	 * The list is kept by reference, and a null list fails at size() in initView. If the system
	 * re-creates the fragment, it calls the no-argument constructor, so this list is not restored.
	 */
	public ShoppingDetailCSFragment(List<ShoppingDetailCSBean> list) {
		attrValueList = list; 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void initView() {
		appView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shoppingdetailcom, null);
		appMainView.addView(appView, layoutParams);
		measuredListView = (MeasuredListView)appView.findViewById(R.id.measuredListView);
		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		text1 = (TextView)appView.findViewById(R.id.text1);
		AppUtils.setFonts(text1);
		shoppingCsAdapter = new ShoppingCsAdapter(getActivity());
		measuredListView.setAdapter(shoppingCsAdapter);
		shoppingCsAdapter.setDataChanged(attrValueList);
		if(attrValueList.size()==0){
			measuredListView.setVisibility(View.GONE);
			nodataRel.setVisibility(View.VISIBLE);
			text1.setText("暂无产品参数");
		}else{
			measuredListView.setVisibility(View.VISIBLE);
			nodataRel.setVisibility(View.GONE);
		}
		super.initView();
	}
}
