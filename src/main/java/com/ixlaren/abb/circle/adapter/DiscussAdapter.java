/*
 * Shows the comments under a post, one DiscussBean per row, on top of CommonBaseAdapter. getView
 * reuses row views through the tag-stored holder. It writes a default nickname into any bean that
 * lacks one, then fills in name, content, formatted time and avatar. setDataChanged swaps the
 * whole list and redraws it.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.DiscussBean;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.CommonBaseAdapter;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscussAdapter extends CommonBaseAdapter {
	private List<DiscussBean> discussBeans = new ArrayList<DiscussBean>();
	private Context context;
	public DiscussAdapter(Context context) {
		super(context);
		this.context = context;

	}
	@Override
	public int getCount() {
		// The count comes from the list last passed to setDataChanged, which starts as an empty
		// list.
		return discussBeans.size();
	}
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	/**
	 * A field, not a local, so after each call it holds the holder of the row most recently bound.
	 */
	ViewHolder viewHolder;
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final DiscussBean bean = discussBeans.get(arg0);
		
		if (arg1 == null) {
			arg1 = LayoutInflater.from(mContext).inflate(R.layout.itemview_discuss, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) arg1.findViewById(R.id.nameTv);
			AppUtils.setFonts(context, viewHolder.nameTv);
			viewHolder.contentTv = (TextView) arg1.findViewById(R.id.contentTv);
			AppUtils.setFonts(context, viewHolder.contentTv);
			viewHolder.timeTv = (TextView) arg1.findViewById(R.id.timeTv);
			AppUtils.setFonts(context, viewHolder.timeTv);
			viewHolder.ivUserIcon = (ImageView) arg1.findViewById(R.id.ivUserIcon);
			arg1.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) arg1.getTag();
		}
		// The default nickname is written back into the bean, so it stays in the list after this
		// call.
		if(bean.getNickName()==null||"".equals(bean.getNickName())){
			bean.setNickName("求真相");
		}
		viewHolder.nameTv.setText(bean.getNickName());
		viewHolder.contentTv.setText(bean.getContent());
		viewHolder.timeTv.setText(AppUtils.getTime(bean.getReleaseTime()));
		// The avatar goes through ImageLoader's singleton with a default-avatar placeholder. The
		// URL first passes through pictureIsExist.
		ImageLoader.getInstance().displayImage(AppUtils.pictureIsExist(bean.getSelfphoto()) , viewHolder.ivUserIcon, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar,100));
		return arg1;
	}

	/**
	 * Replaces the list reference and redraws it.
	 */
	public void setDataChanged(List<DiscussBean> discussBeans) {
		this.discussBeans = discussBeans;
		notifyDataSetChanged();
	}
	class ViewHolder{
		ImageView ivUserIcon;
		TextView nameTv;
		
		TextView contentTv;
		TextView timeTv;
		
	}
}
