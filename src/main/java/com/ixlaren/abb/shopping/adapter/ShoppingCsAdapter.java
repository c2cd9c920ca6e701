/*
 * Lists product parameters as name and value rows, one for each ShoppingDetailCSBean, and reuses
 * recycled rows through a ViewHolder in the view's tag. The list starts empty. setDataChanged
 * swaps in a new list and triggers a redraw. Rows have no click handling.
 */
package com.ixlaren.abb.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.shopping.bean.ShoppingDetailCSBean;

import java.util.ArrayList;
import java.util.List;

/**产品参数*/
public class ShoppingCsAdapter extends BaseAdapter {
	private Context _context;
	private List<ShoppingDetailCSBean> shoppingDetailCSBeans;

	public ShoppingCsAdapter(Context context) {
		_context = context;
		shoppingDetailCSBeans = new ArrayList<ShoppingDetailCSBean>();
	}

	@Override
	public int getCount() {
		return shoppingDetailCSBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		ShoppingDetailCSBean bean = shoppingDetailCSBeans.get(position);
		if (view == null) {
			view = LayoutInflater.from(_context).inflate(R.layout.activity_shoppingcs_item, null);
			holder = new ViewHolder();
			holder.nameTv = (TextView) view.findViewById(R.id.nameTv);
			holder.contentTv = (TextView) view.findViewById(R.id.contentTv);
			// Fonts are set once at inflate time, and recycled rows keep them.
			AppUtils.setFonts(_context, holder.nameTv);
			AppUtils.setFonts(_context, holder.contentTv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both texts are written on every bind, so a recycled row never keeps the previous row's
		// name or value.
		holder.nameTv.setText(bean.getAttrName());
		holder.contentTv.setText(bean.getAttrNameValue());
		return view;
	}

	private class ViewHolder {
		public TextView nameTv;
		public TextView contentTv;
	}

	// 刷新数据
	public void setDataChanged(List<ShoppingDetailCSBean> shoppingDetailCSBeans) {
		// Keeps the list by reference. It must not be null, since getCount calls size on it.
		this.shoppingDetailCSBeans = shoppingDetailCSBeans;
		notifyDataSetChanged();
	}
}
