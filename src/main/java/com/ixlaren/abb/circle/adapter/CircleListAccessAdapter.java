/*
 * Feed list of circle posts. Each row shows the poster's avatar and nickname, the circle name
 * styled in front of the trimmed content, and an image grid when the post has pictures. Tapping an
 * image opens ImagePagerActivity at that image, and tapping the row opens CircleDetailActivity
 * with the post's theme id and the bean. setDataChanged swaps in a new list and refreshes, and
 * rows are recycled through a ViewHolder.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.activity.CircleDetailActivity;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.circle.view.NoScrollGridView;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子评价列表Adapter
 */
public class CircleListAccessAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 until the first setDataChanged.
	 */
	private List<CircleBean> circleBeans = new ArrayList<CircleBean>();

	public CircleListAccessAdapter(Context context) {
		this.mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// final so the listeners below capture this row's bean. They are set again on every bind,
		// so a recycled row opens the post it currently shows.
		final CircleBean bean = circleBeans.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.circlelistaccess_item, null);
			holder = new ViewHolder();
			holder.avator = (ImageView) convertView.findViewById(R.id.ivUserIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvUserName);
			AppUtils.setFonts(mContext, holder.name);
			holder.content = (TextView) convertView.findViewById(R.id.tvContent);
			AppUtils.setFonts(mContext, holder.content);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.imageChooseGrid);
			// A transparent selector, so tapping an image shows no highlight.
			holder.gridView.setSelector(new ColorDrawable(0));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getSelfphoto()), holder.avator, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 100));
		holder.name.setText(bean.getNickName());
		// Calls trim on the content, so the content is expected to be non-null.
		holder.content.setText(AppUtils.setTextStyle16(mContext, bean.getCircleName(), bean.getContent().trim()), TextView.BufferType.SPANNABLE);
		// Hiding the grid for posts without images keeps a recycled row from showing the previous
		// post's pictures. A new grid adapter is built on every bind.
		if (bean.getList().size() > 0) {
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new MyGridAdapter(bean.getList(), mContext));
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mContext, ImagePagerActivity.class);
					intent.putExtra("image_urls", (Serializable) bean.getList());
					intent.putExtra("image_index", position);
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.gridView.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CircleDetailActivity.class);
				intent.putExtra("jokesid", bean.getThemeId());
				intent.putExtra("jokes", bean);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	public void setDataChanged(List<CircleBean> circleBeans) {
		// The list is stored as given and the view is refreshed immediately.
		this.circleBeans = circleBeans;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView avator;
		public TextView name;
		public TextView content;
		public NoScrollGridView gridView;
	}
}
