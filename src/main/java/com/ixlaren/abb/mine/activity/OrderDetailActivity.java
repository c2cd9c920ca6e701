/*
 * Shows one order's details. It takes the OrderFormBean passed in the launching Intent, posts a
 * detail request on every resume, and then fills the text views and the item list from the
 * response, showing one action bar per order status. Action buttons either open another screen
 * with the same bean or show an ActionSheetDialog. The dialog's confirm item sends a delete,
 * cancel or confirm-receipt request, and success closes the screen. Each request is Gson JSON of a
 * parameters object plus an action name string, posted through ServerAdaptor, with the shared
 * AppUtils progress dialog shown before posting and dismissed on the result. orderFormBean
 * supplies the order id for all requests, and MyApplication.loginBean supplies the user id.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.view.dialog.ActionSheetDialog;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.mine.adapter.MyOrderDetailAdapter;
import com.ixlaren.abb.mine.bean.OrderFormBean;
import com.ixlaren.abb.mine.bean.OrderFormDetailListBean;
import com.ixlaren.abb.mine.bean.req.OrderDetailCancelReq;
import com.ixlaren.abb.mine.bean.req.OrderDetailCancelReqJson;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReq;
import com.ixlaren.abb.mine.bean.req.OrderDetailConfirmReqJson;
import com.ixlaren.abb.mine.bean.req.OrderDetailReq;
import com.ixlaren.abb.mine.bean.req.OrderDetailReqJson;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Action buttons from the status bars, plus the store name view; the buttons among these are
     * registered with this activity in initView and told apart in onClick by view id.
     */
    public TextView text1,txfhTv,scjd2Tv,ckwl1Tv,scjd1Tv,pjjdTv,scjdTv,quitorder1Tv,ckwlTv,payTv,quitorderTv,qrshTv,shoppingNameTv;
    /**
     * Read-only order fields, all filled in getOrderAction from the detail response, plus the two
     * customer-service entries connectKFTv and connectMobileTv, which are click targets.
     */
    private TextView
            statetypeTv,
            stateNumTv,
            moneynumber_tv,
            deliverNameTv,
            deliverMobileTv,
            deliverAddressTv,
            remarkTv,
            bhTv,
            timeTv,
            nameTv,
            statesTv,
            connectKFTv,
            connectMobileTv;
    /**
     * Shows the order's line items; its contents come only from myOrderDetailAdapter.
     */
    private MeasuredListView measuredListView;

    private MyOrderDetailAdapter myOrderDetailAdapter;
    /**
     * Replaced in onCreate by the Intent extra, so the launching screen must put a serializable
     * OrderFormBean under the key "orderFormBean". Its id keys every server request, and this same
     * object is forwarded to the follow-up screens; the detail response never overwrites it.
     */
    private OrderFormBean orderFormBean = new OrderFormBean();

    /**
     * One bar per order status; each matched branch in getOrderAction makes exactly one of the six
     * bars VISIBLE and hides the rest. addressRel is separate and is only ever made visible, for
     * status "30".
     */
    private RelativeLayout wfkRel,dfhRel,dshRel,dpjRel,jdwcRel,jygbRel,addressRel;
    /**
     * Made visible only when the detail response's shop flag is "1", hidden otherwise.
     */
    private ImageView localImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any OrderFormBean instance created by the field initializer is discarded here; if the
        // extra is absent this yields null, and the later getId calls would fail.
        orderFormBean=(OrderFormBean) getIntent().getSerializableExtra("orderFormBean");
        // Only builds and wires views; the first data load happens in onResume, which the
        // lifecycle runs after onCreate.
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are not applied; the
        // layoutParams from BaseActivity are supplied instead when the view is added to
        // appMainView.
        View appView = LayoutInflater.from(this).inflate(
                R.layout.activity_orderdetail, null);
        appMainView.addView(appView,layoutParams);
        setTitleText("订单详情");
        showTitleLeftButton();

        measuredListView= (MeasuredListView) appView.findViewById(R.id.orderList);
        shoppingNameTv=(TextView) appView.findViewById(R.id.shoppingNameTv);
        statesTv=(TextView) appView.findViewById(R.id.state_tv);
        statetypeTv=(TextView) appView.findViewById(R.id.statetype_tv);
        stateNumTv=(TextView) appView.findViewById(R.id.stateNum_tv);
        moneynumber_tv=(TextView) appView.findViewById(R.id.moneynumber_tv);
        deliverNameTv=(TextView) appView.findViewById(R.id.deliver_name_tv);
        deliverMobileTv=(TextView) appView.findViewById(R.id.deliver_mobile_tv);
        deliverAddressTv=(TextView) appView.findViewById(R.id.deliver_address_tv);
        remarkTv=(TextView) appView.findViewById(R.id.remark_tv);
        bhTv=(TextView) appView.findViewById(R.id.bh_tv);
        timeTv=(TextView) appView.findViewById(R.id.time_tv);
        nameTv=(TextView) appView.findViewById(R.id.nameTv);
        addressRel=(RelativeLayout) appView.findViewById(R.id.addressRel);
        connectKFTv=(TextView) appView.findViewById(R.id.connectKFTv);

        connectMobileTv= (TextView) appView.findViewById(R.id.connectMobileTv);
        // The activity itself is the click listener; onClick below routes by view id.
        connectKFTv.setOnClickListener(this);
        connectMobileTv.setOnClickListener(this);

        //设置字体
        AppUtils.setFonts(this,shoppingNameTv);
        AppUtils.setFonts(this,statesTv);
        AppUtils.setFonts(this,statetypeTv);
        AppUtils.setFonts(this,stateNumTv);
        AppUtils.setFonts(this,moneynumber_tv);
        AppUtils.setFonts(this,deliverNameTv);
        AppUtils.setFonts(this,deliverMobileTv);
        AppUtils.setFonts(this,deliverAddressTv);
        AppUtils.setFonts(this,remarkTv);
        AppUtils.setFonts(this,bhTv);
        AppUtils.setFonts(this,timeTv);
        AppUtils.setFonts(this,nameTv);
        AppUtils.setFonts(this,connectMobileTv);
        AppUtils.setFonts(this,connectKFTv);


        // The six status bars keep their layout-declared visibility until the first detail
        // response arrives and getOrderAction sets them.
        wfkRel=(RelativeLayout) appView.findViewById(R.id.wfkRel);
        dfhRel=(RelativeLayout) appView.findViewById(R.id.dfhRel);
        dshRel=(RelativeLayout) appView.findViewById(R.id.dshRel);
        dpjRel=(RelativeLayout) appView.findViewById(R.id.dpjRel);
        jdwcRel=(RelativeLayout) appView.findViewById(R.id.jdwcRel);
        jygbRel=(RelativeLayout) appView.findViewById(R.id.jygbRel);
        quitorderTv=(TextView) appView.findViewById(R.id.quitorderTv);
        payTv=(TextView) appView.findViewById(R.id.payTv);
        txfhTv=(TextView) appView.findViewById(R.id.txfhTv);
        quitorder1Tv=(TextView) appView.findViewById(R.id.quitorder1Tv);
        ckwlTv=(TextView) appView.findViewById(R.id.ckwlTv);

        qrshTv=(TextView) appView.findViewById(R.id.qrshTv);
        scjdTv=(TextView) appView.findViewById(R.id.scjdTv);
        pjjdTv=(TextView) appView.findViewById(R.id.pjjdTv);
        scjd1Tv=(TextView) appView.findViewById(R.id.scjd1Tv);
        scjd2Tv=(TextView) appView.findViewById(R.id.scjd2Tv);
        ckwl1Tv=(TextView) appView.findViewById(R.id.ckwl1Tv);

        // Several buttons share one handler in onClick: scjdTv, scjd1Tv and scjd2Tv all open the
        // same delete confirmation, and ckwlTv and ckwl1Tv both open the logistics screen, so a
        // change to one case usually belongs in its twins too.
        quitorderTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        txfhTv.setOnClickListener(this);
        quitorder1Tv.setOnClickListener(this);
        ckwlTv.setOnClickListener(this);
        qrshTv.setOnClickListener(this);
        scjdTv.setOnClickListener(this);
        pjjdTv.setOnClickListener(this);
        scjd1Tv.setOnClickListener(this);
        scjd2Tv.setOnClickListener(this);
        ckwl1Tv.setOnClickListener(this);

        //设置字体
        AppUtils.setFonts(this,quitorderTv);
        AppUtils.setFonts(this,payTv);
        AppUtils.setFonts(this,txfhTv);
        AppUtils.setFonts(this,quitorder1Tv);
        AppUtils.setFonts(this,ckwlTv);
        AppUtils.setFonts(this, qrshTv);
        AppUtils.setFonts(this, scjdTv);
        AppUtils.setFonts(this,pjjdTv);
        AppUtils.setFonts(this,scjd1Tv);
        AppUtils.setFonts(this,scjd2Tv);
        AppUtils.setFonts(this,ckwl1Tv);

        // The adapter starts empty and is refilled through setDataChanged after each successful
        // detail response.
        localImg=(ImageView) appView.findViewById(R.id.localImg);
        myOrderDetailAdapter=new MyOrderDetailAdapter(OrderDetailActivity.this);
        measuredListView.setAdapter(myOrderDetailAdapter);
    }
    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; the cases below add this screen's own handling,
        // including closing on the top-left button.
        super.onClick(v);
        switch (v.getId()){
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.quitorderTv://取消订单
                // The dialog only asks; the request is sent by quitOrderObjectListener, and only
                // when the sheet reports item index 1 for the single "确认" entry.
                new ActionSheetDialog(OrderDetailActivity.this).builder()
                        .setTitle("确认取消订单")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("确认",
                                ActionSheetDialog.SheetItemColor.Red,quitOrderObjectListener).show();
                break;
            case R.id.payTv://去付款
                // Writes the static Constants.orderNum before opening the pay screen, joining
                // ordernum and paySn with "A". For example, ordernum "1001" and paySn "77" give
                // "1001A77". The values come from the bean passed in, not from the refreshed
                // response.
                Constants.orderNum=orderFormBean.getOrdernum()+"A"+orderFormBean.getPaySn();
                // The pay screen receives the bean under "orderFormBean", while the refund,
                // logistics and assess screens below read it under "bean"; each receiver must use
                // its matching key.
                Intent intentpay=new Intent(OrderDetailActivity.this,SelectPayStyleActivity.class);
                intentpay.putExtra("orderFormBean",orderFormBean);
                startActivity(intentpay);
                break;
            case R.id.txfhTv://提醒发货
                // Confirming here only shows a local toast through txObjectListener; no request is
                // sent.
                new ActionSheetDialog(OrderDetailActivity.this).builder()
                        .setTitle("确认提醒发货")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("确认",
                                ActionSheetDialog.SheetItemColor.Red,txObjectListener).show();
                break;
            case R.id.quitorder1Tv://退款/退货
                Intent intent=new Intent(OrderDetailActivity.this,QuitOrderMoneyServiceActivity.class);
                intent.putExtra("bean",orderFormBean);
                startActivity(intent);
                break;
            case R.id.ckwlTv://查看物流
                Intent intent2=new Intent(OrderDetailActivity.this,LogisticsInfomationActivity.class);
                intent2.putExtra("bean",orderFormBean);
                startActivity(intent2);
                break;
            case R.id.qrshTv://确认收货
                // On confirm, getObjectListener calls getConfirm, which posts the receipt
                // confirmation.
                new ActionSheetDialog(OrderDetailActivity.this).builder()
                        .setTitle("确认收到物品")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("确认",
                                ActionSheetDialog.SheetItemColor.Red,getObjectListener).show();
                break;
            case R.id.scjdTv://删除订单
                // scjdTv, scjd1Tv and scjd2Tv all route to deleteObjectListener and then to
                // getDelete.
                new ActionSheetDialog(OrderDetailActivity.this).builder()
                        .setTitle("确认删除该订单")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("确认",
                                ActionSheetDialog.SheetItemColor.Red,deleteObjectListener).show();
                break;
            case R.id.pjjdTv://评价晒单
                Intent intent4=new Intent(OrderDetailActivity.this,AssessOrderActivity.class);
                intent4.putExtra("bean",orderFormBean);
                startActivity(intent4);
                break;
            case R.id.scjd1Tv://删除订单
                new ActionSheetDialog(OrderDetailActivity.this).builder()
                        .setTitle("确认删除该订单")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("确认",
                                ActionSheetDialog.SheetItemColor.Red,deleteObjectListener).show();
                break;
            case R.id.ckwl1Tv://查看物流
                Intent intent5=new Intent(OrderDetailActivity.this,LogisticsInfomationActivity.class);
                intent5.putExtra("bean",orderFormBean);
                startActivity(intent5);
                break;
            case R.id.scjd2Tv://删除订单
                new ActionSheetDialog(OrderDetailActivity.this).builder()
                        .setTitle("确认删除该订单")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("确认",
                                ActionSheetDialog.SheetItemColor.Red,deleteObjectListener).show();
                break;
            case R.id.connectKFTv://联系客服
                // An empty userId on the shared login bean is treated as logged out and sends the
                // user to LoginActivity with "login" set to "2"; only a non-empty id opens the
                // chat.
                if(MyApplication.loginBean.getUserId().equals("")){
                    Intent intentKF=new Intent(OrderDetailActivity.this,LoginActivity.class);
                    intentKF.putExtra("login","2");
                    startActivity(intentKF);
                }else{
                    connectService();
                }
                break;
            case R.id.connectMobileTv://拨打客服电话
                    // ACTION_CALL dials immediately instead of opening the dialer, which on
                    // Android needs the CALL_PHONE permission to be granted.
                    Intent intent_KF = new Intent();
                    intent_KF.setAction(Intent.ACTION_CALL);
                    intent_KF.setData(Uri.parse("tel:05550100000"));
                    startActivity(intent_KF);
                break;
        }
    }

    /**
     * 打开在线客服会话
     */
    private void connectService(){
        // Builds the chat user profile from MyApplication.loginBean and attaches the current order
        // number as extra info, then opens the conversation screen of the MCClient library. It is
        // reached only from onClick, after the non-empty userId check.
        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        MCUserConfig mcUserConfig = new MCUserConfig();
        Map<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("appUserId", MyApplication.loginBean.getUserId());
        userInfo.put("realName", MyApplication.loginBean.getNickName());
        userInfo.put("tel", MyApplication.loginBean.getLoginname());
        // Only sex values "0" and "1" are mapped to a label; any other value leaves the "sex" key
        // out of the map.
        if("0".equals(MyApplication.loginBean.getSex())){
            //性别
            userInfo.put("sex", "宝爸");
        }
        if("1".equals(MyApplication.loginBean.getSex())){
            //性别
            userInfo.put("sex", "宝妈");
        }
        // The avatar entry is whatever AppUtils.pictureIsExist returns for the stored photo value,
        // not the raw value.
        userInfo.put("avatar", AppUtils.pictureIsExist(MyApplication.loginBean.getSelfphoto()));
        //用户自定义属性
        userInfo.put("appUserName", MyApplication.loginBean.getLoginname());//客户ID

        userInfo.put("appNickName", MyApplication.loginBean.getNickName());//客户名称
        //附加信息
        Map<String, String> userInfoExtra = new HashMap<String, String>();
        // The order number comes from the bean passed in, so the chat shows the order this screen
        // was opened for.
        userInfoExtra.put("订单编号", orderFormBean.getOrdernum());
        // The profile is set before the conversation activity starts, so the user data is in place
        // when the chat screen opens.
        mcUserConfig.setUserInfo(this, userInfo, userInfoExtra, null);
        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not just the first: returning from pay, refund, logistics or
        // assess screens refetches the order and redraws its status bars.
        getOrder();
    }

    /**
     * 删除订单
     */
    private void getDelete(){
        // Delete reuses the confirm request classes because the payload shape is the same, userId
        // plus orderFormId; only the action name below differs.
        OrderDetailConfirmReq orderDetailConfirmReq=new OrderDetailConfirmReq();
        orderDetailConfirmReq.setUserId(MyApplication.loginBean.getUserId());
        orderDetailConfirmReq.setOrderFormId(orderFormBean.getId());

        OrderDetailConfirmReqJson orderDetailConfirmReqJson=new OrderDetailConfirmReqJson();
        orderDetailConfirmReqJson.setParameters(orderDetailConfirmReq);
        orderDetailConfirmReqJson.setActionName("com.hani.dgg.client.action.OrderAction$deleteOrder");
        // The serialized JSON string is the whole request body handed to getDeleteAction.
        getDeleteAction(new Gson().toJson(orderDetailConfirmReqJson));
    }
    private void getDeleteAction(String reqString) {
        // Shows the progress dialog before posting; the success, error and exception paths each
        // call AppUtils.dismiss when the dialog is showing.
        AppUtils.showDialog(OrderDetailActivity.this);
        try {
            ServerAdaptor.getInstance(OrderDetailActivity.this).doPostAction(
                    reqString, new ServiceSyncListener() {
                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                            // Success closes this screen, returning the user to the previous one.
                            // The error path only dismisses the dialog and shows no message for a
                            // failed delete.
                            finish();
                            showToast("订单删除成功");
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                        }
                    });
        } catch (AppException e) {
            // An AppException raised by doPostAction is only logged here; the user gets no
            // message, only the dismissed dialog.
            e.printStackTrace();
            if (AppUtils.dialog.isShowing()
                    && AppUtils.dialog != null) {
                AppUtils.dismiss(OrderDetailActivity.this);
            }
        }
    }
    /**
     * 取消订单
     */
    private void getCancelOrder(){
        // Cancel uses its own request classes carrying the same userId and orderFormId fields.
        OrderDetailCancelReq orderDetailCancelReq=new OrderDetailCancelReq();
        orderDetailCancelReq.setUserId(MyApplication.loginBean.getUserId());
        orderDetailCancelReq.setOrderFormId(orderFormBean.getId());
        OrderDetailCancelReqJson orderDetailCancelReqJson=new OrderDetailCancelReqJson();
        orderDetailCancelReqJson.setParameters(orderDetailCancelReq);
        // The action name string selects the server-side handler and is sent exactly as written.
        orderDetailCancelReqJson.setActionName("com.hani.dgg.client.action.OrderAction$cancerOrder");
        getCancelOrderAction(new Gson().toJson(orderDetailCancelReqJson));
    }
    private void getCancelOrderAction(String reqString) {
        AppUtils.showDialog(OrderDetailActivity.this);
        try {
            ServerAdaptor.getInstance(OrderDetailActivity.this).doPostAction(
                    reqString, new ServiceSyncListener() {
                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                            // On success the screen closes and a fixed confirmation toast is
                            // shown.
                            finish();
                            showToast("订单已取消");
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                            // Unlike delete and confirm, a failed cancel shows the server's
                            // message to the user.
                            showToast(returnObject.getMessage());
                        }
                    });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing()
                    && AppUtils.dialog != null) {
                AppUtils.dismiss(OrderDetailActivity.this);
            }
        }
    }

    /**
     * 确认收货
     */
    private void getConfirm(){
        // Confirm-receipt sends the same userId and orderFormId payload as delete, with its own
        // action name.
        OrderDetailConfirmReq orderDetailConfirmReq=new OrderDetailConfirmReq();
        orderDetailConfirmReq.setUserId(MyApplication.loginBean.getUserId());
        orderDetailConfirmReq.setOrderFormId(orderFormBean.getId());

        OrderDetailConfirmReqJson orderDetailConfirmReqJson=new OrderDetailConfirmReqJson();
        orderDetailConfirmReqJson.setParameters(orderDetailConfirmReq);
        orderDetailConfirmReqJson.setActionName("com.hani.dgg.client.action.OrderAction$orderFormConfirm");
        getConfirmAction(new Gson().toJson(orderDetailConfirmReqJson));
    }
    private void getConfirmAction(String reqString) {
        AppUtils.showDialog(OrderDetailActivity.this);
        try {
            ServerAdaptor.getInstance(OrderDetailActivity.this).doPostAction(
                    reqString, new ServiceSyncListener() {
                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                            finish();
                            // The success toast shows the server's message text rather than a
                            // fixed string, so its wording depends on the response.
                            showToast(returnObject.getMessage().toString());
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                        }
                    });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing()
                    && AppUtils.dialog != null) {
                AppUtils.dismiss(OrderDetailActivity.this);
            }
        }
    }

    /**
     * 我的订单详情数据
     */
    private void getOrder(){
        // The detail request identifies the order by the id of the bean passed in; note this
        // class's setter is setOrderFormid.
        OrderDetailReq orderDetailReq=new OrderDetailReq();
        orderDetailReq.setUserId(MyApplication.loginBean.getUserId());
        orderDetailReq.setOrderFormid(orderFormBean.getId());

        OrderDetailReqJson orderDetailReqJson=new OrderDetailReqJson();
        orderDetailReqJson.setParameters(orderDetailReq);
        orderDetailReqJson.setActionName("com.hani.dgg.client.action.OrderAction$findOrderFormDetailedByofid");
        getOrderAction(new Gson().toJson(orderDetailReqJson));
    }
    private void getOrderAction(String reqString) {
        // Runs on every resume, so the progress dialog appears each time the screen comes back to
        // the front.
        AppUtils.showDialog(OrderDetailActivity.this);
        try {
            ServerAdaptor.getInstance(OrderDetailActivity.this).doPostAction(
                    reqString, new ServiceSyncListener() {
                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                            Gson gson=new Gson();
                            // The response data object is turned back into a string and parsed by
                            // Gson into a bean holding the order form and its detailed item list,
                            // which everything below reads.
                            OrderFormDetailListBean orderFormBeans=gson.fromJson(returnObject.getData().toString(), new TypeToken<OrderFormDetailListBean>() {
                            }.getType());
                            // Maps order_status strings to a label and one visible bar: "0" shows
                            // jygbRel, "10" wfkRel, "20" dfhRel, "30" dshRel. "40" splits on
                            // evaluationState, "1" for jdwcRel and "0" for dpjRel. Any other
                            // combination, such as "40" with evaluationState "2", matches no
                            // branch and leaves the previous label and bars unchanged.
                            if("0".equals(orderFormBeans.getOrderForm().getOrder_status())){//交易关闭
                                statesTv.setText(AppUtils.setTextStyle18Order(OrderDetailActivity.this,"订单状态：","交易关闭"));
                                wfkRel.setVisibility(View.GONE);
                                dshRel.setVisibility(View.GONE);
                                dpjRel.setVisibility(View.GONE);
                                jdwcRel.setVisibility(View.GONE);
                                jygbRel.setVisibility(View.VISIBLE);
                                dfhRel.setVisibility(View.GONE);
                            }else if("10".equals(orderFormBeans.getOrderForm().getOrder_status())){//下单
                                statesTv.setText(AppUtils.setTextStyle18Order(OrderDetailActivity.this,"订单状态：","待付款"));
                                wfkRel.setVisibility(View.VISIBLE);
                                dshRel.setVisibility(View.GONE);
                                dpjRel.setVisibility(View.GONE);
                                jdwcRel.setVisibility(View.GONE);
                                jygbRel.setVisibility(View.GONE);
                                dfhRel.setVisibility(View.GONE);
                            }else if("20".equals(orderFormBeans.getOrderForm().getOrder_status())){//支付
                                statesTv.setText(AppUtils.setTextStyle18Order(OrderDetailActivity.this,"订单状态：","待发货"));
                                wfkRel.setVisibility(View.GONE);
                                dshRel.setVisibility(View.GONE);
                                dpjRel.setVisibility(View.GONE);
                                jdwcRel.setVisibility(View.GONE);
                                jygbRel.setVisibility(View.GONE);
                                dfhRel.setVisibility(View.VISIBLE);
                                // The refund button shows only when sellerState and refundState
                                // are both "0" or both "3". For example, seller "0" with refund
                                // "3" falls to INVISIBLE, which hides the button but keeps its
                                // space, unlike GONE.
                                if("0".equals(orderFormBeans.getOrderForm().getSellerState())&&"0".equals(orderFormBeans.getOrderForm().getRefundState())){
                                    quitorder1Tv.setVisibility(View.VISIBLE);
                                }else if("3".equals(orderFormBeans.getOrderForm().getSellerState())&&"3".equals(orderFormBeans.getOrderForm().getRefundState())){
                                    quitorder1Tv.setVisibility(View.VISIBLE);
                                }else{
                                    quitorder1Tv.setVisibility(View.INVISIBLE);
                                }
                            }else if("30".equals(orderFormBeans.getOrderForm().getOrder_status())){//物流已发货
                                // This is the only branch that touches addressRel, and it only
                                // makes it visible, so it stays shown on later reloads with
                                // another status.
                                addressRel.setVisibility(View.VISIBLE);
                                statesTv.setText(AppUtils.setTextStyle18Order(OrderDetailActivity.this,"订单状态：","待收货"));
                                wfkRel.setVisibility(View.GONE);
                                dshRel.setVisibility(View.VISIBLE);
                                dpjRel.setVisibility(View.GONE);
                                jdwcRel.setVisibility(View.GONE);
                                jygbRel.setVisibility(View.GONE);
                                dfhRel.setVisibility(View.GONE);
                            }else if("40".equals(orderFormBeans.getOrderForm().getOrder_status())&&"1".equals(orderFormBeans.getOrderForm().getEvaluationState())){//完成
                                statesTv.setText(AppUtils.setTextStyle18Order(OrderDetailActivity.this,"订单状态：","订单完成"));
                                wfkRel.setVisibility(View.GONE);
                                dshRel.setVisibility(View.GONE);
                                dpjRel.setVisibility(View.GONE);
                                jdwcRel.setVisibility(View.VISIBLE);
                                jygbRel.setVisibility(View.GONE);
                                dfhRel.setVisibility(View.GONE);
                            }else if("40".equals(orderFormBeans.getOrderForm().getOrder_status())&&"0".equals(orderFormBeans.getOrderForm().getEvaluationState())){//未评价
                                statesTv.setText(AppUtils.setTextStyle18Order(OrderDetailActivity.this,"订单状态：","待评价"));
                                wfkRel.setVisibility(View.GONE);
                                dshRel.setVisibility(View.GONE);
                                dpjRel.setVisibility(View.VISIBLE);
                                jdwcRel.setVisibility(View.GONE);
                                jygbRel.setVisibility(View.GONE);
                                dfhRel.setVisibility(View.GONE);
                            }
                            // Only the exact string "1" shows the shop image; null or any other
                            // value hides it.
                            if("1".equals(orderFormBeans.getOrderForm().getShopFlag())){
                                localImg.setVisibility(View.VISIBLE);
                            }else{
                                localImg.setVisibility(View.GONE);
                            }
                            shoppingNameTv.setText(orderFormBeans.getOrderForm().getStoreName());
                            deliverNameTv.setText("收货人："+orderFormBeans.getOrderForm().getDeliver_user());
                            // The "".equals check is false for null, so a null postMoney also
                            // reaches the null test and falls to the free-shipping text. Empty and
                            // null both print "免邮".
                            if (!"".equals(orderFormBeans.getOrderForm().getPostMoney())&&orderFormBeans.getOrderForm().getPostMoney()!=null) {
                                // Only the strings "0.0" and "0" count as free postage; any other
                                // text, such as "0.00", is printed as an amount. For example,
                                // quantity 2, postMoney "8.5" and payMoney "108.5" give "共2件商品
                                // 运费：￥8.5   实付：￥108.5".
                                if ("0.0".equals(orderFormBeans.getOrderForm().getPostMoney())||"0".equals(orderFormBeans.getOrderForm().getPostMoney())){
                                    // The item count comes from the bean passed in
                                    // (orderFormBean), while the money fields come from the
                                    // freshly loaded response.
                                    moneynumber_tv.setText("共"+orderFormBean.getQuantity()+"件商品    运费：免邮   实付：￥"+orderFormBeans.getOrderForm().getPayMoney());
                                }else{
                                    moneynumber_tv.setText("共"+orderFormBean.getQuantity()+"件商品    运费：￥"+orderFormBeans.getOrderForm().getPostMoney()+"   实付：￥"+orderFormBeans.getOrderForm().getPayMoney());
                                }
                            }else{
                                moneynumber_tv.setText("共"+orderFormBean.getQuantity()+"件商品    运费：免邮   实付：￥"+orderFormBeans.getOrderForm().getPayMoney());
                            }
                            // Courier number and express name are written only for status "30";
                            // stateNumTv is made visible here and never hidden again by this
                            // method.
                            if("30".equals(orderFormBeans.getOrderForm().getOrder_status())){
                                stateNumTv.setText("物流单号："+orderFormBeans.getOrderForm().getCourierNumber());
                                stateNumTv.setVisibility(View.VISIBLE);
                                statetypeTv.setText("快递公司："+orderFormBeans.getOrderForm().getExpressName());
                            }
                            deliverMobileTv.setText(orderFormBeans.getOrderForm().getDeliver_mobile());
                            deliverAddressTv.setText("收货地址："+orderFormBeans.getOrderForm().getAddress());
                            // A null remark reaches the else branch too, because "".equals(null)
                            // is false, so a missing remark shows "无".
                            if (!"".equals(orderFormBeans.getOrderForm().getRemark())&&orderFormBeans.getOrderForm().getRemark()!=null) {
                                remarkTv.setText("留言信息："+orderFormBeans.getOrderForm().getRemark());
                            }else{
                                remarkTv.setText("留言信息：无");
                            }
                            bhTv.setText("订单编号："+orderFormBeans.getOrderForm().getOrdernum());
                            timeTv.setText("成交时间："+orderFormBeans.getOrderForm().getDealtime());
                            // Hands the item list together with the order form to the adapter,
                            // which redraws the measured list; the post gold value is passed
                            // separately after it.
                            myOrderDetailAdapter.setDataChanged(orderFormBeans.getOrderFormDetailedList(),orderFormBeans.getOrderForm());
                            myOrderDetailAdapter.setPostGold(orderFormBeans.getOrderForm().getPostGold());
                        }
                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(OrderDetailActivity.this);
                            }
                            // On error the previously rendered contents stay on screen and the
                            // server's message is shown as a toast.
                            showToast(returnObject.getMessage());
                        }
                    });
        } catch (AppException e) {
            // Parse or view errors inside onSuccess are not caught here; only an AppException from
            // doPostAction itself reaches this block.
            e.printStackTrace();
            if (AppUtils.dialog.isShowing()
                    && AppUtils.dialog != null) {
                AppUtils.dismiss(OrderDetailActivity.this);
            }
        }
    }

    /**
     * Sheet callback for confirm-receipt: only item index 1 triggers getConfirm, and any other
     * index does nothing.
     */
    private ActionSheetDialog.OnSheetItemClickListener getObjectListener=new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which, int postion) {
            switch (which){
                case 1:
                    getConfirm();
                    break;
            }
        }
    };

    /**
     * Sheet callback for cancellation: item index 1 calls getCancelOrder, which posts and closes
     * the screen on success.
     */
    private ActionSheetDialog.OnSheetItemClickListener quitOrderObjectListener=new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which, int postion) {
            switch (which){
                case 1:
                    getCancelOrder();
                    break;
            }
        }
    };

    /**
     * Shared by the three delete buttons; item index 1 calls getDelete.
     */
    private ActionSheetDialog.OnSheetItemClickListener deleteObjectListener=new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which, int postion) {
            switch (which){
                case 1:
                    getDelete();
                    break;
            }
        }
    };

    /**
     * Shipping reminder: item index 1 only shows the success toast locally and sends nothing to
     * the server.
     */
    private ActionSheetDialog.OnSheetItemClickListener txObjectListener=new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which, int postion) {
            switch (which){
                case 1:
                    showToast("提醒发货成功");
                    break;
            }
        }
    };
}
