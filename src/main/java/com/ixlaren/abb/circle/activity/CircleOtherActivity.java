/*
 * Shows a pull-to-refresh list of posts for one label, with the fetch chosen by the screen title
 * passed in the intent. getJoke builds the request from the title and the current `type`, then
 * hands the JSON to getJokeAction. getJokeAction posts it through ServerAdaptor, and its callback
 * merges the reply into `jokeBeanContents`. XListView gestures set `type` to "down" or "up" before
 * fetching again. The callback reads `type` again, so the value set before a request also decides
 * where its results go.
 */
package com.ixlaren.abb.circle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.CircleListAdapter;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.GetJokeReq;
import com.ixlaren.abb.circle.bean.req.GetJokeReqJson;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.listview.XListView;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.login.bean.LabelCategoryListBean;

import java.util.ArrayList;
import java.util.List;

public class CircleOtherActivity extends BaseActivity implements XListView.IXListViewListener{
    private View circleView;
    private XListView xListView;
    private CircleListAdapter circleListAdapter;
    /**
     * Used only to post the refresh and load-more work from the XListView callbacks.
     */
    private Handler handler;//获取服务端数据  ，ui操作
    private LabelCategoryListBean labelCategoryListBean;
    /**
     * Every response is merged into this list. Index 0 is the reference item for "down" requests
     * and the last index is the reference item for "up" requests.
     */
    private List<JokeBeanContent> jokeBeanContents=new ArrayList<JokeBeanContent>();
    /**
     * Empty for the first load, "down" for pull-to-refresh and "up" for load-more.
     */
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The label bean must be in the intent, because getJoke reads its id on every request.
        labelCategoryListBean= (LabelCategoryListBean)getIntent().getSerializableExtra("labelCategoryListBean");

