/*
 * Shows the signed-in user's shopping cart grouped by store, lets the user select items, shows a
 * running item count and price total, and passes the selected items on to checkout. The cart
 * arrives from the server as JSON and is held in shoppingCartListBeans, which this activity and
 * the store adapter both read and change through string flags: "2" marks a selected store or item,
 * "1" an unselected one. Count, total and the selected cart ids are recomputed by message 1 on the
 * handler, which is also given to the adapter. The adapter calls refreshShoppingCart to have the
 * list reloaded, and onResume reloads it when static flags in Constants ask for it.
 */
package com.ixlaren.abb.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MainActivity;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.mine.adapter.MyShoppingCartStoreAdapter;
import com.ixlaren.abb.shopping.activity.OrderAllActivity;
import com.ixlaren.abb.shopping.bean.ShoppingCartBean;
import com.ixlaren.abb.shopping.bean.ShoppingCartListBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingCartBeanReqJson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的购物车页面
 */
public class MyShoppingCartActivity extends BaseActivity implements MyShoppingCartStoreAdapter.onRefreshShoppingCart{
    private ListView listView;
    private CheckBox qxCk;
    private TextView priceTv;
    private RelativeLayout nodataRel;
    private Button jsBtn;

    private MyShoppingCartStoreAdapter myShoppingCartStoreAdapter;
    /**
     * Shared with the adapter through setDataChanged; each successful load replaces this reference
     * with a freshly parsed list.
     */
    private List<ShoppingCartListBean> shoppingCartListBeans= new ArrayList<ShoppingCartListBean>();;

    /**
     * Sum of goodsNum over items flagged "2", rebuilt by handler message 1; checkout is refused
     * while it is 0.
     */
    private int number = 0;// 商品数量
    /**
     * Sum of goodsNum times goodsPrice over selected items, rebuilt alongside number.
     */
    private double priceTotal = 0;// 商品总价
    /**
     * Keeps at least one integer digit and exactly one decimal, e.g. 0 gives "0.0" and 25 gives
     * "25.0".
     */
    private DecimalFormat df = new DecimalFormat("######0.0");// 格式化,保留小数点后的位数
    /**
     * Built by handler message 1 and sent by deleteShoppingCartList; with items 7 and 9 selected
     * it is "7,9,", including the trailing comma.
     */
    private String cartId;// 选中的购物车id，格式：id,id,id,

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The layout is added to appMainView provided by BaseActivity rather than set with
        // setContentView.
        View appView = LayoutInflater.from(MyShoppingCartActivity.this).inflate(R.layout.activity_myshoppingcart, null);
        appMainView.addView(appView, layoutParams);
        setTitleText("我的购物车");
        // Callers that pass the extra "type" as "1" get no back button in the title bar.
        if(!"1".equals(getIntent().getStringExtra("type")))
            showTitleLeftButton();
        setTitleRightButton("编辑");

        listView = (ListView) appView.findViewById(R.id.orderList);
        qxCk = (CheckBox) appView.findViewById(R.id.checkbox);
        qxCk.setOnClickListener(this);
        priceTv = (TextView) appView.findViewById(R.id.price_tv);
        AppUtils.setFonts(this, priceTv);
        // Before any selection priceTotal is 0, so string concatenation of the double shows
        // "￥0.0".
        priceTv.setText(AppUtils.setTextStyles16(this, "合计：", "￥"
                + priceTotal));
        jsBtn = (Button) appView.findViewById(R.id.js_btn);
        AppUtils.setFontsBtn(this, jsBtn);
        jsBtn.setOnClickListener(this);
        // The adapter receives the handler so its changes can trigger the message 1 recomputation,
        // and registers this activity for the reload callback.
        myShoppingCartStoreAdapter = new MyShoppingCartStoreAdapter(this,handler);
        myShoppingCartStoreAdapter.setOnRefreshShoppingCart(this);
        listView.setAdapter(myShoppingCartStoreAdapter);

