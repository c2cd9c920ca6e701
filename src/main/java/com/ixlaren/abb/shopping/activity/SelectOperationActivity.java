/*
 * Shows a sheet anchored to the bottom of the screen where the user picks a color and/or size,
 * sets a quantity, and then either buys at once or adds the item to the cart. The product detail
 * arrives as a serialized bean in the launching intent. selectIsShow drops options that have no
 * stock, init binds the views and grids, and setColorOrSize greys out options or preselects one.
 * Grid taps in onItemClick record colorPostion, sizePostion and the index of the matched entry in
 * the new-item list, and both action buttons require that index before they continue. Buying hands
 * a one-item order list to OrderAllActivity, while adding posts a request through ServerAdaptor. A
 * login detour comes back through onActivityResult, which fetches the detail again and repeats the
 * pruning and display steps.
 */
package com.ixlaren.abb.shopping.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.mine.activity.OrderCategoryActivity;
import com.ixlaren.abb.shopping.adapter.SelectColorGridViewAdapter;
import com.ixlaren.abb.shopping.adapter.SelectSizeGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailCCBean;
import com.ixlaren.abb.shopping.bean.ShoppingDetailColorBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReqJson;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingDetailBeanReqJson;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the quit, quantity and action buttons, and as the
 * item-click listener for both option grids, so every branch is chosen by view id.
 */
public class SelectOperationActivity extends Activity implements OnClickListener, OnItemClickListener{
	
