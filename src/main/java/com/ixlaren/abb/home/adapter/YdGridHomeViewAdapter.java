/*
 * Backs a home-screen grid with menu entries from a list of LabelCategoryListBean. Each cell shows
 * a picture, loaded from the bean's URL or taken from its drawable resource, with the label name
 * under it. Tapping a cell opens a screen chosen by its position. Positions 0 and 3 first check
 * the logged-in user id and go to login when it is empty. The whole list is swapped through
 * setDataChanged, which also redraws the grid.
 */
package com.ixlaren.abb.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.ixlaren.abb.home.activity.BuyerActivity;
import com.ixlaren.abb.home.activity.CoinTaskActivity;
import com.ixlaren.abb.home.activity.InviteActivity;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;
import com.ixlaren.abb.mine.activity.ReceiveCouponsActivity;

import java.util.ArrayList;
import java.util.List;

public class YdGridHomeViewAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setDataChanged supplies a list; the list passed in
	 * is kept by reference, not copied.
	 */
	private List<LabelCategoryListBean> menuList;
	private Context _context;

	public YdGridHomeViewAdapter(Context context) {
		_context = context;
		menuList = new ArrayList<LabelCategoryListBean>();
	}

	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself as an Integer rather than the bean at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LabelCategoryListBean bean = menuList.get(position);
		ViewHolder holder;
		// Final copy of the position so the anonymous click listener below can read it.
		final int postion1 = position;
		// Inflation, view lookups and font setup run only when there is no recycled view; recycled
		// views reuse the ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(_context).inflate(R.layout.yd_gridview_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.ydMenuImage);
			holder.text = (TextView) convertView.findViewById(R.id.ydTv);
			AppUtils.setFonts(_context, holder.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions 0 to 3 all set the same grey text colour; other positions are left untouched
		// here.
		if (position == 0) {
			holder.text.setTextColor(Color.parseColor("#555555"));
		} else if (position == 1) {
			holder.text.setTextColor(Color.parseColor("#555555"));
		} else if (position == 2) {
			holder.text.setTextColor(Color.parseColor("#555555"));
		} else if (position == 3) {
			holder.text.setTextColor(Color.parseColor("#555555"));
		}
		// The empty check runs first, but a null picture also falls through to the else branch
		// because "".equals(null) is false and the null test then fails; a non-empty picture is
		// loaded asynchronously with load1 as the placeholder.
		if (!"".equals(bean.getLabelPic()) && bean.getLabelPic() != null) {
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getLabelPic()), holder.image, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		} else {
			holder.image.setImageResource(bean.getDrawable());
		}
		holder.text.setText(bean.getLabelName());
		// A new listener is attached on every bind, so a recycled view routes by the position it
		// now shows, not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Routing by position: 0 coin tasks, 1 invite, 2 buyer, 3 coupons; for 0 and 3 an
				// empty user id sends the user to login with extra "login" set to "2"; any
				// position above 3 does nothing.
				if (postion1 == 0) {
					if (MyApplication.loginBean.getUserId().equals("")) {
						Intent intent = new Intent(_context, LoginActivity.class);
						intent.putExtra("login", "2");
						_context.startActivity(intent);
					} else {
						Intent intent = new Intent(_context, CoinTaskActivity.class);
						_context.startActivity(intent);
					}

				} else if (postion1 == 1) {
					Intent intent = new Intent(_context, InviteActivity.class);
					_context.startActivity(intent);
				} else if (postion1 == 2) {
					Intent intent = new Intent(_context, BuyerActivity.class);
					_context.startActivity(intent);
				} else if (postion1 == 3) {
					if (MyApplication.loginBean.getUserId().equals("")) {
						Intent intent = new Intent(_context, LoginActivity.class);
						intent.putExtra("login", "2");
						_context.startActivity(intent);
					} else {
						Intent intent = new Intent(_context, ReceiveCouponsActivity.class);
						_context.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Replaces the list reference and refreshes the grid; the list must not be null, since
	 * getCount calls size on it.
	 */
	public void setDataChanged(List<LabelCategoryListBean> list) {
		menuList = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches the two child views so getView avoids repeated findViewById on recycled cells.
	 */
	private class ViewHolder {
		public ImageView image;
		public TextView text;
	}

}
