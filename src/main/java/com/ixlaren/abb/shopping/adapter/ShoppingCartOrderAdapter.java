/*
 * Binds cart items to the rows of an order summary: the name, a size and color detail, the price
 * after a yuan sign, the quantity, and a goods image loaded through Universal Image Loader. Rows
 * are recycled through a ViewHolder in the view's tag. The image view's own tag remembers the last
 * image value requested, so binding the same item again skips a reload. setDataChanged replaces
 * the items and redraws.
 */
package com.ixlaren.abb.shopping.adapter;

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
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartOrderAdapter extends BaseAdapter {
	private Context context;
	private List<ShoppingCartBean>  shoppingCartBeans;
	public ShoppingCartOrderAdapter(Context context) {
		this.context = context;
		shoppingCartBeans = new ArrayList<ShoppingCartBean>();
	}
	
	
	@Override
	public int getCount() {
		return shoppingCartBeans.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder  holder;
		final ShoppingCartBean bean = shoppingCartBeans.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_shoppingcartorder_item, null);
			holder = new ViewHolder();
			
			holder.shoppingNameTv = (TextView) view.findViewById(R.id.shoppingName_tv);
			holder.DetailTv = (TextView) view.findViewById(R.id.detail_tv);
			holder.priceTv = (TextView) view.findViewById(R.id.price_tv);
			holder.numTv = (TextView) view.findViewById(R.id.num_tv);
			
			AppUtils.setFonts(context, holder.shoppingNameTv);
			AppUtils.setFonts(context, holder.DetailTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.numTv);
			holder.imageView = (ImageView)view.findViewById(R.id.order_img);
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		holder.shoppingNameTv.setText(bean.getGoodsName());
		// An empty string and null both count as missing, for size and for color. If both are
		// missing the text is empty. A size gives the size line, followed by the color line after
		// a line break when a color is present; a color alone gives only the color line. For
		// example, size M with color red shows 尺寸：M over 颜色：red.
		if(("".equals(bean.getSizeName())||bean.getSizeName()==null)
				&&("".equals(bean.getColorName())||bean.getColorName()==null)){
			holder.DetailTv.setText("");
		}else if(!"".equals(bean.getSizeName())&&bean.getSizeName()!=null){
			if(!"".equals(bean.getColorName())&&bean.getColorName()!=null){
				holder.DetailTv.setText("尺寸："+bean.getSizeName()+"\n"+"颜色："+bean.getColorName());
			}else{
				holder.DetailTv.setText("尺寸："+bean.getSizeName());
			}
		}else{
			holder.DetailTv.setText("颜色："+bean.getColorName());
		}
		
		// The price and count are shown as received, with ￥ before the price and x before the
		// count; a count of 2 becomes x2.
		holder.priceTv.setText("￥"+bean.getGoodsPrice());
		
		holder.numTv.setText("x"+bean.getGoodsNum());
		
		
		// The tag holds the value last passed to displayImage for this view. The request is made
		// only when this item's AppUtils.pictureIsExist value differs from it, so a recycled view
		// that already shows the same item's image is not loaded again.
		if(!AppUtils.pictureIsExist(bean.getGoodsImage()).equals(holder.imageView.getTag())){
			holder.imageView.setTag(AppUtils.pictureIsExist(bean.getGoodsImage()));
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getGoodsImage()),
					holder.imageView,
					ImageLoaderUtils.getDisplayImageOptions2(R.drawable.load1, 0));
		}
		
		return view;
	}
	
	private class ViewHolder {
		public  TextView shoppingNameTv,DetailTv,priceTv,numTv;
		public ImageView imageView;
	}
	
	// 刷新数据
	public void setDataChanged(List<ShoppingCartBean>shoppingCartBeans) {
		// The list is replaced by reference and every row is redrawn.
		this.shoppingCartBeans = shoppingCartBeans;
		notifyDataSetChanged();
	}
}
