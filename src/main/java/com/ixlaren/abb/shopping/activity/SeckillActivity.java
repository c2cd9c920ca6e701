/*
 * Shows the 秒杀 screen, with two grids filled from a single server request. initView puts the
 * layout into the base activity's container and gives each grid its own adapter, with this
 * activity as the click listener for both. It then calls getSeckill, which builds the JSON request
 * with Gson and passes it to getSeckillAction. On success the two returned lists replace the
 * fields and go to the adapters. onItemClick indexes those same lists to open
 * ShoppingDetailActivity.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.shopping.adapter.ShoppingGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.ShoppingListBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;

import java.util.ArrayList;
import java.util.List;

//秒杀页
public class SeckillActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private MeasuredGridView measuredGridView1;
    private MeasuredGridView measuredGridView2;
    /**
     * Replaced wholesale by each successful response; onItemClick indexes these by grid position,
     * so they must stay the exact lists handed to the adapters.
     */
    private List<ShoppingBean> shoppingListToday;
    private List<ShoppingBean> shoppingListTom;
    private ShoppingGridViewAdapter TodayShoppingGridViewAdapter;
    private ShoppingGridViewAdapter tomShoppingGridViewAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {
        // Inflated with no parent, then attached to BaseActivity's appMainView using its
        // layoutParams.
        View appView=getLayoutInflater().inflate(R.layout.activity_seckill, null);
        appMainView.addView(appView, layoutParams);
        setTitleText("秒杀");
        showTitleLeftButton();
        measuredGridView1 = (MeasuredGridView) appView.findViewById(R.id.todayseckill_gridview);
        measuredGridView2 = (MeasuredGridView) appView.findViewById(R.id.tomseckill_gridview);
        // 000000 is an octal literal for zero, so the selector is fully transparent and tapped
        // cells show no highlight.
        measuredGridView1.setSelector(new ColorDrawable(000000));
        measuredGridView2.setSelector(new ColorDrawable(000000));
        measuredGridView1.setOnItemClickListener(this);
        measuredGridView2.setOnItemClickListener(this);
        TodayShoppingGridViewAdapter = new ShoppingGridViewAdapter(this);
        tomShoppingGridViewAdapter = new ShoppingGridViewAdapter(this);
        measuredGridView1.setAdapter(TodayShoppingGridViewAdapter);
        measuredGridView2.setAdapter(tomShoppingGridViewAdapter);
        // Start empty; the grids show nothing until onSuccess replaces these lists.
        shoppingListToday = new ArrayList<ShoppingBean>();
        shoppingListTom = new ArrayList<ShoppingBean>();
        getSeckill();
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_left_btn_image:
            finish();
            break;

        default:
            break;
        }
    }
    
    /**获取秒杀列表**/
    private void getSeckill(){
        ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
        // Fixed query: type "0", an empty age, and page 1 with a count of 10.
        shoppingBeanReq.setType("0");
        shoppingBeanReq.setAge("");
        shoppingBeanReq.setCount("10");
        shoppingBeanReq.setPage(1);
        ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
        shoppingBeanReqJson.setActionName("com.hani.dgg.client.action.ItemAction$findItemList");
        shoppingBeanReqJson.setParameters(shoppingBeanReq);
        Gson gson = new Gson();
        String reqString = gson.toJson(shoppingBeanReqJson);
        getSeckillAction(reqString);
    }
    
    private void getSeckillAction(String reqString){
        // Shown before the post; each of the three exits below (success, error, AppException)
        // dismisses it.
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener(){
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
                        AppUtils.dismiss(SeckillActivity.this);
                    }
                    Gson gson = new Gson();
                    // The data payload is turned back into a string and parsed by Gson into a
                    // ShoppingListBean that carries both lists.
                    ShoppingListBean shoppingListBean = gson.fromJson(returnObject.getData().toString(), new TypeToken<ShoppingListBean>() {
                    }.getType());
                    shoppingListToday = shoppingListBean.getItemListtoday();
                    shoppingListTom = shoppingListBean.getItemListtomorrow();
                    // Each adapter gets the same list object stored in the field, which keeps grid
                    // positions aligned with onItemClick.
                    TodayShoppingGridViewAdapter.setDataChanged(shoppingListToday);
                    tomShoppingGridViewAdapter.setDataChanged(shoppingListTom);
                    
                }
                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
                        AppUtils.dismiss(SeckillActivity.this);
                    }
                    // Shows the server's message; the grids keep whatever they held before.
                    showToast(returnObject.getMessage());
                }
            });
        } catch (AppException e) {
            // If the post itself throws, only the dialog is closed: no toast is shown and the
            // lists stay as they were.
            e.printStackTrace();
            if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
                AppUtils.dismiss(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Both grids share this listener, so the parent's view id picks the list; tapping position
        // 2 in tomseckill_gridview opens shoppingListTom.get(2).
        switch(parent.getId()){
        case R.id.todayseckill_gridview:
            Intent intent =new Intent(this, ShoppingDetailActivity.class);
            intent.putExtra("shoppingBean", shoppingListToday.get(position));
            startActivity(intent);
            break;
        case R.id.tomseckill_gridview:
            Intent intent2 =new Intent(this, ShoppingDetailActivity.class);
            intent2.putExtra("shoppingBean", shoppingListTom.get(position));
            startActivity(intent2);
            break;
        }
    }
}
