/*
 * Lists coin tasks, showing each task's name, its gold reward and a status line. setDate replaces
 * the list and redraws. getView reuses rows through a holder kept in the view's tag. The status
 * comes from an invite count for task id 4 and from the task status code for every other task. The
 * divider line under each row is hidden only on the last row.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.home.bean.CoinTaskHomeBean;

import java.util.ArrayList;
import java.util.List;

public class CoinTaskAdapter extends BaseAdapter {

	private List<CoinTaskHomeBean> coinTaskHomeBeans;
	/**
	 * Shared field that each getView call overwrites with the holder of the row being bound, so it
	 * only means something during that call.
	 */
	ViewHolder viewHolder;
	private Context context;

	public CoinTaskAdapter(Context context) {
		this.context = context;
		coinTaskHomeBeans = new ArrayList<CoinTaskHomeBean>();
	}

	@Override
	public int getCount() {

		// No null check, so setDate must be given a non-null list.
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
	public View getView(int postion, View view, // View是否为空取决于listview是否初始完毕
												// 你是否有过回收listview
			ViewGroup parent) {
		CoinTaskHomeBean bean = coinTaskHomeBeans.get(postion);

		if (view == null) { // 如果为空，初始化view并创建对象将其存储

			view = LayoutInflater.from(context).inflate(
					R.layout.activity_cointask_adapter, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.titleTv = (TextView) view.findViewById(R.id.nameTv);
			viewHolder.requireTv = (TextView) view
					.findViewById(R.id.requireTv);
			viewHolder.coinNumberTv = (TextView) view
					.findViewById(R.id.coinNumberTv);

			viewHolder.statusTv = (TextView) view.findViewById(R.id.statusTv);

			AppUtils.setFonts(context, viewHolder.titleTv);
			AppUtils.setFonts(context, viewHolder.requireTv);
			AppUtils.setFonts(context, viewHolder.coinNumberTv);
			AppUtils.setFonts(context, viewHolder.statusTv);
			viewHolder.lineImg = (ImageView) view.findViewById(R.id.lineImg);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.titleTv.setText(bean.getTaskName());
		if (bean.getId() == 5) {

			viewHolder.requireTv.setText("可获得" + bean.getTaskGold() + "金币");
			viewHolder.coinNumberTv.setText(bean.getTaskGold());
		} else {

			viewHolder.requireTv.setText("可获得" + bean.getTaskGold() + "金币");
			viewHolder.coinNumberTv.setText(bean.getTaskGold());
		}

		// Task id 4 shows how many people were invited, taken from getTaskMaxcount, instead of a
		// done or not-done status.
		if (bean.getId() == 4) {
			viewHolder.statusTv.setText("已邀请" + bean.getTaskMaxcount() + "人");
		} else {
			// Status "1" reads as done and "0" as not done. Any other value leaves whatever text
			// the recycled view already held.
			if ("1".equals(bean.getTaskStatus())) {
				viewHolder.statusTv.setText("已完成");
			} else if ("0".equals(bean.getTaskStatus())) {
				viewHolder.statusTv.setText("未完成");
			}
		}

		// For example, with 5 tasks only position 4 hides the line. Both branches set visibility
		// because recycled rows keep their earlier setting.
		if (postion == coinTaskHomeBeans.size() - 1) {
			viewHolder.lineImg.setVisibility(View.GONE);
		} else {
			viewHolder.lineImg.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to it show on the next
	 * redraw.
	 */
	public void setDate(List<CoinTaskHomeBean> coinTaskHomeBeans) {
		this.coinTaskHomeBeans = coinTaskHomeBeans;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		public TextView titleTv;
		public TextView requireTv;
		public TextView coinNumberTv;
		public TextView statusTv;
		public ImageView lineImg;

	}

}
