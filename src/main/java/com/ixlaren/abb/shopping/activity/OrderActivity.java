/*
 * Lets the user confirm and submit an order paid in gold coins. The order request and item name
 * arrive as intent extras; the screen shows the first item's size, colour, price, count and
 * picture, plus the order total. It then loads the user's addresses from the server, copies them
 * into the local address store and picks a default. The submit button checks the receiver, mobile
 * and address, then compares the order money with the cached gold balance. If the balance is short
 * it offers a recharge; otherwise it goes through an address-confirm dialog and a password dialog
 * before posting the order. On success it lowers the cached balance, sets result code 10 and
 * finishes; the chosen address is shared through the myAddressBean field, which onActivityResult
 * can replace.
 */
package com.ixlaren.abb.shopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.db.MyAddressDb;
import com.ixlaren.abb.mine.activity.BuildAddressActivity;
import com.ixlaren.abb.mine.activity.MyAddressListSelectActivity;
import com.ixlaren.abb.mine.bean.MyAddressBean;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReq;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReqJson;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderInfoReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderReqJson;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {

	/**
	 * Order request from the caller. initView reads index 0 of its item-size list, so that list
	 * must not be empty, and its money must parse as an integer when the order is submitted.
	 */
	private ShoppingOrderReq shoppingOrderReq;
	private String shoppingName = "";
	private List<MyAddressBean> myAddressBeans = new ArrayList<MyAddressBean>();
	/**
	 * Currently chosen delivery address. It starts as an empty bean, is replaced by
	 * getAddressList's pick or by a result from the address screens, and is read when building the
	 * confirm text and the order.
	 */
	private MyAddressBean myAddressBean = new MyAddressBean();
	/**
	 * Local address store, created with this activity as context, used to upsert server addresses
	 * and to find the selected one.
	 */
	private MyAddressDb myAddressDb = new MyAddressDb(this);
	
	private TextView priceTv,DetailTv,numTv,NumTotal,priceTotalTvz,receiverTv,mobileTv,addressTv,shoppingNameTv;
	private Button sureOrderBtn;

	private ImageView imageView;

	private EditText remarkEt;
	
	private RelativeLayout shdzLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initView, because initView fills the views from them.
		shoppingOrderReq = (ShoppingOrderReq) getIntent().getSerializableExtra("shoppingOrderReq");
		shoppingName = getIntent().getStringExtra("shoppingName");
		initView();
	}

	private void initView() {
		View appView = getLayoutInflater().inflate(R.layout.activity_goorder,
				null);
		// appMainView and layoutParams come from BaseActivity, so this layout is added into the
		// base frame rather than set as the content view.
		appMainView.addView(appView, layoutParams);
		setTitleText("确认订单");
		showTitleLeftButton();

		receiverTv = (TextView) appView.findViewById(R.id.textview_receiver);
		mobileTv = (TextView) appView.findViewById(R.id.textview_receive_mobile);
		addressTv=(TextView) appView.findViewById(R.id.textview_receive_delieve_address);
		shoppingNameTv = (TextView) appView.findViewById(R.id.shoppingName_tv);
		DetailTv = (TextView) appView.findViewById(R.id.detail_tv);
		priceTv = (TextView) appView.findViewById(R.id.price_tv);
		numTv = (TextView) appView.findViewById(R.id.num_tv);
		imageView = (ImageView) appView.findViewById(R.id.order_img);
		priceTotalTvz = (TextView) appView.findViewById(R.id.textview_total);
		NumTotal = (TextView) appView.findViewById(R.id.textnum);
		shdzLayout=(RelativeLayout) appView.findViewById(R.id.shdzLayout);
		shdzLayout.setOnClickListener(this);

		shoppingNameTv.setText(shoppingName);
		// Only the first entry of the item list is displayed, but the whole request, with every
		// entry, is what getOrder later sends.
		DetailTv.setText("尺寸："+shoppingOrderReq.getItemSize().get(0).getSize()+"\n"+"颜色："+shoppingOrderReq.getItemSize().get(0).getColor());
		priceTv.setText(shoppingOrderReq.getItemSize().get(0).getPrice()+"金币");
		numTv.setText("x"+shoppingOrderReq.getItemSize().get(0).getNumber());
		ImageLoaderUtils.getImageLoader().displayImage(
				"http://203.0.113.10:80/dgg"+shoppingOrderReq.getItemSize().get(0).getPic(), imageView,
				ImageLoaderUtils.getDisplayImageOptions2(R.drawable.load1, 0));
		remarkEt = (EditText) appView.findViewById(R.id.remark_et);
		
		// The count here is the first item's number, while the total price is the request's
		// overall money.
		NumTotal.setText("共"+shoppingOrderReq.getItemSize().get(0).getNumber()+"件商品   合计：");
		priceTotalTvz.setText(shoppingOrderReq.getMoney()+"金币");
		
		sureOrderBtn = (Button) appView.findViewById(R.id.sureOrderBtn);
		sureOrderBtn.setOnClickListener(this);
		
		// Address loading starts last, so the text views it fills in its callback already exist.
		getAddressList();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureOrderBtn:
			// An empty cached gold string counts as no balance. Because this check comes first,
			// the parseInt of gold further down never sees an empty string.
			if (MyApplication.loginBean.getGold().equals("")) {
				showToast("余额不足");
			}else {
				// Once filled, receiverTv holds the four-character receiver label followed by the
				// name, so a length of exactly 4 means the name part was empty.
				if (receiverTv.getText().toString().length()==4) {
					showToast("收货人不能为空");
				}else {
					if (mobileTv.getText().toString().equals("")) {
						showToast("手机号码不能为空");
					}else {
						// Same idea as the receiver check: the address label is five characters,
						// so length 5 means nothing followed it.
						if (addressTv.getText().toString().length()==5) {
							showToast("收货地址不能为空");
						}else {
							// Both values are parsed as ints. For example, money "150" and gold
							// "100" give a shortfall of 50, which is shown in the dialog and
							// passed on as the recharge amount.
							if (Integer.parseInt(shoppingOrderReq.getMoney())>Integer.parseInt(MyApplication.loginBean.getGold())) {
								int money = Integer.parseInt(shoppingOrderReq.getMoney())-Integer.parseInt(MyApplication.loginBean.getGold());
								showDialogMoney("您的余额为:"+MyApplication.loginBean.getGold()+"金币\n"+"还需充值"+money+"金币", money);
							}else {
								// When funds suffice, the address is confirmed first. That
								// dialog's OK opens the password dialog, and only a correct
								// password submits the order.
								showDialogSureUpdate("收货人："+myAddressBean.getUsername()+"\n"+"手机号码："+myAddressBean.getMobile()+"\n"+"收货地址："+myAddressBean.getProvice()+
										myAddressBean.getCity()+myAddressBean.getAero()+myAddressBean.getAddress());
							}
						}
					}
				}
			}
			break;
		// The top right button runs the same field checks but skips the balance comparison and the
		// address dialog, going straight to the password dialog.
		case R.id.top_right_btn:
			if (MyApplication.loginBean.getGold().equals("")) {
				showToast("余额不足");
			}else {
				if (receiverTv.getText().toString().length()==4) {
					showToast("收货人不能为空");
				}else {
					if (mobileTv.getText().toString().equals("")) {
						showToast("手机号码不能为空");
					}else {
						if (addressTv.getText().toString().length()==5) {
							showToast("收货地址不能为空");
						}else {
							showDialogSure();
						}
					}
				}
			}
			
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
		case R.id.shdzLayout:
			// Request code 0 is shared with BuildAddressActivity, so onActivityResult treats any
			// request 0 with result 1 the same way.
			Intent intent = new Intent(OrderActivity.this,MyAddressListSelectActivity.class);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	private void getOrder() {
		// Copies the remark and the chosen address onto the shared order request. The province,
		// city, getAero and detail fields are joined with no separator, matching the
		// confirm-dialog text.
		shoppingOrderReq.setRemark(remarkEt.getText().toString());
		shoppingOrderReq.setDeliver_user(myAddressBean.getUsername());
		shoppingOrderReq.setDeliver_mobile(myAddressBean.getMobile());
		shoppingOrderReq.setAddress(myAddressBean.getProvice()+
				myAddressBean.getCity()+myAddressBean.getAero()+myAddressBean.getAddress());
		ShoppingOrderReqJson shoppingBeanReq = new ShoppingOrderReqJson();
		shoppingBeanReq
				.setActionName("com.ixlaren.dgg.client.action.OrderFormAction$orderFormAdd");
		// The whole order request becomes the parameters of the order-add action, and Gson
		// serializes the wrapper into the posted body.
		shoppingBeanReq.setParameters(shoppingOrderReq);
		// 创建Gson对象
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingBeanReq);
		getOrderAction(reqString);
	}

	private void getOrderAction(String reqString) {

		// Shows the shared progress dialog; the success, error and exception paths each dismiss
		// it.
		AppUtils.showDialog(OrderActivity.this);

		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(OrderActivity.this);
							}
							// The cached balance is lowered locally by the order money. For
							// example, gold "300" minus money "120" leaves "180", so other screens
							// show the new balance without a reload.
							int price = Integer.parseInt(MyApplication.loginBean.getGold());
							int priceTotal = Integer.parseInt(shoppingOrderReq.getMoney());
							MyApplication.loginBean.setGold((price-priceTotal)+"");
							// Result code 10 tells the calling screen that the order was placed.
							setResult(10);
							finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing()
									&& AppUtils.dialog != null) {
								AppUtils.dismiss(OrderActivity.this);
							}
							// Error code 1 passes flag "2", whose confirm button opens the
							// recharge screen. Code 2 passes flag "3", whose confirm only closes
							// the dialog; any other code shows nothing.
							if (returnObject.getCode() == 1) {
								showDialog(returnObject.getMessage(), "2");
							}else if (returnObject.getCode() == 2) {
								showDialog(returnObject.getMessage(), "3");
							}

						}
					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(OrderActivity.this);
			}
		}
	}

	/**
	 * Message dialog whose confirm action depends on flag: "1" starts a new OrderActivity, "2"
	 * starts the recharge screen, and any other value just dismisses.
	 */
	private void showDialog(String tibString, final String flag) {
		final Dialog dialog = new Dialog(OrderActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialog);
		TextView dialog_textView = (TextView) dialog.findViewById(R.id.center_textview);
		RelativeLayout comfirbButton = (RelativeLayout) dialog.findViewById(R.id.comfirmBtn);
		dialog.show();
		dialog_textView.setText(tibString);
		comfirbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if ("1".equals(flag)) {
					Intent intent = new Intent(OrderActivity.this,OrderActivity.class);
					startActivity(intent);
				}else if ("2".equals(flag)) {
					Intent intent = new Intent(OrderActivity.this,CoinReChangeActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The balance is shown on the title's right button only when a user id is set. Running
		// this on every resume refreshes it after returning from the recharge screen.
		if (!MyApplication.loginBean.getUserId().equals("")) {
			setTitleRightButtonImg(MyApplication.loginBean.getGold());
		}
	}
	
	/**
	 * Password dialog. Empty input keeps the dialog open with a toast. Otherwise the text is
	 * compared with the password stored through SharedPreferencesUtils: a match calls getOrder,
	 * and a mismatch shows a message whose confirm reopens this dialog for another try.
	 */
	private void showDialogSure() {
		final Dialog dialog = new Dialog(OrderActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsure);
		final EditText passWordEt = (EditText) dialog.findViewById(R.id.password_et);
		TextView dialog_button_quit = (TextView) dialog.findViewById(R.id.dialog_button_quit);
		TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		dialog.show();
		dialog_button_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String passWord = passWordEt.getText().toString();
				if (TextUtils.isEmpty(passWord)) {
					showToast("请输入登录密码");
				}else {
					dialog.dismiss();
					String password = SharedPreferencesUtils.getPassword(OrderActivity.this);
					if (password.equals(passWord)) {
						getOrder();
					}else {
						showDialog("密码错误，请重新输入");
					}
				}
			}
		});
	}
	
	/**
	 * Address confirmation dialog. "Update" opens BuildAddressActivity with the current address
	 * under request code 0, so the edited address comes back through onActivityResult; OK moves on
	 * to the password dialog.
	 */
	private void showDialogSureUpdate(String tibString) {
		final Dialog dialog = new Dialog(OrderActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddress);
		TextView center_textview = (TextView) dialog.findViewById(R.id.center_textview);
		TextView dialog_button_update = (TextView) dialog.findViewById(R.id.dialog_button_update);
		TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
		dialog.show();
		center_textview.setText(tibString);
		dialog_button_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderActivity.this ,BuildAddressActivity.class);
				intent.putExtra("myAddressBean", myAddressBean);
				startActivityForResult(intent, 0);
				dialog.dismiss();
			}
		});
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogSure();
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * One-argument overload, used after a wrong password; its confirm reopens the password dialog
	 * instead of branching on a flag.
	 */
	private void showDialog(String tibString) {
		final Dialog dialog = new Dialog(OrderActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialog);
		TextView dialog_textView = (TextView) dialog.findViewById(R.id.center_textview);
		RelativeLayout comfirbButton = (RelativeLayout) dialog.findViewById(R.id.comfirmBtn);
		dialog.show();
		dialog_textView.setText(tibString);
		comfirbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showDialogSure();
			}
		});

	}
	
	/**
	 * money is the shortfall computed in onClick. It is handed to the recharge screen as the int
	 * extra "money".
	 */
	private void showDialogMoney(String tibString,final int money) {
		final Dialog dialog = new Dialog(OrderActivity.this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialog);
		TextView dialog_textView = (TextView) dialog.findViewById(R.id.center_textview);
		RelativeLayout comfirbButton = (RelativeLayout) dialog.findViewById(R.id.comfirmBtn);
		dialog.show();
		dialog_textView.setText(tibString);
		comfirbButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(OrderActivity.this,CoinReChangeActivity.class);
				intent.putExtra("money", money);
				startActivity(intent);
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result of 1 from either address screen carries the chosen address under
		// "myAddressBean". It replaces the field and refills the three text views with the same
		// labels the submit checks measure.
		if (requestCode == 0 && resultCode == 1) {

			myAddressBean = (MyAddressBean) data
					.getSerializableExtra("myAddressBean");
			receiverTv.setText("收货人："+myAddressBean.getUsername());
			mobileTv.setText(myAddressBean.getMobile());
			addressTv.setText("收货地址："+myAddressBean.getProvice()+
					myAddressBean.getCity()+myAddressBean.getAero()+myAddressBean.getAddress());
		}
	}

	/**
	 * getAddressList
	 */
	private void getAddressList() {
		// Builds the address-list request from the logged-in user id and wraps it with the
		// address-list action name.
		MyAddressBeanReq myAddressBeanReq = new MyAddressBeanReq();
		myAddressBeanReq.setUserid(MyApplication.loginBean.getUserId());
		MyAddressBeanReqJson myAddressBeanReqJson = new MyAddressBeanReqJson();
		myAddressBeanReqJson.setActionName("com.ixlaren.dgg.client.action.UserInfoAction$getAddressList");
		myAddressBeanReqJson.setParameters(myAddressBeanReq);
		
		//创建Gson对象
		Gson gson = new Gson();
		String reqString = gson.toJson(myAddressBeanReqJson);
		getAddressListAction(reqString);
	}
	
	/**
	 * 获取接口返回方法
	 * @param reqString
	 */
	private void getAddressListAction(String reqString){
		
		AppUtils.showDialog(OrderActivity.this);
		
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener(){
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					
					if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
						AppUtils.dismiss(OrderActivity.this);
					}
						
					// The response data is parsed as a list of addresses. Each one is inserted
					// when its id has no local row and updated otherwise.
					myAddressBeans = new Gson().fromJson(returnObject.getData().toString(), 
							new TypeToken<List<MyAddressBean>>() {}.getType());
					for (int i = 0; i < myAddressBeans.size(); i++) {
						if (myAddressDb.queryMyAddressForId(myAddressBeans.get(i).getId()).size()==0) {
							myAddressDb.saveData(myAddressBeans.get(i));
						}else {
							myAddressDb.updateDate(myAddressBeans.get(i));
						}
					}
					
					// With no addresses, the user is sent to BuildAddressActivity under request
					// code 0, so a newly built address returns through onActivityResult;
					// myAddressBean keeps its earlier value.
					if (myAddressBeans.size()==0) {
						Intent intent = new Intent(OrderActivity.this,BuildAddressActivity.class);
						startActivityForResult(intent, 0);
						showToast("暂无地址,请先添加");
					}else {
						// Prefers an address flagged as selected in the local store, else the
						// first stored one. The upsert loop above has just written at least one
						// row, so get(0) has something to return.
						List<MyAddressBean> upMyAddressBeans = myAddressDb.queryMyAddressForIsSelect();
						if (upMyAddressBeans.size()==0) {
							myAddressBean = myAddressDb.queryMyAddress().get(0);
						}else {
							myAddressBean = myAddressDb.queryMyAddressForIsSelect().get(0);
						}
					}
					
					// The labels written here are the prefixes whose lengths the submit checks
					// compare against.
					receiverTv.setText("收货人："+myAddressBean.getUsername());
					mobileTv.setText(myAddressBean.getMobile());
					addressTv.setText("收货地址："+myAddressBean.getProvice()+
							myAddressBean.getCity()+myAddressBean.getAero()+myAddressBean.getAddress());
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog != null){
						AppUtils.dismiss(OrderActivity.this);
					}
					// On a network error only a toast is shown; the address views and
					// myAddressBean keep whatever they held.
					showToast("网络异常");
				}
			});
		} catch (AppException e) {
			e.printStackTrace();
			if( AppUtils.dialog.isShowing() && AppUtils.dialog != null){
				AppUtils.dismiss(OrderActivity.this);
			}
		}
	}
	
}
