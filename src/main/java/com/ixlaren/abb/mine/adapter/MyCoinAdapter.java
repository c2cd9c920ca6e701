/*
 * Shows a list of coin records, each with its transaction type, time and gold amount. Three
 * decoration images change with the row's place in the list: the first row, the last row and every
 * row in between each get a different mix. The list starts empty and is replaced through
 * setDataChanged, which triggers a redraw.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.mine.bean.MycoinBean;

import java.util.ArrayList;
import java.util.List;

public class MyCoinAdapter extends BaseAdapter {
	private Context context;
	private List<MycoinBean> mycoinBeans;

	public MyCoinAdapter(Context context) {
		super();
		this.context = context;
		// Starting with an empty list keeps getCount at zero until setDataChanged supplies data.
		mycoinBeans = new ArrayList<MycoinBean>();
	}

	@Override
	public int getCount() {
		return mycoinBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean, and getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		MycoinBean bean = mycoinBeans.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mycoin_item, null);

			holder = new ViewHolder();

			holder.coinTypeTv = (TextView) convertView
					.findViewById(R.id.coinType_tv);
			holder.getDateTv = (TextView) convertView
					.findViewById(R.id.getDate_tv);
			holder.getCoinTv = (TextView) convertView
					.findViewById(R.id.getCoin_tv);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.img2);

			AppUtils.setFonts(context, holder.coinTypeTv);
			AppUtils.setFonts(context, holder.getDateTv);
			AppUtils.setFonts(context, holder.getCoinTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three visibilities are set on every bind because rows are recycled. Position 0 shows
		// img and img1, the last row shows only img2, and the rows between show only img1; in a
		// one-item list position 0 wins, so img2 stays hidden.
		if(position == 0)
		{
			holder.img.setVisibility(View.VISIBLE);
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.GONE);
		}else if (position == (mycoinBeans.size()-1)) {
			holder.img.setVisibility(View.GONE);
			holder.img1.setVisibility(View.GONE);
			holder.img2.setVisibility(View.VISIBLE);
		}else{
			holder.img.setVisibility(View.GONE);
			holder.img1.setVisibility(View.VISIBLE);
			holder.img2.setVisibility(View.GONE);
		}
		
		
		holder.coinTypeTv.setText(bean.getTrans_type());
		holder.getDateTv.setText(bean.getTrans_time());
		// Appending "" turns the gold value into text, so the CharSequence overload of setText is
		// used.
		holder.getCoinTv.setText(bean.getGold()+"");
		return convertView;
	}


	private class ViewHolder {
		public TextView coinTypeTv;
		public TextView getDateTv;
		public TextView getCoinTv;
		public ImageView img,img1,img2;
	}

	public void setDataChanged(List<MycoinBean> mycoinBeans) {
		// The list is kept by reference, and the view is asked to redraw from it.
		this.mycoinBeans = mycoinBeans;
		notifyDataSetChanged();
	}

}
