/*
 * Lists the line items of one order, showing name, size and color text, price, quantity, an image
 * and a refund-state label for each OrderFormDetailBean. Tapping the image opens
 * ShoppingDetailActivity with a ShoppingBean built from the item, and on a row whose refund state
 * is "0" the label starts a return request. The request goes from showDialogSure, to
 * setOrderFormConfirm, which builds the request object and turns it into JSON with Gson, to
 * setOrderFormConfirmAction, which posts it through ServerAdaptor. On success the item's refund
 * state becomes "1", the list redraws and the OnHideButton listener is called. setDataChanged
 * supplies the items and their parent order, and setOrderId the order id sent with the request.
 */
package com.ixlaren.abb.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReq;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReqJson;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.List;

public class LogisticsOrderDetailAdapter extends BaseAdapter {
	private Context context;
	private List<OrderFormDetailBean> orderFormDetailBeans;
	/**
	 * Starts as an empty bean so the image click handler can read its shop flag even before
	 * setDataChanged has run.
	 */
	private OrderFormBean orderFormBean=new OrderFormBean();
	private OnHideButton onHideButton;
	/**
	 * Starts as an empty string and is sent as the order form id of a return request, so
	 * setOrderId needs to run before a return is confirmed.
	 */
	private String orderId="";
	public void setOnHideButton(OnHideButton onHideButton){
		this.onHideButton=onHideButton;
	}