        circleView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.fragment_circle, null);
        // appMainView and layoutParams come from BaseActivity, which hosts this inflated layout
        // under its title bar.
        appMainView.addView(circleView, layoutParams);
        setTitleText(getIntent().getStringExtra("title"));
        showTitleLeftButton();
        showTitleRightImg();

        xListView= (XListView)circleView.findViewById(R.id.circleList);
        xListView.setPullLoadEnable(true);
        circleListAdapter=new CircleListAdapter(this);
        xListView.setAdapter(circleListAdapter);
        xListView.setXListViewListener(this);
        // The first request runs with `type` still empty, so no client update time is set.
        getJoke();
        handler=new Handler();
    }
    private void getJoke(){
        GetJokeReq getJokeReq=new GetJokeReq();
        getJokeReq.setUserId(MyApplication.loginBean.getUserId());
        getJokeReq.setLabelid(labelCategoryListBean.getId());
        getJokeReq.setUpdateType(type);
        // For the "精华" and "最新回复" titles, "down" sends the reply time of the first item and "up"
        // sends that of the last. An empty list sends "" instead. For example, with 3 items
        // loaded, "up" sends the reply time of item 2.
        if ("精华".equals(getIntent().getStringExtra("title"))){
            if ("down".equals(type)){
                if (jokeBeanContents.size()==0){
                    getJokeReq.setClientUpdateTime("");
                }else{
                    getJokeReq.setClientUpdateTime(jokeBeanContents.get(0).getReplyTime());
                }
            }else if ("up".equals(type)){
                if (jokeBeanContents.size()==0){
                    getJokeReq.setClientUpdateTime("");
                }else{
                    getJokeReq.setClientUpdateTime(jokeBeanContents.get(jokeBeanContents.size() - 1).getReplyTime());
                }
            }

        }else if ("最新回复".equals(getIntent().getStringExtra("title"))){

            if ("down".equals(type)){
                if (jokeBeanContents.size()==0){
                    getJokeReq.setClientUpdateTime("");
                }else{
                    getJokeReq.setClientUpdateTime(jokeBeanContents.get(0).getReplyTime());
                }
            }else if ("up".equals(type)){
                if (jokeBeanContents.size()==0){
                    getJokeReq.setClientUpdateTime("");
                }else{
                    getJokeReq.setClientUpdateTime(jokeBeanContents.get(jokeBeanContents.size() - 1).getReplyTime());
                }
            }

        }else if ("最新发布".equals(getIntent().getStringExtra("title"))){
        }

        // The server action name follows the title. A title matching none of the three leaves the
        // action name unset.
        GetJokeReqJson getJokeReqJson=new GetJokeReqJson();
        if ("精华".equals(getIntent().getStringExtra("title"))){
            getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateByLabelId");
        }else if ("最新回复".equals(getIntent().getStringExtra("title"))){
            getJokeReqJson.setActionName("com.hani.dgg.client.action.JokesAction$pageUpdateReply");

        }else if ("最新发布".equals(getIntent().getStringExtra("title"))){
            getJokeReqJson.setActionName("com.hani.dgg.client.action.SeeTypeAction$labelV1_8");
        }
        getJokeReqJson.setParameters(getJokeReq);
        getJokeAction(new Gson().toJson(getJokeReqJson));



    }
    private void getJokeAction(String reqString){
        // The progress dialog opens before the post. The success path, the error path and the
        // exception path each try to close it.
        AppUtils.showDialog(this);
        try{
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if ( AppUtils.dialog.isShowing()&& AppUtils.dialog!=null) {
                        AppUtils.dismiss(CircleOtherActivity.this);
                    }
                    // Both footer and header are stopped whatever gesture started the request, so
                    // the list never stays stuck in a loading state.
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    // The response data is parsed as a JSON array of posts.
                    List<JokeBeanContent> jokeBeanContentList=new Gson().fromJson(returnObject.getData().toString(),new TypeToken<List<JokeBeanContent>>(){}.getType());
                    if ("down".equals(type)){
                        // Refresh results go in front of the existing items. Load-more and initial
                        // results go after them.
                        jokeBeanContents.addAll(0,jokeBeanContentList);
                    }else {
                        jokeBeanContents.addAll(jokeBeanContentList);
                    }
                    // The whole accumulated list is handed to the adapter, not just the new page.
                    circleListAdapter.setDataChanged(jokeBeanContents);
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    // On error the list is left as it was.
                    super.onError(returnObject);
                    if ( AppUtils.dialog.isShowing()&& AppUtils.dialog!=null) {
                        AppUtils.dismiss(CircleOtherActivity.this);
                    }
                    xListView.stopRefresh();
                    xListView.stopLoadMore();

                }
            });
        } catch (AppException e) {
            e.printStackTrace();
           if(AppUtils.dialog.isShowing()){
               Dialog dialog = AppUtils.dialog;
               AppUtils.dismiss(CircleOtherActivity.this);
           }
           xListView.stopRefresh();
           xListView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_btn_image:
               finish();
                break;
            case R.id.top_right_img:
                // An empty user id counts as not logged in. The login screen is opened with extra
                // "login" set to "2" instead of the write screen.
                if(MyApplication.loginBean.getUserId().equals("")){////判断是否登陆
                    Intent intent = new Intent(this,LoginActivity.class);
                    intent.putExtra("login", "2");
                    this.startActivity(intent);
                    return;
                }else {
                    //写吐槽
                    Intent intent=new Intent(this,WriteJokeActivity.class);
                    // The write screen gets the same label bean, so a new post goes to this label.
                    intent.putExtra("labelCategoryListBean",labelCategoryListBean);
                    startActivity(intent);
                }

                break;

        }
    }

    @Override
    public void onRefresh() {
        // A zero delay still defers the work to a later pass of the main message loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh time is stamped before the request, whether or not the request
                // succeeds.
                xListView.setRefreshTime();
                type = "down";
                getJoke();
            }
        }, 0);//模拟延迟的毫秒数
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                type="up";
                getJoke();
            }
        }, 0);//模拟延迟的毫秒数
    }
}
