/*
 * Shows one image full-screen in a PhotoView. newInstance stores the URL in the arguments bundle,
 * onCreate reads it back, onCreateView builds the view and wires a tap to finish the host
 * activity, and onActivityCreated starts the load, toggling the progress bar and showing a toast
 * on failure. The load must start after onCreateView, because it writes into mImageView and
 * progressBar.
 */
package com.ixlaren.abb.circle.pic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.pic.photoview.PhotoView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 单张大图，可缩放，单击关闭
 */
public class ImageDetailFragment extends Fragment {
	private String mImageUrl;
	private PhotoView mImageView;
	private ProgressBar progressBar;

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		// The URL goes into the arguments, not a constructor parameter, because the framework
		// recreates fragments through the no-argument constructor and restores their arguments.
		args.putString("url", imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is non-null only for instances built through newInstance or recreated from
		// them.
		mImageUrl = getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (PhotoView) v.findViewById(R.id.image);
		// PhotoView calls performClick only on a confirmed single tap, so a double tap zooms
		// without closing.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageLoaderUtils.getImageLoader().displayImage(mImageUrl, mImageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}
				});
	}
}
