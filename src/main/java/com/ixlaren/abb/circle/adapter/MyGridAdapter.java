/*
 * Backs a grid of attachment thumbnails: each cell inflates gridview_item once, caches its
 * ImageView in the view tag, and has the shared image loader show the attachment's filePath after
 * it passes through AppUtils.pictureIsExist. The list is held by reference, so the grid shows
 * whatever that list holds when it next redraws.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.util.List;

/**
 * 九宫格图片Adapter，点击由调用方处理
 */
public class MyGridAdapter extends BaseAdapter {
	private List<AttachmentUrlBean> files;
	private Context mContext;

	public MyGridAdapter(List<AttachmentUrlBean> files, Context context) {
		this.files = files;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// files must be non-null, since size is called on it directly; an empty list gives an
		// empty grid.
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled cell reuses the ImageView stored in its tag, so findViewById runs only when a
		// cell is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_item, parent, false);
			imageView = (ImageView) convertView.findViewById(R.id.album_image);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(files.get(position).getFilePath()), imageView,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		return convertView;
	}
}
