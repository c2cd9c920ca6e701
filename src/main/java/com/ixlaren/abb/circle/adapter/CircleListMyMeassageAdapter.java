/*
 * Shows replies addressed to the logged-in user. Each row takes its time and text from a
 * CircleBean but its name and avatar from MyApplication.loginBean. The text combines the replier's
 * nickname, a reply marker, the logged-in user's nickname and the trimmed content. setDataChanged
 * swaps in a new list and redraws it, and getView reuses row views through a ViewHolder stored as
 * the view's tag.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleListMyMeassageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<CircleBean> mList = new ArrayList<CircleBean>();
	private Context mContext;

	public CircleListMyMeassageAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CircleBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the order of the list, not the identity of
		// each reply.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.circlelistmymessage_item, null);

			holder.avator = (ImageView) convertView
					.findViewById(R.id.ivUserIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvUserName);
			AppUtils.setFonts(mContext, holder.name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			AppUtils.setFonts(mContext, holder.tvTime);
			holder.content = (TextView) convertView
					.findViewById(R.id.tvContent);
			AppUtils.setFonts(mContext, holder.content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CircleBean bean = getItem(position);

		holder.tvTime.setText(AppUtils.getTime(bean.getReplyAddtime()));
		// Name and avatar come from the logged-in account, not the bean, so every row shows the
		// same user here.
		holder.name.setText(MyApplication.loginBean.getNickName());
		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()), holder.avator,
				ImageLoaderUtils.getDisplayImageOptions2(
						R.drawable.default_avatar, 100));

		// Null or empty content hides the whole text, including the replier's name.
		if (bean.getContent() != null && !"".equals(bean.getContent())) {
			holder.content.setVisibility(View.VISIBLE);
			holder.content
					.setText(bean.getNickName() + "回复了"+MyApplication.loginBean.getNickName()+"："+ bean.getContent().trim());
		} else {
			holder.content.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return convertView;
	}

	/**
	 * Keeps the caller's list by reference and redraws it.
	 */
	public void setDataChanged(List<CircleBean> circleBeans) {
		this.mList = circleBeans;
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView avator;
		public TextView name;
		public TextView tvTime;
		public TextView content;
	}
}
