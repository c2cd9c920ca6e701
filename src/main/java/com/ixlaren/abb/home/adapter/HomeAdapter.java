/*
 * Shows a feed of circle posts, each with the author's avatar and nickname, the first attached
 * image and the trimmed content text. Tapping the image opens CircleDetailActivity for that post.
 * Each ImageView's tag records the URL it was last given, so rebinding a row to the same post
 * skips a fresh loader call. AnimateFirstDisplayListener fades an image in only the first time its
 * URI finishes loading in the process, so images redisplayed later appear at once.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeAdapter extends BaseAdapter {

	private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
	private List<CircleBean> circleBeans;
	/**
	 * Overwritten on every getView call with the holder of the row being bound.
	 */
	ViewHolder viewHolder;
	private Context context;

	public HomeAdapter(Context context) {
		this.context = context;
		circleBeans = new ArrayList<CircleBean>();
	}

	@Override
	public int getCount() {

		return circleBeans.size();
	}

	@Override
	public Object getItem(int position) {

		return circleBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int postion, View view, // View是否为空取决于listview是否初始完毕
												// 你是否有过回收listview
			ViewGroup parent) {
		final CircleBean bean = circleBeans.get(postion);

		// Inflating with parent and false keeps the parent's layout params without attaching the
		// row, as the list attaches it itself.
		if (view == null) { // 如果为空，初始化view并创建对象将其存储

			view = LayoutInflater.from(context).inflate(
					R.layout.fragment_home_adapter, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.Img = (ImageView) view.findViewById(R.id.home_img);
			viewHolder.headImg = (ImageView) view.findViewById(R.id.headImg);

			viewHolder.title = (TextView) view.findViewById(R.id.title_tv);
			viewHolder.nickNameTv = (TextView) view.findViewById(R.id.nickNameTv);
			AppUtils.setFonts(context, viewHolder.title);
			AppUtils.setFonts(context, viewHolder.nickNameTv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The tag holds the last URL sent to this view. When the resolved avatar URL equals it,
		// the load is skipped, which avoids reloading and flicker when the same row is rebound.
		if (!AppUtils.pictureIsExist(bean.getSelfphoto()).equals(
				viewHolder.headImg.getTag())) {
			viewHolder.headImg.setTag(AppUtils.pictureIsExist(bean
					.getSelfphoto()));
			ImageLoaderUtils
					.getImageLoader()
					.displayImage(
							AppUtils.pictureIsExist(bean.getSelfphoto()),
							viewHolder.headImg,
							ImageLoaderUtils.getDisplayImageOptions2(
									R.drawable.default_avatar, 1000),
							animateFirstDisplayListener);
		}
		viewHolder.nickNameTv.setText(bean.getNickName());
		// A post without attachments loads an empty URI, so a recycled row stops showing an
		// earlier post's picture.
		if (bean.getList().size() == 0) {

			ImageLoaderUtils.getImageLoader().displayImage("", viewHolder.Img,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load),
					animateFirstDisplayListener);
		} else {
			// The same tag check as the avatar, applied to the first attachment's large file path,
			// cast to AttachmentUrlBean.
			if (!AppUtils.pictureIsExist(
					((AttachmentUrlBean) bean.getList().get(0)).getFilePathMax()).equals(
					viewHolder.Img.getTag())) {
				viewHolder.Img.setTag(AppUtils.pictureIsExist(((AttachmentUrlBean) bean.getList()
						.get(0)).getFilePathMax()));
				ImageLoaderUtils
						.getImageLoader()
						.displayImage(
								AppUtils.pictureIsExist(((AttachmentUrlBean) bean.getList().get(0))
										.getFilePathMax()),
								viewHolder.Img,
								ImageLoaderUtils
										.getDisplayImageOptions(R.drawable.load),
								animateFirstDisplayListener);
			}

		}
		// getContent must not be null, since trim is called on it directly.
		viewHolder.title.setText(bean.getContent().trim()); 
		// The listener is replaced on every bind so a recycled row opens the post now at this
		// position. bean is final so the anonymous class can capture it.
		viewHolder.Img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CircleDetailActivity.class);
				intent.putExtra("jokesid", bean.getThemeId());
				// Putting the bean itself as an extra requires CircleBean to be Serializable or
				// Parcelable.
				intent.putExtra("jokes",bean);
				context.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Stores the given list itself, and it must not be null, because getCount reads its size
	 * without a check.
	 */
	public void setDate(List<CircleBean> circleBeans) {
		this.circleBeans = circleBeans;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public ImageView Img;
		public ImageView headImg;

		public TextView title;
		public TextView nickNameTv;

	}

	/**
	 * Its list is static, so it is shared by every HomeAdapter and kept for the life of the
	 * process. It is wrapped as synchronized so concurrent callbacks cannot corrupt it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load gives no bitmap, so nothing is animated or recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// contains scans the whole list, so the check grows with the number of distinct
				// URIs shown.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms. The URI is then recorded, so any later
					// display of the same URI, in any view, shows at once without the fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
