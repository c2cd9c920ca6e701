/*
 * Shows one product's detail page. It first fills the name and prices from the ShoppingBean passed
 * in the launching intent. It then posts a detail request and overwrites that data with the
 * server's ShoppingDetailBean, which drives the image carousel, the member-level price labels and
 * three tab fragments. The cart badge is fetched again on every resume when logged in, and a
 * "RefreshShoppingData" broadcast pushes a new price into the same shared shoppingDetailBean. Buy
 * and join start SelectOperationActivity for a result, and result code 1 from it updates the cart
 * badge.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseFragmentActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.db.MessageDb;
import com.ixlaren.abb.home.adapter.ViewPagerAdapter;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.mine.activity.MemberLevelActivity;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailPictureBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReqJson;
import com.ixlaren.abb.shopping.fragment.ShoppingDetailCSFragment;
import com.ixlaren.abb.shopping.fragment.ShoppingDetailComFragment;
import com.ixlaren.abb.shopping.fragment.ShoppingDetailPicFragment;
import com.ixlaren.abb.shopping.view.ScrollViewContainer;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商店商品详情
 */
public class ShoppingDetailActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, ScrollViewContainer.OnUpPullHintListener ,ScrollViewContainer.OnSecondViewShowListener{
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private TextView nameTv,priceTv,originalTv,priceTagTv,shoppingPriceTv,zxTv,buyTv, joinTv, lookDetailTv, shoppingCartNumberTv;
	/**
	 * Summary bean taken from the launching intent; its goods id keys every server request and its
	 * max image decides carousel order.
	 */
	private ShoppingBean shoppingBean;
	/**
	 * Holds an empty placeholder until the detail response replaces it. The buy, join, service,
	 * price and broadcast paths all read this field, so they depend on that response having
	 * arrived.
	 */
	private ShoppingDetailBean shoppingDetailBean;
	/**
	 * Replaced by the picture-list response each time the detail image is tapped.
	 */
	private ShoppingDetailPictureBean shoppingDetailPictureBean = new ShoppingDetailPictureBean();
	private RadioButton radioButton1,radioButton2,radioButton3;
	
	private ImageView aboutLevelImg, joinshoppingcartImg, backShopImg, shoppingdetailImg;
	
	/**
	 * Built only in the detail success callback, in the order pic, CS, comment; tab indexes 0, 1
	 * and 2 refer to this order.
	 */
	private Fragment[] fragments;  
    private int currentTabIndex; // 当前fragment的index  
    /**
     * Target tab index computed in onCheckedChanged before the transaction compares it with
     * currentTabIndex.
     */
    private int index;  
    
    private ShoppingDetailPicFragment shoppingDetailPicFragment;
    private ShoppingDetailCSFragment shoppingDetailCSFragment;
    private ShoppingDetailComFragment shoppingDetailComFragment;
    
    /**
     * One ImageView per carousel URL; onPageSelected also uses its size to walk the dots.
     */
    public List<ImageView> imageViewsCricle;//商店图片的imageView的list集合
    private LinearLayout linearLayoutDots;//切换图片的linearLayout
    private List<ImageView> imageViewDot;//圆点显示图片的imageView的list
    private ViewPagerAdapter viewPagerAdapter;
    private ScrollViewContainer scrollViewContainer;
    
