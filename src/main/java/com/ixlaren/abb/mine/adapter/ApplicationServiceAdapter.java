/*
 * Binds order records to list rows in two layouts, chosen by whether a record has detail items. A
 * record with no details shows one goods row with refund and seller status and buttons to return
 * goods, cancel the refund or contact the seller. A record with details shows a nested goods list
 * that stays collapsed to its first item until tapped. Callers pass data through setDataChanged.
 * Confirming a refund cancellation builds a Gson JSON request and posts it through ServerAdaptor
 * while AppUtils' shared progress dialog is shown, then asks the OnRefreshListener to reload.
 */
package com.ixlaren.abb.mine.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.activity.ReturnOfGoodsActivity;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.mine.bean.req.QuitMoneyBeanReq;
import com.ixlaren.abb.mine.bean.req.QuitMoneyBeanReqJson;
import com.ixlaren.abb.shopping.activity.ConnetionRequestActivity;

import java.util.ArrayList;
import java.util.List;

public class ApplicationServiceAdapter extends BaseAdapter {

	/**
	 * Used for inflating, fonts, starting activities, toasts and the server call, so it must be
	 * able to start activities.
	 */
	private Context context;
	/**
	 * Starts empty so getCount returns 0 before the first setDataChanged call; afterwards it is
	 * the caller's own list, and row clicks write isShow back into it.
	 */
	private List<OrderFormBean> orderFormBeans;

	/**
	 * Shared by every getView call and overwritten on each bind, so click handlers must not read
	 * these fields later; they capture the bean or a local copy of the holder.
	 */
	ViewHolder holder;
	ViewHolder1 holder1;

	/**
	 * getViewTypeCount returns this, and ListView needs every getItemViewType result to lie in 0
	 * to count minus 1, which TYPE_1 (0) and TYPE_2 (1) do.
	 */
	private final int VIEW_TYPE = 2;
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	/**
	 * Must be set before a cancellation succeeds, because the success callback calls it with no
	 * null check.
	 */
	private OnRefreshListener onRefreshListener;

