/*
 * Binds a list of orders to rows, and lets the user act on each order from its row. Each row shows
 * the store name and the order's items, listed through a nested OrderShoppingAdapter. It also
 * shows a state label and a button group, both chosen from order_status, and a line with the item
 * count and money. Buttons either start an activity with the row's bean, or open an
 * ActionSheetDialog tagged with the row position. When the sheet reports item 1, a JSON request
 * built with Gson is posted through ServerAdaptor and the global AppUtils progress dialog is
 * shown. On success the host's OnRefreshListener is called, so setOnRefreshListener must be called
 * before any cancel, confirm or delete can finish.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog.SheetItemColor;
import com.ixlaren.abb.mine.activity.AssessOrderActivity;
import com.ixlaren.abb.mine.activity.LogisticsInfomationActivity;
import com.ixlaren.abb.mine.activity.OrderDetailActivity;
import com.ixlaren.abb.mine.activity.QuitOrderMoneyServiceActivity;
import com.ixlaren.abb.mine.activity.SelectPayStyleActivity;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.req.OrderDetailCancelReq;
import com.ixlaren.abb.mine.bean.req.OrderDetailCancelReqJson;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReq;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReqJson;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty list, so getCount returns 0 until setDataChanged supplies data. The sheet
	 * listeners read this field at the moment of the click, not when the dialog was opened.
	 */
	private List<OrderFormBean> orderFormBeans;
	/**
	 * The success handlers for cancel, confirm and delete call this listener without checking for
	 * null.
	 */
	private OnRefreshListener onRefreshListener;

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public OrderAdapter(Context context) {
		this.context = context;
		orderFormBeans = new ArrayList<OrderFormBean>();
	}

	@Override
	public int getCount() {
		return orderFormBeans.size();
	}

	/**
	 * Returns the boxed position, not the OrderFormBean, so callers must index the data
	 * themselves.
	 */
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
		// A final copy that the click listeners and setPostion can capture. It is also the index
		// the sheet listeners later use to look up the bean.
		final int itemPosition = position;
		View view = null;
		ViewHolder viewHolder = null;
		final OrderFormBean bean = orderFormBeans.get(position);
		// A row view is inflated only when none is recycled. Its child views are looked up and its
		// fonts are set once here and cached in the ViewHolder tag, so a reused view skips this
		// work.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.measuredListView = (MeasuredListView) convertView
					.findViewById(R.id.shoppingList);
			viewHolder.wfkRel = (RelativeLayout) convertView
					.findViewById(R.id.wfkRel);
			viewHolder.dfhRel = (RelativeLayout) convertView
					.findViewById(R.id.dfhRel);
			viewHolder.dshRel = (RelativeLayout) convertView
					.findViewById(R.id.dshRel);
			viewHolder.dpjRel = (RelativeLayout) convertView
					.findViewById(R.id.dpjRel);
			viewHolder.jdwcRel = (RelativeLayout) convertView
					.findViewById(R.id.jdwcRel);
			viewHolder.jygbRel = (RelativeLayout) convertView
					.findViewById(R.id.jygbRel);
			viewHolder.numberRel = (RelativeLayout) convertView
					.findViewById(R.id.numberRel);

			viewHolder.shoppingNameTv = (TextView) convertView
					.findViewById(R.id.shoppingNameTv);
			viewHolder.stateTv = (TextView) convertView.findViewById(R.id.stateTv);
			viewHolder.moneynumber_tv = (TextView) convertView
					.findViewById(R.id.moneynumber_tv);
			viewHolder.quitorderTv = (TextView) convertView
					.findViewById(R.id.quitorderTv);
			viewHolder.payTv = (TextView) convertView.findViewById(R.id.payTv);
			viewHolder.quitorder1Tv = (TextView) convertView
					.findViewById(R.id.quitorder1Tv);
			viewHolder.txfhTv = (TextView) convertView.findViewById(R.id.txfhTv);
			viewHolder.ckwlTv = (TextView) convertView.findViewById(R.id.ckwlTv);
			viewHolder.qrshTv = (TextView) convertView.findViewById(R.id.qrshTv);
			viewHolder.scjdTv = (TextView) convertView.findViewById(R.id.scjdTv);
			viewHolder.pjjdTv = (TextView) convertView.findViewById(R.id.pjjdTv);
			viewHolder.scjd1Tv = (TextView) convertView.findViewById(R.id.scjd1Tv);
			viewHolder.scjd2Tv = (TextView) convertView.findViewById(R.id.scjd2Tv);
			viewHolder.ckwl1Tv = (TextView) convertView.findViewById(R.id.ckwl1Tv);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.numberTv);
			
			AppUtils.setFonts(context, viewHolder.shoppingNameTv);
			AppUtils.setFonts(context, viewHolder.stateTv);
			AppUtils.setFonts(context, viewHolder.moneynumber_tv);
			AppUtils.setFonts(context, viewHolder.quitorderTv);
			AppUtils.setFonts(context, viewHolder.payTv);
			AppUtils.setFonts(context, viewHolder.quitorder1Tv);
			AppUtils.setFonts(context, viewHolder.txfhTv);
			AppUtils.setFonts(context, viewHolder.ckwlTv);
			AppUtils.setFonts(context, viewHolder.qrshTv);
			AppUtils.setFonts(context, viewHolder.scjdTv);
			AppUtils.setFonts(context, viewHolder.pjjdTv);
			AppUtils.setFonts(context, viewHolder.scjd1Tv);
			AppUtils.setFonts(context, viewHolder.scjd2Tv);
			AppUtils.setFonts(context, viewHolder.ckwl1Tv);
			AppUtils.setFonts(context, viewHolder.numberTv);
			
			viewHolder.localImg = (ImageView) convertView.findViewById(R.id.localImg);

			view = convertView;
			view.setTag(viewHolder);

		} else {
			// For a recycled view, the holder stored by setTag on first inflation is read back.
			// Every visibility and listener below is then set again for the current bean.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A fresh nested adapter is made on each bind, so a recycled row cannot keep showing the
		// previous order's items.
		final OrderShoppingAdapter orderShoppingAdapter = new OrderShoppingAdapter(
				context);
		viewHolder.measuredListView.setAdapter(orderShoppingAdapter);
		// The localImg marker is shown only when shopFlag is exactly "1". It is hidden for any
		// other value, including null.
		if ("1".equals(bean.getShopFlag())) {
			viewHolder.localImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.localImg.setVisibility(View.GONE);
		}

		viewHolder.shoppingNameTv.setText(bean.getStoreName());
		// "2" means the order was expanded; otherwise only the first item is listed
		if ("2".equals(bean.getIsShow())) {
			orderShoppingAdapter.setDataChanged(bean.getOrderFormDetailedList());
			viewHolder.numberRel.setVisibility(View.GONE);
		} else {
			// When collapsed with several items, only the first is listed and the rest are counted
			// on numberRel. For example, 3 items give subList(0, 1) and the text 显示其余2件. An empty
			// list falls to the else branch and lists nothing.
			if (bean.getOrderFormDetailedList().size() > 1) {
				viewHolder.numberRel.setVisibility(View.VISIBLE);
				viewHolder.numberTv.setText("显示其余"
						+ (bean.getOrderFormDetailedList().size() - 1) + "件");
				orderShoppingAdapter.setDataChanged(bean
						.getOrderFormDetailedList().subList(0, 1));
			} else {
				orderShoppingAdapter.setDataChanged(bean
						.getOrderFormDetailedList());
				viewHolder.numberRel.setVisibility(View.GONE);
			}
		}

		// Each matched status shows exactly one of the six action groups. Status "40" splits on
		// evaluationState: "1" gives the completed group and "0" the awaiting-review group. A
		// status or evaluationState outside these branches changes neither the label nor the
		// groups, so a recycled view keeps what its previous row set.
		if ("0".equals(bean.getOrder_status())) {
			viewHolder.stateTv.setText("交易关闭");
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.wfkRel.setVisibility(View.GONE);
			viewHolder.dshRel.setVisibility(View.GONE);
			viewHolder.dpjRel.setVisibility(View.GONE);
			viewHolder.jdwcRel.setVisibility(View.GONE);
			viewHolder.jygbRel.setVisibility(View.VISIBLE);
			viewHolder.dfhRel.setVisibility(View.GONE);
		} else if ("10".equals(bean.getOrder_status())) {
			viewHolder.stateTv.setText("待付款");
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.wfkRel.setVisibility(View.VISIBLE);
			viewHolder.dshRel.setVisibility(View.GONE);
			viewHolder.dpjRel.setVisibility(View.GONE);
			viewHolder.jdwcRel.setVisibility(View.GONE);
			viewHolder.jygbRel.setVisibility(View.GONE);
			viewHolder.dfhRel.setVisibility(View.GONE);
		} else if ("20".equals(bean.getOrder_status())) {
			viewHolder.stateTv.setText("待发货");
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.wfkRel.setVisibility(View.GONE);
			viewHolder.dshRel.setVisibility(View.GONE);
			viewHolder.dpjRel.setVisibility(View.GONE);
			viewHolder.jdwcRel.setVisibility(View.GONE);
			viewHolder.jygbRel.setVisibility(View.GONE);
			viewHolder.dfhRel.setVisibility(View.VISIBLE);
			
			// The refund entry is offered only when seller and refund state are both "0" or both
			// "3". INVISIBLE, unlike GONE, keeps its space in the layout so the other buttons do
			// not shift.
			if ("0".equals(bean.getSellerState()) && "0".equals(bean.getRefundState())) {
				viewHolder.quitorder1Tv.setVisibility(View.VISIBLE);
			} else if ("3".equals(bean.getSellerState()) && "3".equals(bean.getRefundState())) {
				viewHolder.quitorder1Tv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.quitorder1Tv.setVisibility(View.INVISIBLE);
			}
			
		} else if ("30".equals(bean.getOrder_status())) {
			viewHolder.stateTv.setText("待收货");
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.wfkRel.setVisibility(View.GONE);
			viewHolder.dshRel.setVisibility(View.VISIBLE);
			viewHolder.dpjRel.setVisibility(View.GONE);
			viewHolder.jdwcRel.setVisibility(View.GONE);
			viewHolder.jygbRel.setVisibility(View.GONE);
			viewHolder.dfhRel.setVisibility(View.GONE);
		} else if ("40".equals(bean.getOrder_status())
				&& "1".equals(bean.getEvaluationState())) {
			viewHolder.stateTv.setText("订单完成");
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.wfkRel.setVisibility(View.GONE);
			viewHolder.dshRel.setVisibility(View.GONE);
			viewHolder.dpjRel.setVisibility(View.GONE);
			viewHolder.jdwcRel.setVisibility(View.VISIBLE);
			viewHolder.jygbRel.setVisibility(View.GONE);
			viewHolder.dfhRel.setVisibility(View.GONE);
		} else if ("40".equals(bean.getOrder_status())
				&& "0".equals(bean.getEvaluationState())) {
			viewHolder.stateTv.setText("待评价");
			viewHolder.img.setVisibility(View.VISIBLE);
			viewHolder.wfkRel.setVisibility(View.GONE);
			viewHolder.dshRel.setVisibility(View.GONE);
			viewHolder.dpjRel.setVisibility(View.VISIBLE);
			viewHolder.jdwcRel.setVisibility(View.GONE);
			viewHolder.jygbRel.setVisibility(View.GONE);
			viewHolder.dfhRel.setVisibility(View.GONE);
		}

		// Shipping shows as free when postMoney is null, empty, "0.0" or "0". Any other string is
		// printed as is. For example, a quantity of 2, postMoney "8" and payMoney "30" give 共2件商品
		// 运费：￥8 实付：￥30. A value such as "0.00" would print as an amount.
		if (bean.getPostMoney() == null || "".equals(bean.getPostMoney())) {
			viewHolder.moneynumber_tv.setText("共"
					+ bean.getQuantity() + "件商品    运费：免邮   实付：￥"
					+ bean.getPayMoney());
		} else {
			if ("0.0".equals(bean.getPostMoney())
					|| "0".equals(bean.getPostMoney())) {
				viewHolder.moneynumber_tv.setText("共"
						+ bean.getQuantity() + "件商品    运费：免邮   实付：￥"
						+ bean.getPayMoney());
			} else {
				viewHolder.moneynumber_tv.setText("共"
						+ bean.getQuantity() + "件商品    运费：￥"
						+ bean.getPostMoney() + "   " + "实付：￥"
						+ bean.getPayMoney());
			}
		}

		// A final alias so the anonymous listener can hide numberRel on the holder that belongs to
		// this bind.
		final ViewHolder capturedHolder = viewHolder;
		// Expanding swaps in the full item list and marks the bean with isShow "2". Because the
		// bean itself is marked, later rebinds of this position take the expanded branch instead
		// of collapsing again.
		viewHolder.numberRel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				orderShoppingAdapter.setDataChanged(bean
						.getOrderFormDetailedList());
				orderFormBeans.get(itemPosition).setIsShow("2");
				capturedHolder.numberRel.setVisibility(View.GONE);
			}
		});
		// Tapping any item in the nested list opens the detail screen for the whole order, not for
		// the tapped item; the clicked position is ignored.
		viewHolder.measuredListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parentView, View clickedView,
							int clickedPosition, long clickedId) {
						Intent intent = new Intent(context,
								OrderDetailActivity.class);
						intent.putExtra("orderFormBean", bean);
						context.startActivity(intent);
					}
				});

		// setPostion passes the row index into the dialog, which hands it back as postion to
		// quitOrderObjectListener. That is how one shared listener field finds the right bean.
		viewHolder.quitorderTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						context);
				actionSheetDialog.setPostion(itemPosition);
				actionSheetDialog.builder().setTitle("确认取消订单")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("确认", SheetItemColor.Red,
								quitOrderObjectListener).show();

			}
		});
		viewHolder.payTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pay screen gets the bean as an extra, and the order number is also placed in
				// the static Constants.orderNum. For example, ordernum "123" and paySn "456" give
				// "123A456".
				Constants.orderNum = bean.getOrdernum() + "A" + bean.getPaySn();
				Intent intent = new Intent(context,
						SelectPayStyleActivity.class);
				intent.putExtra("orderFormBean", bean);
				context.startActivity(intent);
				
			}
		});
		viewHolder.qrshTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						context);
				actionSheetDialog.setPostion(itemPosition);
				actionSheetDialog.builder().setTitle("确认收到物品")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("确认", SheetItemColor.Red,
								getObjectListener).show();

			}
		});
		// scjdTv, scjd1Tv and scjd2Tv sit in different state groups but open the same delete
		// confirmation with the same listener.
		viewHolder.scjdTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						context);
				actionSheetDialog.setPostion(itemPosition);
				actionSheetDialog.builder().setTitle("确认删除该订单")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("确认", SheetItemColor.Red,
								deleteObjectListener).show();

			}
		});
		viewHolder.scjd1Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						context);
				actionSheetDialog.setPostion(itemPosition);
				actionSheetDialog.builder().setTitle("确认删除该订单")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("确认", SheetItemColor.Red,
								deleteObjectListener).show();
			}
		});
		viewHolder.scjd2Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						context);
				actionSheetDialog.setPostion(itemPosition);
				actionSheetDialog.builder().setTitle("确认删除该订单")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("确认", SheetItemColor.Red,
								deleteObjectListener).show();
			}
		});
		// ckwlTv and ckwl1Tv open the same logistics screen with the bean under key "bean".
		viewHolder.ckwlTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						LogisticsInfomationActivity.class);
				intent.putExtra("bean", bean);
				context.startActivity(intent);

			}
		});

		viewHolder.ckwl1Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						LogisticsInfomationActivity.class);
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		viewHolder.pjjdTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AssessOrderActivity.class);
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		// No setPostion is called here because txObjectListener ignores the position and only
		// shows a toast; no request is sent.
		viewHolder.txfhTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						context);
				actionSheetDialog.builder().setTitle("确认提醒发货")
						.setCancelable(true).setCanceledOnTouchOutside(false)
						.addSheetItem("确认", SheetItemColor.Red,
								txObjectListener).show();
			}
		});
		viewHolder.quitorder1Tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						QuitOrderMoneyServiceActivity.class);
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Shared across all rows. Only which == 1 triggers the cancel request; any other value does
	 * nothing. The bean is looked up by the dialog's postion in the current orderFormBeans.
	 */
	private ActionSheetDialog.OnSheetItemClickListener quitOrderObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which, int postion) {
			switch (which) {
			case 1: {
				getCancelOrder(orderFormBeans.get(postion));
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Confirm-receipt sheet handler, shared by all rows. When which is 1 it sends the confirm
	 * request for the bean at postion.
	 */
	private ActionSheetDialog.OnSheetItemClickListener getObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which, int postion) {
			switch (which) {
			case 1: {
				getConfirm(orderFormBeans.get(postion));
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Delete sheet handler, used by all three delete buttons. When which is 1 it sends the delete
	 * request for the bean at postion.
	 */
	private ActionSheetDialog.OnSheetItemClickListener deleteObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which, int postion) {
			switch (which) {
			case 1: {
				getDelete(orderFormBeans.get(postion));
				break;
			}
			default:
				break;
			}
		}

	};

	private ActionSheetDialog.OnSheetItemClickListener txObjectListener = new ActionSheetDialog.OnSheetItemClickListener() {

		@Override
		public void onClick(int which, int postion) {
			switch (which) {
			case 1: {
				// A duration of 0 is the value of Toast.LENGTH_SHORT. The message is shown locally
				// only.
				Toast.makeText(context, "提醒发货成功", 0).show();
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * Caches one row's child views so findViewById runs only when a row is inflated. Instances are
	 * stored as the row view's tag.
	 */
	private class ViewHolder {
		private ImageView img;
		private MeasuredListView measuredListView;
		private RelativeLayout wfkRel, dfhRel, dshRel, dpjRel, jdwcRel,
				jygbRel, numberRel;
		public TextView shoppingNameTv, stateTv, moneynumber_tv,
				quitorderTv, payTv, quitorder1Tv, txfhTv, ckwlTv, qrshTv,
				scjdTv, pjjdTv, scjd1Tv, scjd2Tv, ckwl1Tv,numberTv;
		private ImageView localImg ;
	}

	/**
	 * Keeps the caller's list reference instead of copying it, so the caller and this adapter
	 * share the beans. This includes isShow updates made when a row is expanded.
	 * notifyDataSetChanged then makes the list rebind its visible rows.
	 */
	public void setDataChanged(List<OrderFormBean> orderFormBeans) {
		this.orderFormBeans = orderFormBeans;
		this.notifyDataSetChanged();
	}

	/**
	 * Builds the cancel request from the logged-in user's id and the order id, wraps it with the
	 * server action name, and serializes it with Gson. The resulting JSON string is what
	 * getCancelOrderAction posts.
	 */
	private void getCancelOrder(OrderFormBean orderFormBean) {
		OrderDetailCancelReq orderDetailCancelReq = new OrderDetailCancelReq();
		orderDetailCancelReq.setUserId(MyApplication.loginBean.getUserId());
		orderDetailCancelReq.setOrderFormId(orderFormBean.getId());

		OrderDetailCancelReqJson orderDetailCancelReqJson = new OrderDetailCancelReqJson();
		orderDetailCancelReqJson.setParameters(orderDetailCancelReq);
		orderDetailCancelReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$cancerOrder");
		String reqString = new Gson().toJson(orderDetailCancelReqJson);
		getCancelOrderAction(reqString);
	}

	/**
	 * Shows the shared progress dialog before posting. Both callbacks and the AppException catch
	 * dismiss it. Success asks the host to refresh and shows a fixed message, and an error shows
	 * the server's message. A caught AppException dismisses the dialog with no toast.
	 */
	private void getCancelOrderAction(String reqString) {
		AppUtils.showDialog(context);
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(context);
							}
							onRefreshListener.refreshListener();
							Toast.makeText(context, "订单已取消",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(context);
							}
							Toast.makeText(context,
									returnObject.getMessage(),
									Toast.LENGTH_SHORT).show();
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
	 * Same request shape as cancel, but with the order-confirm action name, so the server marks
	 * the order as received.
	 */
	private void getConfirm(OrderFormBean orderFormBean) {
		OrderDetailConfirmReq orderDetailConfirmReq = new OrderDetailConfirmReq();

		orderDetailConfirmReq.setUserId(MyApplication.loginBean.getUserId());
		orderDetailConfirmReq.setOrderFormId(orderFormBean.getId());

		OrderDetailConfirmReqJson orderDetailConfirmReqJson = new OrderDetailConfirmReqJson();
		orderDetailConfirmReqJson.setParameters(orderDetailConfirmReq);
		orderDetailConfirmReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$orderFormConfirm");
		String reqString = new Gson()
				.toJson(orderDetailConfirmReqJson);
		getConfirmAction(reqString);
	}

	/**
	 * On success the toast shows the server's own message rather than fixed text. On error only
	 * the progress dialog is dismissed and nothing is shown to the user.
	 */
	private void getConfirmAction(String reqString) {
		AppUtils.showDialog(context);
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(context);
							}
							onRefreshListener.refreshListener();
							Toast.makeText(
									context,
									returnObject.getMessage().toString(),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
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
	 * Reuses the confirm request classes, since delete needs the same user id and order id fields.
	 * Only the action name differs.
	 */
	private void getDelete(OrderFormBean orderFormBean) {
		OrderDetailConfirmReq orderDetailConfirmReq = new OrderDetailConfirmReq();
		orderDetailConfirmReq.setUserId(MyApplication.loginBean.getUserId());
		orderDetailConfirmReq.setOrderFormId(orderFormBean.getId());

		OrderDetailConfirmReqJson orderDetailConfirmReqJson = new OrderDetailConfirmReqJson();
		orderDetailConfirmReqJson.setParameters(orderDetailConfirmReq);
		orderDetailConfirmReqJson
				.setActionName("com.hani.dgg.client.action.OrderAction$deleteOrder");
		String reqString = new Gson()
				.toJson(orderDetailConfirmReqJson);
		getDeleteAction(reqString);
	}

	/**
	 * Same flow as getConfirmAction, except success shows a fixed deletion message; errors just
	 * dismiss the dialog.
	 */
	private void getDeleteAction(String reqString) {
		AppUtils.showDialog(context);
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(context);
							}
							onRefreshListener.refreshListener();
							Toast.makeText(context, "成功删除",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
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
	 * Implemented by the host so it can reload the orders after the server accepts a cancel,
	 * confirm or delete. The new data is then expected back through setDataChanged.
	 */
	public interface OnRefreshListener {
		void refreshListener();
	}
}
