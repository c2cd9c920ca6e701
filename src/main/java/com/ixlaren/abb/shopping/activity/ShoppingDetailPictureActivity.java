/*
 * Shows a set of product pictures as swipeable pages, one for each URL in the pic string array
 * extra. Each URL is passed through AppUtils.pictureIsExist and loaded by the image loader into
 * its own page of a DefinedScrollView. The scroll view reports the current page through its
 * listener into page, which drives a flickering next arrow. The arrow is visible and animated on
 * every page but the last and hidden there; tapping it snaps to the following page.
 */
package com.ixlaren.abb.shopping.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.shopping.view.DefinedScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShoppingDetailPictureActivity extends BaseActivity {

	private DefinedScrollView scrollView;
	private LinearLayout.LayoutParams param;
	private LayoutInflater inflater;
	private LinearLayout mLinearLayout;
	private String[] imageviewList;
	/**
	 * Index of the page shown, updated by the page listener and used as the base for the
	 * next-arrow jump.
	 */
	private int page = 0;
	private Animation animation;
	private ImageView imageview, backShopImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoppingdetailpicture);
		imageviewList = getIntent().getStringArrayExtra("pic");
		setupView();
	}

	private void setupView() {
		scrollView = (DefinedScrollView) findViewById(R.id.definedview);
		backShopImg = (ImageView) findViewById(R.id.backShopImg);
		backShopImg.setOnClickListener(this);
		imageview = (ImageView) findViewById(R.id.imageview);
		imageview.setOnClickListener(this);
		setFlickerAnimation();
		startAnimation();
		// Without the extra, no pages are added.
		if (imageviewList != null) {
			for (int i = 0; i < imageviewList.length; i++) {
				param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				inflater = getLayoutInflater();
				View addview = inflater.inflate(
						R.layout.activity_shoppingdetailpicture_item, null);
				ImageView imageView = (ImageView) addview
						.findViewById(R.id.imageView);
				ImageLoader.getInstance().displayImage(
						AppUtils.pictureIsExist(imageviewList[i]), imageView,
						ImageLoaderUtils
								.getDisplayImageOptions(R.drawable.backgroud));
				// Each picture is wrapped in its own LinearLayout so the scroll view gets one
				// child per page.
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
		}

		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
	}

	private void setCurPage(int page) {
		this.page = page;
		// On the last page, index length minus 1, the arrow is hidden and its animation stopped;
		// for example, with 3 pictures that is page 2.
		if (page == imageviewList.length - 1) {
			imageview.setVisibility(View.GONE);
			endAnimation();
		} else {
			imageview.setVisibility(View.VISIBLE);
			startAnimation();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backShopImg:
			finish();
			break;
		case R.id.imageview:
			// Jumps to the page after the one last reported by the page listener.
			scrollView.snapToScreen(page + 1);
			if (page == imageviewList.length - 1) {
				imageview.setVisibility(View.GONE);
				endAnimation();
			} else {
				imageview.setVisibility(View.VISIBLE);
				startAnimation();
			}
			break;
		}
		super.onClick(v);
	}

	private void setFlickerAnimation() {
		// Fades fully out over one second and back in, repeating without end, which makes the
		// arrow blink.
		animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
	}

	private void startAnimation() {
		imageview.setAnimation(animation);
	}

	private void endAnimation() {
		imageview.clearAnimation();
	}
}
