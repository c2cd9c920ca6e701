/*
 * Builds a scrolling detail page in code from the ChildGuideBean passed as the "childGuideBean"
 * extra. The page shows the title, the formatted release time, one full-width image per list entry
 * and then the body text, stacked in a vertical LinearLayout. newTextView and newImageView each
 * inflate a small layout, take one view from it and append that view to llDetail, so their call
 * order in onCreate is the display order. Tapping any image opens ImagePagerActivity on the whole
 * image list, starting at that image.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.io.Serializable;

/**
 * 育儿指南/买手精选详情
 */
public class ChildGuideDetailActivity extends BaseActivity {
	private ChildGuideBean childGuideBean;
	private LinearLayout llDetail;
	/**
	 * One params object is shared by the ScrollView and every appended child: full width, with the
	 * height of the content.
	 */
	private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra has to be present, because every following step reads from this bean.
		childGuideBean = (ChildGuideBean) getIntent().getSerializableExtra("childGuideBean");
		ScrollView scrollView = new ScrollView(this);
		llDetail = new LinearLayout(this);
		llDetail.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(llDetail, itemParams);
		appMainView.addView(scrollView, layoutParams);
		setTitleText(childGuideBean.getThemeName());
		showTitleLeftButton();
		newTextView(childGuideBean.getTitle()).setTextSize(18f);
		newTextView(AppUtils.getTime(childGuideBean.getReleaseTime()));
		// Adds one ImageView per list entry; an empty list adds none, and the body text then
		// follows the time directly.
		for (int i = 0; i < childGuideBean.getList().size(); i++) {
			newImageView(i);
		}
		newTextView(childGuideBean.getContent());
	}

	private TextView newTextView(String content) {
		// The view comes out of a freshly inflated layout that has no parent, and its size comes
		// from itemParams when it is appended.
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.layout_text_detial, null).findViewById(R.id.tvDetial);
		AppUtils.setFonts(this, tv);
		tv.setText(content);
		llDetail.addView(tv, itemParams);
		return tv;
	}

	// 图片，点击放大
	private void newImageView(final int position) {
		ImageView iv = (ImageView) getLayoutInflater().inflate(R.layout.layout_image_detial, null).findViewById(R.id.ivDetail);
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(childGuideBean.getList().get(position).getFilePathMax()), iv,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChildGuideDetailActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", (Serializable) childGuideBean.getList());
				// The pager opens at the tapped image's index within the same list passed above.
				intent.putExtra("image_index", position);
				startActivity(intent);
			}
		});
		llDetail.addView(iv, itemParams);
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
