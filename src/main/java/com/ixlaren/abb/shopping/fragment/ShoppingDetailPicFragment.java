/*
 * Shows an item's HTML description in a WebView inside the base fragment's container, or a no-data
 * message when there is none.
 */
package com.ixlaren.abb.shopping.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragment;

/**图文详情*/
@SuppressLint("ValidFragment")
public class ShoppingDetailPicFragment extends BaseFragment {

	private View appView;
	private RelativeLayout nodataRel;
	private TextView text1;
	private WebView webView;
	/**商品描述（html）*/
	private String goodsBody = "";

	public ShoppingDetailPicFragment() {
	}

	/**
	 * The HTML reaches the fragment only through this constructor. If Android recreates the
	 * fragment with the no-argument one, goodsBody is empty and the no-data view shows.
	 */
	public ShoppingDetailPicFragment(String goodsBody) {
		this.goodsBody = goodsBody;
	}

	@Override
	public void initView() {
		appView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_shoppingdetailpic, null);
		appMainView.addView(appView, layoutParams);
		webView = (WebView) appView.findViewById(R.id.webView);
		nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
		text1 = (TextView) appView.findViewById(R.id.text1);
		AppUtils.setFonts(text1);
		if ("".equals(goodsBody) || goodsBody == null) {
			webView.setVisibility(View.GONE);
			nodataRel.setVisibility(View.VISIBLE);
			text1.setText("暂无图文详情");
		} else {
			webView.setVisibility(View.VISIBLE);
			nodataRel.setVisibility(View.GONE);
			// With a null base URL, relative links and images in the HTML have no site to resolve
			// against.
			webView.loadDataWithBaseURL(null, goodsBody, "text/html", "utf-8", null);
		}
		super.initView();
	}
}
