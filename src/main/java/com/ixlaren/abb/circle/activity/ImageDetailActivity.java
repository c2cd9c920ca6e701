/*
 * Shows one chosen image with a delete action. Delete hands the image path back by writing it into
 * the shared static Constants.path before finishing. A screen that reads that field, such as
 * WriteJokeActivity in onResume, removes the matching path from its list and resets the field. The
 * back button only finishes.
 */
package com.ixlaren.abb.circle.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

/**
 * 预览已选图片，可删除（删除的路径经Constants.path交给上一页）
 */
public class ImageDetailActivity extends BaseActivity {
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_img_detail, null);
		appMainView.addView(appView, layoutParams);
		setTitleText("预览");
		showTitleLeftButton();
		path = getIntent().getStringExtra("path");
		ImageView ivImage = (ImageView) appView.findViewById(R.id.ivImage);
		ImageLoaderUtils.getImageLoader().displayImage(path, ivImage, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		appView.findViewById(R.id.delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			Constants.path = path;
			finish();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		default:
			break;
		}
	}
}
