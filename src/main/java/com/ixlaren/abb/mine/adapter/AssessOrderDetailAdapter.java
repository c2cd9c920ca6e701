/*
 * Binds a list of ordered items for a review screen: each row shows the item's name, size and
 * colour, price, quantity and picture, plus a review text box and a grid of attached photos.
 * Review text is read from and written back to Constants.assessOrderBeans at the row's index, so
 * that list must hold an entry for every row. Each row's photo grid gets its own
 * ChooseImgAccessOrderAdapter that calls back into this adapter with the row index, and this
 * adapter passes take or choose photo requests on to the registered onAssessOrder listener.
 * setDataChanged supplies the items and their order and then redraws the list.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.List;

public class AssessOrderDetailAdapter extends BaseAdapter implements ChooseImgAccessOrderAdapter.ChooseImageAdapterCallBack {
	private Context context;
	private List<OrderFormDetailBean> orderFormDetailBeans;
	/**
	 * Starts as an empty order so the picture click handler can read the shop flag before
	 * setDataChanged supplies the real order.
	 */
	private OrderFormBean orderFormBean = new OrderFormBean();
	/**
	 * Receives the photo requests forwarded by takePic and choosePic, so it has to be set through
	 * setOnAssessOrder before a grid's dialog is used.
	 */
	private onAssessOrder onAssessOrder;

	public AssessOrderDetailAdapter(Context context) {
		super();
		this.context = context;
		orderFormDetailBeans = new ArrayList<OrderFormDetailBean>();
	}

	@Override
	public int getCount() {
		return orderFormDetailBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, boxed as an Integer, rather than the bean at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final OrderFormDetailBean bean = orderFormDetailBeans.get(position);
		// Views are looked up and fonts applied only when a row is first inflated; recycled rows
		// reuse the ViewHolder stored in the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_orderdetailassess_item, null);
			holder = new ViewHolder();
			holder.shoppingNameTv = (TextView) convertView.findViewById(R.id.shoppingName_tv);
			holder.DetailTv = (TextView) convertView.findViewById(R.id.detail_tv);
			holder.priceTv = (TextView)convertView.findViewById(R.id.price_tv);
			holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
			holder.gvImgs = (GridView) convertView.findViewById(R.id.gvImgs); //评价添加图片按钮
			holder.commentEt = (EditText) convertView.findViewById(R.id.commentEt); //评价
			
			AppUtils.setFonts(context, holder.shoppingNameTv);
			AppUtils.setFonts(context, holder.DetailTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.numTv);
			AppUtils.setFontsEt(context,holder.commentEt);
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.order_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//设置评价输入框最大长度
		holder.commentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		// The text watcher reads the row index from this tag while the user types, so re-setting
		// it on every bind sends edits in a recycled box to the review of the row now shown.
		holder.commentEt.setTag(Integer.valueOf(position));
		holder.shoppingNameTv.setText(bean.getName());
		
		// Both size and colour empty or null gives a blank line; size "L" with no colour gives
		// just the size line; the final else runs only when size is missing and colour is present.
		if (("".equals(bean.getSize()) || bean.getSize() == null) && ("".equals(bean.getColor()) || bean.getColor() == null)) {
			holder.DetailTv.setText("");
		}else if (!"".equals(bean.getSize()) && bean.getSize() != null) {
			if (!"".equals(bean.getColor()) && bean.getColor() != null) {
				holder.DetailTv.setText("尺寸："+bean.getSize() + "\n颜色："+bean.getColor());
			}else {
				holder.DetailTv.setText("尺寸："+ bean.getSize());
			}
		}else{
			holder.DetailTv.setText("颜色："+bean.getColor());
		}
		// A new grid adapter is built on each bind and tied to this row's position, so its dialog
		// reports which item the photos are for; it keeps the bean's own path list, not a copy.
		ChooseImgAccessOrderAdapter chooseImgAccessOrderAdapter = new ChooseImgAccessOrderAdapter(context);//添加图片图标适配器
		chooseImgAccessOrderAdapter.setChooseImageAdapterCallBack(this, position);
		holder.gvImgs.setAdapter(chooseImgAccessOrderAdapter);
		chooseImgAccessOrderAdapter.setDataChanged(bean.getPaths());
		holder.priceTv.setText("￥"+bean.getGoodsPrice());
		holder.numTv.setText("x"+bean.getOrder_quantity());
		// The resolved picture address is kept in the image view's tag, so a recycled row starts a
		// new load only when the address differs from the one already shown.
		if (!AppUtils.pictureIsExist(bean.getPic()).equals(holder.imageView.getTag())) {
			holder.imageView.setTag(AppUtils.pictureIsExist(bean.getPic()));
			//加载订单图片
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getPic()), holder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		} 
		// Restores this row's saved review and puts the cursor at its end; the saved content must
		// not be null, because its length is read.
		holder.commentEt.setText(Constants.assessOrderBeans.get(position).getContent());
		holder.commentEt.setSelection(Constants.assessOrderBeans.get(position).getContent().length());
		// 监听评论输入框中输入的文字，按输入框的tag找到对应的评价
		final ViewHolder holderRef = holder;
		holder.commentEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Takes the position from the tag at typing time rather than the position captured
				// when the watcher was added.
				int position = (Integer) holderRef.commentEt.getTag();
				Constants.assessOrderBeans.get(position).setContent(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Tapping the picture opens the item detail page with a ShoppingBean built from this row;
		// the shop id is added only when the order's shop flag is "1".
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShoppingDetailActivity.class);
				ShoppingBean shoppingBean = new ShoppingBean();
				shoppingBean.setGoodsId(bean.getGoodsCommonId());
				shoppingBean.setGoodsImage(bean.getPic());
				shoppingBean.setGoodsName(bean.getName());
				shoppingBean.setGoodsPrice(bean.getGoodsPrice());
				shoppingBean.setGoodsImageMax(bean.getGoodsImageMax());
				if ("1".equals(orderFormBean.getShopFlag())) {
					intent.putExtra("shopId", orderFormBean.getStore());
				}
				intent.putExtra("shoppingBean", shoppingBean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Keeps the caller's list and order as given, without copying, and then asks the list to
	 * redraw every row.
	 */
	public void setDataChanged(List<OrderFormDetailBean> orderFormDetailBeans, OrderFormBean orderFormBean) {
		this.orderFormDetailBeans = orderFormDetailBeans;
		this.orderFormBean = orderFormBean;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		public TextView DetailTv; //颜色(尺寸)
		public TextView numTv;//数量
		public TextView shoppingNameTv;//商品名字
		public TextView priceTv; //商品价格
		public ImageView imageView; //商品图片
		public GridView gvImgs;//评价添加图片按钮
		public EditText commentEt; //评价
	}

	/**
	 * The int is the row index that this adapter gave to that row's grid in getView.
	 */
	public interface onAssessOrder {
		void takePic(int postion);

		void choosePic(int postion);
	}

	@Override
	public void takePic(int postion) {
		onAssessOrder.takePic(postion);
	}

	@Override
	public void choosePic(int postion) {
		onAssessOrder.choosePic(postion);
	}

	public void setOnAssessOrder(onAssessOrder onAssessOrder) {
		this.onAssessOrder = onAssessOrder;
	}

}
