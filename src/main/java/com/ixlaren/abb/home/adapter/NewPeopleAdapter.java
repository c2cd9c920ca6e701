/*
 * Binds task rows from CoinTaskHomeBean, each showing the task name, its coin reward prefixed by
 * "+", and a completion marker. A status of "0" shows the reward. Any other status shows the
 * logged-in user's avatar for the task whose name matches the fixed avatar-change label, or a
 * completed label for every other task. Each branch sets the visibility of all three trailing
 * views, so a recycled row never keeps another row's state.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.bean.CoinTaskHomeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewPeopleAdapter extends BaseAdapter {

	ViewHolder viewHolder;
	private List<CoinTaskHomeBean> coinTaskHomeBeans;
	private Context context;

	public NewPeopleAdapter(Context context) {
		super();
		this.context = context;
		coinTaskHomeBeans = new ArrayList<CoinTaskHomeBean>();
	}

	@Override
	public int getCount() {
		return coinTaskHomeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return coinTaskHomeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int postion, View view, ViewGroup parent) {
		final CoinTaskHomeBean bean = coinTaskHomeBeans.get(postion);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_newpeople_adapter, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.titleTv = (TextView) view.findViewById(R.id.nameTv);
			viewHolder.coinNumberTv = (TextView) view
					.findViewById(R.id.coinNumberTv);
			viewHolder.statusTv = (TextView) view.findViewById(R.id.statusTv);
			AppUtils.setFonts(context,viewHolder.titleTv);
			AppUtils.setFonts(context,viewHolder.coinNumberTv);
			AppUtils.setFonts(context,viewHolder.statusTv);
			viewHolder.lineImg = (ImageView) view.findViewById(R.id.lineImg);
			viewHolder.ivInfoImg = (ImageView)view.findViewById(R.id.ivInfoImg);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.titleTv.setText(bean.getTaskName());
		viewHolder.coinNumberTv.setText("+" + bean.getTaskGold());
		// Only the exact string "0" counts as unfinished; null or any other value goes to the
		// finished branches.
		if ("0".equals(bean.getTaskStatus())) {
			viewHolder.coinNumberTv.setVisibility(View.VISIBLE);
			viewHolder.ivInfoImg.setVisibility(View.GONE);
			viewHolder.statusTv.setVisibility(View.GONE);
			viewHolder.statusTv.setText("未完成");
		} else {
			// getTaskName() must be non-null on this path, because equals is called on it.
			if (bean.getTaskName().equals("修改头像")) {
				viewHolder.ivInfoImg.setVisibility(View.VISIBLE);
				viewHolder.coinNumberTv.setVisibility(View.GONE);
				viewHolder.statusTv.setVisibility(View.GONE);
				// The photo comes from the shared MyApplication.loginBean, so that field must be
				// set before a finished avatar task is bound; default_avatar serves as the
				// placeholder.
				ImageLoader.getInstance().displayImage(
						AppUtils.pictureIsExist(MyApplication.loginBean
								.getSelfphoto()), viewHolder.ivInfoImg,
						ImageLoaderUtils.getDisplayImageOptions2(
								R.drawable.default_avatar, 1000));
			} else {
				viewHolder.statusTv.setVisibility(View.VISIBLE);
				viewHolder.coinNumberTv.setVisibility(View.GONE);
				viewHolder.ivInfoImg.setVisibility(View.GONE);
				viewHolder.statusTv.setText("已完成");
			}
		}
		return view;
	}

	/**
	 * Replaces the list reference and redraws; because the caller's list is kept as is, later
	 * changes to it appear on the next redraw.
	 */
	public void setDate(List<CoinTaskHomeBean> coinTaskHomeBeans) {
		this.coinTaskHomeBeans = coinTaskHomeBeans;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView titleTv;
		public TextView coinNumberTv;
		public TextView statusTv;
		public ImageView lineImg;
		public ImageView ivInfoImg;
	}
}
