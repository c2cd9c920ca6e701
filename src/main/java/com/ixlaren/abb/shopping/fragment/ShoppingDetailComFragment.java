/*
 * Shows a product's comments in a fragment. initView inflates the layout, binds a CommentAdapter
 * to a MeasuredListView and hands it the list given to the constructor. It then shows either the
 * list or a no-data panel, depending on whether that list has entries.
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
import com.ixlaren.abb.shopping.adapter.CommentAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingDetailCommentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression covers the constructor that takes a list. When the system recreates a fragment
 * it uses the no-argument constructor, so a recreated instance has only the empty default list and
 * shows the no-data panel.
 */
@SuppressLint("ValidFragment")
public class ShoppingDetailComFragment extends BaseFragment {
	private View appView;
	private CommentAdapter commentAdapter;
	private MeasuredListView measuredListView;
	private RelativeLayout nodataRel;
	private TextView text1;
	/**
	 * Starts as an empty list so the size check in initView still works when the no-argument
	 * constructor was used.
	 */
	private List<ShoppingDetailCommentBean> puppetItemCommentsList=new ArrayList<ShoppingDetailCommentBean>();
	public ShoppingDetailComFragment() {
	}
	public ShoppingDetailComFragment(List<ShoppingDetailCommentBean> puppetItemCommentsList) {
		this.puppetItemCommentsList=puppetItemCommentsList;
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
		appView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shoppingdetailcom, null);
		appMainView.addView(appView, layoutParams);
		measuredListView = (MeasuredListView) appView.findViewById(R.id.measuredListView);
		nodataRel=(RelativeLayout) appView.findViewById(R.id.nodataRel);
		text1=(TextView) appView.findViewById(R.id.text1);
		AppUtils.setFonts(text1);
		commentAdapter=new CommentAdapter(getActivity());
		measuredListView.setAdapter(commentAdapter);
		commentAdapter.setDataChanged(puppetItemCommentsList);
		// An empty list hides the list view and shows the no-data panel with its message text.
		// Otherwise the list view is shown and the panel hidden, so exactly one of the two is
		// visible.
		if(puppetItemCommentsList.size()==0){
			measuredListView.setVisibility(View.GONE);
			nodataRel.setVisibility(View.VISIBLE);
			text1.setText("暂无卖家口碑");
		}else{
			measuredListView.setVisibility(View.VISIBLE);
			nodataRel.setVisibility(View.GONE);
		}
		super.initView();
	}

}