	public ApplicationServiceAdapter(Context context) {
		this.context = context;
		this.orderFormBeans = new ArrayList<OrderFormBean>();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public int getCount() {
		return orderFormBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean, so callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The bean's detail list must not be null, because size is called on it; an empty list
		// selects the single-goods layout and any items select the nested-list layout.
		return orderFormBeans.get(position).getOrderFormDetailedList().size() == 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderFormBean bean = orderFormBeans.get(position);
		// Final copy of the position so the expand click handler can write back to the same
		// record.
		final int index = position;
		int type = getItemViewType(position);
		// A recycled view always comes from the same type, so its tag is the matching holder
		// class.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_applicationservice_item, null);
				holder = new ViewHolder();
				holder.goodsNameTv = (TextView) convertView.findViewById(R.id.shoppingName_tv);// 商品
				holder.DetailTv = (TextView) convertView.findViewById(R.id.detail_tv);
				holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
				holder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
				AppUtils.setFonts(context, holder.goodsNameTv);
				AppUtils.setFonts(context, holder.DetailTv);
				AppUtils.setFonts(context, holder.priceTv);
				AppUtils.setFonts(context, holder.numTv);
				holder.imageView = (ImageView) convertView.findViewById(R.id.order_img);// 图片
				holder.tyRel = (RelativeLayout) convertView.findViewById(R.id.tyRel);
				holder.tkzRel = (RelativeLayout) convertView.findViewById(R.id.tkzRel);
				holder.shoppingNameTv = (TextView) convertView.findViewById(R.id.shoppingNameTv);// 商店名
				holder.stateTv = (TextView) convertView.findViewById(R.id.stateTv);// 状态
				holder.ljthTv = (TextView) convertView.findViewById(R.id.ljthTv);// 立即退货
				holder.qxtk2Tv = (TextView) convertView.findViewById(R.id.qxtk2Tv);// 取消退款
				holder.lxsh1Tv = (TextView) convertView.findViewById(R.id.lxsh1Tv);// 联系卖家
				holder.qxtk1Tv = (TextView) convertView.findViewById(R.id.qxtk1Tv);// 取消退款
				AppUtils.setFonts(context, holder.shoppingNameTv);
				AppUtils.setFonts(context, holder.stateTv);
				AppUtils.setFonts(context, holder.ljthTv);
				AppUtils.setFonts(context, holder.qxtk2Tv);
				AppUtils.setFonts(context, holder.lxsh1Tv);
				AppUtils.setFonts(context, holder.qxtk1Tv);
				convertView.setTag(holder);
				break;
			case TYPE_2:
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_order_item, null);
				holder1 = new ViewHolder1();
				holder1.numberRel = (RelativeLayout) convertView.findViewById(R.id.numberRel);
				holder1.measuredListView = (MeasuredListView) convertView.findViewById(R.id.shoppingList);// 集中的信息
				holder1.shoppingNameTv = (TextView) convertView.findViewById(R.id.shoppingNameTv);// 商店名
				holder1.stateTv = (TextView) convertView.findViewById(R.id.stateTv);// 状态
				holder1.moneynumber_tv = (TextView) convertView.findViewById(R.id.moneynumber_tv);// 商品数钱
				holder1.numberTv = (TextView) convertView.findViewById(R.id.numberTv);// 其余件数
				AppUtils.setFonts(context, holder1.shoppingNameTv);
				AppUtils.setFonts(context, holder1.stateTv);
				AppUtils.setFonts(context, holder1.moneynumber_tv);
				AppUtils.setFonts(context, holder1.numberTv);
				convertView.setTag(holder1);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_2:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			}
		}

		// Status text and which of the two panels is visible depend on the refund, seller and
		// goods state codes. For example, refund 1, seller 2 and goods 1 give the seller-agreed
		// text with tyRel shown and tkzRel hidden, while seller 1 gives the processing text with
		// tkzRel shown.
		if (type == TYPE_1) {
			if ("1".equals(bean.getRefundState() + "") && "1".equals(bean.getSellerState() + "")) {
				holder.stateTv.setText("卖家处理中");
				holder.tyRel.setVisibility(View.GONE);
				holder.tkzRel.setVisibility(View.VISIBLE);
			} else if ("1".equals(bean.getRefundState()) && "2".equals(bean.getSellerState() + "") && "1".equals(bean.getGoodsState() + "")) {
				holder.stateTv.setText("卖家同意退货");
				holder.tyRel.setVisibility(View.VISIBLE);
				holder.tkzRel.setVisibility(View.GONE);
			} else if ("1".equals(bean.getRefundState()) && "2".equals(bean.getSellerState() + "") && "2".equals(bean.getGoodsState() + "")) {
				holder.stateTv.setText("等待退款");
				holder.tyRel.setVisibility(View.GONE);
				holder.tkzRel.setVisibility(View.VISIBLE);
			} else if ("1".equals(bean.getRefundState()) && "2".equals(bean.getSellerState() + "") && "3".equals(bean.getGoodsState() + "")) {
				holder.stateTv.setText("等待退款");
				holder.tyRel.setVisibility(View.GONE);
				holder.tkzRel.setVisibility(View.VISIBLE);
			} else if ("2".equals(bean.getRefundState()) && "2".equals(bean.getSellerState() + "") && "3".equals(bean.getGoodsState() + "")) {
				holder.stateTv.setText("等待退款");
				holder.tyRel.setVisibility(View.GONE);
				holder.tkzRel.setVisibility(View.VISIBLE);
			} else if ("2".equals(bean.getRefundState()) && "2".equals(bean.getSellerState() + "") && "4".equals(bean.getGoodsState() + "")) {
				holder.stateTv.setText("等待退款");
				holder.tyRel.setVisibility(View.GONE);
				holder.tkzRel.setVisibility(View.VISIBLE);
			}
			holder.shoppingNameTv.setText(bean.getStoreName());// 店铺名
			holder.goodsNameTv.setText(bean.getGoodsName());// 商品名
			// Null and empty count alike. Size "M" with colour "Red" gives two lines, size then
			// colour; a size alone or a colour alone gives one line.
			if (("".equals(bean.getSizeName()) || bean.getSizeName() == null) && ("".equals(bean.getColorName()) || bean.getColorName() == null)) {// 尺寸没有颜色也没有

				holder.DetailTv.setText("");

			} else if (!"".equals(bean.getSizeName()) && bean.getSizeName() != null) {// 有尺寸
				if (!"".equals(bean.getColorName()) && bean.getColorName() != null) {// 有颜色
					holder.DetailTv.setText("尺寸：" + bean.getSizeName() + "\n颜色：" + bean.getColorName());
				} else {// 没有颜色
					holder.DetailTv.setText("尺寸：" + bean.getSizeName());
				}
			} else {// 没有尺寸有颜色
				holder.DetailTv.setText("颜色：" + bean.getColorName());
			}

			holder.priceTv.setText("￥" + bean.getGoodsPrice());
			holder.numTv.setText("x" + bean.getGoodsNum());
			// 图片
			if (!AppUtils.pictureIsExist(bean.getGoodsImage()).equals(holder.imageView.getTag())) {
				holder.imageView.setTag(AppUtils.pictureIsExist(bean.getGoodsImage()));
				ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(bean.getGoodsImage()), holder.imageView, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
			}
			// 立即退货
			holder.ljthTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the refund id is copied into a fresh detail bean for the return screen.
					Intent intent = new Intent(context, ReturnOfGoodsActivity.class);
					OrderFormDetailBean orderFormDetailBean = new OrderFormDetailBean();
					orderFormDetailBean.setRefundId(bean.getRefundId());

					intent.putExtra("bean", orderFormDetailBean);
					context.startActivity(intent);

				}
			});
			// 取消退款
			holder.qxtk2Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showQuitDialog(bean);
				}
			});
			// 联系卖家
			holder.lxsh1Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ConnetionRequestActivity.class);
					context.startActivity(intent);
				}
			});
			// 取消退款
			holder.qxtk1Tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showQuitDialog(bean);
				}
			});

		} else if (type == TYPE_2) {

			// A new nested adapter is made on every bind, so contents from a recycled row are
			// always replaced.
			final OrderShoppingAdapter orderShoppingAdapter = new OrderShoppingAdapter(context);
			holder1.measuredListView.setAdapter(orderShoppingAdapter);
			holder1.shoppingNameTv.setText(bean.getStoreName());// 店铺名

			// An isShow value of "2" marks a record already expanded by the user, so its full list
			// is shown and the expander is hidden.
			if ("2".equals(bean.getIsShow())) {
				orderShoppingAdapter.setDataChanged(bean.getOrderFormDetailedList());
				holder1.numberRel.setVisibility(View.GONE);
			} else {
				// With three items, the text offers the remaining 2 and only the first item is
				// listed; subList is a view of the bean's own list, not a copy.
				if (bean.getOrderFormDetailedList().size() > 1) {
					holder1.numberRel.setVisibility(View.VISIBLE);
					holder1.numberTv.setText("显示其余" + (bean.getOrderFormDetailedList().size() - 1) + "件");
					orderShoppingAdapter.setDataChanged(bean.getOrderFormDetailedList().subList(0, 1));
				} else {
					orderShoppingAdapter.setDataChanged(bean.getOrderFormDetailedList());
					holder1.numberRel.setVisibility(View.GONE);
				}
			}

			// Only seller state "2" together with refund state "3" shows as finished; every other
			// combination shows as seller processing.
			if ("2".equals(bean.getSellerState()) && "3".equals(bean.getRefundState())) {
				holder1.stateTv.setText("完成");// 状态
			} else {
				holder1.stateTv.setText("卖家处理中");// 状态
			}

			// Null, empty, "0" and "0.0" postage all show free shipping. Postage "8" with quantity
			// 2 and paid 58 shows 2 items, freight ¥8 and paid ¥58.
			if (!"".equals(bean.getPostMoney()) && bean.getPostMoney() != null) {
				if ("0.0".equals(bean.getPostMoney()) || "0".equals(bean.getPostMoney())) {
					holder1.moneynumber_tv.setText("共" + bean.getQuantity() + "件商品    运费：免邮   " + "实付：￥" + bean.getPayMoney());
				} else {
					holder1.moneynumber_tv.setText("共" + bean.getQuantity() + "件商品    运费：￥" + bean.getPostMoney() + "   " + "实付：￥" + bean.getPayMoney());
				}
			} else {
				holder1.moneynumber_tv.setText("共" + bean.getQuantity() + "件商品    运费：免邮   " + "实付：￥" + bean.getPayMoney());
			}

			// 本行的控件，避免点击时作用到最后绑定的行
			final ViewHolder1 rowHolder = holder1;
			// Expanding shows the full list now and stores "2" in the record so later rebinds of
			// this row stay expanded.
			holder1.numberRel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					orderShoppingAdapter.setDataChanged(bean.getOrderFormDetailedList());
					orderFormBeans.get(index).setIsShow("2");
					rowHolder.numberRel.setVisibility(View.GONE);

				}
			});

		}

		return convertView;
	}

	/**
	 * Keeps the given list itself rather than a copy, then redraws every row.
	 */
	public void setDataChanged(List<OrderFormBean> orderFormBeans) {
		this.orderFormBeans = orderFormBeans;
		notifyDataSetChanged();
	}

	/**
	 * Views of the single-goods layout, looked up once per inflated view and kept as its tag.
	 */
	private class ViewHolder {
		public TextView shoppingNameTv;
		public TextView stateTv;
		public TextView goodsNameTv, DetailTv, priceTv, numTv;
		private RelativeLayout tyRel;
		private RelativeLayout tkzRel;
		private ImageView imageView;
		public TextView qxtk1Tv, lxsh1Tv, ljthTv, qxtk2Tv;
	}

	/**
	 * Views of the nested-list layout, looked up once per inflated view and kept as its tag.
	 */
	private class ViewHolder1 {
		public TextView shoppingNameTv;
		public TextView stateTv;
		public TextView moneynumber_tv;
		public TextView numberTv;
		private MeasuredListView measuredListView;
		private RelativeLayout numberRel;
	}

	/**
	 * 取消退款
	 * 
	 * @param orderFormBean
	 */
	@SuppressLint("Override")
	private void showQuitDialog(final OrderFormBean orderFormBean) {
		// Reuses the picture chooser layout: the first button becomes a disabled grey prompt, the
		// second a red confirm and the third a cancel.
		final Dialog dlg = new Dialog(context, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.choose_picture_dialog, null);
		// A width far above any screen makes the content stretch to the widest the dialog window
		// allows.
		layout.setMinimumWidth(10000);

		Button cameraBtn = (Button) layout.findViewById(R.id.camera);
		Button galleryBtn = (Button) layout.findViewById(R.id.gallery);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelbtn);
		AppUtils.setFontsBtn(context, cameraBtn);
		AppUtils.setFontsBtn(context, galleryBtn);
		AppUtils.setFontsBtn(context, cancelBtn);

		String promptText = "确认取消退款";
		cameraBtn.setText(promptText);
		cameraBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cameraBtn.setTextColor(context.getResources().getColor(R.color.content_gray_color));
		cameraBtn.setEnabled(false);

		galleryBtn.setTextColor(Color.RED);

		galleryBtn.setText("确认");
		cancelBtn.setText("取消");

		galleryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The request starts before the dialog is dismissed; the network result is
				// reported later by toast and refresh.
				getCancelOrder(orderFormBean);
				dlg.dismiss();
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Placing the window with bottom gravity makes the dialog open as a sheet at the foot of
		// the screen.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);

		dlg.setContentView(layout);
		dlg.show();

	}

	private void getCancelOrder(OrderFormBean orderFormBean) {

		QuitMoneyBeanReq quitMoneyBeanReq = new QuitMoneyBeanReq();

		// MyApplication.loginBean must be set, because the user id is read from it without a
		// check.
		quitMoneyBeanReq.setUserId(MyApplication.loginBean.getUserId());
		quitMoneyBeanReq.setOrderFormId(orderFormBean.getId());
		quitMoneyBeanReq.setRefundId(orderFormBean.getRefundId());

		QuitMoneyBeanReqJson quitMoneyBeanReqJson = new QuitMoneyBeanReqJson();

		quitMoneyBeanReqJson.setParameters(quitMoneyBeanReq);
		// The action name tells the server which operation the parameters are for.
		quitMoneyBeanReqJson.setActionName("com.hani.dgg.client.action.OrderAction$cancerRefundStatus");
		String getOrderString = new Gson().toJson(quitMoneyBeanReqJson);
		getCancelOrderAction(getOrderString);

	}

	private void getCancelOrderAction(String reqString) {
		// Opens the shared progress dialog; the success path, the error path and a thrown
		// AppException each close it again.
		AppUtils.showDialog(context);

		try {

			ServerAdaptor.getInstance(context).doPostAction(reqString, new ServiceSyncListener() {

				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(context);
					}

					// Lets the host reload the list so the cancelled refund no longer shows its
					// old state.
					onRefreshListener.refreshListener();
					Toast.makeText(context, "取消退款成功", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
						AppUtils.dismiss(context);
					}
					// Shows the server's own message for the failure.
					Toast.makeText(context, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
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
	 * Implemented by the host screen so it can reload data after a refund is cancelled.
	 */
	public interface OnRefreshListener {

		void refreshListener();

	}

}
