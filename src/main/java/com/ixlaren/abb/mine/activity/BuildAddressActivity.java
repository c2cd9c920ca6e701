/*
 * Lets the user create a delivery address, or edit one passed in through the intent extra
 * "myAddressBean", picking province, city and district from a locally cached area table. On first
 * use, when the cache has no top-level rows (parent "0"), a worker thread requests the area list
 * and mHandler stores the parsed rows on the main thread. The three picker dialogs are chained
 * through the shared code fields: each choice's area id becomes the parent key for the next
 * level's list, and the lower levels' text is cleared. Saving validates the form, posts the
 * address, inserts or updates it in MyAddressDb and returns it to the caller with result code 1.
 */
package com.ixlaren.abb.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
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
import com.ixlaren.abb.db.MyAddressDb;
import com.ixlaren.abb.db.MyAreaDb;
import com.ixlaren.abb.home.bean.req.TaskReq;
import com.ixlaren.abb.home.bean.req.TaskReqJson;
import com.ixlaren.abb.mine.adapter.BuildAddressAdapter;
import com.ixlaren.abb.mine.bean.MyAddressBean;
import com.ixlaren.abb.mine.bean.MyAreaBean;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReq;
import com.ixlaren.abb.mine.bean.req.MyAddressBeanReqJson;

import java.util.List;

public class BuildAddressActivity extends BaseActivity{

	private EditText nameEt,mobileEt,zipCodeEt,addressEt;
	private TextView proviceTv,cityTv,areaTv;
	private MyAreaDb myAreaDb;
	/**
	 * Set once the area download thread is created, so initView starts at most one fetch for this
	 * activity instance.
	 */
	private Thread mThread;
	/**
	 * Hands the response payload or error message from the network callback to mHandler, which
	 * reads it after the message arrives.
	 */
	private String getData;
	/**
	 * Non-null only in edit mode; after a successful save it is replaced by the copy the server
	 * returns.
	 */
	private MyAddressBean myAddressBean;
	/**
	 * Area ids of the current selection: proviceCodeNum is the parent key for the city list and
	 * cityCodeNum for the district list, while all three are sent on save.
	 */
	private String proviceCodeNum,cityCodeNum,areaCodeNum;
	private MyAddressDb myAddressDb;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A bean extra switches to edit mode; its ids seed the code fields so the city and
		// district pickers can query children without the province being picked again.
		myAddressBean=(MyAddressBean) getIntent().getSerializableExtra("myAddressBean");
		if(myAddressBean!=null){
			setTitleText("修改收货地址");
			proviceCodeNum=myAddressBean.getProviceId();
			cityCodeNum=myAddressBean.getCityId();
			areaCodeNum=myAddressBean.getAreaId();
		}else
			setTitleText("新建收货地址");
		
