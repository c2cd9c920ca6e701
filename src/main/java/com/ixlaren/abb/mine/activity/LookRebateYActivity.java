/*
 * Shows how many gold coins an item has rebated. The price in the "rebateGold" extra is multiplied
 * by 10, truncated to an int and shown as text, and the title bar's left button closes the screen.
 */
package com.ixlaren.abb.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;

/**
 * 查看返利，rebateGold 为商品单价（元），1元返10金币
 */
public class LookRebateYActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(
				R.layout.activity_lookrebate, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("查看返利");
		showTitleLeftButton();
		TextView goldRebateTv = (TextView) appView.findViewById(R.id.goldRebateTv);
		AppUtils.setFonts(this, goldRebateTv);
		// If the extra is missing, the value falls back to 0 and the text reads 0 coins.
		double rebateGold = getIntent().getDoubleExtra("rebateGold", 0);
		// The cast truncates toward zero, so a price of 12.99 gives 129.9 and shows as 129 coins.
		goldRebateTv.setText("已返利" + (int) (rebateGold * 10) + "金币");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
}
