/*
 * Supplies the rows of a list widget, one per InviteFriendBean, each showing four text cells taken
 * from the bean's getters. The list starts empty, and setDataChanged replaces it and asks the
 * widget to redraw. getView inflates a row layout only when no recycled row is offered, keeps its
 * TextViews in a ViewHolder stored as the row's tag, and then colors and fills the cells for every
 * call.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.mine.bean.InviteFriendBean;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives; afterwards it is
	 * whatever list the caller passed to setDataChanged, read directly by getCount and getView.
	 */
	private List<InviteFriendBean> inviteFriendBeans;
	public InviteFriendAdapter(Context context) {
		this.context = context;
		inviteFriendBeans=new ArrayList<InviteFriendBean>();
	}
	@Override
	public int getCount() {
		return inviteFriendBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the bean, so a caller of getItem gets back the
		// same int it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteFriendBean inviteFriendBean=inviteFriendBeans.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Lookups and fonts are done only here, once per newly inflated row, because a
			// recycled row keeps its holder and the font already set on its TextViews.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_invitefriend_item, null);
			holder = new ViewHolder();
			holder.countTv=(TextView) convertView.findViewById(R.id.countTv);
			holder.dateTv=(TextView) convertView.findViewById(R.id.dateTv);
			holder.fkjeTv=(TextView) convertView.findViewById(R.id.fkjeTv);
			holder.yfjbTv=(TextView) convertView.findViewById(R.id.yfjbTv);

			
			AppUtils.setFonts(context, holder.countTv);
			AppUtils.setFonts(context, holder.dateTv);
			AppUtils.setFonts(context, holder.fkjeTv);
			AppUtils.setFonts(context, holder.yfjbTv);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions get #f6eeee and odd ones #eaeaea, for example position 3 gives 3 % 2 = 1
		// and so #eaeaea; both branches set all four cells because a recycled row still carries
		// the color of the position it last showed.
		if(position % 2 == 0){
			holder.countTv.setBackgroundColor(Color.parseColor("#f6eeee"));
			holder.dateTv.setBackgroundColor(Color.parseColor("#f6eeee"));
			holder.fkjeTv.setBackgroundColor(Color.parseColor("#f6eeee"));
			holder.yfjbTv.setBackgroundColor(Color.parseColor("#f6eeee"));
		}else{
			holder.countTv.setBackgroundColor(Color.parseColor("#eaeaea"));
			holder.dateTv.setBackgroundColor(Color.parseColor("#eaeaea"));
			holder.fkjeTv.setBackgroundColor(Color.parseColor("#eaeaea"));
			holder.yfjbTv.setBackgroundColor(Color.parseColor("#eaeaea"));
		}
		holder.countTv.setText(inviteFriendBean.getFriendAccount());
		holder.dateTv.setText(inviteFriendBean.getDate());
		holder.fkjeTv.setText(inviteFriendBean.getPaymentAmount());
		holder.yfjbTv.setText(inviteFriendBean.getCoinNumber());
		return convertView;
	}

	private class ViewHolder {
		public TextView countTv;
		public TextView yfjbTv;
		public TextView dateTv;
		public TextView fkjeTv;
	}
	/**
	 * Replaces the list reference rather than copying it, then notifies so the widget calls
	 * getCount and getView again.
	 */
	public void setDataChanged(List<InviteFriendBean> inviteFriendBeans){
		this.inviteFriendBeans=inviteFriendBeans;
		this.notifyDataSetChanged();
	}

}