		View appView = LayoutInflater.from(this).inflate(R.layout.activity_buildaddress, null);
		// The layout is added to BaseActivity's appMainView, and initView must run after this so
		// findViewById can find its views.
		appMainView.addView(appView,layoutParams);
		showTitleLeftButton();		
		setTitleRightButton("保存");
		initView();
		
	}
	
	private void initView() {
		myAddressDb = new MyAddressDb(this);
		myAreaDb=new MyAreaDb(this);
		nameEt=(EditText) findViewById(R.id.nameEt);
		mobileEt=(EditText) findViewById(R.id.mobileEt);
		zipCodeEt=(EditText) findViewById(R.id.zipCodeEt);
		addressEt=(EditText) findViewById(R.id.addressEt);
		AppUtils.setFontsEt(this, nameEt);
		AppUtils.setFontsEt(this, mobileEt);
		AppUtils.setFontsEt(this, zipCodeEt);
		AppUtils.setFontsEt(this, addressEt);
		
		proviceTv=(TextView) findViewById(R.id.proviceTv);
		cityTv=(TextView) findViewById(R.id.cityTv);
		areaTv=(TextView) findViewById(R.id.areaTv);
		AppUtils.setFonts(this, proviceTv);
		AppUtils.setFonts(this, cityTv);
		AppUtils.setFonts(this, areaTv);
		
		proviceTv.setOnClickListener(this);
		cityTv.setOnClickListener(this);
		areaTv.setOnClickListener(this);
		
		// An empty top-level result means the cache was never filled, so the list is fetched once
		// with a progress dialog that the handler or the exception path dismisses.
		if (myAreaDb.queryMyArea("0").size() == 0 && mThread == null) {
			AppUtils.showDialog(this);
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					getArea();
				}

			});
			mThread.start();
		}
		// Prefill runs only after the views are looked up, since initData writes into them.
		if(myAddressBean!=null)
			initData();
	}
	
	private void initData() {
		nameEt.setText(myAddressBean.getTrueName());
		// Puts the cursor after the prefilled name.
		nameEt.setSelection(nameEt.getText().length());
		
		mobileEt.setText(myAddressBean.getMobPhone());
		zipCodeEt.setText(myAddressBean.getPost());
		addressEt.setText(myAddressBean.getAddress());
		proviceTv.setText(myAddressBean.getProvice());
		cityTv.setText(myAddressBean.getCity());
		areaTv.setText(myAddressBean.getArea());
	}
	
	/**
	 * Runs on the worker thread and sends an empty TaskReq as parameters under the area-list
	 * action name.
	 */
	private void getArea() {
		TaskReq taskReq = new TaskReq();
		TaskReqJson taskReqJson = new TaskReqJson();
		taskReqJson.setParameters(taskReq);
		taskReqJson
				.setActionName("com.hani.dgg.client.action.UserInfoAction$getAreaList");
		Gson gson = new Gson();
		String reqString = gson.toJson(taskReqJson);
		getAreaAction(reqString);
	}

	/**
	 * The callbacks do no UI work themselves; they post message 0 on success and 1 on error to
	 * mHandler, which was created with the activity and runs its work there.
	 */
	private void getAreaAction(final String reqString) {
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString,
					new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							getData = returnObject.getData().toString();
							mHandler.obtainMessage(0).sendToTarget();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							getData = returnObject.getMessage().toString();
							mHandler.obtainMessage(1).sendToTarget();
						}

					});
		} catch (AppException e) {
			// If the post throws, only the progress dialog is closed; mThread stays set, so this
			// instance does not retry and the cache stays empty.
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
				AppUtils.dismiss(BuildAddressActivity.this);
			}
			e.printStackTrace();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
					AppUtils.dismiss(BuildAddressActivity.this);
				}
				// The payload string is parsed as a list of MyAreaBean and saved in one call; the
				// pickers later read it back by parent id through queryMyArea.
				List<MyAreaBean> myAreaBeans= new Gson().fromJson(getData,
						new TypeToken<List<MyAreaBean>>() {
						}.getType());
				myAreaDb.saveData(myAreaBeans);
				break;
			case 1:
				if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
					AppUtils.dismiss(BuildAddressActivity.this);
				}
				// On error getData holds the server message, which is shown as is.
				showToast(getData);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * City needs a province and district needs a province and a city; the checks read the
	 * displayed text, which the pickers blank when a higher level changes.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.proviceTv:
			showDialogProvice();
			break;
			
		case R.id.cityTv:
			if (isEmty(proviceTv.getText().toString())) 
				showToast("请选择省");
			else 
				showDialogCity();
			break;
			
		case R.id.areaTv:
			if (isEmty(proviceTv.getText().toString())) 
				showToast("请选择省");
			else if (isEmty(cityTv.getText().toString())) 
				showToast("请选择市");
			else 
				showDialogArea();
			break;
		case R.id.top_left_btn_image:
			finish();
			break;
			
		case R.id.top_right_btn:
			buildAddress();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lists the top-level areas (parent "0"); picking one stores its id as the city list's parent
	 * key and blanks city and district, so buildAddress refuses to save until both are picked
	 * again.
	 */
	private void showDialogProvice() {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddresslist);
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText("请选择省");
		final ListView listview = (ListView) dialog.findViewById(R.id.listview);
		final BuildAddressAdapter buildAddressAdapter = new BuildAddressAdapter(this);
		listview.setAdapter(buildAddressAdapter);
		buildAddressAdapter.setDataChanged(myAreaDb.queryMyArea("0"));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				// The item is the MyAreaBean supplied by the adapter, so its name is shown and its
				// id kept for the request.
				proviceTv.setText(((MyAreaBean)adapterView.getItemAtPosition(position)).getAreaName());
				proviceCodeNum=((MyAreaBean)adapterView.getItemAtPosition(position)).getAreaId();
				cityTv.setText("");
				areaTv.setText("");
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Lists the children of proviceCodeNum; for example, a province picked with id X makes this
	 * dialog show the rows queried with X, and picking one blanks only the district.
	 */
	private void showDialogCity() {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddresslist);
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText("请选择市");
		final ListView listview = (ListView) dialog.findViewById(R.id.listview);
		final BuildAddressAdapter buildAddressAdapter = new BuildAddressAdapter(this);
		listview.setAdapter(buildAddressAdapter);
		buildAddressAdapter.setDataChanged(myAreaDb.queryMyArea(proviceCodeNum));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				cityTv.setText(((MyAreaBean)adapterView.getItemAtPosition(position)).getAreaName());
				cityCodeNum=((MyAreaBean)adapterView.getItemAtPosition(position)).getAreaId();
				areaTv.setText("");
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	
	/**
	 * Lists the children of cityCodeNum; the chosen id is sent as the district code on save.
	 */
	private void showDialogArea() {
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsureaddresslist);
		TextView dialogTitle = (TextView) dialog
				.findViewById(R.id.dialogTitle);
		dialogTitle.setText("请选择区");
		final ListView listview = (ListView) dialog.findViewById(R.id.listview);
		final BuildAddressAdapter buildAddressAdapter = new BuildAddressAdapter(this);
		listview.setAdapter(buildAddressAdapter);
		buildAddressAdapter.setDataChanged(myAreaDb.queryMyArea(cityCodeNum));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				areaTv.setText(((MyAreaBean)adapterView.getItemAtPosition(position)).getAreaName());
				areaCodeNum=((MyAreaBean)adapterView.getItemAtPosition(position)).getAreaId();
				dialog.dismiss();
			}
		});
		dialog.show();
		
	}
	
	/**
	 * Checks run in order and only the first failing one shows a toast, so the user fixes one
	 * field at a time.
	 */
	private void buildAddress() {
		if (isEmty(nameEt.getText().toString())) 
			showToast("请输入收货人姓名");
		else if (isEmty(mobileEt.getText().toString())) 
			showToast("请输入手机号码");
		else if (isEmty(zipCodeEt.getText().toString())) 
			showToast("请输入邮政编码");
		else if (isEmty(proviceTv.getText().toString())) 
			showToast("请选择省");
		else if (isEmty(cityTv.getText().toString())) 
			showToast("请选择市");
		else if (isEmty(areaTv.getText().toString())) 
			showToast("请选择区");
		else if (isEmty(addressEt.getText().toString())) 
			showToast("请输入详细地址");
		else if (addressEt.getText().toString().length()<2||addressEt.getText().toString().length()>50) 
			showToast("详细地址字数必须在2-50之前");
		else {
		    MyAddressBeanReq myAddressBeanReq=new MyAddressBeanReq();
		    myAddressBeanReq.setUserId(MyApplication.loginBean.getUserId());
		    // An edit request carries the existing addressId and default flag; a new address is
		    // sent with isselected "1".
		    if(myAddressBean!=null){
		    	myAddressBeanReq.setAddressId(myAddressBean.getAddressId());
		    	myAddressBeanReq.setIsselected(myAddressBean.getIsDefault());
		    }else
		    	myAddressBeanReq.setIsselected("1");
		    myAddressBeanReq.setUsername(nameEt.getText().toString());
		    myAddressBeanReq.setMobile(mobileEt.getText().toString());
		    myAddressBeanReq.setPost(zipCodeEt.getText().toString());
		    
		    myAddressBeanReq.setProvice(proviceCodeNum);
		    myAddressBeanReq.setCity(cityCodeNum);
		    myAddressBeanReq.setAero(areaCodeNum);
		    // areaInfo joins the three trimmed names with no separator, so names "A", "B" and "C"
		    // give "ABC", while the ids go in their own fields.
		    myAddressBeanReq.setAreaInfo(proviceTv.getText().toString().trim()+cityTv.getText().toString().trim()+areaTv.getText().toString().trim());
		    myAddressBeanReq.setAddress(addressEt.getText().toString().trim());
		    
			MyAddressBeanReqJson myAddressBeanReqJson=new MyAddressBeanReqJson();
			// Create and edit use the same action; only the edit request carries an addressId.
			myAddressBeanReqJson.setActionName("com.hani.dgg.client.action.UserInfoAction$addAddress");
			myAddressBeanReqJson.setParameters(myAddressBeanReq);
			Gson gson = new Gson();
			String reqString=gson.toJson(myAddressBeanReqJson);
			buildAddressAction(reqString);
		}
	}
	
	private void buildAddressAction(String reqString) {
		// The progress dialog is shown before posting, and the success, error and exception paths
		// each dismiss it.
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(
					reqString, new ServiceSyncListener() {
						@Override
						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
								AppUtils.dismiss(BuildAddressActivity.this);
						    }
							// The server's returned address replaces the field, so the local row
							// and the result hold the server's version, including its addressId.
							myAddressBean = new Gson().fromJson(
									returnObject.getData().toString(),
									new TypeToken<MyAddressBean>() {
									}.getType());
							Intent intent=new Intent();
							// Upsert by id: inserted when no local row has this addressId,
							// otherwise updated.
							if(myAddressDb.queryMyAddressForId(myAddressBean.getAddressId()).size()==0)
								 myAddressDb.saveData(myAddressBean);
							else
								myAddressDb.updateDate(myAddressBean);
							 // The caller gets the saved bean with result code 1 before the
							 // activity closes.
							 intent.putExtra("myAddressBean", myAddressBean);
							 setResult(1, intent);
							 finish();
						}

						@Override
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							if (AppUtils.dialog.isShowing() && AppUtils.dialog != null)
								AppUtils.dismiss(BuildAddressActivity.this);
							// Any server error shows the same generic toast and keeps the form
							// open for another try.
							showToast("网络异常");
						}

					});
		} catch (AppException e) {
			e.printStackTrace();
			if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) 
				AppUtils.dismiss(BuildAddressActivity.this);
		}
	}
}
