/*
 * Shows guide entries as rows, each with a theme name, an entry title, a formatted release time
 * and an image. setDataChanged replaces the list and redraws. getView reuses rows through a holder
 * kept in the view's tag and loads the image through the shared image loader. The loader call runs
 * on every bind, including for entries without attachments, so a recycled row never keeps an
 * earlier entry's picture.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.bean.ChildGuideBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.common.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class BuyerAdapter extends BaseAdapter {
	private List<ChildGuideBean> childGuideBeans = new ArrayList<ChildGuideBean>();
	private Context mContext;

	private LayoutInflater mInflater;

	public BuyerAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return childGuideBeans == null ? 0 : childGuideBeans.size();
	}

	@Override
	public ChildGuideBean getItem(int position) {
		return childGuideBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Lookups and font setup happen once per inflated row; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_buyer_item, null);
			holder.ivUserIcon = (RoundImageView) convertView
					.findViewById(R.id.ivUserIcon);

			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.contentTv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.qdTv = (TextView) convertView.findViewById(R.id.qdTv);
			AppUtils.setFonts(mContext, holder.titleTv);
			AppUtils.setFonts(mContext, holder.contentTv);
			AppUtils.setFonts(mContext, holder.timeTv);
			AppUtils.setFonts(mContext, holder.qdTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChildGuideBean childGuideBean = getItem(position);
		// The entry's title fills contentTv and its theme name fills titleTv.
		holder.contentTv.setText(childGuideBean.getTitle());
		holder.titleTv.setText(childGuideBean.getThemeName());
		holder.timeTv.setText(AppUtils.getTime(childGuideBean.getReleaseTime()));
		// getList must not be null. Only the first attachment is shown, and it is cast to
		// AttachmentUrlBean, so the list must hold that type.
		if (childGuideBean.getList().size() > 0) {
			ImageLoaderUtils.getImageLoader()
					.displayImage(
							AppUtils.pictureIsExist(((AttachmentUrlBean) childGuideBean.getList()
									.get(0)).getFilePathMax()),
							holder.ivUserIcon,
							ImageLoaderUtils
									.getDisplayImageOptions(R.drawable.load));
		} else {
			// An empty URI still goes through the loader with the same options, which replaces
			// whatever image the recycled row showed before.
			ImageLoaderUtils.getImageLoader().displayImage("",
					holder.ivUserIcon,
					ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		}

		return convertView;

	}

	public void setDataChanged(List<ChildGuideBean> childGuideBeans) {
		this.childGuideBeans = childGuideBeans;
		notifyDataSetChanged();
	}

	/**
	 * Holds the looked-up child views of one row so rebinding avoids repeated findViewById calls.
	 */
	private static class ViewHolder {
		public RoundImageView ivUserIcon;
		public TextView titleTv;
		public TextView contentTv;
		public TextView timeTv;

		public TextView qdTv;

	}
}
