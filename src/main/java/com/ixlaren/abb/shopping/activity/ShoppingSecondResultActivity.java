/*
 * Shows a paged product grid for the category whose id and title arrive in the intent extras "id"
 * and "name", fetched from the server as a JSON request. Each request is built from shared state:
 * the page number, a sort type and a filter id. Four checkboxes form a bar of three mutually
 * exclusive sort options and a filter option; the filter opens a popup of categories that reports
 * the choice back through a Handler. Pull-to-refresh resets to page 1 and pull-up advances the
 * page. The response callback replaces the list on page 1 and appends to it otherwise, and a
 * failed later page rolls the page counter back.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.Constants;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.CategoryListBean;
import com.ixlaren.abb.mine.activity.MyShoppingCartActivity;
import com.ixlaren.abb.shopping.adapter.OptionsAdapter;
import com.ixlaren.abb.shopping.adapter.ShoppingBottomGridViewAdapter;
import com.ixlaren.abb.shopping.bean.ShoppingBean;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReq;
import com.ixlaren.abb.shopping.bean.req.ShoppingBeanReqJson;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSecondResultActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullScrollView.OnPullListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Wraps appView as its body, and its pull listener (this activity) drives refresh and
     * loadMore.
     */
    private PullScrollView scrollView;
    private View appView;
    private MeasuredGridView measuredGridView1; // 底部GridView

    private ShoppingBottomGridViewAdapter shoppingBottomGridViewAdapter; // 底部GridView适配器
    private List<ShoppingBean> shoppingList;

    /**
     * xl, zx and jg are the sort options, kept mutually exclusive in onCheckedChanged; sx opens
     * the filter popup.
     */
    private CheckBox xlCk, zxCk, jgCk, sxCk;
    /**
     * Id of the chosen filter category; it stays null until a popup choice is made, and
     * getShopping then sends an empty string instead.
     */
    private String screen;
    /**
     * One-based page number read by every request; loadMore increments it, while refresh and any
     * sort or filter change reset it to 1.
     */
    private int pages = 1;
    /**
     * Null until a sort box is checked, and passed to the request unchanged.
     */
    private String sortType;
    /**
     * Counts price-sort activations, and its parity picks the direction: with num 0 the request
     * uses PriceDesc and num becomes 1, so the next activation uses PriceAsc.
     */
    private int num = 0;
    /**
     * Refilled from Constants.categoryListBeans each time the popup opens; the handler indexes it
     * by selIndex, so it must stay the same list the popup adapter shows.
     */
    private List<CategoryListBean> categoryListBeans;
    private PopupWindow selectPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.fragment_shopping_scolly,
                null);
        scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
        // The body is inflated separately and handed to the scroll view, so every view lookup
        // below goes through appView rather than the activity.
        appView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_shoppingsearchreuslt, null);
        scrollView.addBodyView(appView);
        scrollView.setOnPullListener(this);
        appMainView.addView(view, layoutParams);
        showTitleLeftButton();
        setTitleText(getIntent().getStringExtra("name"));
        xlCk = (CheckBox) appView.findViewById(R.id.xlCk);
        zxCk = (CheckBox) appView.findViewById(R.id.zxCk);
        jgCk = (CheckBox) appView.findViewById(R.id.jgCk);
        sxCk = (CheckBox) appView.findViewById(R.id.sxCk);
        AppUtils.setFontsCk(this, xlCk);
        AppUtils.setFontsCk(this, zxCk);
        AppUtils.setFontsCk(this, jgCk);
        AppUtils.setFontsCk(this, sxCk);
        xlCk.setOnCheckedChangeListener(this);
        zxCk.setOnCheckedChangeListener(this);
        jgCk.setOnCheckedChangeListener(this);
        sxCk.setOnCheckedChangeListener(this);
        measuredGridView1 = (MeasuredGridView) appView
                .findViewById(R.id.shoppingBottomGridview);
        // A transparent selector removes the grid's press highlight.
        measuredGridView1.setSelector(new ColorDrawable(0));
        measuredGridView1.setOnItemClickListener(this);
        shoppingBottomGridViewAdapter = new ShoppingBottomGridViewAdapter(this);
        measuredGridView1.setAdapter(shoppingBottomGridViewAdapter);
        // Image loading continues while the grid scrolls but pauses during a fling (pauseOnScroll
        // false, pauseOnFling true).
        measuredGridView1.setOnScrollListener(new PauseOnScrollListener(
                ImageLoaderUtils.getImageLoader(), false, true));
        // Both lists must exist before the first request, because the callbacks and the popup
        // clear and fill them.
        shoppingList = new ArrayList<>();
        categoryListBeans = new ArrayList<>();
        // The first page loads at once, with no sort or filter applied.
        getShopping();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the back button, the search icon and the cart icon are handled; clicks with any
        // other id do nothing.
        switch (v.getId()) {
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.searchImg:
                Intent intent = new Intent(this, ShoppingSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.top_right_btn_imgs:
                // An empty user id counts as not logged in, so the login screen opens with extra
                // "login" set to "2" instead of the cart.
                if (MyApplication.loginBean.getUserId().equals("")) {// 未登录
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("login", "2");
                    startActivity(intent);
                } else {
                    intent = new Intent(this, MyShoppingCartActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取商品列表
     */
    private void getShopping() {
        // Reads pages, screen and sortType as they are now, so callers set pages before calling.
        ShoppingBeanReq shoppingBeanReq = new ShoppingBeanReq();
        shoppingBeanReq.setLastTypeId(getIntent().getStringExtra("id")); // 分类id
        // The page size is fixed at 10 records.
        shoppingBeanReq.setCount("10");// 每页显示多少条记录
        shoppingBeanReq.setPage(pages);// 页码
        if (screen == null) {
            shoppingBeanReq.setAge("");// 筛选条件
        } else {
            shoppingBeanReq.setAge(screen);// 筛选条件
        }
        // Before any sort box is checked, sortType is still null here.
        shoppingBeanReq.setType(sortType);// 排序条件
        shoppingBeanReq.setUserId(MyApplication.loginBean.getUserId());
        ShoppingBeanReqJson shoppingBeanReqJson = new ShoppingBeanReqJson();
        shoppingBeanReqJson
                .setActionName("com.hani.dgg.client.action.ItemAction$findItemListByCondition");
        shoppingBeanReqJson.setParameters(shoppingBeanReq);
        Gson gson = new Gson();
        // The whole request wrapper, action name plus parameters, is serialized into a single JSON
        // string for the post.
        String reqString = gson.toJson(shoppingBeanReqJson);
        getShoppingAction(reqString);
    }

    private void getShoppingAction(String reqString) {
        // The loading dialog is shown before posting; the success, error and exception paths each
        // dismiss it and reset the pull header or footer.
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString,
                    new ServiceSyncListener() {

                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                                AppUtils.dismiss(ShoppingSecondResultActivity.this);
                            }
                            // The response data is parsed as a JSON array of ShoppingBean.
                            List<ShoppingBean> shoppingListBeanList = new Gson()
                                    .fromJson(returnObject.getData().toString(),
                                            new TypeToken<List<ShoppingBean>>() {
                                            }.getType());
                            // Page 1 replaces the list (refresh, new sort or new filter), and
                            // later pages append, so grid positions keep matching shoppingList
                            // indices used in onItemClick.
                            if (pages == 1) {
                                shoppingList.clear();
                            }
                            shoppingList.addAll(shoppingListBeanList);
                            shoppingBottomGridViewAdapter
                                    .setDataChanged(shoppingList);
                            // Whichever pull indicator started the load is reset: the header for
                            // page 1, the footer for later pages.
                            if (pages == 1) {
                                scrollView.setheaderViewReset();
                            } else {
                                scrollView.setfooterViewReset();
                            }
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                                AppUtils.dismiss(ShoppingSecondResultActivity.this);
                            }
                            Toast.makeText(ShoppingSecondResultActivity.this, returnObject.getMessage(), Toast.LENGTH_SHORT).show();
                            if (pages == 1) {
                                scrollView.setheaderViewReset();
                            } else {
                                scrollView.setfooterViewReset();
                                // Undoes the loadMore increment so the next pull-up asks for the
                                // same page again: if page 3 fails, pages drops to 2 and the next
                                // loadMore requests 3.
                                pages--;
                            }
                        }
                    });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(this);
            }
            if (pages == 1) {
                scrollView.setheaderViewReset();
            } else {
                scrollView.setfooterViewReset();
                pages--;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = null;
        switch (parent.getId()) {
            case R.id.shoppingBottomGridview:
                intent = new Intent(this, ShoppingDetailActivity.class);
                // Position indexes shoppingList directly, which the adapter was given as its data.
                intent.putExtra("shoppingBean", shoppingList.get(position));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refresh() {
        pages = 1;
        getShopping();
    }

    @Override
    public void loadMore() {
        // Incremented before the request is built; the error paths decrement it if this page
        // fails.
        pages++;
        getShopping();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.xlCk:
                if (isChecked) {
                    zxCk.setChecked(false);
                    jgCk.setChecked(false);
                    sortType = "SalenumDesc";// 销量降序
                    pages = 1;
                    getShopping();
                } else {
                    // Unchecking the only checked sort box re-checks it, which re-enters this
                    // method with isChecked true and reloads with the same sort, so one sort box
                    // always stays selected.
                    if (!zxCk.isChecked() && !jgCk.isChecked()) {
                        xlCk.setChecked(true);
                    }
                }
                break;
            case R.id.zxCk:
                if (isChecked) {
                    xlCk.setChecked(false);
                    jgCk.setChecked(false);
                    sortType = "auto";// 综合
                    pages = 1;
                    getShopping();
                } else {
                    if (!xlCk.isChecked() && !jgCk.isChecked()) {
                        zxCk.setChecked(true);
                    }
                }
                break;
            case R.id.jgCk:
                if (isChecked) {
                    xlCk.setChecked(false);
                    zxCk.setChecked(false);
                    // The drawable on the price box shows the direction in use;
                    // setCompoundDrawables draws with the bounds already set on the drawable,
                    // hence the setBounds call.
                    if (num % 2 == 0) {
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        jgCk.setCompoundDrawables(null, null, drawable, null);
                        sortType = "PriceDesc";// 价格降序
                        pages = 1;
                        getShopping();
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        jgCk.setCompoundDrawables(null, null, drawable, null);
                        sortType = "PriceAsc";// 价格升序
                        pages = 1;
                        getShopping();
                    }
                    num++;
                } else {
                    // The price box is re-checked when it is the only sort box, keeping a sort
                    // selected.
                    if (!xlCk.isChecked() && !zxCk.isChecked()) {
                        jgCk.setChecked(true);
                        if (num % 2 == 0) {
                            Drawable drawable = getResources().getDrawable(
                                    R.drawable.down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            jgCk.setCompoundDrawables(null, null, drawable, null);
                            sortType = "PriceDesc";// 价格降序
                            pages = 1;
                            getShopping();
                        } else {
                            Drawable drawable = getResources().getDrawable(
                                    R.drawable.up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                    drawable.getMinimumHeight());
                            jgCk.setCompoundDrawables(null, null, drawable, null);
                            sortType = "PriceAsc";// 价格升序
                            pages = 1;
                            getShopping();
                        }
                        num++;
                    }
                }
                break;
            case R.id.sxCk:
                // The filter box is held checked, and a popup is opened on each change.
                sxCk.setChecked(true);
                initPopuWindow();
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void initPopuWindow() {
        View loginwindow = (View) this.getLayoutInflater().inflate(
                R.layout.options, null);
        ListView listView = (ListView) loginwindow.findViewById(R.id.list);
        categoryListBeans.clear();
        categoryListBeans.addAll(Constants.categoryListBeans);
        OptionsAdapter optionsAdapter = new OptionsAdapter(this, handler,
                categoryListBeans);
        listView.setAdapter(optionsAdapter);
        selectPopupWindow = new PopupWindow(loginwindow,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored under the filter box, offset 3 pixels down.
        selectPopupWindow.showAsDropDown(sxCk, 0, 3);
    }

    /**
     * Relies on selectPopupWindow having been created by initPopuWindow, which happens before the
     * handler can receive a choice.
     */
    public void dismiss() {
        selectPopupWindow.dismiss();
    }

    /**
     * A message with what 1 carries the chosen row in its data bundle under "selIndex"; other
     * message codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            switch (msg.what) {
                case 1:
                    // 选中的位置
                    int selIndex = b.getInt("selIndex");
                    // The filter label shows the chosen category name, its id becomes the filter,
                    // page 1 is reloaded, and then the popup closes.
                    sxCk.setText(categoryListBeans.get(selIndex).getName());
                    screen = categoryListBeans.get(selIndex).getId();
                    pages = 1;
                    getShopping();
                    dismiss();
                    break;

            }
            super.handleMessage(msg);
        }
    };
}
