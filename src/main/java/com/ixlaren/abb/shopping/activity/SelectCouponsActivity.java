/*
 * Lets the user pick a coupon for one shop and returns the choice to the calling screen. initView
 * reads the coupon already chosen from the intent and calls getCouponsList. That method posts a
 * request built from the logged-in user id and the intent's fromFlag, shopId and limitPrice. On
 * success the coupons are written into MyCouponsDb for that shop, each with a status flag. The
 * shown list is then read back from the database, and setViewLayout switches between the list and
 * the empty view. onItemClick rewrites the flags and finishes with result code 3.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.ixlaren.abb.db.MyCouponsDb;
import com.ixlaren.abb.mine.bean.MyCouponsBean;
import com.ixlaren.abb.mine.bean.req.CouponsReq;
import com.ixlaren.abb.mine.bean.req.CouponsReqJson;
import com.ixlaren.abb.shopping.adapter.SelectCouponsAdapter;

import java.util.ArrayList;
import java.util.List;

//选择优惠券页
public class SelectCouponsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private View appView;
    private ListView measuredListView;
    private MyCouponsDb myCouponsDb;
    private SelectCouponsAdapter selectCouponsAdapter;
    //无数据的情况下
    private RelativeLayout nodataRel;
    private TextView text1;
    /**
     * initView overwrites this default with the "myCouponsBean" extra; its voucher id decides
     * which saved row gets status "1".
     */
    private MyCouponsBean myCouponsBean=new MyCouponsBean();
    /**
     * Holds rows read back from MyCouponsDb, not the raw response, so onItemClick positions follow
     * the database order.
     */
    private List<MyCouponsBean> myCouponsBeanList=new ArrayList<MyCouponsBean>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        myCouponsBean= (MyCouponsBean) getIntent().getSerializableExtra("myCouponsBean");
        appView = LayoutInflater.from(this).inflate(
                R.layout.fragment_mycoupons, null);
        setTitleText("使用优惠券");
        showTitleLeftButton();
        appMainView.addView(appView, layoutParams);
        measuredListView = (ListView) appView
                .findViewById(R.id.measuredListView);
        measuredListView.setOnItemClickListener(this);
        nodataRel=(RelativeLayout)appView.findViewById(R.id.nodataRel);
        text1=(TextView) appView.findViewById(R.id.text1);
        AppUtils.setFonts(text1);
        selectCouponsAdapter = new SelectCouponsAdapter(this);
        measuredListView.setAdapter(selectCouponsAdapter);
        measuredListView.setSelector(new ColorDrawable(000000));////去掉背景色
        myCouponsDb=new MyCouponsDb(this);
        getCouponsList();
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
        // Runs for every click, after the switch, including the back button that has just called
        // finish().
        super.onClick(v);
    }
    
    //获取优惠券  
    private void getCouponsList(){
        CouponsReq couponsReq= new CouponsReq();
        // MyApplication.loginBean is read directly, so this needs a logged-in user.
        couponsReq.setUserId(MyApplication.loginBean.getUserId());
        // getStringExtra returns null for a missing extra, and Gson leaves null fields out of the
        // JSON by default.
        couponsReq.setFromFlag(getIntent().getStringExtra("fromFlag"));
        couponsReq.setShopId(getIntent().getStringExtra("shopId"));
        couponsReq.setLimitPrice(getIntent().getStringExtra("limitPrice"));
        
        CouponsReqJson couponsReqJson = new CouponsReqJson();
        couponsReqJson.setParameters(couponsReq);
        couponsReqJson.setActionName("com.hani.dgg.client.action.VoucherAction$getCouponsByShopList");
        Gson gson=new Gson();
        getCouponsListAction(gson.toJson(couponsReqJson));
    }
    private void getCouponsListAction(String reqString){
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener(){
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
                        AppUtils.dismiss(SelectCouponsActivity.this);
                    }
                    Gson gson = new Gson();
                    // The data payload is parsed as a JSON array of MyCouponsBean.
                    List<MyCouponsBean> myCouponsBeans= gson.fromJson(returnObject.getData().toString(), new TypeToken<List<MyCouponsBean>>() {
                    }.getType());
                    // Calls deleteDataForShopId for this shop, re-querying the stored count on
                    // each pass, before the fresh list is saved.
                    for(int i=0;i<myCouponsDb.queryMyCoupons(getIntent().getStringExtra("shopId")).size();i++){
                    	myCouponsDb.deleteDataForShopId(getIntent().getStringExtra("shopId"));
                    }
                    // Saves each returned coupon for this shop: "1" when its voucher id matches
                    // the caller's chosen coupon, otherwise "0". Returned ids A and B with B
                    // chosen store A as "0" and B as "1".
                    for(int i=0;i<myCouponsBeans.size();i++){
                    	if(myCouponsBeans.get(i).getVoucherId().equals(myCouponsBean.getVoucherId())){
                    		myCouponsDb.saveData(myCouponsBeans.get(i),getIntent().getStringExtra("shopId"),"1");
                    	}else{
                    		myCouponsDb.saveData(myCouponsBeans.get(i),getIntent().getStringExtra("shopId"),"0");
                    	}
                    }
                    // Among all stored rows, a coupon saved for another shop with status "1" is
                    // set to "2" through updateDate, passing the current shopId. onItemClick later
                    // refuses rows with "2".
                    for(int i=0;i<myCouponsDb.queryMyCouponsAll().size();i++){
                    	if(!((MyCouponsBean) myCouponsDb.queryMyCouponsAll().get(i)).getCouponsBandleShopId().equals(getIntent().getStringExtra("shopId")) && "1".equals(((MyCouponsBean) myCouponsDb.queryMyCouponsAll().get(i)).getUserStatus())){
                    	    myCouponsDb.updateDate("2", ((MyCouponsBean) myCouponsDb.queryMyCouponsAll().get(i)).getVoucherId(), getIntent().getStringExtra("shopId"));
                    	}
                    }
                    // Re-read after the writes, so the displayed rows carry the flags just stored.
                    myCouponsBeanList=myCouponsDb.queryMyCoupons(getIntent().getStringExtra("shopId"));
                    setViewLayout();
                    selectCouponsAdapter.setDataChanged(myCouponsBeanList);
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
                        AppUtils.dismiss(SelectCouponsActivity.this);
                    }
                    // The list is not reloaded here, so the empty view appears if nothing was
                    // loaded earlier.
                    setViewLayout();
                    showToast(returnObject.getMessage());
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
            if(AppUtils.dialog.isShowing()&&AppUtils.dialog!=null){
                AppUtils.dismiss(this);
            }
        }
    }
    
    private void setViewLayout(){
        // An empty list hides the ListView and shows nodataRel with a fixed message; otherwise it
        // is the reverse.
        if(myCouponsBeanList.size()==0){
            measuredListView.setVisibility(View.GONE);
            nodataRel.setVisibility(View.VISIBLE);
            text1.setText("暂无可用的优惠券");
        }else{
            measuredListView.setVisibility(View.VISIBLE);
            nodataRel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	MyCouponsBean myCouponsBean=myCouponsBeanList.get(position); 
        // Rows flagged "2" cannot be picked; the toast says the coupon is in use.
        if(!"2".equals(myCouponsBean.getUserStatus())){
            // Resets every listed coupon for this shop to "0", then sets the tapped one to "1".
            for(int i=0;i<myCouponsBeanList.size();i++){
            	myCouponsDb.updateDate("0", myCouponsBeanList.get(i).getVoucherId(),getIntent().getStringExtra("shopId"));
            }
        	myCouponsDb.updateDate("1", myCouponsBean.getVoucherId(),getIntent().getStringExtra("shopId"));
            Intent intent=new Intent();
            intent.putExtra("myCouponsBean", myCouponsBean);
            // Echoes the caller's "position" extra (0 if absent) back with the chosen coupon under
            // result code 3.
            intent.putExtra("position", getIntent().getIntExtra("position", 0));
            setResult(3, intent);
            finish();
        }else{
            showToast("该优惠券暂时已被使用");
        }
    }
}