	private ImageView  quitImg,selectImg,addImg,plusImg;
	private TextView nameTv,priceTv,countTv,purchasesCountTv,buyTv,colorTv,sizeTv,textView1;
	private Button sureBtn;
	/**
	 * measuredGridView1 holds the colors and measuredGridView2 the sizes; onItemClick tells them
	 * apart by R.id.colorGridview and R.id.sizeGridview.
	 */
	private MeasuredGridView measuredGridView1,measuredGridView2;
	private SelectColorGridViewAdapter   selectColorGridViewAdapter;
	private SelectSizeGridViewAdapter   selectSizeGridViewAdapter;
	/**
	 * Holds the product detail with its color list, size list and the new-item list of color/size
	 * combinations that carry a count, price, image and goods id; the filtering and click handlers
	 * change this object in place.
	 */
	private ShoppingDetailBean  shoppingDetailBean;
	private Button shoppingCartBtn;                                            //加入购物车按钮
	private RelativeLayout relative3,relative4;
	/**
	 * Static, so every instance of this screen shares the value; init reads it to size the window.
	 */
	private static int   screenHeight;
	/**
	 * Grid position of the chosen color, or -1 when none is chosen; tapping the same cell again
	 * resets it to -1.
	 */
	private int colorPostion=-1;
	/**
	 * Grid position of the chosen size, or -1 when none is chosen; it follows the same toggle rule
	 * as colorPostion.
	 */
	private int sizePostion=-1;
	private TextView numberTv;
	/**
	 * Index into the new-item list of the combination that matches the current selection, or -1.
	 * Each grid tap resets it first, and it is set again only when a matching entry is found, so a
	 * purchase needs the most recent tap to have located one.
	 */
	private int colorNewItemColorListPostion=-1;
	/**
	 * Stock ceiling for the quantity; the add button refuses to go past it, and each selection
	 * sets it from the count of the matched entry.
	 */
	private int selectTotolNum=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the window full screen before the content view is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_selectoperation);
		// Lets a tap outside the shortened window close the activity, because init sizes the
		// window smaller than the screen.
		this.setFinishOnTouchOutside(true); 
		// The bean must be present under "shoppingBeanDetail"; every later step dereferences it.
		shoppingDetailBean=(ShoppingDetailBean) getIntent().getSerializableExtra("shoppingBeanDetail");
		// The pruning runs before init so the grids receive the already filtered color and size
		// lists.
		selectIsShow();
		init();
		
	}
	
	
	private void init() {
		// Takes the display height and keeps five sixths of it for the window. With a height of
		// 1920 the window gets 1920*5/6 = 1600 pixels, and the multiplication comes first so
		// integer division loses less.
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity=Gravity.BOTTOM;//设置它的底部向着屏幕的底部约束对齐  
		lp.height=(screenHeight*5/6);
		getWindow().setAttributes(lp);
		
		quitImg=(ImageView) findViewById(R.id.quit_img);
		quitImg.setOnClickListener(this);
		sureBtn=(Button) findViewById(R.id.sure_btn);
		sureBtn.setOnClickListener(this);
		AppUtils.setFontsBtn(SelectOperationActivity.this,sureBtn);                                   //设置立即并购买Tv字体
		shoppingCartBtn=(Button) findViewById(R.id.shoppingCart_btn);
		shoppingCartBtn.setOnClickListener(this);
		AppUtils.setFontsBtn(SelectOperationActivity.this,shoppingCartBtn);
		// The "type" extra picks the visible action: "buy" shows only the purchase button and
		// "join" shows only the cart button. Any other value leaves both buttons as the layout
		// defines them.
		if("buy".equals(getIntent().getStringExtra("type"))){
			sureBtn.setVisibility(View.VISIBLE);
			shoppingCartBtn.setVisibility(View.GONE);
		}else if("join".equals(getIntent().getStringExtra("type"))){
			sureBtn.setVisibility(View.GONE);
			shoppingCartBtn.setVisibility(View.VISIBLE);
		}
	    
		relative3=(RelativeLayout) findViewById(R.id.rl3);
		relative4=(RelativeLayout) findViewById(R.id.rl4);
		buyTv=(TextView) findViewById(R.id.buy_tv);
		colorTv=(TextView) findViewById(R.id.color_tv);
		sizeTv=(TextView) findViewById(R.id.size_tv);
		textView1=(TextView) findViewById(R.id.textView1);
		purchasesCountTv=(TextView) findViewById(R.id.purchasesCountTv);
		AppUtils.setFonts(SelectOperationActivity.this,buyTv);
		AppUtils.setFonts(SelectOperationActivity.this,colorTv);
		AppUtils.setFonts(SelectOperationActivity.this,sizeTv);
		AppUtils.setFonts(SelectOperationActivity.this,textView1);
		AppUtils.setFonts(SelectOperationActivity.this,purchasesCountTv);
		nameTv=(TextView) findViewById(R.id.name_tv);
		priceTv=(TextView) findViewById(R.id.price_tv);
		numberTv=(TextView) findViewById(R.id.numberCuCun_tv);
		AppUtils.setFonts(SelectOperationActivity.this,nameTv);
		AppUtils.setFonts(SelectOperationActivity.this,priceTv);
		AppUtils.setFonts(SelectOperationActivity.this,numberTv);
		// A null or empty limit hides the purchase-limit label; otherwise the label shows the
		// limit in parentheses.
		if("".equals(shoppingDetailBean.getLimitNumber()) || shoppingDetailBean.getLimitNumber()==null){
			purchasesCountTv.setVisibility(View.GONE);
		}else{
			purchasesCountTv.setVisibility(View.VISIBLE);
			purchasesCountTv.setText("限购("+shoppingDetailBean.getLimitNumber()+")");
		}
		selectImg=(ImageView) findViewById(R.id.select_img);
		countTv=(TextView) findViewById(R.id.number_tv);
		// The quantity always starts at 1. All quantity logic reads this TextView back with
		// Integer.parseInt, so it must always hold an integer string.
		countTv.setText("1");
		AppUtils.setFonts(SelectOperationActivity.this,countTv);
		addImg=(ImageView) findViewById(R.id.add_img);
		addImg.setOnClickListener(this);
		plusImg=(ImageView) findViewById(R.id.plus_img);
		plusImg.setOnClickListener(this);
		measuredGridView1=(MeasuredGridView) findViewById(R.id.colorGridview);
		measuredGridView1.setOnItemClickListener(SelectOperationActivity.this);
		measuredGridView2=(MeasuredGridView) findViewById(R.id.sizeGridview);
		measuredGridView2.setOnItemClickListener(SelectOperationActivity.this);
		// A transparent selector removes the default press highlight on the grids.
		measuredGridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));  
		measuredGridView2.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		selectColorGridViewAdapter=new SelectColorGridViewAdapter(SelectOperationActivity.this);
		selectSizeGridViewAdapter=new SelectSizeGridViewAdapter(SelectOperationActivity.this);
		measuredGridView1.setAdapter(selectColorGridViewAdapter);
		measuredGridView2.setAdapter(selectSizeGridViewAdapter);
		// The adapters receive the lists that selectIsShow has already filtered, so pruned options
		// never appear.
		selectColorGridViewAdapter.setDataChanged(shoppingDetailBean.getColorList());
		selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean.getSizeList());
		nameTv.setText(shoppingDetailBean.getItem().getGoodsName());
		priceTv.setText("￥"+shoppingDetailBean.getItem().getGoodsPrice());
		numberTv.setText("库存("+shoppingDetailBean.getSumStorage()+")");
		// sumStorage must be a decimal integer string, otherwise parseInt throws. It serves as the
		// stock ceiling until an option is picked.
		selectTotolNum=Integer.parseInt(shoppingDetailBean.getSumStorage());
		ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(shoppingDetailBean.getItem().getGoodsImage()),selectImg , ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		// Called last because it may hide rows and write into the name, price, stock and quantity
		// views bound above.
		setColorOrSize();
	}

	/**
	 * 筛选出所缺少没有选项
	 */
   private void selectIsShow(){
	   // Removes colors and sizes for which no combination in the new-item list has a count other
	   // than "0". Stock is compared as a string, so only the exact text "0" counts as empty.
	   List<ShoppingDetailColorBean>  colorBeans=shoppingDetailBean.getColorList();                       //颜色列表
	   List<ShoppingDetailColorBean>  sizeBeans=shoppingDetailBean.getSizeList();                         //尺码列表
	   // This branch covers the cases where at least one of the two lists is empty. When both are
	   // empty, neither inner branch matches and the method returns without filtering.
	   if(colorBeans.size()==0 || sizeBeans.size()==0){                                                    //颜色和尺码有一项或都两项都没有
		   if(colorBeans.size()!=0 && sizeBeans.size()==0){
			   //筛选ColorList
			   for(int i=0;i<colorBeans.size();i++){
				   // Example: colors Red and Blue with combinations Red count "0" and Blue count
				   // "2". Red finds no entry with stock and is removed, while Blue is kept.
				   boolean isShow=false;
					    for(int k=0;k<shoppingDetailBean.getNewItemColorList().size();k++){
						    if(colorBeans.get(i).getName().equals(shoppingDetailBean.getNewItemColorList().get(k).getColorName())
								&& !"0".equals(shoppingDetailBean.getNewItemColorList().get(k).getCount())){//有此色号且库存不为零
							   isShow=true;
						    } 
					    }
					    if(!isShow){
							   // The removal happens on the color list taken from the bean, and i
							   // is decremented so the element that shifts into slot i is examined
							   // on the next pass.
							   shoppingDetailBean.getColorList().remove(i);
						       i=i-1;                 //集合长度缩短  使下面的循环不会漏项
					    }
				 }

		    }else if(colorBeans.size()==0 && sizeBeans.size()!=0){
				   //筛选SizeList
				   for(int i=0;i<sizeBeans.size();i++){
					   // Same test as for colors, but it matches each combination's size name
					   // against the size list.
					   boolean isShow=false;
						    for(int k=0;k<shoppingDetailBean.getNewItemColorList().size();k++){
							    if(sizeBeans.get(i).getName().equals(shoppingDetailBean.getNewItemColorList().get(k).getSizeName())
									&& !"0".equals(shoppingDetailBean.getNewItemColorList().get(k).getCount())){                         //有此尺码且库存不为零
                                    isShow=true;
							    }
					    }
						    if(!isShow){
								   shoppingDetailBean.getSizeList().remove(i);
							       i=i-1;                 //集合长度缩短  使下面的循环不会漏项
						    }
					 }
		    	}
			return ;    
	   }else if(colorBeans.size()!=0 && sizeBeans.size()!=0){
		   //筛选ColorList
		   
		   for(int i=0;i<colorBeans.size();i++){
			   boolean isShow=false;
			   for(int j=0;j<sizeBeans.size();j++){
				    for(int k=0;k<shoppingDetailBean.getNewItemColorList().size();k++){
					    if(colorBeans.get(i).getName().equals(shoppingDetailBean.getNewItemColorList().get(k).getColorName())
							&& sizeBeans.get(j).getName().equals(shoppingDetailBean.getNewItemColorList().get(k).getSizeName())
							&& !"0".equals(shoppingDetailBean.getNewItemColorList().get(k).getCount())){//有色号尺码且库存不为零
					    	isShow=true;
					    } 
				    }
			    }
				    if(!isShow){
						   shoppingDetailBean.getColorList().remove(i);
					       i=i-1;                 //集合长度缩短  使下面的循环不会漏项
				    }
			 }
		   
		   
		   
		   
			   //筛选SizeList
			   
			  for(int i=0;i<sizeBeans.size();i++){
				   boolean isShow=false;
				   for(int j=0;j<colorBeans.size();j++){
					    for(int k=0;k<shoppingDetailBean.getNewItemColorList().size();k++){
						    if(sizeBeans.get(i).getName().equals(shoppingDetailBean.getNewItemColorList().get(k).getSizeName())
						    	&& colorBeans.get(j).getName().equals(shoppingDetailBean.getNewItemColorList().get(k).getColorName())
								&& !"0".equals(shoppingDetailBean.getNewItemColorList().get(k).getCount())){                         //有色号尺码且库存不为零
							 isShow=true;
						    }
				    }
			    }
					    if(!isShow){
							   shoppingDetailBean.getSizeList().remove(i);
						       i=i-1;                 //集合长度缩短  使下面的循环不会漏项
					    }
				 }
		   
			   return;
		   }
		   
	   }
	   
	   

   
   
   /**
    * 显示规格信息
    */
   private void  setColorOrSize(){
	   // Color-only product: hides the size row and marks with isNum "1" each color whose
	   // combination count is "0", which the color adapter uses for its display. The adapter is
	   // refreshed after each zero-stock entry that is found.
	   if(shoppingDetailBean.getColorList().size()!=0 && shoppingDetailBean.getSizeList().size()==0){  //有颜色没尺码
		   relative4.setVisibility(View.GONE);
		   for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
			   ShoppingDetailCCBean   newItemColorListbean =shoppingDetailBean.getNewItemColorList().get(i);
			   if("0".equals(newItemColorListbean.getCount())){                                                  //此颜色尺码库存为零
				    for(int j=0;j<shoppingDetailBean.getColorList().size();j++){
				    	if(newItemColorListbean.getColorName().equals(shoppingDetailBean.getColorList().get(j).getName())){
				    	   shoppingDetailBean.getColorList().get(j).setIsNum("1");
				    	}
				    }
				    selectColorGridViewAdapter.setDataChanged(shoppingDetailBean.getColorList());
			   }
		   }
	   }
	   // Size-only product: hides the color row and marks sizes with zero-stock combinations in
	   // the same way.
	   if(shoppingDetailBean.getColorList().size()==0 && shoppingDetailBean.getSizeList().size()!=0){   //有尺码没颜色
		   relative3.setVisibility(View.GONE);
		   for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
			   ShoppingDetailCCBean   newItemColorListbean =shoppingDetailBean.getNewItemColorList().get(i);
			   if("0".equals(newItemColorListbean.getCount())){                                                  //此颜色尺码库存为零
				    for(int j=0;j<shoppingDetailBean.getSizeList().size();j++){
				    	if(newItemColorListbean.getSizeName().equals(shoppingDetailBean.getSizeList().get(j).getName())){
				    	   shoppingDetailBean.getSizeList().get(j).setIsNum("1");
				    	}
				    }
				    selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean.getSizeList());
			   }
		   }
	   }
	   
	   // Product without options: both rows are hidden and the first new-item entry is shown
	   // directly. This expects the new-item list to hold at least one entry, because get(0)
	   // throws on an empty list.
	   if(shoppingDetailBean.getColorList().size()==0 && shoppingDetailBean.getSizeList().size()==0){
		   relative3.setVisibility(View.GONE);
		   relative4.setVisibility(View.GONE);
		   ShoppingDetailCCBean   newbeans =shoppingDetailBean.getNewItemColorList().get(0);
		   numberTv.setText("库存("+newbeans.getCount()+")");
		   ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(newbeans.getImage()),selectImg , ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
		   nameTv.setText(newbeans.getGoodsName());
			priceTv.setText("￥"+newbeans.getPrice());
			 // Clamps the quantity to the entry's stock. For example, quantity 5 with stock 3
			 // becomes 3, and quantity 2 with stock 0 becomes 0. A negative stock forces 0, and a
			 // 0 left behind while stock is positive is raised to 1.
			 selectTotolNum=Integer.parseInt(newbeans.getCount());
			 if(selectTotolNum>=0){
				 if(Integer.parseInt(countTv.getText().toString())>=selectTotolNum){
					 countTv.setText(selectTotolNum+"");
				 }
			 }else{
				 countTv.setText("0");
			 }
			 if(Integer.parseInt(countTv.getText().toString())==0 && selectTotolNum>0){
			    	countTv.setText("1");
			    }
			 // Preselects entry 0 so both action buttons can proceed without any grid tap, since
			 // there is nothing to choose.
			 colorNewItemColorListPostion=0;
	   }
   }

	@Override
	public void finish() {
		super.finish();
		// Passes 0 as the enter animation and dialog_exit as the exit animation, so closing plays
		// this screen's exit animation on every close path.
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quit_img:
			finish();
			break;
			
		// Decreases the quantity, but never below 1; at 1 the same value is written back.
		case R.id.plus_img:
			                                               
		    	int count=Integer.parseInt(countTv.getText().toString());
		    	if(count>1){           
		    		count--;
		    	}
		    	countTv.setText(count+"");
			break;
			
		case R.id.add_img:
			                                               
		    	int count2=Integer.parseInt(countTv.getText().toString());
		    	// The purchase limit is checked first and the stock second. With limit "3" and
		    	// quantity 3 the limit message appears; with no limit, stock 2 and quantity 2 the
		    	// stock message appears; otherwise the quantity rises by 1.
		    	if(!"".equals(shoppingDetailBean.getLimitNumber()) && shoppingDetailBean.getLimitNumber()!=null && count2>=Integer.parseInt(shoppingDetailBean.getLimitNumber())){
		    		Toast.makeText(SelectOperationActivity.this, "限购数量不能大于"+shoppingDetailBean.getLimitNumber()+"件", Toast.LENGTH_SHORT).show();            //若大于限购总量  提示
		    	}else{
                       if(count2>=selectTotolNum){
                    	   Toast.makeText(SelectOperationActivity.this, "数量不能大于库存量", Toast.LENGTH_SHORT).show();
			    	}else{
			        	count2=count2+1;  
			    		countTv.setText(count2+"");
			    	}
		    	}
			break;	
		case R.id.sure_btn:                                                            //立即购买
			// An empty user id means the user is not logged in. The login screen is opened with
			// request code 0 and "login" = "2", and onActivityResult refetches the detail when it
			// returns result 1.
			if(MyApplication.loginBean.getUserId().equals("")){        //若未登录  跳转到登录界面 判断登录过来  2 为登录回传标志
				Intent intent=new Intent(SelectOperationActivity.this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivityForResult(intent, 0);
			}else{
				// The checks run in order: a color is required if colors exist, then a size if
				// sizes exist, then the quantity must not be zero or negative, and finally a
				// matched combination must be recorded. The first failure shows a toast and
				// returns.
				if(shoppingDetailBean.getColorList().size()!=0){
					if(colorPostion==-1){                                       //若未选择颜色
						Toast.makeText(SelectOperationActivity.this, "请选择颜色", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if(shoppingDetailBean.getSizeList().size()!=0){
					if(sizePostion==-1){                                       //若未选择尺寸
						Toast.makeText(SelectOperationActivity.this, "请选择尺寸", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if(countTv.getText().toString().equals("0") || Integer.parseInt(countTv.getText().toString())<0){                                //数量为零
					Toast.makeText(SelectOperationActivity.this, "数量不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
				if(colorNewItemColorListPostion==-1){
					Toast.makeText(SelectOperationActivity.this, "商品异常", Toast.LENGTH_SHORT).show();
					return;
				}
				ShoppingCartListBean shoppingCartListBean =new ShoppingCartListBean();
				shoppingCartListBean.setStoreId(shoppingDetailBean.getItem().getStoreId());
				shoppingCartListBean.setStoreName(shoppingDetailBean.getItem().getStoreName());
				// A non-empty "shopId" extra marks the order with fromFlag "1"; when it is missing
				// or empty the flag is not set.
				if(!"".equals(getIntent().getStringExtra("shopId")) && getIntent().getStringExtra("shopId")!=null){                   
				    shoppingCartListBean.setFromFlag("1");
				}
				int countTotal=Integer.parseInt(countTv.getText().toString());
				// The unit price comes from the matched combination, not from the item's base
				// price. The total is the quantity times that price, so 3 at 10.5 gives 31.5, and
				// it is stored on the list bean as a string.
				double num=Double.parseDouble(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getPrice());
				shoppingCartListBean.setTotalPrice(countTotal*num+"");
				
				List<ShoppingCartBean>  shoppingCartBeans = new ArrayList<ShoppingCartBean>();
				ShoppingCartBean   shoppingCartBean =new ShoppingCartBean();
				// An empty id is stored on the single cart entry built here for the direct
				// purchase.
				shoppingCartBean.setId("");
				shoppingCartBean.setGoodsName(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getGoodsName());
				shoppingCartBean.setGoodsImage(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getImage());
				shoppingCartBean.setGoodsNum(countTotal+"");
				shoppingCartBean.setGoodsPrice(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getPrice());
				shoppingCartBean.setSizeName(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getSizeName());
				shoppingCartBean.setColorName(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getColorName());
				shoppingCartBean.setStore(shoppingDetailBean.getItem().getStoreId());
				shoppingCartBean.setStoreName(shoppingDetailBean.getItem().getStoreName());
				shoppingCartBean.setGoodsId(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getId());
				shoppingCartBean.setGoodsImageMax(shoppingDetailBean.getItem().getGoodsImageMax());
				shoppingCartBeans.add(shoppingCartBean);
				
				shoppingCartListBean.setCartList(shoppingCartBeans);
				List<ShoppingCartListBean> shoppingCartListBeanList= new ArrayList<ShoppingCartListBean>();
				//将当前对象加入shoppingCartListBeanList 跳转订单界面
				shoppingCartListBeanList.add(shoppingCartListBean);           
  
			   Intent intent=new Intent(SelectOperationActivity.this,OrderAllActivity.class);
			   // The order screen receives a one-element list of store groups, each holding the
			   // cart lines, together with the same total and quantity as separate extras.
			   intent.putExtra("shoppingCartListBeans", (Serializable)shoppingCartListBeanList);
			   intent.putExtra("priceTotal",  countTotal*num);
			   intent.putExtra("number", countTotal);
			   startActivity(intent);            
			}
			break;
			
		case R.id.shoppingCart_btn:                                                     //单击加入购物车
			if(MyApplication.loginBean.getUserId().equals("")){        //若未登录  跳转到登录界面 判断登录过来  2 为登录回传标志
				Intent intent=new Intent(SelectOperationActivity.this,LoginActivity.class);
				intent.putExtra("login", "2");
				startActivityForResult(intent, 0);
			}else{
				// Validation mirrors the purchase path but also rejects an empty new-item list.
				// The quantity check here compares only against the text "0".
				if(shoppingDetailBean.getColorList().size()!=0){
					if(colorPostion==-1){                                       //若未选择颜色
						Toast.makeText(SelectOperationActivity.this, "请选择颜色", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if(shoppingDetailBean.getSizeList().size()!=0){
					if(sizePostion==-1){                                       //若未选择尺寸
						Toast.makeText(SelectOperationActivity.this, "请选择尺寸", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				if(shoppingDetailBean.getNewItemColorList().size()==0){
					Toast.makeText(SelectOperationActivity.this, "商品异常", Toast.LENGTH_SHORT).show();
					return;
				}
				if(colorNewItemColorListPostion==-1){
					Toast.makeText(SelectOperationActivity.this, "商品异常", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(countTv.getText().toString().equals("0")){                                //数量为零
					Toast.makeText(SelectOperationActivity.this, "数量不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
				
				ShoppingCartBeanReq shoppingCartBeanReq =new ShoppingCartBeanReq();
				// The request reuses the fromFlag rule from the purchase path, and then copies the
				// user, store and matched-combination fields along with the quantity text.
				if(!"".equals(getIntent().getStringExtra("shopId")) && getIntent().getStringExtra("shopId")!=null){                   
					shoppingCartBeanReq.setFromFlag("1");
				}
				
				shoppingCartBeanReq.setUserId(MyApplication.loginBean.getUserId());
				shoppingCartBeanReq.setStoreId(shoppingDetailBean.getItem().getStoreId());
				shoppingCartBeanReq.setStoreName(shoppingDetailBean.getItem().getStoreName());
				shoppingCartBeanReq.setGoodsId(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getId());
				shoppingCartBeanReq.setGoodsName(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getGoodsName());
				shoppingCartBeanReq.setGoodsPrice(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getPrice());
				shoppingCartBeanReq.setGoodsNum(countTv.getText().toString());
				shoppingCartBeanReq.setGoodsImage(shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getImage());
				
				ShoppingCartBeanReqJson  shoppingCartBeanReqJson=new ShoppingCartBeanReqJson();
				// The server picks its handler from this action name; Gson serializes the wrapper
				// into the JSON body posted by getShoppingCartAction.
				shoppingCartBeanReqJson.setActionName("com.hani.dgg.client.action.LocalAction$AddCartList");
				shoppingCartBeanReqJson.setParameters(shoppingCartBeanReq);
				Gson gson = new Gson();
				String reqString = gson.toJson(shoppingCartBeanReqJson);
				getShoppingCartAction(reqString);
			}
			break;
			
			
			default:
				break;
		}
		
	}
	
	/**
	 * 加入购物车
	 * @param reqString
	 */
	private void getShoppingCartAction(String reqString) {
		// Shows the shared progress dialog before posting; both callbacks dismiss it.
		AppUtils.showDialog(SelectOperationActivity.this);
		try {
			// doPostAction reports its outcome through the listener; this method only handles
			// AppException thrown by the call itself.
			ServerAdaptor.getInstance(SelectOperationActivity.this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(SelectOperationActivity.this);
					}
					Toast.makeText(SelectOperationActivity.this, "添加成功，在购物车等您", Toast.LENGTH_SHORT).show();
					// Sets the global cart flag, returns result code 1 with the server's data text
					// as "number", and then closes the sheet.
					Constants.shoppingCart=true;
					Intent intent=new Intent();
					intent.putExtra("number", returnObject.getData().toString());
					setResult(1, intent);
					finish();
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(SelectOperationActivity.this);
					}
					// On failure the server message is shown and the sheet stays open, so the user
					// can retry.
					Toast.makeText(SelectOperationActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
			
		} catch (AppException e) {
			// An AppException from doPostAction is only printed here, and the progress dialog
			// shown above is not dismissed on this path.
			e.printStackTrace();
		}
	}
	
	/*    * 弹出订单提交成功确认Dialog    */
	private void showDialogSure(){
		// Reuses a generic confirmation layout. The password field and its label are hidden, so
		// only the message and the two buttons remain visible.
		final Dialog dialog = new Dialog(SelectOperationActivity.this, R.style.MyDialogStyleBottom);
        dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.mydialogsure);
		EditText   password_et=(EditText) dialog.findViewById(R.id.password_et);
		password_et.setVisibility(View.GONE);
		TextView  center_textview=(TextView) dialog.findViewById(R.id.center_textview);
		center_textview.setText("订单提交成功"+"\n"+"是否进入订单管理");
		TextView  password_textview=(TextView) dialog.findViewById(R.id.password_textview);
		password_textview.setVisibility(View.GONE);
		TextView  dialog_button_quit=(TextView) dialog.findViewById(R.id.dialog_button_quit);
		TextView dialog_button_ok=(TextView) dialog.findViewById(R.id.dialog_button_ok);
		AppUtils.setFonts(SelectOperationActivity.this, center_textview);
		AppUtils.setFonts(SelectOperationActivity.this, password_textview);
		AppUtils.setFonts(SelectOperationActivity.this, dialog_button_quit);
		AppUtils.setFonts(SelectOperationActivity.this, dialog_button_ok);
		dialog.show();

		// Cancel dismisses the dialog and closes the sheet.
		dialog_button_quit.setOnClickListener(new OnClickListener() {                    //取消按钮点击事件

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		
		// Confirm opens the order category screen and then closes the sheet.
		dialog_button_ok.setOnClickListener(new OnClickListener() {                    //确定按钮点击事件

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent=new Intent(SelectOperationActivity.this,OrderCategoryActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		// Each time the screen is destroyed, a "RefreshShoppingData" broadcast carries the item's
		// goods price. If the detail was refetched after login, the price comes from the refreshed
		// bean.
		Intent intent =new Intent();
		intent.setAction("RefreshShoppingData");                                           //请求广播更新商品详情界面
		intent.putExtra("goodsPrice", shoppingDetailBean.getItem().getGoodsPrice());
		sendBroadcast(intent);
		super.onDestroy();
	}

	/**
	 * 选择颜色或尺码
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Resetting first means a tap that ends without a full match leaves no combination
		// selected, so both action buttons stop with an error toast until one is found.
		colorNewItemColorListPostion=-1;
		switch (parent.getId()) {
		case R.id.colorGridview:
			// Clears all size marks before re-marking them for the new color, so sizes greyed out
			// for an earlier color are shown again.
			setSizeIsNum();
			// Tapping the selected color again deselects it and restores the total stock and base
			// price. The combination index stays at -1.
			if(colorPostion==position){
				numberTv.setText("库存("+shoppingDetailBean.getSumStorage()+")");
				priceTv.setText("￥"+shoppingDetailBean.getItem().getGoodsPrice());
				selectColorGridViewAdapter.setPostion(-1);
				colorPostion=-1;
			}else{
				if(shoppingDetailBean.getSizeList().size()==0){
					colorPostion=position;
					selectColorGridViewAdapter.setPostion(position);
					// Color-only product: the loop finds the entries with this color name, shows
					// their stock, image, name and price, and clamps the quantity as in
					// setColorOrSize. If several entries match, the last one sets the index.
					for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
						ShoppingDetailCCBean   ccBean =shoppingDetailBean.getNewItemColorList().get(i);
						if(ccBean.getColorName().equals(shoppingDetailBean.getColorList().get(colorPostion).getName())){
							numberTv.setText("库存("+ccBean.getCount()+")");
							ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(ccBean.getImage()),selectImg , ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
							nameTv.setText(ccBean.getGoodsName());
							priceTv.setText("￥"+ccBean.getPrice());
							 selectTotolNum=Integer.parseInt(ccBean.getCount());
							 if(selectTotolNum>=0){
								 if(Integer.parseInt(countTv.getText().toString())>=selectTotolNum){
									 countTv.setText(selectTotolNum+"");
								 }
							 }else{
								 countTv.setText("0");
							 }
							 if(Integer.parseInt(countTv.getText().toString())==0 && selectTotolNum>0){
							    	countTv.setText("1");
							    }
							 colorNewItemColorListPostion=i;
						}
					}  
				}else{      //有颜色有尺寸
					colorPostion=position;
					selectColorGridViewAdapter.setPostion(position);
					// Marks with isNum "1" each size whose combination with the chosen color has
					// count "0", so the size grid shows which sizes are unavailable for this
					// color.
					for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
						ShoppingDetailCCBean   newItemColorListbean =shoppingDetailBean.getNewItemColorList().get(i); 
						if(newItemColorListbean.getColorName().equals(shoppingDetailBean.getColorList().get(colorPostion).getName())){  //颜色相同
							if("0".equals(newItemColorListbean.getCount())){                  
							    for(int j=0;j<shoppingDetailBean.getSizeList().size();j++){
							    	if(newItemColorListbean.getSizeName().equals(shoppingDetailBean.getSizeList().get(j).getName())){
							    	   shoppingDetailBean.getSizeList().get(j).setIsNum("1");
							    	}
							    }//颜色尺码库存为零
							    selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean.getSizeList());
						   }
						}
						
					}
					
					// The detail views and the combination index change only when a size is also
					// chosen; the matching entry must have both names equal.
					if(sizePostion!=-1){
						for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
							ShoppingDetailCCBean   newItemColorListbean =shoppingDetailBean.getNewItemColorList().get(i);
							if(newItemColorListbean.getColorName().equals(shoppingDetailBean.getColorList().get(colorPostion).getName()) && newItemColorListbean.getSizeName().equals(shoppingDetailBean.getSizeList().get(sizePostion).getName())){
								numberTv.setText("库存("+newItemColorListbean.getCount()+")");
								ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(newItemColorListbean.getImage()),selectImg , ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
								nameTv.setText(newItemColorListbean.getGoodsName());
								priceTv.setText("￥"+newItemColorListbean.getPrice());
								selectTotolNum=Integer.parseInt(newItemColorListbean.getCount());
								 if(selectTotolNum>=0){
									 if(Integer.parseInt(countTv.getText().toString())>=selectTotolNum){
										 countTv.setText(selectTotolNum+"");
									 }
								 }else{
									 countTv.setText("0");
								 }
								 if(Integer.parseInt(countTv.getText().toString())==0 && selectTotolNum>0){
								    	countTv.setText("1");
								    }
								 colorNewItemColorListPostion=i;
								
							}
						}
					}
					
				}
				
			}
		
			break;
		
		case R.id.sizeGridview:
			// Clears all color marks before re-marking them for the new size, mirroring the color
			// branch.
			setColorIsNum();
			if(sizePostion==position){
				numberTv.setText("库存("+shoppingDetailBean.getSumStorage()+")");
				priceTv.setText("￥"+shoppingDetailBean.getItem().getGoodsPrice());
				selectSizeGridViewAdapter.setPostion(-1);
				sizePostion=-1;
			}else{
				// Size-only product: works like the color-only branch but matches on size name.
				if(shoppingDetailBean.getColorList().size()==0){      //只有尺寸
					sizePostion=position;
					selectSizeGridViewAdapter.setPostion(position);
					for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
						ShoppingDetailCCBean   newItemColorListbean =shoppingDetailBean.getNewItemColorList().get(i);
						if(newItemColorListbean.getSizeName().equals(shoppingDetailBean.getSizeList().get(sizePostion).getName())){
							numberTv.setText("库存("+newItemColorListbean.getCount()+")");
							ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(newItemColorListbean.getImage()),selectImg , ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
							nameTv.setText(newItemColorListbean.getGoodsName());
							priceTv.setText("￥"+newItemColorListbean.getPrice());
							selectTotolNum=Integer.parseInt(newItemColorListbean.getCount());
							 if(selectTotolNum>=0){
								 if(Integer.parseInt(countTv.getText().toString())>=selectTotolNum){
									 countTv.setText(selectTotolNum+"");
								 }
							 }else{
								 countTv.setText("0");
							 }
							 if(Integer.parseInt(countTv.getText().toString())==0 && selectTotolNum>0){
							    	countTv.setText("1");
							    }
							 colorNewItemColorListPostion=i;
						}
					}  
				}else{      //有颜色和尺码
					sizePostion=position;
					selectSizeGridViewAdapter.setPostion(position);
					// Marks with isNum "1" each color whose combination with the chosen size has
					// count "0".
					for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
						ShoppingDetailCCBean   newItemColorListbean =shoppingDetailBean.getNewItemColorList().get(i);    
						if(newItemColorListbean.getSizeName().equals(shoppingDetailBean.getSizeList().get(sizePostion).getName())){      //相同尺码
							
							if("0".equals(newItemColorListbean.getCount())){                                                    //尺码对应颜色库存为零
							    for(int j=0;j<shoppingDetailBean.getColorList().size();j++){
							    	if(newItemColorListbean.getColorName().equals(shoppingDetailBean.getColorList().get(j).getName())){
							    	   shoppingDetailBean.getColorList().get(j).setIsNum("1");
							    	}
							    }
							    
							    selectColorGridViewAdapter.setDataChanged(shoppingDetailBean.getColorList());
						   }
							
						}
						
					}
					// The detail views update only when a color is already chosen, by looking for
					// the entry that matches both the color and the size.
					if(colorPostion!=-1){
						for(int i=0;i<shoppingDetailBean.getNewItemColorList().size();i++){
							ShoppingDetailCCBean   newItemColorListbean =shoppingDetailBean.getNewItemColorList().get(i);
							if(newItemColorListbean.getColorName().equals(shoppingDetailBean.getColorList().get(colorPostion).getName()) && newItemColorListbean.getSizeName().equals(shoppingDetailBean.getSizeList().get(sizePostion).getName())){
								numberTv.setText("库存("+newItemColorListbean.getCount()+")");
								ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(newItemColorListbean.getImage()),selectImg , ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
								nameTv.setText(newItemColorListbean.getGoodsName());
								priceTv.setText("￥"+newItemColorListbean.getPrice());
								selectTotolNum=Integer.parseInt(newItemColorListbean.getCount());
								 if(selectTotolNum>=0){
									 if(Integer.parseInt(countTv.getText().toString())>=selectTotolNum){
										 countTv.setText(selectTotolNum+"");
									 }
								 }else{
									 countTv.setText("0");
								 }
								 if(Integer.parseInt(countTv.getText().toString())==0 && selectTotolNum>0){
								    	countTv.setText("1");
								    }
								 colorNewItemColorListPostion=i;
								
							}
						}
					}
					
				}
				
			}
		
			break;

		default:
			break;
		}
	}
	

	
	
	/**
	 * 将颜色填充数据集isNum设为0
	 */
	private void setColorIsNum(){
		// Sets isNum to "0" for every color and refreshes the color grid; onItemClick calls this
		// before marking colors for a newly tapped size.
		for(int i=0;i<shoppingDetailBean.getColorList().size();i++){
			shoppingDetailBean.getColorList().get(i).setIsNum("0");
		}
		selectColorGridViewAdapter.setDataChanged(shoppingDetailBean.getColorList());
	}
	
	/**
	 * 将尺码数据集isNum设为0
	 */
	private void setSizeIsNum(){
		// Sets isNum to "0" for every size and refreshes the size grid; called before marking
		// sizes for a newly tapped color.
		for(int i=0;i<shoppingDetailBean.getSizeList().size();i++){
			shoppingDetailBean.getSizeList().get(i).setIsNum("0");
		}
		selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean.getSizeList());
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause of this screen to the MobclickAgent analytics SDK, paired with
		// onResume.
		MobclickAgent.onPause(SelectOperationActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(SelectOperationActivity.this);
		// Constants.order is cleared whenever it is set, but the success dialog appears only if
		// Constants.orders is also true, and that flag is then cleared.
		if(Constants.order){
			Constants.order=false;
			if(Constants.orders){
				showDialogSure();
				Constants.orders=false;
			}
		}
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the login screen (request code 0) that reports result 1 triggers a
		// reload, because the detail may differ for the logged-in user.
		if(requestCode==0 && resultCode==1){
			getShoppingDetail();
		}
	}

	/**
	 * 获得商品详情
	 */
	private void getShoppingDetail() {
		ShoppingDetailBeanReq shoppingDetailBeanReq =new ShoppingDetailBeanReq();
		// The request asks for the item by its common id along with the now-known user id, using
		// the findItemById action name.
		shoppingDetailBeanReq.setItemid(shoppingDetailBean.getItem().getGoodsCommonid());    
		shoppingDetailBeanReq.setUserId(MyApplication.loginBean.getUserId());
		ShoppingDetailBeanReqJson	shoppingDetailBeanReqJson=new ShoppingDetailBeanReqJson();
		shoppingDetailBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$findItemById");
		shoppingDetailBeanReqJson.setParameters(shoppingDetailBeanReq);
		Gson gson = new Gson();
		String reqString = gson.toJson(shoppingDetailBeanReqJson);
		getShoppingDetailAction(reqString);
	}
	
	/**
	 * 请求该商品详情
	 */
	private void getShoppingDetailAction(String reqString) {
		// Shows the shared progress dialog; both callbacks and the exception handler dismiss it.
		AppUtils.showDialog(SelectOperationActivity.this);
		try {
			ServerAdaptor.getInstance(SelectOperationActivity.this).doPostAction(reqString, new ServiceSyncListener() {
				@Override
				public void onSuccess(ActionResponse returnObject) {
					super.onSuccess(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(SelectOperationActivity.this);
					}
					
					Type type = new TypeToken<ShoppingDetailBean>(){}.getType();
					Gson gson=new Gson();
					// The new bean replaces the old one. It is then filtered, handed to both
					// adapters and passed through setColorOrSize in the same order as during
					// startup.
					shoppingDetailBean = gson.fromJson(returnObject.getData().toString(), type);
					selectIsShow();
					selectColorGridViewAdapter.setDataChanged(shoppingDetailBean.getColorList());
					selectSizeGridViewAdapter.setDataChanged(shoppingDetailBean.getSizeList());
					setColorOrSize();
					// Copies the member level from the fresh detail into the global login bean.
					MyApplication.loginBean.setMemberLevel(shoppingDetailBean.getMemberLevel());
					// The price label shows the matched combination's price when one is selected,
					// and the item's base price otherwise.
					if(colorNewItemColorListPostion==-1){
						priceTv.setText("￥"+shoppingDetailBean.getItem().getGoodsPrice());
					}else{
						priceTv.setText("￥"+shoppingDetailBean.getNewItemColorList().get(colorNewItemColorListPostion).getPrice());
					}
					
				}
				
				@Override
				public void onError(ActionResponse returnObject) {
					// On failure only the dialog is dismissed, and the previous bean stays in use.
					super.onError(returnObject);
					if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
						AppUtils.dismiss(SelectOperationActivity.this);
					}
				}
			});
			
		} catch (AppException e) {
			e.printStackTrace();
			// The progress dialog is dismissed here as well, because an exception from
			// doPostAction means neither callback will run.
			if(AppUtils.dialog.isShowing() && AppUtils.dialog!=null){
				AppUtils.dismiss(SelectOperationActivity.this);
			}
		}
	}
}
