/*
 * Binds each order line item to a reusable list row showing its name, price, quantity, size and
 * color text, product image and a status label. setDataChanged supplies the items together with
 * their parent order, and setPostGold supplies a value that is passed on to the after-sale
 * screens. getView chooses the status label and its click target by comparing string codes from
 * the item (goodsBack, refundState, sellerState, goodsState, goodsRefundState) and the order
 * status. It checks them in a fixed if-else order, so the first match wins. Rows are recycled
 * through a ViewHolder kept as each row's tag, so every bind must reset what an earlier row may
 * have left on the view.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.activity.ApplicationMoneyServiceActivity;
import com.ixlaren.abb.mine.activity.ApplicationServiceTypeActivity;
import com.ixlaren.abb.mine.activity.ReturnOfGoodsActivity;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailAdapter extends BaseAdapter{
	/**
	 * Used to inflate rows, apply fonts and start activities from the click handlers.
	 */
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 until setDataChanged supplies a list.
	 */
	private List<OrderFormDetailBean> orderFormDetailBeans;
	/**
	 * A default instance lets getView read the order status and shop flag before any order has
	 * been set.
	 */
	private OrderFormBean orderFormBean = new OrderFormBean();
	/**
	 * Empty until setPostGold is called; the after-sale listeners read this field when clicked,
	 * not when bound.
	 */
	private String postGold = "";
	
	public MyOrderDetailAdapter(Context context) {
		this.context = context;
		orderFormDetailBeans = new ArrayList<OrderFormDetailBean>();
	}

	@Override
	public int getCount() {
		return orderFormDetailBeans.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is final so each listener created below captures the item of its own row.
		final OrderFormDetailBean bean = orderFormDetailBeans.get(position);
		ViewHolder holder = null;
		// Only newly inflated rows look up their children and get fonts applied; a recycled row
		// takes its holder back from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_orderdetail_item, null);
			holder = new ViewHolder();
			holder.shoppingNameTv = (TextView) convertView.findViewById(R.id.shoppingName_tv);
			holder.DetailTv = (TextView) convertView.findViewById(R.id.detail_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
			holder.status = (TextView) convertView.findViewById(R.id.status_tv);
			AppUtils.setFonts(context, holder.shoppingNameTv);
			AppUtils.setFonts(context, holder.DetailTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.numTv);
			AppUtils.setFonts(context, holder.status);
			holder.imageView = (ImageView) convertView.findViewById(R.id.order_img);
			
			convertView.setTag(holder);// 给view加上标签
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shoppingNameTv.setText(bean.getName());
		holder.priceTv.setText("￥"+bean.getGoodsPrice());
		// Four cases: both size and color blank or null clears the text; only color shows color;
		// only size shows size; both show size, then color on a second line. Example: size "M" and
		// color "" shows only the size line.
		if ((!"".equals(bean.getSize())&&bean.getSize()!=null) || (!"".equals(bean.getColor())&&bean.getColor()!=null)) {//判定颜色尺寸不能同时为空或null
			if ("".equals(bean.getSize())||bean.getSize()==null) {//判定尺寸为空或null
				holder.DetailTv.setText("颜色："+bean.getColor());
			}else{
				if ("".equals(bean.getColor())||bean.getColor()==null) {//判定颜色为空或null
					holder.DetailTv.setText("尺寸："+bean.getSize());
				}else{
					holder.DetailTv.setText("尺寸："+bean.getSize()+"\n颜色："+bean.getColor());
				}
			}
			
		}else{
			holder.DetailTv.setText("");
		}
		holder.numTv.setText("x"+bean.getOrder_quantity());
		//判定退货状态-数字
		if ("0".equals(bean.getGoodsBack())) {//不支持退货
			if ("0".equals(bean.getRefundState())) {//不支持退货,订单正常，可以申请售后
				// Every branch sets visibility and either a listener or null, because a recycled
				// row may still carry the previous item's listener and visibility.
				holder.status.setVisibility(View.VISIBLE);
				// Order status "20" opens ApplicationMoneyServiceActivity with refundType "3" and
				// enterType "0"; any other status opens ApplicationServiceTypeActivity. Both
				// receive the item and postGold.
				if ("20".equals(orderFormBean.getOrder_status())) {
					holder.status.setText("申请退款");
					holder.status.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent serviceIntent = new Intent(context, ApplicationMoneyServiceActivity.class);
							serviceIntent.putExtra("bean", bean);
							serviceIntent.putExtra("refundType", "3");
							serviceIntent.putExtra("enterType", "0");
							serviceIntent.putExtra("postGold", postGold);
							context.startActivity(serviceIntent);
						}
					});
				}else{
					holder.status.setText("申请售后");
					holder.status.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent serviceIntent = new Intent(context, ApplicationServiceTypeActivity.class);
							serviceIntent.putExtra("bean", bean);
							serviceIntent.putExtra("postGold", postGold);
							context.startActivity(serviceIntent);
						}
					});
				}
				
			}else if ("1".equals(bean.getRefundState())&&"1".equals(bean.getSellerState())) {//退货情况：买家申请==退货
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("卖家处理");
				holder.status.setOnClickListener(null);
			}else if ("1".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"1".equals(bean.getGoodsState())) {//退货情况：卖家同意，talkflagbuy==1,立即退货
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("立即退货");
				holder.status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent returnOfGoodsIntent = new Intent(context, ReturnOfGoodsActivity.class);
						returnOfGoodsIntent.putExtra("bean", bean);
						context.startActivity(returnOfGoodsIntent);
					}
				});
			}else if ("1".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"2".equals(bean.getGoodsState())) {//退货情况：卖家同意，talkflagbuy==2，等待退款
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("等待退款");
				holder.status.setOnClickListener(null);
			}else if ("1".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"3".equals(bean.getGoodsState())) {//退货情况：卖家同意，talkflagbuy==3，等待退款
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("等待退款");
				holder.status.setOnClickListener(null);
			}else if ("2".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"3".equals(bean.getGoodsState())&&!"20".equals(orderFormBean.getOrder_status())) {//退货情况：卖家同意，talkflagbuy==3
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("等待退款");
				holder.status.setOnClickListener(null);
			}else if ("2".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"20".equals(orderFormBean.getOrder_status())) {//退货情况：卖家同意，等待退款
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("等待退款");
				holder.status.setOnClickListener(null);
			}else if ("2".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"4".equals(bean.getGoodsState())&&!"20".equals(orderFormBean.getOrder_status())) {//退货情况：卖家同意，talkflagbuy==4
				holder.status.setVisibility(View.VISIBLE);
				holder.status.setText("等待退款");
				holder.status.setOnClickListener(null);
			}else if ("3".equals(bean.getRefundState())&&"3".equals(bean.getSellerState())) {//退货情况：卖家拒绝，显示申请售后
				holder.status.setVisibility(View.VISIBLE);
				if ("20".equals(orderFormBean.getOrder_status())) {
					holder.status.setText("申请退款");
					holder.status.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent serviceIntent = new Intent(context, ApplicationMoneyServiceActivity.class);
							serviceIntent.putExtra("bean", bean);
							serviceIntent.putExtra("enterType", "0");
							serviceIntent.putExtra("refundType", "3");
							serviceIntent.putExtra("postGold", postGold);
							context.startActivity(serviceIntent);
						}
					});
				}else{
					holder.status.setText("申请售后");
					holder.status.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent serviceIntent = new Intent(context, ApplicationServiceTypeActivity.class);
							serviceIntent.putExtra("bean", bean);
							serviceIntent.putExtra("postGold", postGold);
							context.startActivity(serviceIntent);
						}
					});
				}
				
			}else if ("3".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"4".equals(bean.getGoodsState())&&!"20".equals(orderFormBean.getOrder_status())) {//退款情况：卖家同意，卖家talkOrder==4，显示已退款
				if ("1".equals(bean.getGoodsRefundState())) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("已退款");
					holder.status.setOnClickListener(null);
				}else if ("2".equals(bean.getGoodsRefundState())) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("已换货");
					holder.status.setOnClickListener(null);
				}else{
					holder.status.setVisibility(View.GONE);
				}
			}else if ("3".equals(bean.getRefundState())&&"2".equals(bean.getSellerState())&&"20".equals(orderFormBean.getOrder_status())) {//退款情况：卖家同意，已退款
				if ("1".equals(bean.getGoodsRefundState())) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("已退款");
					holder.status.setOnClickListener(null);
				}else if ("2".equals(bean.getGoodsRefundState())) {
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setText("已换货");
					holder.status.setOnClickListener(null);
				}else{
					holder.status.setVisibility(View.GONE);
				}
			}else{
				holder.status.setVisibility(View.GONE);
			}
		}else if ("1".equals(bean.getGoodsBack())) {//可以退货
			holder.status.setVisibility(View.GONE);
		}
		
		// The image view's tag holds the last URL requested for it. Loading starts only when the
		// URL differs, so rebinding the same item does not load the image again. The same
		// pictureIsExist result serves as both the tag and the URL.
		if(!AppUtils.pictureIsExist(bean.getPic()).equals(holder.imageView.getTag())){
			holder.imageView.setTag(AppUtils.pictureIsExist(bean.getPic()));
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getPic()), holder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		// Builds a ShoppingBean from the item's id, images, name and price for
		// ShoppingDetailActivity; shopId is added only when the order's shop flag is "1".
		holder.imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent shoppingIntent = new Intent(context,ShoppingDetailActivity.class);
				ShoppingBean shopping = new ShoppingBean();
				shopping.setGoodsId(bean.getGoodsCommonId());
				shopping.setGoodsImage(bean.getPic());
				shopping.setGoodsName(bean.getName());
				shopping.setGoodsPrice(bean.getGoodsPrice());
				shopping.setGoodsImageMax(bean.getGoodsImageMax());
				shoppingIntent.putExtra("shoppingBean", shopping);//跳转到商品详情
				if("1".equals(orderFormBean.getShopFlag())){
					shoppingIntent.putExtra("shopId", orderFormBean.getStore());
				}
				context.startActivity(shoppingIntent);
			}
		});
		
		return convertView;
	}
	/**
	 * The list and the order are replaced together because getView reads both; the list is kept by
	 * reference and the visible rows are rebound at once.
	 */
	public void setDataChanged(List<OrderFormDetailBean> orderFormDetailBeans, OrderFormBean orderFormBean) {
		this.orderFormBean = orderFormBean;
		this.orderFormDetailBeans = orderFormDetailBeans;
		notifyDataSetChanged();
		
	}
	/**
	 * Rebinding is requested, but existing listeners would pick up the new value on their next
	 * click anyway, since they read the field.
	 */
	public void setPostGold(String postGold) {
		this.postGold = postGold;
		notifyDataSetChanged();
	}
	/**
	 * Holds one row's child views so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
        public TextView shoppingNameTv;
        public TextView DetailTv;
        public TextView priceTv;
        public TextView numTv;
        public TextView status;
        public ImageView imageView;
    }
}
