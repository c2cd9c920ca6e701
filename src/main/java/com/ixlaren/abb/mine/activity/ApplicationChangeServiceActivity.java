/*
 * Runs the screen for applying to exchange an item from an order. The order line and the user's
 * available gold arrive as intent extras and are shown on the screen. Tapping the detail row opens
 * a selection screen, fetching the item's details from the server first if they are not loaded
 * yet. The selection comes back through onActivityResult, which fills shoppingCartListBean,
 * moneyString and goldString. Submitting reads those fields and posts the exchange request, so a
 * selection must happen before submit can succeed.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReq;
import com.ixlaren.abb.mine.bean.req.ApplicationMoneyServiceBeanReqJson;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReqJson;

import java.text.DecimalFormat;

/**
 * 申请换货
 * **/
public class ApplicationChangeServiceActivity extends BaseActivity{
	private RelativeLayout changeShoppingDetailRel;
	private TextView submitTv;
	private EditText descriptionEt;//描述信息
	/**
	 * Replaced in initView by the "bean" intent extra; the default instance only exists until
	 * then.
	 */
	private OrderFormDetailBean orderFormBean = new OrderFormDetailBean();
	private TextView shoppingNameTv,shoppingdetailTv,maxNumberTv;//商品名称,商品详情,商品最大数量
	private ImageView shoppingImg;//商品图片
	/**
	 * Formats the cash part with exactly one decimal place, e.g. 1.5 gives "1.5" and 3 gives
	 * "3.0".
	 */
	private DecimalFormat df   = new DecimalFormat("######0.0");
	/**
	 * Replaced by the selection screen's result; only the first cart entry is ever read.
	 */
	private ShoppingCartListBean shoppingCartListBean = new ShoppingCartListBean();
	/**
	 * moneyString and goldString are set in onActivityResult and sent by getOrder; postGold stays
	 * a string and is parsed as an integer when the price is split.
	 */
	private String moneyString,goldString,postGold;
	/**
	 * Filled by getShoppingDetailAction; onClick uses its goods name to decide whether the server
	 * fetch is still needed.
	 */
	private ShoppingDetailBean shoppingDetailBean = new ShoppingDetailBean();//商品详细信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Both extras must be supplied by the caller: order_quantity is parsed as an integer below
		// and postGold later, so a missing or non-numeric value throws.
		orderFormBean = (OrderFormDetailBean) getIntent().getSerializableExtra("bean");//订单列表内容
		postGold = getIntent().getStringExtra("postGold");//用户可以获取的总黄金
		View appView = LayoutInflater.from(ApplicationChangeServiceActivity.this).inflate(
				R.layout.activity_applicationchange, null);
		// appMainView and layoutParams come from BaseActivity; the inflated layout is placed
		// inside its frame under the shared title bar.
		appMainView.addView(appView, layoutParams);
		setTitleText("申请换货");
		showTitleLeftButton();
		shoppingNameTv = (TextView) appView.findViewById(R.id.shoppingNameTv);//商品名称
		shoppingdetailTv = (TextView) appView.findViewById(R.id.shoppingdetailTv);//商品详情
		maxNumberTv = (TextView) appView.findViewById(R.id.maxNumberTv);//商品最大数量
		submitTv = (TextView) appView.findViewById(R.id.submitTv);//提交申请
		// Both clickable views route to this activity's onClick.
		submitTv.setOnClickListener(this);
		descriptionEt = (EditText) appView.findViewById(R.id.descriptionEt);//描述信息
		changeShoppingDetailRel = (RelativeLayout) appView.findViewById(R.id.changeShoppingDetailRel);
		changeShoppingDetailRel.setOnClickListener(this);
		shoppingImg = (ImageView) appView.findViewById(R.id.shoppingImg);//商品图片
		TextView text1 = (TextView) appView.findViewById(R.id.text1);
		TextView text2 = (TextView) appView.findViewById(R.id.text2);
		TextView text3 = (TextView) appView.findViewById(R.id.text3);
		TextView text4 = (TextView) appView.findViewById(R.id.text4);
		TextView text5 = (TextView) appView.findViewById(R.id.text5);
		TextView text6 = (TextView) appView.findViewById(R.id.text6);
		TextView text7 = (TextView) appView.findViewById(R.id.text7);
		TextView text8 = (TextView) appView.findViewById(R.id.text8);
		TextView text9 = (TextView) appView.findViewById(R.id.text9);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, shoppingNameTv);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, shoppingdetailTv);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, maxNumberTv);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, submitTv);
		AppUtils.setFontsEt(ApplicationChangeServiceActivity.this, descriptionEt);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text1);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text2);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text3);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text4);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text5);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text6);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text7);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text8);
		AppUtils.setFonts(ApplicationChangeServiceActivity.this, text9);
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(orderFormBean.getPic()), shoppingImg,ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		shoppingNameTv.setText(orderFormBean.getName());
		// A non-numeric order quantity throws NumberFormatException here and aborts the screen
		// setup.
		maxNumberTv.setText("(最多" + Integer.parseInt(orderFormBean.getOrder_quantity()) + "件)");//商品数量
		// Limits the description to 200 characters at input time, so the request never carries
		// more.
		descriptionEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });//控制描述信息长度
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles its own views first; the switch then handles this screen's ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_left_btn_image://关闭
			finish();
			break;
		case R.id.submitTv://提交
			getOrder();
			break;
		case R.id.changeShoppingDetailRel://商品详情
			// An empty or null goods name means details were never fetched, so the server is
			// asked; its success path runs the same checks and opens the selection screen.
			if("".equals(shoppingDetailBean.getItem().getGoodsName()) || shoppingDetailBean.getItem().getGoodsName() == null){
				getShoppingDetail();
			}else{
				// Checks in order: empty price or null sale number is invalid, state "0" is off
				// the shelf, state "10" is banned; only an item passing all three is opened.
				if("".equals(shoppingDetailBean.getItem().getGoodsPrice()) || shoppingDetailBean.getItem().getGoodsSaleNum() == null){
					showToast("无效产品");
				}else if("0".equals(shoppingDetailBean.getItem().getGoodsState())){
					showToast("产品已下架");
				}else if("10".equals(shoppingDetailBean.getItem().getGoodsState())){
					showToast("产品违规（已禁售）");
				}else{
					Intent intent = new Intent(ApplicationChangeServiceActivity.this,ApplicationSelectOperationActivity.class);
					intent.putExtra("shoppingBeanDetail", shoppingDetailBean);
					intent.putExtra("price", orderFormBean.getMoney());
					intent.putExtra("number", orderFormBean.getOrder_quantity());
					// Request code 0 is the one onActivityResult accepts.
					startActivityForResult(intent, 0);
				}
			}
			break;
		default:
			break;
		}
	}	
	//提交
	private void getOrder() {
		// shoppingdetailTv is only written in onActivityResult, so empty text means no selection
		// yet and stops the method before it reads the first cart entry.
		if("".equals(shoppingdetailTv.getText().toString()) || shoppingdetailTv.getText().toString() == null){
			showToast("请选择商品详情");
		}else{
			ApplicationMoneyServiceBeanReq applicationMoneyServiceBeanReq = new ApplicationMoneyServiceBeanReq();
			applicationMoneyServiceBeanReq.setUserId(MyApplication.loginBean.getUserId());//用户id
			applicationMoneyServiceBeanReq.setOrderFormId(orderFormBean.getId());//订单的id
			applicationMoneyServiceBeanReq.setOrderGoodsId(orderFormBean.getItemId());//订单产品的id
			// Only the first cart entry is sent, as the exchange item and its quantity.
			applicationMoneyServiceBeanReq.setExchangeGoodsId(shoppingCartListBean.getCartList().get(0).getGoodsId());//要更换的商品的id
			applicationMoneyServiceBeanReq.setExchangeNum(shoppingCartListBean.getCartList().get(0).getGoodsNum());//要更换的商品的数量
			// Both values come from the gold/cash split done when the selection returned.
			applicationMoneyServiceBeanReq.setExchangeGold(goldString);//需要的黄金币
			applicationMoneyServiceBeanReq.setExchangeAmount(moneyString);//需要的现金
			applicationMoneyServiceBeanReq.setExchangeMessage(descriptionEt.getText().toString());//描述信息
			ApplicationMoneyServiceBeanReqJson applicationMoneyServiceBeanReqJson = new ApplicationMoneyServiceBeanReqJson();
			applicationMoneyServiceBeanReqJson.setParameters(applicationMoneyServiceBeanReq);
			applicationMoneyServiceBeanReqJson.setActionName("com.hani.dgg.client.action.OrderAction$orderGoodsExchange");
			Gson gson = new Gson();
			// Gson turns the wrapper, holding the action name and the parameters, into the JSON
			// string that doPostAction sends.
			String reqString = gson.toJson(applicationMoneyServiceBeanReqJson);
			getOrderAction(reqString);
		}
	}

	private void getOrderAction(String reqString) {
		try {
			// The progress dialog is shown before posting; each callback and the exception path
			// dismiss it.
			AppUtils.showDialog(this);
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
						AppUtils.dismiss(ApplicationChangeServiceActivity.this); 
					}
					showToast("申请成功");
					// Result code 10 tells the caller that the exchange request succeeded.
					setResult(10);
					finish();
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
						AppUtils.dismiss(ApplicationChangeServiceActivity.this); 
					}
					// The activity stays open on error, so the user can change the input and
					// submit again.
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			// When doPostAction throws, no callback runs, so the dialog is dismissed here instead.
			if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
				AppUtils.dismiss(this); 
			}
		}
	}
	
	private void getShoppingDetail() {
		ShoppingDetailBeanReq shoppingDetailBeanReq = new ShoppingDetailBeanReq();
		// The item is looked up by the order's goodsCommonId, not by the order line id.
		shoppingDetailBeanReq.setItemid(orderFormBean.getGoodsCommonId());//商品id
		shoppingDetailBeanReq.setUserId(MyApplication.loginBean.getUserId());//用户id
		ShoppingDetailBeanReqJson shoppingDetailBeanReqJson = new ShoppingDetailBeanReqJson();
		shoppingDetailBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$findItemById");
		shoppingDetailBeanReqJson.setParameters(shoppingDetailBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingDetailBeanReqJson);
		getShoppingDetailAction(reqString);
	}
	
	private void getShoppingDetailAction(String reqString) {
		// The dialog is shown outside the try here; the catch block still dismisses it on failure.
		AppUtils.showDialog(ApplicationChangeServiceActivity.this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
						AppUtils.dismiss(ApplicationChangeServiceActivity.this); 
					}
					// Stored in the field, so a later tap skips the fetch when the goods name is
					// non-empty.
					shoppingDetailBean = new Gson().fromJson(returnObject.getData().toString(), new TypeToken<ShoppingDetailBean>() {}.getType());
					// The same validity checks as in onClick, applied to the freshly fetched item.
					if("".equals(shoppingDetailBean.getItem().getGoodsPrice()) || shoppingDetailBean.getItem().getGoodsSaleNum() == null){
						showToast("无效产品");
					}else if("0".equals(shoppingDetailBean.getItem().getGoodsState())){
						showToast("产品已下架");
					}else if("10".equals(shoppingDetailBean.getItem().getGoodsState())){
						showToast("产品违规（已禁售）");
					}else{
						Intent intent = new Intent(ApplicationChangeServiceActivity.this,ApplicationSelectOperationActivity.class);
						intent.putExtra("shoppingBeanDetail", shoppingDetailBean);
						intent.putExtra("price", orderFormBean.getMoney());
						intent.putExtra("number", orderFormBean.getOrder_quantity());
						startActivityForResult(intent, 0);
					}
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
						AppUtils.dismiss(ApplicationChangeServiceActivity.this); 
					}
					showToast(returnObject.getMessage());
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
				AppUtils.dismiss(ApplicationChangeServiceActivity.this); 
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the selection screen's success (request 0, result 10) is handled; other results
		// leave the earlier selection as it was.
		if (requestCode == 0 && resultCode == 10) {
			shoppingCartListBean = (ShoppingCartListBean) data.getSerializableExtra("shoppingCartListBean");
			// Four display cases: size and color both blank shows only quantity; blank size shows
			// color and quantity; blank color shows size and quantity; otherwise all three.
			if(("".equals(shoppingCartListBean.getCartList().get(0).getSizeName()) || shoppingCartListBean .getCartList().get(0).getSizeName() == null) && 
					("".equals(shoppingCartListBean.getCartList().get(0).getColorName()) || shoppingCartListBean .getCartList().get(0).getColorName() == null)){
				shoppingdetailTv.setText("商品数量：" + shoppingCartListBean .getCartList().get(0).getGoodsNum());
			}else if("".equals(shoppingCartListBean.getCartList().get(0).getSizeName()) || shoppingCartListBean .getCartList().get(0).getSizeName() == null){
				shoppingdetailTv.setText("商品颜色：" + shoppingCartListBean .getCartList().get(0).getColorName()  + "\n" + "商品数量：" + shoppingCartListBean .getCartList().get(0).getGoodsNum());
			}else if("".equals(shoppingCartListBean.getCartList().get(0).getColorName()) || shoppingCartListBean .getCartList().get(0).getColorName() == null){
				shoppingdetailTv.setText("商品尺寸：" + shoppingCartListBean .getCartList().get(0).getSizeName() + "\n" + "商品数量：" + shoppingCartListBean .getCartList().get(0).getGoodsNum());
			}else{
				shoppingdetailTv.setText("商品颜色：" + shoppingCartListBean .getCartList().get(0).getColorName()  + "\n" + "商品尺寸：" + shoppingCartListBean .getCartList().get(0).getSizeName() + "\n" + "商品数量：" + shoppingCartListBean .getCartList().get(0).getGoodsNum());
			}
			// Splits the price between gold and cash. With money "2.5" and quantity "3", price is
			// 75: postGold "100" gives gold "75" and cash "0"; postGold "60" gives gold "60" and
			// cash (75 − 60) / 10 = "1.5".
			if(Integer.parseInt(postGold) >= getPrice()){
				moneyString = "0";
				// The int cast drops any fraction, so a price of 75.6 sends gold "75".
				goldString = new StringBuilder(String.valueOf((int)getPrice())).toString();
			}else{
				moneyString = new StringBuilder(String.valueOf(df.format((getPrice() - Double.parseDouble(postGold))/10))).toString();
				goldString = new StringBuilder(String.valueOf(postGold)).toString();
			}
		}
	}
	
	//换货商品总价：订单金额 × 换货数量 × 10
	private double getPrice(){
		// Reads the first cart entry's quantity; a non-numeric money or quantity throws
		// NumberFormatException in the caller.
		return Double.parseDouble(orderFormBean.getMoney()) * Integer.parseInt(shoppingCartListBean.getCartList().get(0).getGoodsNum()) * 10;
	}
}
