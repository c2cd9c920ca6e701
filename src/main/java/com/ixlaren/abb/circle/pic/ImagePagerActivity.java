/*
 * Full-screen pager over a list of attachments. onCreate reads the list and start index from the
 * Intent, builds a FragmentStatePagerAdapter that turns each attachment into an
 * ImageDetailFragment, and keeps a current-of-total indicator in step with page changes. The
 * current page is saved in onSaveInstanceState and, when restored, takes precedence over the
 * Intent index.
 */
package com.ixlaren.abb.circle.pic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.common.AppUtils;

import java.util.List;

/**
 * 图片查看器：左右滑动、缩放
 * extras: image_urls (List<AttachmentUrlBean>), image_index (int)
 */
public class ImagePagerActivity extends FragmentActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private HackyViewPager mPager;
	private TextView indicator;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		int pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// The extra must hold a non-null list, because the adapter's getCount calls size on it.
		List<AttachmentUrlBean> urls = (List<AttachmentUrlBean>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
		mPager = (HackyViewPager) findViewById(R.id.pager);
		final ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		indicator.setText(getString(R.string.viewpager_indicator, 1, mAdapter.getCount()));
		// Attached before setCurrentItem, so starting on a non-zero index fires onPageSelected and
		// replaces the "1" set above.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the third of five pages shows 3 and 5.
				indicator.setText(getString(R.string.viewpager_indicator, position + 1, mAdapter.getCount()));
			}
		});
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(pagerPosition);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Pages that leave the window are destroyed and keep only their saved state, so a long list
	 * does not hold every image fragment at once.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private List<AttachmentUrlBean> fileList;

		public ImagePagerAdapter(FragmentManager fm, List<AttachmentUrlBean> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// 优先大图，其次普通图、文件名
			AttachmentUrlBean bean = fileList.get(position);
			String path = bean.getFilePathMax();
			if (path == null || "".equals(path)) {
				path = bean.getFilePath();
			}
			// Example: filePathMax "" and filePath "a.jpg" picks "a.jpg"; fileName is used only
			// when both paths are null or empty.
			if (path == null || "".equals(path)) {
				path = bean.getFileName();
			}
			return ImageDetailFragment.newInstance(AppUtils.pictureIsExist(path));
		}
	}
}
