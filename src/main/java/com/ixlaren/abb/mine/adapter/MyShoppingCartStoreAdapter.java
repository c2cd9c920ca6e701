/*
 * Shows the cart grouped by store. Each row has the store name, the total for selected items, a
 * store checkbox and a nested MeasuredListView driven by a MyShoppingCartAdapter. Item changes in
 * a nested list reach handlerShopping, which recomputes every store's total and selection flag,
 * redraws, and forwards what=1 to the outer handler. The store checkbox selects or clears a
 * store's items. Deletes from nested rows arrive through deleteShoppingCart, are posted to the
 * server, and then trigger onRefreshShoppingCart.
 */
package com.ixlaren.abb.mine.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReqJson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyShoppingCartStoreAdapter extends BaseAdapter implements MyShoppingCartAdapter.onDeleteShoppingCart{

	private Context context;

	private Handler handler;

	private List<ShoppingCartListBean> shoppingCartBeans;

	private boolean isShow = false;

	// 用来控制计算的商品的价格的精度，此处表示保留小数点后一位
	private DecimalFormat df = new DecimalFormat("######0.0");
	/**
	 * Holds only the inner adapter of the row bound most recently, because each getView replaces
	 * it.
	 */
	private MyShoppingCartAdapter myShoppingCartAdapter;

	public MyShoppingCartStoreAdapter(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
		shoppingCartBeans = new ArrayList<ShoppingCartListBean>();
	}
	
	/**
	 * Called after a delete succeeds, without a null check.
	 */
	public onRefreshShoppingCart onRefreshShoppingCart;
	
	public void setOnRefreshShoppingCart(onRefreshShoppingCart onRefreshShoppingCart){
		this.onRefreshShoppingCart = onRefreshShoppingCart;
	}

	public interface onRefreshShoppingCart{
		public void refreshShoppingCart();
	}
	
	public int getCount() {
		return shoppingCartBeans.size();
	}

	public Object getItem(int position) {
		return shoppingCartBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCartListBean bean = shoppingCartBeans.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_shoppingcartstore_item, null);

			holder = new ViewHolder();
			holder.storeNameTv = (TextView) convertView
					.findViewById(R.id.storeNameTv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
			
			AppUtils.setFonts(context, holder.storeNameTv);
			AppUtils.setFonts(context, holder.priceTv);
			
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.shoppingList = (MeasuredListView) convertView
					.findViewById(R.id.shoppingList);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The total is shown with one decimal place, so "12.34" is shown as "￥12.3". An empty or
		// null total shows "￥0.0".
		if (!"".equals(bean.getTotalPrice()) && bean.getTotalPrice() != null) {
			holder.priceTv.setText("￥"
					+ df.format(Double.parseDouble(bean.getTotalPrice())));
		} else {
			holder.priceTv.setText("￥0.0");
		}

		holder.storeNameTv.setText(bean.getStoreName());
		// A new inner adapter is created on every bind. It is wired to handlerShopping for item
		// changes and to this adapter for deletes, then given the store's items, the delete-button
		// visibility, and the from flag and store id.
		myShoppingCartAdapter = new MyShoppingCartAdapter(context,
				handlerShopping);
		myShoppingCartAdapter.setOnDeleteShoppingCart(this);
		holder.shoppingList.setAdapter(myShoppingCartAdapter);
		myShoppingCartAdapter.setDataChanged(bean.getCartList(), isShow);
		myShoppingCartAdapter.setVaule(bean.getFromFlag(), bean.getStoreId());

		// Flag "1" means unchecked and "2" means checked, the same as for items.
		if (bean.getFlag().equals("1")) {
			holder.checkBox.setChecked(false);
		} else if (bean.getFlag().equals("2")) {
			holder.checkBox.setChecked(true);
		}
		holder.checkBox.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Checking selects only items whose state is "1" and whose storage is not "0", and
				// sums number × price for them. For example, selectable items 2×3.5 and 1×10 give
				// "17.0". Items that cannot be selected keep their flag. Unchecking clears every
				// item and sets the total to "0.0".
				if (holder.checkBox.isChecked()) {

					bean.setFlag("2");
					double i = 0;
					for (int j = 0; j < bean.getCartList().size(); j++) {
						if("1".equals(bean.getCartList().get(j).getGoodsState())&&!"0".equals(bean.getCartList().get(j).getGoodsStorage())){
							bean.getCartList().get(j).setFlag("2");
							i += Integer.parseInt(bean.getCartList().get(j).getGoodsNum())
									* Double.parseDouble(bean.getCartList().get(j).getGoodsPrice());
						}
						
					}
					bean.setTotalPrice(i+"");
				} else {
					bean.setFlag("1");
					bean.setTotalPrice("0.0");
					
					for (int j = 0; j < bean.getCartList().size(); j++) {
						bean.getCartList().get(j).setFlag("1");
					}
				}
				// Rebinding refreshes the nested lists so their checkboxes match the new flags.
				// The message then tells the owner to update.
				notifyDataSetChanged();
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * For what=1, each store's total is rebuilt as the sum of number × price over items whose flag
	 * is not "1". The store's flag becomes "1" if any item is unselected and "2" otherwise. For
	 * example, item flags "2" and "1" leave the store unchecked with only the first item counted.
	 * A store with no items ends with flag "2" and total "0.0".
	 */
	private Handler handlerShopping = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				for (int i = 0; i < shoppingCartBeans.size(); i++) {
					double priceTotal = 0;
					boolean flag = false;
					for (int j = 0; j < shoppingCartBeans.get(i).getCartList()
							.size(); j++) {
						ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i)
								.getCartList().get(j);
						if (shoppingCartBean.getFlag().equals("1")) {
							flag = true;
						} else {
							priceTotal += Integer.parseInt(shoppingCartBean.getGoodsNum())
									* Double.parseDouble(shoppingCartBean
											.getGoodsPrice());
						}
					}
					shoppingCartBeans.get(i).setTotalPrice(priceTotal + "");

					if (flag) {
						shoppingCartBeans.get(i).setFlag("1");
					} else {
						shoppingCartBeans.get(i).setFlag("2");
					}
				}

				notifyDataSetChanged();
				Message msg1 = new Message();
				msg1.what = 1;
				// Tells the outer handler to update, as the store checkbox also does.
				handler.sendMessage(msg1);
				break;
			}
			return false;
		}
	});

	public void setDataChanged(List<ShoppingCartListBean> shoppingCartBeans,
			boolean isShow) {
		// The caller's list is kept as-is, so handlerShopping and the checkbox change the caller's
		// beans.
		this.shoppingCartBeans = shoppingCartBeans;
		this.isShow = isShow;
		notifyDataSetChanged();
	}

	@SuppressWarnings(value={"unchecked","deprecation"})
	private class ViewHolder {
		public TextView storeNameTv, priceTv;
		public MeasuredListView shoppingList;
		public CheckBox checkBox;
		
		
	}
	/**
	 * Handles delete presses from every inner adapter and sends only the item's cart id.
	 */
	@Override
	public void deleteShoppingCart(ShoppingCartBean bean) {
		deleteShoppingCartList(bean.getId());
	}
	/**
	 * 删除购物车
	 */
	private void deleteShoppingCartList(String CartId){

		ShoppingCartBeanReq  shoppingCartBeanReq = new ShoppingCartBeanReq();
		// The user id is read from the logged-in bean held in MyApplication.
		shoppingCartBeanReq.setUserId(MyApplication.loginBean.getUserId());
		shoppingCartBeanReq.setCartId(CartId);

		ShoppingCartBeanReqJson shoppingCartBeanReqJson = new ShoppingCartBeanReqJson();
		shoppingCartBeanReqJson.setActionName("com.hani.dgg.client.action.OrderAction$deletesCartList");
		shoppingCartBeanReqJson.setParameters(shoppingCartBeanReq);

		String shoppingCartListJson = new Gson().toJson(shoppingCartBeanReqJson);
		deleteShoppingCartAction(shoppingCartListJson);
	}

	/**
	 * 网络请求删除购物车
	 */
	private void deleteShoppingCartAction(String reqString) {
		// A progress dialog covers the request. Each callback dismisses it only if it is still
		// showing.
		AppUtils.showDialog(context);
		
		try {
			ServerAdaptor.getInstance(context).doPostAction(reqString,
					new ServiceSyncListener() {

						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if(AppUtils.dialog!=null&&AppUtils.dialog.isShowing()){
								AppUtils.dismiss(context);
							}
														
							// Tells the owner to reload the cart, then sets the global cart flag
							// and confirms the removal.
							onRefreshShoppingCart.refreshShoppingCart();
							Constants.shoppingCart = true;
							//缺少判断是否删除成功，让网络请求返回删除
							Toast.makeText(context, "已移除购物车", 0).show();
							
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if(AppUtils.dialog!=null&&AppUtils.dialog.isShowing()){
								AppUtils.dismiss(context);
								// The network error toast appears only when the dialog was still
								// showing.
								Toast.makeText(context, "网络异常", 0).show();
							}
						}
					});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
}