        nodataRel = (RelativeLayout) appView.findViewById(R.id.nodataRel);
        ImageView img = (ImageView) appView.findViewById(R.id.img);
        img.setBackgroundResource(R.drawable.shoppingcartnodata);
        TextView text1 = (TextView) appView.findViewById(R.id.text1);
        text1.setText("购物车快饿瘪了T.T");
        TextView text2 = (TextView) appView.findViewById(R.id.text2);
        TextView text3 = (TextView) appView.findViewById(R.id.text3);
        AppUtils.setFonts(this, text1);
        AppUtils.setFonts(this, text2);
        AppUtils.setFonts(this, text3);
        // The empty-state link sets Constants.enterType to "2", then uses CLEAR_TOP with
        // SINGLE_TOP so an existing MainActivity is brought forward and activities above it are
        // finished.
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.enterType = "2";
                Intent intent = new Intent(MyShoppingCartActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        // The cart is requested as soon as the views exist; results fill the adapter
        // asynchronously.
        getShoppingCartList();
    }

    /**
     * Returning false lets Handler's own handleMessage run too; only what 1 is acted on.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 1:全选 数量 价格 重新计算
                    boolean f = false;
                    number = 0;
                    priceTotal = 0;
                    cartId = "";
                    // Trace: store A has item 7 (qty 2, price 3.5, flag "2") and item 8 (flag
                    // "1"), store B has item 9 (qty 1, price 10, flag "2"); the loop gives cartId
                    // "7,9,", number 3, priceTotal 17.0, a button reading "结算(3)" and a total of
                    // "￥17.0".
                    for(int i=0;i<shoppingCartListBeans.size();i++){
                        if(shoppingCartListBeans.get(i).getFlag().equals("1"))
                            f = true;
                        for(int j=0;j<shoppingCartListBeans.get(i).getCartList().size();j++){
                            ShoppingCartBean shoppingCartBean = shoppingCartListBeans.get(i).getCartList().get(j);
                            if("2".equals(shoppingCartBean.getFlag())){
                                cartId += shoppingCartBean.getId() + ",";
                                // goodsNum and goodsPrice are strings; a value that does not parse
                                // throws NumberFormatException inside the handler.
                                number = number + Integer.parseInt(shoppingCartBean.getGoodsNum());
                                priceTotal = priceTotal + (Integer.parseInt(shoppingCartBean.getGoodsNum()) * Double.parseDouble(shoppingCartBean.getGoodsPrice()));
                            }
                        }
                    }
                    // Redrawing with edit mode false also resets the title button from "完成" back
                    // to "编辑" so the two stay in step.
                    myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,false);
                    if("完成".equals(rightButton.getText().toString())){
                        setTitleRightButton("编辑");
                    }
                    if(f)
                        qxCk.setChecked(false);
                    else
                        qxCk.setChecked(true);
                    jsBtn.setText("结算(" + number + ")");
                    priceTv.setText(AppUtils.setTextStyles16(MyShoppingCartActivity.this, "合计：", "￥"
                            + df.format(priceTotal)));
                    System.out.println(priceTotal);
                    break;
            }
            return false;
        }
    });

    private void getShoppingCartList() {
        ShoppingCartBeanReq shoppingCartBeanReq = new ShoppingCartBeanReq();
        // Requires MyApplication.loginBean to be set; its user id is the only request parameter.
        shoppingCartBeanReq.setUserId(MyApplication.loginBean.getUserId());
        ShoppingCartBeanReqJson shoppingCartBeanReqJson = new ShoppingCartBeanReqJson();
        shoppingCartBeanReqJson
                .setActionName("com.hani.dgg.client.action.LocalAction$cartList");
        shoppingCartBeanReqJson.setParameters(shoppingCartBeanReq);
        // The request is the action name plus parameters serialized by Gson into one JSON string.
        String reqString = new Gson().toJson(shoppingCartBeanReqJson);
        {
            getShoppingCartAction(reqString);
        }
    }

    private void getShoppingCartAction(final String reqString) {
        // A loading dialog is shown before posting; both callbacks dismiss it when it is showing.
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString,
                    new ServiceSyncListener() {
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(MyShoppingCartActivity.this);
                            }

                            // Count, select-all box, button text and total label are reset before
                            // the new list is shown, since no item of the fresh list is counted
                            // yet.
                            number = 0;
                            qxCk.setChecked(false);
                            jsBtn.setText("结算(" + number + ")");
                            priceTv.setText(AppUtils.setTextStyles16(
                                    MyShoppingCartActivity.this, "合计：", "￥0.0"));

                            // getData() is turned back into text and parsed with a TypeToken so
                            // Gson builds a typed List of ShoppingCartListBean.
                            shoppingCartListBeans = (List<ShoppingCartListBean>)new Gson().fromJson(returnObject.getData().toString(), new TypeToken<List<ShoppingCartListBean>>() {}.getType());
                            myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,false);
                            if("完成".equals(rightButton.getText().toString())){
                                setTitleRightButton("编辑");
                            }

                            // An empty cart shows the empty-state panel in place of the list.
                            if(shoppingCartListBeans.size()==0)
                                nodataRel.setVisibility(View.VISIBLE);
                            else
                                nodataRel.setVisibility(View.GONE);
                        }

                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(MyShoppingCartActivity.this);
                                showToast("网络异常");
                            }
                            // On error the empty-state panel is shown whether or not the dialog
                            // was showing.
                            nodataRel.setVisibility(View.VISIBLE);
                        }
                    });

        } catch (AppException e) {
            // An AppException thrown while posting is only printed; no callback runs in that case.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constants.order asks for a reload on return; it is cleared after use so the reload
        // happens once per request, and Constants.shoppingCart is set true alongside.
        if(Constants.order){
            Constants.shoppingCart = true;
            shoppingCartListBeans.clear();
            getShoppingCartList();
            Constants.order = false;
            // Constants.orders additionally asks for the order-submitted prompt, again cleared so
            // it shows once.
            if(Constants.orders) {
                showDialogSure();
                Constants.orders = false;
            }
        }
    }

    private void showDialogSure() {
        // Reuses the shared confirm layout, hiding its password field and label so only the
        // message and two buttons remain; a touch outside also closes it.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.mydialogsure);
        EditText passWordEt = (EditText) dialog.findViewById(R.id.password_et);
        passWordEt.setVisibility(View.GONE);
        TextView center_textview = (TextView) dialog.findViewById(R.id.center_textview);
        center_textview.setText("订单提交成功，是否进入订单管理");
        TextView password_textview = (TextView) dialog.findViewById(R.id.password_textview);
        password_textview.setVisibility(View.GONE);
        TextView dialog_button_quit = (TextView) dialog.findViewById(R.id.dialog_button_quit);
        TextView dialog_button_ok = (TextView) dialog.findViewById(R.id.dialog_button_ok);
        AppUtils.setFonts(this, center_textview);
        AppUtils.setFonts(this, password_textview);
        AppUtils.setFonts(this, dialog_button_quit);
        AppUtils.setFonts(this, dialog_button_ok);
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
                dialog.dismiss();

                // Confirming closes the dialog and opens OrderCategoryActivity; this activity
                // stays on the stack.
                Intent intent = new Intent(MyShoppingCartActivity.this, OrderCategoryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles its own clicks first, then the ids below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.checkbox:
                // A CheckBox toggles before its click listener runs, so isChecked is the state the
                // user just chose.
                if(qxCk.isChecked()){
                    // 1:全选 数量 价格 选中
                    for(int i=0;i<shoppingCartListBeans.size();i++){
                        shoppingCartListBeans.get(i).setFlag("2");
                        double priceStore = 0;
                        for(int j=0;j<shoppingCartListBeans.get(i).getCartList().size();j++){
                            // Only items whose goodsState is "1" and whose goodsStorage is not "0"
                            // get selected, while the store itself is always flagged "2"; e.g.
                            // items of qty 2 at 3.5 and qty 1 at 10, the second with storage "0",
                            // give the store a total of "7.0".
                            if("1".equals(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsState()) && !"0".equals(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsStorage())){
                                shoppingCartListBeans.get(i).getCartList().get(j).setFlag("2");
                                priceStore = priceStore + (Integer.parseInt(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsNum()) * Double.parseDouble(shoppingCartListBeans.get(i).getCartList().get(j).getGoodsPrice()));
                            }
                        }
                        shoppingCartListBeans.get(i).setTotalPrice(priceStore + "");
                    }
                    qxCk.setChecked(true);
                }else{
                    // 1:全选 数量 价格 取消
                    for(int i=0;i<shoppingCartListBeans.size();i++){
                        shoppingCartListBeans.get(i).setFlag("1");
                        for(int j=0;j<shoppingCartListBeans.get(i).getCartList().size();j++){
                            shoppingCartListBeans.get(i).getCartList().get(j).setFlag("1");
                        }
                        shoppingCartListBeans.get(i).setTotalPrice("0");
                    }
                    qxCk.setChecked(true);
                }
                myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,false);
                // The recomputation is posted to the handler queue, so it runs after this click
                // returns and after the adapter has been given the new flags.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                break;
            case R.id.js_btn:
                // number reflects the last handler run, so it counts only items flagged "2".
                if(number == 0){
                    showToast("请选择结算商品");
                }else{
                    Intent intent = null;
                    intent = new Intent(MyShoppingCartActivity.this, OrderAllActivity.class);
                    List<ShoppingCartBean> shoppingCartBeans = null;
                    List<ShoppingCartListBean> shoppingCartListBeanList = new ArrayList<ShoppingCartListBean>();
                    // Each store is copied into a new bean holding only its items flagged "2";
                    // stores with none are dropped, while the item objects themselves are the same
                    // instances as in the cart list.
                    for(int i=0;i<shoppingCartListBeans.size();i++){
                        shoppingCartBeans = new ArrayList<ShoppingCartBean>();
                        ShoppingCartListBean shoppingCartListBean = new ShoppingCartListBean();
                        shoppingCartListBean.setStoreId(shoppingCartListBeans.get(i).getStoreId());
                        shoppingCartListBean.setFromFlag(shoppingCartListBeans.get(i).getFromFlag());
                        shoppingCartListBean.setStoreName(shoppingCartListBeans.get(i).getStoreName());
                        shoppingCartListBean.setTotalPrice(shoppingCartListBeans.get(i).getTotalPrice());
                        boolean isExit = false;
                        for(int j=0;j<shoppingCartListBeans.get(i).getCartList().size();j++){
                            if(shoppingCartListBeans.get(i).getCartList().get(j).getFlag().equals("2")) {
                                shoppingCartBeans.add(shoppingCartListBeans.get(i).getCartList().get(j));
                                isExit = true;
                            }
                        }
                        shoppingCartListBean.setCartList(shoppingCartBeans);
                        if(isExit)
                            shoppingCartListBeanList.add(shoppingCartListBean);
                    }

                    // The list is sent as a Serializable extra, which needs the list and every
                    // bean in it to be serializable, together with the total and count from the
                    // last recomputation.
                    intent.putExtra("shoppingCartListBeans", (Serializable) shoppingCartListBeanList);
                    intent.putExtra("priceTotal", priceTotal);
                    intent.putExtra("number", number);
                    startActivity(intent);
                }
                break;
            case R.id.top_right_btn:
                // The title button switches between "编辑" and "完成"; the adapter is redrawn with
                // edit mode true or false to match.
                if("编辑".equals(rightButton.getText().toString())){
                    setTitleRightButton("完成");
                    myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans, true);
                }else if("完成".equals(rightButton.getText().toString())){
                    setTitleRightButton("编辑");
                    myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans, false);
                }
                break;
        }
    }

    private void deleteShoppingCartList() {
        ShoppingCartBeanReq shoppingCartBeanReq = new ShoppingCartBeanReq();
        shoppingCartBeanReq.setUserId(MyApplication.loginBean.getUserId());
        // Sends cartId from the last message 1 run, so the request covers the items selected at
        // that time.
        shoppingCartBeanReq.setCartId(cartId);
        ShoppingCartBeanReqJson shoppingCartBeanReqJson = new ShoppingCartBeanReqJson();
        shoppingCartBeanReqJson
                .setActionName("com.hani.dgg.client.action.OrderAction$deletesCartList");
        shoppingCartBeanReqJson.setParameters(shoppingCartBeanReq);
        String reqString = new Gson().toJson(shoppingCartBeanReqJson);
        {
            deleteShoppingCartAction(reqString);
        }
    }

    private void deleteShoppingCartAction(final String reqString) {
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString,
                    new ServiceSyncListener() {
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(MyShoppingCartActivity.this);
                            }

                            // After deletion the list is emptied and the adapter redrawn before
                            // reloading from the server, and Constants.shoppingCart is set true.
                            shoppingCartListBeans.clear();
                            myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,false);
                            if("完成".equals(rightButton.getText().toString())){
                                setTitleRightButton("编辑");
                            }
                            getShoppingCartList();
                            Constants.shoppingCart = true;
                            showToast("已移除购物车");
                        }

                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            // On error the toast appears only when the loading dialog was still
                            // showing.
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(MyShoppingCartActivity.this);
                                showToast("网络异常");
                            }
                        }
                    });

        } catch (AppException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refreshShoppingCart() {
        shoppingCartListBeans.clear();
        myShoppingCartStoreAdapter.setDataChanged(shoppingCartListBeans,false);
        getShoppingCartList();
    }
}
