/*
 * Turns one store's cart items into list rows. Each row shows the item's name, size and colour,
 * price, stock, purchase limit, quantity, a selection checkbox, a delete button and an image.
 * Ticking the checkbox or pressing plus or minus changes the item bean in place and sends a
 * message with what=1 to the handler given to the constructor. Quantity changes are also posted to
 * the server through ServerAdaptor. A delete press goes to the onDeleteShoppingCart listener.
 * setDataChanged supplies the items and the delete-button visibility, and setVaule supplies the
 * values that the product-detail intent needs.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReqJson;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingCartAdapter extends BaseAdapter {

	private Context context;

	private Handler handler;

	private List<ShoppingCartBean> shoppingCartBeans;

	/**
	 * Applies to every row at once and changes only through setDataChanged.
	 */
	private boolean isShow = false;

	/**
	 * When this is "1", shopId is added to the detail intent. Any other value leaves shopId out.
	 */
	private String fromFlag;
	
	private String shopId;

	public MyShoppingCartAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		shoppingCartBeans = new ArrayList<ShoppingCartBean>();
	}
	
	/**
	 * Called on a delete press without a null check, so it must be set before any delete button
	 * can be clicked.
	 */
	public onDeleteShoppingCart onDeleteShoppingCart;
	
	public void setOnDeleteShoppingCart(onDeleteShoppingCart onDeleteShoppingCart){
		this.onDeleteShoppingCart = onDeleteShoppingCart;
	}

	public interface onDeleteShoppingCart{
		public void deleteShoppingCart(ShoppingCartBean bean);
	}
	public int getCount() {
		return shoppingCartBeans.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCartBean bean = shoppingCartBeans.get(position);
		final ViewHolder holder;
		// Inflation, view lookup and font setup run only for a new row view. Recycled views get
		// their ViewHolder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_shoppingcart_item, null);
			holder = new ViewHolder();
			holder.shoppingNameTv = (TextView) convertView
					.findViewById(R.id.shoppingName_tv);
			holder.DetailTv = (TextView) convertView
					.findViewById(R.id.detail_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
			holder.numTv = (TextView) convertView.findViewById(R.id.number_tv);
			holder.agingTv = (TextView) convertView
					.findViewById(R.id.agingTv);
			holder.purchasesCountTv = (TextView) convertView
					.findViewById(R.id.purchasesCount_tv);
			holder.deleteBtn = (Button) convertView.findViewById(R.id.deleteBtn);
			
			AppUtils.setFonts(context, holder.shoppingNameTv);
			AppUtils.setFonts(context, holder.DetailTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.countTv);
			AppUtils.setFonts(context, holder.numTv);
			AppUtils.setFonts(context, holder.agingTv);
			AppUtils.setFonts(context, holder.purchasesCountTv);
			
			AppUtils.setFontsBtn(context, holder.deleteBtn);
			
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.order_img);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.addImg = (ImageView) convertView.findViewById(R.id.add_img);
			holder.plusImg = (ImageView) convertView
					.findViewById(R.id.plus_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shoppingNameTv.setText(bean.getGoodsName());
		
		// There are three cases. If size and colour are both empty or null, the text is blank. If
		// a size is present, the size is shown, with the colour on a second line when there is
		// one. Otherwise only the colour is shown. For example, size "M" with colour null gives a
		// single size line.
		if(("".equals(bean.getSizeName())||bean.getSizeName()==null)&&("".equals(bean.getColorName())||bean.getColorName()==null)){
			holder.DetailTv.setText("");
		} else if(!""
				.equals(bean.getSizeName())
				&& bean.getSizeName() != null){
			if("".equals(bean.getColorName())||bean.getColorName()==null){
				holder.DetailTv.setText("尺寸："
						+ bean.getSizeName());
			}else{
				holder.DetailTv.setText("尺寸："
						+ bean.getSizeName() + "\n颜色："
						+ bean.getColorName());
			}
		}else{
			holder.DetailTv.setText("颜色："
					+ bean.getColorName());
		}
		
		

		holder.priceTv.setText("￥" + bean.getGoodsPrice());

		holder.countTv.setText("库存(" + bean.getGoodsStorage() + ")");
		
		// The purchase limit row appears only when the limit text is non-null and non-empty.
		// Otherwise it is removed from the layout with GONE.
		if(!"".equals(bean.getLimitNumber())&&bean.getLimitNumber()!=null){
			holder.purchasesCountTv.setVisibility(View.VISIBLE);
			holder.purchasesCountTv.setText("限购("
					+ bean.getLimitNumber() + ")");
		}else{
			holder.purchasesCountTv.setVisibility(View.GONE);
		}

		holder.numTv.setText(bean.getGoodsNum());
		// An item can be selected only when goodsState is "1" and goodsStorage is not "0".
		// Otherwise the checkbox is hidden and the label appears. The label shows the out-of-stock
		// text when storage is "0", and the invalid text otherwise. For example, state "1" with
		// storage "0" gives the out-of-stock label.
		if("1".equals(bean.getGoodsState())&&!"0".equals(bean.getGoodsStorage())){
			holder.agingTv.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{
			holder.agingTv.setVisibility(View.VISIBLE);
			if("0".equals(bean.getGoodsStorage())){
				holder.agingTv.setText("库存\n不足");
			}else{
				holder.agingTv.setText("失效");
			}
			
			holder.checkBox.setVisibility(View.INVISIBLE);
		}
		// Flag "1" means unselected and "2" means selected. Any other value leaves the recycled
		// checkbox in whatever state it had before.
		if (bean.getFlag().equals("1")) {
			holder.checkBox.setChecked(false);
		} else if (bean.getFlag().equals("2")) {
			holder.checkBox.setChecked(true);
		}

		if (isShow) {
			holder.deleteBtn.setVisibility(View.VISIBLE);
		} else {
			holder.deleteBtn.setVisibility(View.INVISIBLE);
		}
		
		// Listeners are attached again on every bind so that they capture this position's bean and
		// holder rather than those of the row's previous use.
		holder.deleteBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onDeleteShoppingCart.deleteShoppingCart(bean);
			}
		});

		// The new checked state is written back to the bean first, so that whoever receives the
		// message can recompute totals from the flags.
		holder.checkBox.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (holder.checkBox.isChecked()) {
					bean.setFlag("2");
				} else {
					bean.setFlag("1");
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		
		// The image view's tag holds the last URL loaded into it. A recycled view that already
		// shows this image skips the reload.
		if(!AppUtils.pictureIsExist(bean.getGoodsImage()).equals(holder.imageView.getTag())){
			holder.imageView.setTag(AppUtils.pictureIsExist(bean.getGoodsImage()));
			ImageLoaderUtils.getImageLoader().displayImage(
					AppUtils.pictureIsExist(bean.getGoodsImage()), holder.imageView,
					ImageLoaderUtils.getDisplayImageOptions2(R.drawable.load1, 0));
		}
		
		holder.addImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both parseInt calls throw NumberFormatException if goodsNum or goodsStorage is
				// not integer text.
				int count = Integer.parseInt(bean.getGoodsNum()
						.toString());

				int KcCount = Integer.parseInt(bean.getGoodsStorage());
				// The purchase limit is checked before stock. With limit "3" and count 3, the
				// limit toast appears and nothing changes. With no limit, count 2 and storage 2,
				// the stock toast appears. With count 1 and storage 5, the count becomes 2.
				if(!"".equals(bean.getLimitNumber())&&bean.getLimitNumber()!=null&&count>= Integer.parseInt(bean.getLimitNumber())){
					Toast.makeText(context, "限购数量不能大于"+bean.getLimitNumber()+"件", 0).show();
				}else if (count==KcCount){
					Toast.makeText(context, "数量不能大于库存量", 0).show();
				}else{
					count++;

					// The bean and the quantity text are updated regardless of how the server
					// request turns out.
					updateCartsNumber(bean, count);

					holder.numTv.setText(count + "");
					bean.setGoodsNum(count + "");
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		});

		holder.plusImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int count = Integer.parseInt(bean.getGoodsNum()
						.toString());
				// The count never goes below 1. At 1 it stays 1, but the update request and the
				// message are still sent.
				if (count >= 2) {
					count--;
				}
				updateCartsNumber(bean, count);

				holder.numTv.setText(count + "");
				bean.setGoodsNum(count + "");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		holder.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ShoppingDetailActivity.class);
				// The detail screen receives a ShoppingBean built from the cart fields. Its goods
				// id comes from getGoodsCommomId.
				ShoppingBean shoppingBean= new ShoppingBean();
				
				shoppingBean.setGoodsId(bean.getGoodsCommomId());
				shoppingBean.setGoodsImage(bean.getGoodsImage());
				shoppingBean.setGoodsName(bean.getGoodsName());
				shoppingBean.setGoodsImageMax(bean.getGoodsImageMax());
				shoppingBean.setGoodsPrice(bean.getGoodsPrice());
				intent.putExtra("shoppingBean",shoppingBean);
				if("1".equals(fromFlag)){
					intent.putExtra("shopId", shopId);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 更新购物车
	 */
	private void updateCartsNumber(ShoppingCartBean bean, int count) {

		// Builds the request from the cart id and the new count as text. It is wrapped with the
		// action name, serialized with Gson and passed on to be posted.
		ShoppingCartBeanReq shoppingCartBeanReq = new ShoppingCartBeanReq();
		shoppingCartBeanReq.setCartId(bean.getId());
		shoppingCartBeanReq.setGoodsNum(count + "");

		ShoppingCartBeanReqJson shoppingCartBeanReqJson = new ShoppingCartBeanReqJson();
		shoppingCartBeanReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$UpdateCartNum");
		shoppingCartBeanReqJson.setParameters(shoppingCartBeanReq);

		String shoppingCartJson = new Gson().toJson(shoppingCartBeanReqJson);
		updateCartsNumberAction(shoppingCartJson);

	}

	/**
	 * 网络请求更新购物车数量
	 */
	private void updateCartsNumberAction(String reqString) {
		// On success, the global Constants.shoppingCart flag is set to true. Errors are left to
		// the base listener, and an AppException is only printed.
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Constants.shoppingCart = true;
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	public void setDataChanged(List<ShoppingCartBean> shoppingCartBeans,
			boolean isShow) {
		// The caller's list is kept as-is rather than copied, so getView reads and writes the
		// beans the caller holds.
		this.shoppingCartBeans = shoppingCartBeans;
		this.isShow = isShow;
		notifyDataSetChanged();
	}

	@SuppressWarnings(value={"unchecked","deprecation"})
	private class ViewHolder {
		public TextView shoppingNameTv, DetailTv, priceTv, countTv, numTv,
				agingTv,purchasesCountTv;
		public ImageView imageView, addImg, plusImg;
		public CheckBox checkBox;
		public Button deleteBtn;
	}

	/**
	 * Supplies the values the image click uses when it builds the detail intent.
	 */
	public void setVaule(String fromFlag,String shopId) {
		this.fromFlag = fromFlag;
		this.shopId = shopId;
	}
}
