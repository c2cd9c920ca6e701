/*
 * Rebate post editor built on WriteJokeActivity. It swaps in its own layout, shows up to three
 * selected order items as pictures and lets the user reselect them through SelectOrderActivity.
 * The selected item ids are sent as a comma-joined string to a separate server action. Image
 * picking, zipping, upload and the submit flow are inherited unchanged.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.ChooseImgRebateAdapter;
import com.ixlaren.abb.circle.bean.req.PublisReq;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;

import java.io.Serializable;
import java.util.List;

/**
 * 晒单返利：已选商品（最多3个）+ 内容 + 图片（最多6张）
 */
public class WriteRebateActivity extends WriteJokeActivity {
	public static final int SELECTORDER = 3; // 重选商品
	private List<OrderFormDetailBean> orderFormDetailBeanSelect;
	/**
	 * Three fixed slots; items beyond the third are not shown, but setParameters still sends their
	 * ids.
	 */
	private ImageView[] orderImgs;

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_writerebate, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("晒单返利");
		showTitleLeftButton();
		setTitleRightButton("发布");
		etState = (EditText) appView.findViewById(R.id.etState);
		AppUtils.setFontsEt(this, etState);
		chooseImgAdapter = new ChooseImgRebateAdapter(this);
		initImages(appView);
		orderImgs = new ImageView[] { (ImageView) appView.findViewById(R.id.img1), (ImageView) appView.findViewById(R.id.img2),
				(ImageView) appView.findViewById(R.id.img3) };
		appView.findViewById(R.id.select_fl).setOnClickListener(this);
		TextView rebateRuleTv = (TextView) appView.findViewById(R.id.rebateRuleTv);
		rebateRuleTv.setOnClickListener(this);
		AppUtils.setFonts(this, rebateRuleTv);
		// The caller has to supply this extra, because setOrders reads the list's size.
		setOrders((List<OrderFormDetailBean>) getIntent().getSerializableExtra("orderFormDetailBeanSelect"));
	}

	// 显示已选商品图片
	private void setOrders(List<OrderFormDetailBean> orderFormDetailBeans) {
		orderFormDetailBeanSelect = orderFormDetailBeans;
		// For example, with two items, slots 0 and 1 show pictures and slot 2 is hidden.
		for (int i = 0; i < orderImgs.length; i++) {
			if (i < orderFormDetailBeans.size()) {
				orderImgs[i].setVisibility(View.VISIBLE);
				ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(orderFormDetailBeans.get(i).getPic()), orderImgs[i],
						ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
			} else {
				orderImgs[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_fl:
			Intent intent = new Intent(this, SelectOrderActivity.class);
			// The current selection is passed along so SelectOrderActivity opens with it, together
			// with the "vaule" flag set to "1".
			intent.putExtra("vaule", "1");
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderFormDetailBeanSelect", (Serializable) orderFormDetailBeanSelect);
			intent.putExtras(bundle);
			startActivityForResult(intent, SELECTORDER);
			break;
		case R.id.rebateRuleTv:
			startActivity(new Intent(this, RebateRuleActivity.class));
			break;
		default:
			// Every other id, including the publish and back buttons, goes to
			// WriteJokeActivity.onClick.
			super.onClick(v);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 11 carries the new selection, which replaces both the stored list and the
		// pictures.
		if (requestCode == SELECTORDER && resultCode == 11) {
			setOrders((List<OrderFormDetailBean>) data.getSerializableExtra("orderFormDetailBeanSelect"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void setParameters(PublisReq publisReq) {
		// Replaces the parent's version, so the label and circle extras are not read for rebate
		// posts. Each id is followed by a comma: ids 5 and 8 give "5,8,", and an empty selection
		// gives "".
		String orderids = "";
		for (int i = 0; i < orderFormDetailBeanSelect.size(); i++) {
			orderids += orderFormDetailBeanSelect.get(i).getItemId() + ",";
		}
		publisReq.setOrderids(orderids);
	}

	@Override
	protected String getActionName() {
		return "com.hani.dgg.client.action.JokesAction$publishRebate";
	}
}
