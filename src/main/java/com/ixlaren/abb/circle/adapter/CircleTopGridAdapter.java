/*
 * Top grid of childcare guide entries. Each cell shows the guide's first image and its title, and
 * tapping it opens ChildGuideDetailActivity with the whole ChildGuideBean as the "childGuideBean"
 * extra that screen reads. setDataChange replaces the list and refreshes the grid; cells are
 * recycled through a ViewHolder.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.ChildGuideDetailActivity;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子发现页顶部育儿指南宫格Adapter
 */
public class CircleTopGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so the grid shows no cells until setDataChange supplies data.
	 */
	private List<ChildGuideBean> childGuideBeans = new ArrayList<ChildGuideBean>();

	public CircleTopGridAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return childGuideBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return childGuideBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChildGuideBean bean = childGuideBeans.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circletopgridview_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.album_image);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			AppUtils.setFonts(mContext, holder.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cover is the large-image path of the first list entry; a guide with no images passes
		// "" to pictureIsExist.
		String path = "";
		if (bean.getList().size() != 0) {
			path = bean.getList().get(0).getFilePathMax();
		}
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(path), holder.image, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		holder.title.setText(bean.getTitle());
		// The listener is set on every bind, so a recycled cell opens the guide it currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ChildGuideDetailActivity.class);
				intent.putExtra("childGuideBean", bean);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public void setDataChange(List<ChildGuideBean> childGuideBeans) {
		// The list is stored as given and the grid is redrawn immediately.
		this.childGuideBeans = childGuideBeans;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView image;
		public TextView title;
	}
}
