/*
 * Circle row adapter showing each circle's icon, name and follow mark. It keeps its own reference
 * to the list passed to setDataChanged for getView, and also forwards that list to
 * SelectCirclerAdapter. Rows are recycled through a ViewHolder that caches the three views.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加圈子Adapter：圈子图标、名称和关注状态
 */
public class AddCirclerAdapter extends SelectCirclerAdapter {
	private Context context;
	/**
	 * getView indexes this list by position, so it holds the same list that setDataChanged
	 * forwards to the parent.
	 */
	private List<LabelCategoryListBean> labelCategoryListBeans = new ArrayList<LabelCategoryListBean>();

	public AddCirclerAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		LabelCategoryListBean bean = labelCategoryListBeans.get(postion);
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_addcircle_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.selectcircle_tv);
			AppUtils.setFonts(context, holder.text);
			holder.image = (ImageView) view.findViewById(R.id.selectcircle_img);
			holder.focusImg = (ImageView) view.findViewById(R.id.addcircle_img);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Image, name and follow mark are set on every bind, so a recycled row never shows the
		// previous circle.
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getLabelPic()), holder.image, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		holder.text.setText(bean.getLabelName());
		// 1已关注 2未关注
		if ("1".equals(bean.getIsuser())) {
			holder.focusImg.setImageResource(R.drawable.checkbox_gou);
		} else {
			holder.focusImg.setImageResource(R.drawable.addfocus);
		}
		return view;
	}

	@Override
	public void setDataChanged(List<LabelCategoryListBean> list) {
		this.labelCategoryListBeans = list;
		super.setDataChanged(list);
	}

	private class ViewHolder {
		public TextView text;
		public ImageView image;
		public ImageView focusImg;
	}
}
