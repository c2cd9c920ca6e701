/*
 * Lists order lines showing name, size and colour, price, quantity and picture, and in one mode
 * lets the user tick at most three of them. The flag passed to the constructor sets the mode: "1"
 * shows the checkboxes and "2" hides them. Selection is stored in each bean's flag, "2" for ticked
 * and "1" for not. Every checkbox click updates the bean and sends a message with what=1 to the
 * handler, so the owner can react. Tapping a picture opens ShoppingDetailActivity with a
 * ShoppingBean built from that line.
 */
package com.ixlaren.abb.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.List;

public class SelectOrderAdapter extends BaseAdapter {

	private Context context;
	private Handler handler;
	/**
	 * Mode value read on each bind. Any value other than "1" or "2" leaves the checkbox visibility
	 * as inflated or recycled.
	 */
	private String flag;
	private List<OrderFormDetailBean> orderFormDetailBeans;

	public SelectOrderAdapter(Context context, Handler handler,String flag) {
		this.context = context;
		this.handler = handler;
		this.flag =flag;
		this.orderFormDetailBeans = new ArrayList<OrderFormDetailBean>();
	}

	@Override
	public int getCount() {
		return orderFormDetailBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup parent) {
		final OrderFormDetailBean bean = orderFormDetailBeans.get(arg0);
		final ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.activity_selectorder_item, null);
			holder = new ViewHolder();
			holder.shoppingNameTv = (TextView) view.findViewById(R.id.shoppingName_tv);
			AppUtils.setFonts(context, holder.shoppingNameTv);
			holder.DetailTv = (TextView) view.findViewById(R.id.detail_tv);
			AppUtils.setFonts(context, holder.DetailTv);
			holder.priceTv = (TextView) view.findViewById(R.id.price_tv);
			AppUtils.setFonts(context, holder.priceTv);
			holder.countTv = (TextView) view.findViewById(R.id.count_tv);
			AppUtils.setFonts(context, holder.countTv);
			holder.imageView =(ImageView) view.findViewById(R.id.order_img);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if("1".equals(flag)){
			holder.checkBox.setVisibility(View.VISIBLE);
		}else if("2".equals(flag)){
			holder.checkBox.setVisibility(View.GONE);
		}
		holder.shoppingNameTv.setText(bean.getName());
		// Blank here means null or empty. Both blank gives empty text, size only gives "尺寸：M",
		// colour only gives "颜色：" plus the colour, and both give the two labels on separate lines.
		if(("".equals(bean.getSize())||bean.getSize()==null)&&
				("".equals(bean.getColor())||bean.getColor()==null)){
			holder.DetailTv.setText("");
		}else if(!("".equals(bean.getSize())||bean.getSize()==null)){
			if(("".equals(bean.getColor())||bean.getColor()==null)){
				holder.DetailTv.setText("尺寸："+bean.getSize());
			}else {
				holder.DetailTv.setText("尺寸："+bean.getSize()+"\n颜色："+bean.getColor());
			}
		}else{
			holder.DetailTv.setText("颜色："+bean.getColor());
		}
		holder.priceTv.setText("￥"+bean.getMoney());
		holder.countTv.setText("x" + bean.getOrder_quantity());
		// getFlag must be non-null here, since equals is called on it. Any flag other than "1" or
		// "2" leaves the recycled checkbox state unchanged.
		if(bean.getFlag().equals("1")){
			holder.checkBox.setChecked(false);
		}else if(bean.getFlag().equals("2")){
			holder.checkBox.setChecked(true);
		}
		//选择按钮监听
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int number = 0;
				for(int i=0;i<orderFormDetailBeans.size();i++){
					if(orderFormDetailBeans.get(i).getFlag().equals("2")){
						number++;
					}
				}
				if(holder.checkBox.isChecked()){
					if(number>=3){
						Toast.makeText(context, "最多只能选择三件商品", Toast.LENGTH_SHORT).show();
						holder.checkBox.setChecked(false);
					}else {
						bean.setFlag("2");
					}
				}else {
					bean.setFlag("1");
				}
				// A message is sent on every click, including a refused tick, so the owner always
				// re-reads the flags.
				Message msg = new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
		});
		
		// The image is requested on each bind, using R.drawable.load1 and 0 as the display-option
		// arguments.
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getPic()),
				holder.imageView, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.load1,0));
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,ShoppingDetailActivity.class);
				// Only the id, image, name and price are copied into the ShoppingBean passed to
				// the detail screen.
				ShoppingBean shoppingBean = new ShoppingBean();
				shoppingBean.setGoodsId(bean.getGoodsCommonId());
				shoppingBean.setGoodsImage(bean.getPic());
				shoppingBean.setGoodsName(bean.getName());
				shoppingBean.setGoodsPrice(bean.getMoney());
				intent.putExtra("shoppingBean", shoppingBean);
				context.startActivity(intent);
			}
		});
		return view;
	}

	public void setDataChanged(List<OrderFormDetailBean> list) {
		this.orderFormDetailBeans =list;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView shoppingNameTv;
		public TextView DetailTv;
		public TextView priceTv;
		public TextView countTv;
		public CheckBox checkBox;
	}
}
