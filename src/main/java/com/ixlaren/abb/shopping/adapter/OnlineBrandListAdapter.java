/*
 * Lists brands as logo and name rows, and a tap opens BrankActivity with the chosen brand. The
 * list starts empty and is replaced whole by setDataChanged, which also refreshes the view. Rows
 * are recycled through a ViewHolder kept in each view's tag.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.shopping.activity.BrankActivity;
import com.ixlaren.abb.shopping.bean.OnlineBrandBean;

import java.util.ArrayList;
import java.util.List;

/**同一首字母的品牌*/
public class OnlineBrandListAdapter extends BaseAdapter {
	private Context _context;
	/**
	 * Never null after construction; starts empty until setDataChanged supplies a list.
	 */
	private List<OnlineBrandBean> onlineBrandBeans;

	public OnlineBrandListAdapter(Context context) {
		_context = context;
		onlineBrandBeans = new ArrayList<OnlineBrandBean>();
	}

	@Override
	public int getCount() {
		return onlineBrandBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, so callers must read brands some other way.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Fetched and made final before the reuse check, so the click handler below captures this
		// row's brand.
		final OnlineBrandBean bean = onlineBrandBeans.get(position);
		// A new row is inflated only when there is no recycled view; otherwise its cached holder
		// is reused.
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(R.layout.activity_categorylist_item, null);
			holder = new ViewHolder();
			holder.brankImg = (ImageView) view.findViewById(R.id.brankImg);
			holder.nameTv = (TextView) view.findViewById(R.id.nameTv);
			AppUtils.setFonts(_context, holder.nameTv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The load drawable is shown while the logo downloads.
		ImageLoaderUtils.getImageLoader().displayImage(
				AppUtils.pictureIsExist(bean.getBrandPic()), holder.brankImg,
				ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
		holder.nameTv.setText(bean.getBrandName());
		// Set again on every bind, so a recycled row opens the brand it now shows, not the old
		// one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 进入品牌商品
				Intent intent = new Intent(_context, BrankActivity.class);
				// The whole bean goes as an extra, which requires OnlineBrandBean to be
				// Serializable or Parcelable.
				intent.putExtra("onlineBrandBean", bean);
				_context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		public ImageView brankImg;
		public TextView nameTv;
	}

	// 刷新数据
	public void setDataChanged(List<OnlineBrandBean> onlineBrandBeans) {
		// Keeps the caller's list reference, with no copy made, then redraws the rows.
		this.onlineBrandBeans = onlineBrandBeans;
		notifyDataSetChanged();
	}
}