    /**
     * Registered in initView and unregistered in onDestroy; the two calls must stay paired.
     */
    private RefreshData refreshData;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-empty "primaryId" extra is passed to MessageDb.updateDate before the page is
		// built; a missing or empty extra skips the database call.
		if(!(getIntent().getStringExtra("primaryId") == null || "".equals(getIntent().getStringExtra("primaryId")))){
		MessageDb.getInstance(this).updateDate(getIntent().getStringExtra("primaryId"));
		}
		initView();
	}
	
	/**
	 * Inflates the layout into the base activity's appMainView and wires every click and tab
	 * listener to this activity. It shows the intent's summary data at once so the page is not
	 * blank while the detail request runs, then starts that request as its last step.
	 */
	private void initView() {
		View appView = getLayoutInflater().inflate(R.layout.activity_shoppingdetail, null);
		appMainView.addView(appView, layoutParams);
		viewPager = (ViewPager)appView.findViewById(R.id.shoppingDetail_vp);
		linearLayoutDots = (LinearLayout)appView.findViewById(R.id.layout_dot_cycle);
		
		scrollViewContainer = (ScrollViewContainer)appView.findViewById(R.id.scrollviewcontainer);
		scrollViewContainer.setOnUpPullHintListener(this);
		scrollViewContainer.setOnSecondViewShowListener(this);
		
		nameTv = (TextView)appView.findViewById(R.id.name_tv);
		priceTv = (TextView)appView.findViewById(R.id.price_tv);
		originalTv = (TextView)appView.findViewById(R.id.originalPriceTv);
		priceTagTv = (TextView)appView.findViewById(R.id.priceTagTv);
		shoppingPriceTv = (TextView)appView.findViewById(R.id.shoppingPriceTv);
		zxTv = (TextView)appView.findViewById(R.id.zx_Tv);
		buyTv = (TextView)appView.findViewById(R.id.buy_Tv);
		joinTv = (TextView) appView.findViewById(R.id.join_Tv);
		shoppingCartNumberTv = (TextView)appView.findViewById(R.id.shoppingCartNumberTv);
		lookDetailTv = (TextView)appView.findViewById(R.id.lookDetailTv);
		AppUtils.setFonts(this, nameTv);
		AppUtils.setFonts(this, priceTv);
		AppUtils.setFonts(this, originalTv);
		AppUtils.setFonts(this, priceTagTv);
		AppUtils.setFonts(this, shoppingPriceTv);
		AppUtils.setFonts(this, buyTv);
		AppUtils.setFonts(this, zxTv);
		AppUtils.setFonts(this, joinTv);
		AppUtils.setFonts(this, shoppingCartNumberTv);
		AppUtils.setFonts(this, lookDetailTv);
		buyTv.setOnClickListener(this);
		zxTv.setOnClickListener(this);
		joinTv.setOnClickListener(this);
		
		radioGroup = (RadioGroup)appView.findViewById(R.id.radioGroup_detail);
		radioGroup.setOnCheckedChangeListener(this);
		
		radioButton1 = (RadioButton)appView.findViewById(R.id.detail_rb);
		radioButton2 = (RadioButton)appView.findViewById(R.id.comment_rb);
		radioButton3 = (RadioButton)appView.findViewById(R.id.cs_rb);
		AppUtils.setFontsRb(this, radioButton1);
		AppUtils.setFontsRb(this, radioButton2);
		AppUtils.setFontsRb(this, radioButton3);
		aboutLevelImg = (ImageView)appView.findViewById(R.id.aboutLevelImg);
		joinshoppingcartImg = (ImageView)appView.findViewById(R.id.joinshoppingcart_img);
		backShopImg = (ImageView)appView.findViewById(R.id.backShopImg);
		shoppingdetailImg= (ImageView)appView.findViewById(R.id.shoppingdetailImg);
		aboutLevelImg.setOnClickListener(this);
		joinshoppingcartImg.setOnClickListener(this);
		backShopImg.setOnClickListener(this);
		shoppingdetailImg.setOnClickListener(this);
		viewPagerAdapter = new ViewPagerAdapter();
		viewPager.setAdapter(viewPagerAdapter);
		shoppingDetailBean = new ShoppingDetailBean();
		
		// The fresh bean is thrown away on the next line; the "shoppingBean" extra must be present
		// because its getters are called right after.
		shoppingBean = new ShoppingBean();
		shoppingBean = (ShoppingBean) getIntent().getSerializableExtra("shoppingBean");
		nameTv.setText(shoppingBean.getGoodsName());//商品名称
		originalTv.setText("淘宝价：￥"+shoppingBean.getGoodsMarketprice());
		originalTv.getPaint().setAntiAlias(true);//抗锯齿  
		// setFlags replaces all paint flags, so both strike-through and anti-alias are passed
		// together here to draw the market price crossed out.
		originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		priceTv.setText("￥"+shoppingBean.getGoodsPrice());
		
		refreshData = new RefreshData();
		IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("RefreshShoppingData");  
        // Listens only for the "RefreshShoppingData" action, which RefreshData handles.
        registerReceiver(refreshData, intentFilter);
		
		//商品是否售罄
		if(!("".equals(shoppingBean.getSumCount())) && shoppingBean.getSumCount()!=null){
			// A sum count of exactly "0" marks the item as sold out, so buy and join are disabled
			// with the sure_no background. A null or empty count leaves both buttons active.
			if("0".equals(shoppingBean.getSumCount())){
				buyTv.setClickable(false);
				buyTv.setEnabled(false);
				buyTv.setBackgroundResource(R.drawable.sure_no);

				joinTv.setClickable(false);
				joinTv.setEnabled(false);
				joinTv.setBackgroundResource(R.drawable.sure_no);
			}
		}
		
		// Must run after shoppingBean is read, because the request takes its goods id from it.
		getShoppingDetail();
	}
	
	@Override
	protected void onResume() {
		// An empty user id is this code's test for "not logged in", so guests never request a cart
		// count.
		if(!"".equals(MyApplication.loginBean.getUserId())){
			getCartNumber();
		}
		
		// setPrice reads the member level from MyApplication.loginBean, so running it again on
		// resume shows a level that changed while the user was away. It is skipped while no price
		// has arrived yet.
		if(!(shoppingDetailBean.getItem().getGoodsPrice() == null || "".equals(shoppingDetailBean.getItem().getGoodsPrice()))){
			setPrice();
		}
		super.onResume();
	}
	
    /** 
     * 注销广播 
     */  
    private void unregisterBroastcast(){  
    	unregisterReceiver(refreshData);
    }  
    
    /**
     * Unregistering before super.onDestroy stops the receiver from outliving the activity.
     */
    @Override  
    protected void onDestroy() {  
        //退出Activity把广播接收器注销掉  
        unregisterBroastcast();  
        super.onDestroy();  
    }  

	/**
	 * Top-left button and back image both finish the page. The level, cart and service actions
	 * send guests to LoginActivity with login="2". Buy and join validate the loaded item before
	 * opening the operation screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn_image:
			finish();
			break;
			
		case R.id.aboutLevelImg:
			// Same login check as cart and service; a logged-in user goes to the member level page
			// instead.
			if(MyApplication.loginBean.getUserId().equals("")){//判断登录状态
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,MemberLevelActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.shoppingdetailImg:
			getImageViewList();
			break;
		case R.id.joinshoppingcart_img:
			if(MyApplication.loginBean.getUserId().equals("")){//判断登录状态
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,MyShoppingCartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.backShopImg:
			finish();
			break;
		case R.id.zx_Tv:
			// Customer service needs a logged-in user, because connectService sends the user id as
			// the required appUserId.
			if(MyApplication.loginBean.getUserId().equals("")){//判断登录状态
				Intent intent = new Intent(this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivity(intent);
			}else{
				connectService();
			}
			break;
		case R.id.join_Tv:
			// An item with an empty price or no sale count is treated as invalid. Goods state "0"
			// is shown as off the shelf and "10" as banned, and any other state proceeds.
			if("".equals(shoppingDetailBean.getItem().getGoodsPrice()) || shoppingDetailBean.getItem().getGoodsSaleNum() == null){
				showToast("无效产品");
			}else{
				if("0".equals(shoppingDetailBean.getItem().getGoodsState())){
					showToast("产品已下架");
				}else if("10".equals(shoppingDetailBean.getItem().getGoodsState())){
					showToast("产品违规（已禁售）");
				}else{
					// The type extra "join" or "buy" is the only difference from the buy branch
					// below. Request code 0 is what onActivityResult checks.
					Intent intent = new Intent(this,SelectOperationActivity.class);
					intent.putExtra("shoppingBeanDetail", shoppingDetailBean);
					intent.putExtra("shopId", getIntent().getStringExtra("shopId"));//是否是在店铺购买  是否有店铺Id
					intent.putExtra("type", "join");
					startActivityForResult(intent, 0);
				}
			}
			break;
		case R.id.buy_Tv:
			if("".equals(shoppingDetailBean.getItem().getGoodsPrice()) || shoppingDetailBean.getItem().getGoodsSaleNum() == null){
				showToast("无效产品");
			}else{
				if("0".equals(shoppingDetailBean.getItem().getGoodsState())){
					showToast("产品已下架");
				}else if("10".equals(shoppingDetailBean.getItem().getGoodsState())){
					showToast("产品违规（已禁售）");
				}else{
					Intent intent = new Intent(this,SelectOperationActivity.class);
					intent.putExtra("shoppingBeanDetail", shoppingDetailBean);
					intent.putExtra("shopId", getIntent().getStringExtra("shopId"));//是否是在店铺购买  是否有店铺Id
					intent.putExtra("type", "buy");
					startActivityForResult(intent, 0);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only request code 0 with result code 1 counts. The returned "number" extra becomes the
		// badge text and is stored in the detail bean.
		if(arg0 == 0 && arg1 == 1){
			shoppingCartNumberTv.setVisibility(View.VISIBLE);
			shoppingDetailBean.setCartNum(arg2.getStringExtra("number"));
			shoppingCartNumberTv.setText(shoppingDetailBean.getCartNum());
		}
	}
	
	/**
	 * Builds the MeChat user profile and extra fields from the logged-in user and the loaded
	 * product, then opens the MeChat conversation screen.
	 */
	private void connectService(){

		MCOnlineConfig onlineConfig=new MCOnlineConfig();
		
		MCUserConfig mcUserConfig=new MCUserConfig();
		
		Map<String,String>userInfo = new HashMap<String, String>();
        // 用户id(必填)
        userInfo.put("appUserId", MyApplication.loginBean.getUserId());
        // 用户名字
        userInfo.put("realName", MyApplication.loginBean.getNickName());
        // 用户电话
        userInfo.put("tel", MyApplication.loginBean.getLoginname());
        // 用户性别
        if("0".equals(MyApplication.loginBean.getSex())){
        	// Sex "0" and "1" map to the two labels; any other value adds no sex entry at all.
        	userInfo.put("sex", "宝爸");
        }
        if("1".equals(MyApplication.loginBean.getSex())){
        	userInfo.put("sex", "宝妈");
        }
        // 用户头像
        userInfo.put("avatar", AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()));
        // 用户名(根据自己需求设置（会显示在坐席后台）)
        userInfo.put("appUserName", MyApplication.loginBean.getLoginname());
        // 用户昵称（根据自己需求设置（会显示在坐席后台））
        userInfo.put("appNickName", MyApplication.loginBean.getNickName());
       
       // 附加信息（会显示在坐席后台）
        Map<String, String>userInfoExtra = new HashMap<String, String>();
        // Store and product name come from the server detail, so this path relies on that response
        // having succeeded.
        userInfoExtra.put("店铺", shoppingDetailBean.getItem().getStoreName());
        userInfoExtra.put("商品Id",shoppingBean.getGoodsId());
        userInfoExtra.put("商品名称",shoppingDetailBean.getItem().getGoodsName());
        
       // Profile and extra info are set before the conversation starts so they reach the agent
       // side with this chat.
       mcUserConfig.setUserInfo(this, userInfo, userInfoExtra, null);
       
       MCClient.getInstance().startMCConversationActivity(onlineConfig);
       
	}
	
	/**
	 * Builds the detail request from the goods id, the user id and the optional shop id, then
	 * serializes it with Gson for the post helper.
	 */
	private void getShoppingDetail(){
		ShoppingDetailBeanReq shoppingDetailBeanReq = new ShoppingDetailBeanReq();
		shoppingDetailBeanReq.setItemid(shoppingBean.getGoodsId());
		shoppingDetailBeanReq.setUserId(MyApplication.loginBean.getUserId());
		shoppingDetailBeanReq.setShopId(getIntent().getStringExtra("shopId"));//判断是否是在店铺购买商品  是否有店铺Id
		ShoppingDetailBeanReqJson shoppingDetailBeanReqJson = new ShoppingDetailBeanReqJson();
		
		// The action name depends on the shop id: a null or empty id selects the general item
		// lookup, and any other value selects the shop-specific lookup.
		if("".equals(getIntent().getStringExtra("shopId")) || getIntent().getStringExtra("shopId") == null){//所有商品
			shoppingDetailBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$findItemById");
		}else{               //店铺商品
			shoppingDetailBeanReqJson.setActionName("com.hani.dgg.client.action.LocalAction$findShopGoodsById");
		}
		shoppingDetailBeanReqJson.setParameters(shoppingDetailBeanReq);
		Gson gson = new Gson();  
		String reqString = gson.toJson(shoppingDetailBeanReqJson);
		getShoppingDetailAction(reqString);
	}
	
	/**
	 * Shows the shared loading dialog, posts the request, and dismisses the dialog on success, on
	 * error, or when the post throws AppException.
	 */
	private void getShoppingDetailAction(String reqString){
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
						AppUtils.dismiss(ShoppingDetailActivity.this);
					}
					   // The response data is parsed as a whole new ShoppingDetailBean, replacing
					   // the placeholder and any cart number set earlier.
					   shoppingDetailBean = new Gson().fromJson(returnObject.getData()
								.toString(), new TypeToken<ShoppingDetailBean>(){}.getType());
					   // Copying the member level into the global login bean lets setPrice, called
					   // below, pick the matching price label.
					   MyApplication.loginBean.setMemberLevel(shoppingDetailBean.getMemberLevel());
					   
					   //设置默认图片
					   if(!(shoppingDetailBean.getPicList() == null)){//判断传过来的数据是否为空
						   // The loop does not break, so postion ends as the last index whose URL
						   // equals the max image, or -1 when none match.
						   int postion = -1;
						   for(int i = 0; i<shoppingDetailBean.getPicList().length; i++){
							   // Null-safe comparison; a null max image never matches.
							   if(shoppingBean.getGoodsImageMax() != null && shoppingBean.getGoodsImageMax().equals(shoppingDetailBean.getPicList()[i])){
								   postion = i;
							   }
						   }
						   if(!("".equals(shoppingBean.getGoodsImageMax())) && shoppingBean.getGoodsImageMax()!=null){//判断传过来的数据是否为空
							   // Moves the match to the front and keeps the rest in order. For
							   // example, list [a,b,c] with max image b gives postion 1, and the
							   // result is [b,a,c].
							   if(postion != -1 && postion != 0){//默认图片在列表中但不在首位，移到首位
								   String pic[] = new String[shoppingDetailBean.getPicList().length];
								   pic[0] = shoppingBean.getGoodsImageMax();
								   // Copies the postion items before the match into slots
								   // 1..postion; the next copy moves the items after the match
								   // into the same slots they had.
								   System.arraycopy(shoppingDetailBean.getPicList(), 0, pic, 1, postion);
								   // Length is list length minus 1 minus postion; for [a,b,c] with
								   // postion 1 that is 1, so c lands in pic[2].
								   System.arraycopy(shoppingDetailBean.getPicList(), postion+1,
										   pic, postion+1, shoppingDetailBean.getPicList().length-1-postion);
								   setImageView(pic);
							   }else{
								   if(postion == 0){//默认图片已在首位
									   setImageView(shoppingDetailBean.getPicList());
								   }else{//列表中没有默认图片，插到首位
									   // When the max image is not in the list, it is prepended
									   // and the array grows by one: [a,b] with max d becomes
									   // [d,a,b].
									   String pic[] = new String[shoppingDetailBean.getPicList().length+1];
									   pic[0] = shoppingBean.getGoodsImageMax();
									   System.arraycopy(shoppingDetailBean.getPicList(), 0, pic, 1, shoppingDetailBean.getPicList().length);
									   setImageView(pic);
								   }
								   
							   }
							   
						   }else{//没有默认图片
							   setImageView(shoppingDetailBean.getPicList());
						   }
						   
					   }else{//判断传过来的数据是否空，空就是没有图片，只传默认图片
						   // With no server picture list, the carousel shows only the summary
						   // bean's max image.
						   String pic[] = new String[1];
						   pic[0] = shoppingBean.getGoodsImageMax();
						   
						   setImageView(pic);
					   }
					   
					   // Name and market price are rewritten from the server item, replacing the
					   // values copied from the intent.
					   nameTv.setText(shoppingDetailBean.getItem().getGoodsName());//商品名称
					   originalTv.setText("淘宝价：￥"+shoppingDetailBean.getItem().getGoodsMarketprice());
					   originalTv.getPaint().setAntiAlias(true);//抗锯齿  
					   originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //给原价加删除线
					   
					   // Runs after the member level was updated above, so the labels match the
					   // current user.
					   setPrice();
					   
					   // Each fragment gets its slice of the detail data through its constructor:
					   // goods body, attribute values, or comments.
					   shoppingDetailPicFragment = new ShoppingDetailPicFragment(shoppingDetailBean.getItem().getGoodsBody());
					   shoppingDetailCSFragment = new ShoppingDetailCSFragment(shoppingDetailBean.getAttrValueList());
					   shoppingDetailComFragment = new ShoppingDetailComFragment(shoppingDetailBean.getPuppetItemCommentsList());
					   // Order must match the tab indexes used in onCheckedChanged. Only the first
					   // fragment is added now; the others are added on first selection.
					   fragments = new Fragment[]{shoppingDetailPicFragment,shoppingDetailCSFragment,shoppingDetailComFragment};
					   // 添加显示第一个fragment  
					   getSupportFragmentManager().beginTransaction().add(R.id.flReplace, shoppingDetailPicFragment).show(shoppingDetailPicFragment).commit();  
					   
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null)
						AppUtils.dismiss(ShoppingDetailActivity.this);
					
					// A failed detail load leaves the page without valid item data, so buy and
					// join are disabled the same way as for sold-out items.
					buyTv.setClickable(false);
					buyTv.setEnabled(false);
					buyTv.setBackgroundResource(R.drawable.sure_no);

					joinTv.setClickable(false);
					joinTv.setEnabled(false);
					joinTv.setBackgroundResource(R.drawable.sure_no);
					
					showToast(returnObject.getMessage());
				}
				
			});
		} catch (AppException e) {
			// The exception is only logged; the dialog is closed so the page does not stay
			// blocked.
			e.printStackTrace();
			if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null)
				AppUtils.dismiss(ShoppingDetailActivity.this);
		}
	}
	
	/**
	 * The main price always shows the goods price; the tag and secondary line depend on the
	 * activity flag and the member level. A null level and an empty level both get the V1 tag with
	 * sale price and V2 price. A level not listed below leaves the tag and secondary line as they
	 * were.
	 */
	private void setPrice(){
		priceTv.setText("￥"+shoppingDetailBean.getItem().getGoodsPrice());
		if(!(MyApplication.loginBean.getMemberLevel() == null)){
			// An activity flag of "1" overrides member-level handling and shows both V1 and V2
			// prices.
			if("1".equals(shoppingDetailBean.getActivityFlag())){//判断是不是活动专享价
				priceTagTv.setText("活动专享价");
				shoppingPriceTv.setText("V1专享价：￥"+ shoppingDetailBean.getItem().getV1GoodsPrice() + "\t\t\t\t"
						+"V2专享价：￥" + shoppingDetailBean.getItem().getV2GoodsPrice());
			}else{
				// The level is uppercased before comparing, so "v2" is treated like "V2" and gets
				// the V2 tag with the sale price and V1 price.
				if("V1".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())){//判断是不是V1会员
					priceTagTv.setText("V1专享价");
					shoppingPriceTv.setText("商品售价：￥"+shoppingDetailBean.getItem().getGoodsCostprice() + "\t\t\t\t"
							+ "V2专享价：￥"+shoppingDetailBean.getItem().getV2GoodsPrice());
				}else if("V2".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())){//判断是不是V2会员
					priceTagTv.setText("V2专享价");
					shoppingPriceTv.setText("商品售价：￥"+shoppingDetailBean.getItem().getGoodsCostprice() + "\t\t\t\t"
							+ "V1专享价：￥"+shoppingDetailBean.getItem().getV1GoodsPrice());
				}else if("V".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())){
					priceTagTv.setText("内部价");
					shoppingPriceTv.setText("V1专享价：￥"+ shoppingDetailBean.getItem().getV1GoodsPrice() + "\t\t\t\t"
							+"V2专享价：￥" + shoppingDetailBean.getItem().getV2GoodsPrice());
				}else if("".equals(MyApplication.loginBean.getMemberLevel().toUpperCase())){
	 				// An empty level shows the same tag and line as the null branch below.
	 				priceTagTv.setText("V1专享价");
					shoppingPriceTv.setText("商品售价：￥"+ shoppingDetailBean.getItem().getGoodsCostprice() + "\t\t\t\t"
							+"V2专享价：￥" + shoppingDetailBean.getItem().getV2GoodsPrice());
				}
			}
		}else{
			// A null member level is handled like a guest with the V1 view.
			priceTagTv.setText("V1专享价");
			shoppingPriceTv.setText("商品售价：￥" + shoppingDetailBean.getItem().getGoodsCostprice() + "\t\t\t\t"
					+"V2专享价：￥" + shoppingDetailBean.getItem().getV2GoodsPrice());
		}
	}
	
	/**
	 * The cart count request carries only the user id.
	 */
	private void getCartNumber(){
		ShoppingDetailBeanReq shoppingDetailBeanReq = new ShoppingDetailBeanReq();
		shoppingDetailBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingDetailBeanReqJson shoppingDetailBeanReqJson = new ShoppingDetailBeanReqJson();
		shoppingDetailBeanReqJson.setActionName("com.hani.dgg.client.action.OrderAction$SelectCartNum");
		shoppingDetailBeanReqJson.setParameters(shoppingDetailBeanReq);
		Gson gson = new Gson();  
		String reqString = gson.toJson(shoppingDetailBeanReqJson);
		getCartNumberAction(reqString);
	}
	
	/**
	 * Posts without the loading dialog, so the badge refresh on resume stays silent unless the
	 * server returns an error.
	 */
	private void getCartNumberAction(String reqString){
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					// Empty or "0" data hides the badge; any other text is shown as the count.
					if("".equals(returnObject.getData().toString()) || returnObject.getData().toString() == null 
							|| "0".equals(returnObject.getData().toString())){//判断购物车里是否有东西
						shoppingCartNumberTv.setVisibility(View.GONE);
					}else{
						shoppingCartNumberTv.setVisibility(View.VISIBLE);
						// The count is stored on the detail bean, so it is lost if the detail
						// response arrives later and replaces the bean.
						shoppingDetailBean.setCartNum(returnObject.getData().toString());
						shoppingCartNumberTv.setText(shoppingDetailBean.getCartNum());
					}
				}

				@Override
				public void onError(ActionResponse returnObject) {
					// Errors only show the server message; the badge keeps its current state.
					super.onError(returnObject);
					showToast(returnObject.getMessage());
				}
				
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one ImageView per URL for the ViewPager and, when there is more than one image, a row
	 * of dots that follows the selected page.
	 */
	private void setImageView(String[] picList){
		imageViewsCricle=new ArrayList<ImageView>();
		final List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
		for(int i = 0; i < picList.length; i++){
			// Captured per image so a tap opens the full-screen pager at that image's index, with
			// all URLs passed as AttachmentUrlBean items.
			final int postion = i;
			AttachmentUrlBean attachmentUrlBean = new AttachmentUrlBean();
			attachmentUrlBean.setFilePath(picList[i]);
			attachmentUrlBeans.add(attachmentUrlBean);
			ImageView iv=new ImageView(this);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setAdjustViewBounds(true);        
            imageViewsCricle.add(iv);
            // pictureIsExist is applied to each URL before loading, with the load drawable as
            // placeholder.
            ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(picList[i]), iv,ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
            iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShoppingDetailActivity.this, ImagePagerActivity.class);
					intent.putExtra("image_urls", (Serializable) attachmentUrlBeans);
					intent.putExtra("image_index", postion);
					startActivity(intent);
				}
			});
		}
		// 创建一个点状图片
		imageViewDot=new ArrayList<ImageView>();
		// A single image gets no dots and, below, no page listener.
		if(imageViewsCricle.size()>1){
        for (int i = 0; i < imageViewsCricle.size(); i++) {  
            ImageView imageView = new ImageView(this);  
            imageView.setBackgroundResource(R.drawable.corner_banner_n); 
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,  
                    RelativeLayout.LayoutParams.WRAP_CONTENT);  
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);  
            // 给当前点状图片加一个ID  
            imageView.setId(1000 + i);  
            // Dot i corresponds to page i; onPageSelected depends on that order.
            imageViewDot.add(imageView);  
            linearLayoutDots.addView(imageView,layoutParams);  
        }} 
        // 给ViewPager设置数据  
        viewPagerAdapter.setData(imageViewsCricle);
        // The first dot starts highlighted because the pager opens on page 0.
        if(imageViewDot.size()>1){
        imageViewDot.get(0).setBackgroundResource(R.drawable.corner_banner_p);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// Exactly one dot, the one at the selected page index, gets the highlighted
				// background; all others are reset.
				for(int i = 0; i < imageViewsCricle.size(); i++){
					if(i == arg0){
						imageViewDot.get(i).setBackgroundResource(R.drawable.corner_banner_p);
					}else{
						imageViewDot.get(i).setBackgroundResource(R.drawable.corner_banner_n);
					}
				}
			}
		});}
	}
	
	/**
	 * Requests the detail picture list for this goods id and user id; the result opens the picture
	 * screen.
	 */
	private void getImageViewList(){
		ShoppingDetailBeanReq shoppingDetailBeanReq = new ShoppingDetailBeanReq();
		shoppingDetailBeanReq.setItemid(shoppingBean.getGoodsId());
		shoppingDetailBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingDetailBeanReqJson shoppingDetailBeanReqJson = new ShoppingDetailBeanReqJson();
		// The action name is sent as the server gives it; the response is parsed as
		// ShoppingDetailPictureBean.
		shoppingDetailBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$getRefundImages");
		shoppingDetailBeanReqJson.setParameters(shoppingDetailBeanReq);
		Gson gson = new Gson();  
		String reqString = gson.toJson(shoppingDetailBeanReqJson);
		getImageViewListAction(reqString);
	}
	
	/**
	 * Shows the loading dialog and dismisses it on success and on error. The AppException path
	 * only logs.
	 */
	private void getImageViewListAction(String reqString){
		AppUtils.showDialog(this);
		try {
			ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
						AppUtils.dismiss(ShoppingDetailActivity.this);
					}
					// The parsed bean replaces the field each time, and its list is passed on as
					// the "pic" extra.
					shoppingDetailPictureBean = new Gson().fromJson(returnObject.getData()
							.toString(), new TypeToken<ShoppingDetailPictureBean>(){}.getType());
					Intent intent = new Intent(ShoppingDetailActivity.this,ShoppingDetailPictureActivity.class);
					intent.putExtra("pic", shoppingDetailPictureBean.getList());
					startActivity(intent);
					// Called right after startActivity so the new screen slides in with these
					// bottom animations.
					overridePendingTransition(R.anim.push_bottom_inmine,R.anim.push_bottom_outmine);
				}

				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if (AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
						AppUtils.dismiss(ShoppingDetailActivity.this);
					}
				}
				
			});
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the checked radio button to a fragment index, then hides the current fragment and shows
	 * the target one.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		 
        switch (checkedId) {  
            case R.id.detail_rb:
                index = 0;  
                break;
            case R.id.cs_rb:  
                index = 1;  
                break;
            case R.id.comment_rb:  
                index = 2;  
                break;  
        }  
        // Before the detail response builds the fragments, there is nothing to switch, and
        // currentTabIndex stays 0, which matches the first fragment added later.
        if (fragments == null) {
            return;
        }
        // Hiding instead of replacing keeps each fragment's state. Switching 0 to 2 hides the pic
        // fragment, adds the comment fragment only on its first use, and shows it.
        if (currentTabIndex != index) {  
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();  
            trx.hide(fragments[currentTabIndex]);  
            if (!fragments[index].isAdded()) {  
                trx.add(R.id.flReplace, fragments[index]);  
            }  
            trx.show(fragments[index]).commit();  
        }  
        // Recorded after the transaction so the next change knows which fragment to hide.
        currentTabIndex = index;  
		
	}

	/**
	 * Called when the scroll container reveals its second view: shows the title bar with "商品详情"
	 * and its left button, and hides the floating back image.
	 */
	@Override
	public void onSecondViewShow() {
		setTitleText("商品详情");
		showTitleLeftButton();
		backShopImg.setVisibility(View.GONE);
		
	}

	/**
	 * Reverses onSecondViewShow: hides the app top bar and brings back the floating back image.
	 */
	@Override
	public void onUpPullHintListener(int state) {
		hintAppTopView();
		backShopImg.setVisibility(View.VISIBLE);
	}
	
	//接收价格刷新广播
	private class RefreshData extends BroadcastReceiver{

		/**
		 * For the registered action, the "goodsPrice" extra is written into the loaded item. The
		 * labels are then redrawn, but only when that price is non-empty.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("RefreshShoppingData".equals(action)) {
				// Changes only the in-memory item, so buy and join pass the new price on to
				// SelectOperationActivity.
				shoppingDetailBean.getItem().setGoodsPrice(intent.getStringExtra("goodsPrice"));
			}
			// A missing or empty price extra skips setPrice, so the old labels stay.
			if(!(shoppingDetailBean.getItem().getGoodsPrice() == null || "".equals(shoppingDetailBean.getItem().getGoodsPrice()))){
				setPrice();
			}
		}

	}

}
