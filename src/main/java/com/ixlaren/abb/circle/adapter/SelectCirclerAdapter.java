/*
 * Displays LabelCategoryListBean items as cells showing a picture and the label name. The list
 * starts empty and is swapped out by setDataChanged, which triggers a redraw. Cells are reused
 * through a ViewHolder stored as the view's tag, so view lookups and font setup run only when a
 * cell is inflated.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCirclerAdapter extends BaseAdapter {
	private Context context;
	private List<LabelCategoryListBean> labelCategoryListBeans;
	
	public SelectCirclerAdapter(Context context) {
		this.context = context;
		this.labelCategoryListBeans = new ArrayList<LabelCategoryListBean>();
	}
	
	@Override
	public int getCount() {
		return labelCategoryListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		LabelCategoryListBean bean =labelCategoryListBeans.get(postion);
		ViewHolder holder;
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.activity_selectcircle_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.selectcircle_tv);
			AppUtils.setFonts(context, holder.text);
			holder.image = (ImageView) view.findViewById(R.id.selectcircle_img);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		// The image is requested on every bind, so a recycled cell loads the current row's picture
		// instead of keeping the old one. R.drawable.load1 is passed to the display options.
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getLabelPic()), holder.image, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		// The text is set after the image request, so both always reflect the same bean.
		holder.text.setText(bean.getLabelName());
		return view;
	}

	public void setDataChanged(List<LabelCategoryListBean> list) {
		this.labelCategoryListBeans = list;
		notifyDataSetChanged();
	}
	private class ViewHolder {
		public TextView  text;
		public ImageView image;
	}

}