	public LogisticsOrderDetailAdapter(Context context){
		this.context=context;
		orderFormDetailBeans=new ArrayList<OrderFormDetailBean>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderFormDetailBean orderFormDetailBean = orderFormDetailBeans.get(position);
		// A final copy of the position, captured by the label's click listener and later used as
		// the index of the item to mark as returning.
		final int location=position;
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_orderdetail_item, null);
			holder = new ViewHolder();
			holder.shoppingNameTv=(TextView) convertView.findViewById(R.id.shoppingName_tv);
			holder.DetailTv=(TextView) convertView.findViewById(R.id.detail_tv);
			holder.priceTv=(TextView) convertView.findViewById(R.id.price_tv);
			holder.numTv=(TextView) convertView.findViewById(R.id.num_tv);
			holder.status=(TextView) convertView.findViewById(R.id.status_tv);
			AppUtils.setFonts(context, holder.shoppingNameTv);
			AppUtils.setFonts(context, holder.DetailTv);
			AppUtils.setFonts(context, holder.priceTv);
			AppUtils.setFonts(context, holder.numTv);
			AppUtils.setFonts(context, holder.status);
			holder.imageView=(ImageView) convertView.findViewById(R.id.order_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.shoppingNameTv.setText(orderFormDetailBean.getName());
		// Size and color each count as absent when null or empty. If both are absent the text is
		// blank; if size is present it shows the size label, plus color on a second line when
		// color is present too; otherwise only color. For example size "L" and color null give
		// "尺寸：L".
		if(("".equals(orderFormDetailBean.getSize())||orderFormDetailBean.getSize()==null)&&("".equals(orderFormDetailBean.getColor())||orderFormDetailBean.getColor()==null)){
			holder.DetailTv.setText("");
		}else if(!"".equals(orderFormDetailBean.getSize())&& orderFormDetailBean.getSize()!=null){
			if(!"".equals(orderFormDetailBean.getColor())&& orderFormDetailBean.getColor()!=null){
				holder.DetailTv.setText("尺寸："+orderFormDetailBean.getSize()+"\n颜色："+orderFormDetailBean.getColor());
			}else{				
				holder.DetailTv.setText("尺寸："+orderFormDetailBean.getSize());
			}
		}else{
			holder.DetailTv.setText("颜色："+orderFormDetailBean.getColor());
		}
		holder.priceTv.setText("￥"+orderFormDetailBean.getGoodsPrice());
		holder.numTv.setText("x"+orderFormDetailBean.getOrder_quantity());
		// Refund state "0", "1" and "2" pick the label text. Only "0" attaches a click listener,
		// and "1" and "2" clear it so a recycled row cannot keep the listener of the row it showed
		// before.
		if("0".equals(orderFormDetailBean.getRefundState())){
			holder.status.setVisibility(View.GONE);
			holder.status.setText("申请退货");
			holder.status.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialogSure(orderFormDetailBean.getId(), location);
				}
			});
		}else if("1".equals(orderFormDetailBean.getRefundState())){
			holder.status.setVisibility(View.GONE);
			holder.status.setText("退货中");
			holder.status.setOnClickListener(null);
		}else if("2".equals(orderFormDetailBean.getRefundState())){
			holder.status.setVisibility(View.GONE);
			holder.status.setText("已退货");
			holder.status.setOnClickListener(null);
		}else{
			holder.status.setVisibility(View.GONE);
		}
		// The image tag holds the URL last requested for this ImageView; the load is skipped when
		// a recycled row already shows the same URL, and it is recorded before the load starts.
		if(!AppUtils.pictureIsExist(orderFormDetailBean.getPic()).equals(holder.imageView.getTag())){
			holder.imageView.setTag(AppUtils.pictureIsExist(orderFormDetailBean.getPic()));
			ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(orderFormDetailBean.getPic()), holder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		}
		// Rebuilt on every bind so the listener captures this row's bean, not the bean of whatever
		// row the recycled view showed earlier.
		holder.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,ShoppingDetailActivity.class);
				ShoppingBean shoppingBean=new ShoppingBean();
				shoppingBean.setGoodsId(orderFormDetailBean.getGoodsCommonId());
				shoppingBean.setGoodsImage(orderFormDetailBean.getPic());
				shoppingBean.setGoodsName(orderFormDetailBean.getName());
				shoppingBean.setGoodsPrice(orderFormDetailBean.getGoodsPrice());
				shoppingBean.setGoodsImageMax(orderFormDetailBean.getGoodsImageMax());
				// The store id is put into the intent only when the parent order's shop flag is
				// "1".
				if("1".equals(orderFormBean.getShopFlag())){
					intent.putExtra("shopId", orderFormBean.getStore());
				}
				intent.putExtra("shoppingBean", shoppingBean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView shoppingNameTv;
		public TextView DetailTv;
		public TextView priceTv;
		public TextView numTv;
		public TextView status;
		public ImageView imageView;
	}

	public void setDataChanged(List<OrderFormDetailBean> orderFormDetailBeans,OrderFormBean orderFormBean){
		this.orderFormDetailBeans=orderFormDetailBeans;
		this.orderFormBean=orderFormBean;
		this.notifyDataSetChanged();
	}
	/**
	 * Also triggers a redraw, although the rows themselves do not display the order id.
	 */
	public void setOrderId(String orderId){
		this.orderId=orderId;
		this.notifyDataSetChanged();
	}
	/**
	 * Reuses a confirmation dialog layout, hides its password field and label, and sets the
	 * question text. Cancel only closes the dialog, while OK closes it and then sends the request
	 * for this item id and list index.
	 */
	private void showDialogSure(final String id,final int location){
		final Dialog dialog = new Dialog(context, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsure);
		EditText passWordEt=(EditText) dialog.findViewById(R.id.password_et);
		passWordEt.setVisibility(View.GONE);
		TextView center_textview = (TextView) dialog.findViewById(R.id.center_textview);
		center_textview.setText("确定要申请退货吗？");
		TextView password_textview = (TextView) dialog.findViewById(R.id.password_textview);
		password_textview.setVisibility(View.GONE);

		TextView dialog_button_quit = (TextView) dialog.findViewById(R.id.dialog_button_quit);
		TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		
		AppUtils.setFonts(context, center_textview);
		AppUtils.setFonts(context, password_textview);
		AppUtils.setFonts(context, dialog_button_quit);
		AppUtils.setFonts(context, dialog_button_ok);

		
		dialog.show();

		dialog_button_quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setOrderFormConfirm(id,location);
			}
		});
	}
	/**
	 * The request carries the logged-in user's id, the adapter's orderId and the tapped item's id,
	 * wrapped with a fixed action name and serialized to JSON with Gson.
	 */
	private void setOrderFormConfirm(String id,int location){
		OrderDetailConfirmReq orderDetailConfirmReq=new OrderDetailConfirmReq();
		orderDetailConfirmReq.setUserId(MyApplication.loginBean.getUserId());
		orderDetailConfirmReq.setOrderFormId(orderId);
		orderDetailConfirmReq.setOrderFormDetailedId(id);
		OrderDetailConfirmReqJson orderDetailConfirmReqJson=new OrderDetailConfirmReqJson();
		orderDetailConfirmReqJson.setParameters(orderDetailConfirmReq);
		orderDetailConfirmReqJson.setActionName("com.hani.dgg.client.action.OrderAction$orderFormStatus");
		Gson gson = new Gson();
		String reqString = gson.toJson(orderDetailConfirmReqJson);
		setOrderFormConfirmAction(reqString,location);
	}
	/**
	 * Shows the shared progress dialog from AppUtils; success, error and the thrown AppException
	 * each dismiss it again.
	 */
	private void setOrderFormConfirmAction(String reqString, final int location){
		AppUtils.showDialog(context);
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener(){

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(context);
							}
							// Updates the item locally instead of reloading from the server; the
							// index is read against whatever list the adapter holds when the
							// response arrives.
							orderFormDetailBeans.get(location).setRefundState("1");
							LogisticsOrderDetailAdapter.this.notifyDataSetChanged();
							Toast.makeText(context, returnObject.getMessage().toString(), Toast.LENGTH_SHORT).show();
							// Called with no null check, so setOnHideButton must have been called
							// before any return request succeeds.
							onHideButton.hideButton();
							
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
								AppUtils.dismiss(context);
							}
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(context);
			}
		}
		
	}
	/**
	 * Implemented by the screen holding this adapter; hideButton is called once after each
	 * successful return request.
	 */
	public interface OnHideButton{
		void hideButton();
	}
}
