/*
 * Shows one post, received as a serialized JokeBeanContent under the "jokes" extra, and loads two
 * lists from the server for it. onCreate fills a header from the bean: author, avatar, relative
 * post time, text, picture and attachment grid. It then requests the hot and latest comments and
 * an I-want-to-buy list. Both requests put the post id in a CollectReq, wrap it with an action
 * name in a CollectReqJson, serialize it with Gson and post it through ServerAdaptor, and their
 * callbacks parse the reply into the adapters. Writing a comment opens WriteDiscussActivity for a
 * result, and a 1002 result reloads the comments.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.AttachmentChooseAdapter;
import com.ixlaren.abb.circle.adapter.DiscussAdapter;
import com.ixlaren.abb.circle.adapter.IsBuyAdapter;
import com.ixlaren.abb.circle.adapter.MyGridAdapter;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.bean.DiscussBean;
import com.ixlaren.abb.circle.bean.DiscussListBean;
import com.ixlaren.abb.circle.bean.IsbuyListBean;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.CollectReq;
import com.ixlaren.abb.circle.bean.req.CollectReqJson;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.circle.view.NoScrollGridView;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredGridView;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.sharesdk.onekeyshare.OnekeyShare;
import com.ixlaren.abb.shopping.activity.ShoppingDetailActivity;
import com.ixlaren.abb.shopping.bean.ShoppingBean;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscussActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView tvUserName;
    private TextView tvTime;
    private TextView tvLocation;
    private TextView tvContent;
    private TextView tvZan;
    private TextView tvNew;
    private ImageView ivContent, ivUserIcon;
    private ImageView writeImg, buyImg;
    private MeasuredListView lvTopHot;
    private MeasuredListView lvNew;
    private MeasuredGridView isBuyList;
    private NoScrollGridView attachmentGridView;
    private DiscussAdapter discussAdapterTopHot;
    private DiscussAdapter discussAdapterNew;
    private AttachmentChooseAdapter adapter;
    private IsBuyAdapter isBuyAdapter;
    /**
     * Hold the current time and the post's release time, both parsed with one pattern, so their
     * difference in milliseconds drives the relative time label.
     */
    private Date d1, d2;
    /**
     * Post shown by this screen, read in onCreate; onCreate, the click handlers and the request
     * builders call methods on it without a null check.
     */
    private JokeBeanContent jokeBeans;
    /**
     * Starts as an empty bean and is replaced by every successful comment response.
     */
    private DiscussListBean discussListBean = new DiscussListBean();
    /**
     * Set only when the buy-list request succeeds; onItemClick indexes its list by grid position.
     */
    private IsbuyListBean listBean;
    private LinearLayout isbuyLinear;
    private DisplayMetrics metrics;
    private View appView, emptyView1, emptyView2;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra has to be present, because the adapter setup and the header filling below call
        // methods on this bean directly.
        jokeBeans = (JokeBeanContent) getIntent().getSerializableExtra("jokes");
        appView = LayoutInflater.from(this).inflate(R.layout.activity_discuss, null);
        appMainView.addView(appView, layoutParams);
        setTitleText("详情");
        showTitleLeftButton();
        showTitleRightImgShare();
        emptyView1 = (View) findViewById(R.id.tvEmpty1);
        emptyView2 = (View) findViewById(R.id.tvEmpty2);
        writeImg = (ImageView) findViewById(R.id.writeImg);
        // The activity itself is the click listener; onClick routes by view id.
        writeImg.setOnClickListener(this);
        lvTopHot = (MeasuredListView) findViewById(R.id.measuredListViewTopHot);// 热门
        lvNew = (MeasuredListView) findViewById(R.id.measuredListViewNew);// 最新
        isBuyList= (MeasuredGridView) findViewById(R.id.isbuy);
        // A transparent selector removes the default pressed highlight on grid cells.
        isBuyList.setSelector(new ColorDrawable(0));
        isBuyList.setOnItemClickListener(this);
        isBuyAdapter = new IsBuyAdapter(this);
        isBuyList.setAdapter(isBuyAdapter);
        isbuyLinear = (LinearLayout) findViewById(R.id.isbuyLinear);
        discussAdapterTopHot = new DiscussAdapter(this);
        discussAdapterNew = new DiscussAdapter(this);
        // Only the latest-comments adapter is given the post author's nickname.
        discussAdapterNew.setNickName(jokeBeans.getNickName());
        lvNew.setAdapter(discussAdapterNew);
        lvTopHot.setAdapter(discussAdapterTopHot);
        ivUserIcon = (ImageView) appView.findViewById(R.id.ivUserIcon);
        tvUserName = (TextView) appView.findViewById(R.id.tvUserName);
        tvTime = (TextView) appView.findViewById(R.id.tvTime);
        tvLocation = (TextView) appView.findViewById(R.id.tvLocation);
        ivContent = (ImageView) appView.findViewById(R.id.ivContent);
        tvContent = (TextView) appView.findViewById(R.id.tvContent);
        tvZan = (TextView) appView.findViewById(R.id.tvZan);
        tvNew = (TextView) appView.findViewById(R.id.tvNew);
        buyImg = (ImageView) appView.findViewById(R.id.buyImg);
        ivContent.setOnClickListener(this);
        ivUserIcon.setOnClickListener(this);
        buyImg.setOnClickListener(this);
        if ("0".equals(jokeBeans.getIsBuy())) {// 不可抢购
            buyImg.setVisibility(View.GONE);
        } else {// 可抢购
            buyImg.setVisibility(View.GONE);
        }

        metrics = new DisplayMetrics();
        // Fills metrics with the current display size.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        attachmentGridView = (NoScrollGridView) appView.findViewById(R.id.imageChooseGrid);
        attachmentGridView.setSelector(new ColorDrawable(0));
        
        // This default adapter is replaced below by a MyGridAdapter when the post has attachments.
        adapter = new AttachmentChooseAdapter(this);
        attachmentGridView.setAdapter(adapter);
        
        
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A relative time is computed only for a release time of exactly 19 characters, the length
        // of the yyyy-MM-dd HH:mm:ss pattern; any other value is shown unchanged.
        if(jokeBeans.getReleaseTime()!=null&&!jokeBeans.getReleaseTime().equals("")&&jokeBeans.getReleaseTime().length()==19){
        
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted and parsed back with the same pattern, which drops
        // milliseconds, so both dates compare at whole-second precision.
        String nowDate1 = sdf1.format(new Date());
        try {
            d1 = df.parse(nowDate1);
            d2 = df.parse(jokeBeans.getReleaseTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long diff = d1.getTime() - d2.getTime();
        // Each unit is the whole difference truncated by integer division, not a remainder:
        // 5,400,000 ms gives 5400 seconds, 90 minutes and 1 hour.
        long days = diff / (1000 * 60 * 60 * 24);// 天
        long hour = diff / (1000 * 60 * 60);// 小时
        long min = diff / (1000 * 60);// 分钟
        long sencond = diff / 1000;// 秒

        // Units are tried from smallest to largest: for 5,400,000 ms the seconds (5400) and
        // minutes (90) tests fail and the hours test passes, so the label shows 1 hour ago. A zero
        // or negative difference fails every test and falls through to the date.
        if (sencond < 60 && sencond > 0) {// 秒为单位
            tvTime.setText(sencond + "秒前");
        } else if (min < 60 && min > 0) {// 分钟为单位
            tvTime.setText(min + "分钟前");
        } else if (hour < 24 && hour > 0) {// 小时为单位
            tvTime.setText(hour + "小时前");
        } else if (days < 3 && days > 0) {// 天为单位
            tvTime.setText(days + "天前");
        } else {
            // The first 10 characters of the release time are its yyyy-MM-dd part.
            String jokeDate = jokeBeans.getReleaseTime().substring(0, 10);
            tvTime.setText(jokeDate);
        }
        
        }else{
        	tvTime.setText(jokeBeans.getReleaseTime());
        }
        // The second header line joins the infant's nickname and an age string that AppUtils
        // derives from the birthday.
        tvLocation.setText(jokeBeans.getInfantNickName() + "  " + AppUtils.getAge(jokeBeans.getInfantBirthday()));
        tvUserName.setText(jokeBeans.getNickName());
        tvZan.setText("点赞：" + jokeBeans.getPraiseNumber());
        // Sex "1" gets the woman icon and "0" the man icon; null or any other value clears the
        // left drawable. setBounds is needed because setCompoundDrawables draws nothing for a
        // drawable without bounds.
        if (jokeBeans.getSex() != null && "1".equals(jokeBeans.getSex())) {
            Drawable drawable = getResources().getDrawable(R.drawable.woman);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvUserName.setCompoundDrawables(drawable, null, null, null);
        } else if (jokeBeans.getSex() != null && "0".equals(jokeBeans.getSex())) {
            Drawable drawable = getResources().getDrawable(R.drawable.man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvUserName.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvUserName.setCompoundDrawables(null, null, null, null);
        }
        if (jokeBeans.getContent() != null && !"".equals(jokeBeans.getContent())) {
            tvContent.setText(jokeBeans.getContent());
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // The stored picture path is relative and is appended to a fixed server prefix; without a
        // picture the image view is hidden.
        if (!"".equals(jokeBeans.getJokesPic()) && jokeBeans.getJokesPic() != null) {
            ImageLoaderUtils.getImageLoader().displayImage("http://203.0.113.10:80/dgg" + jokeBeans.getJokesPic(), ivContent,
                    ImageLoaderUtils.getDisplayImageOptions(R.drawable.load1));
        } else {
            ivContent.setVisibility(View.GONE);
        }
        // The avatar is always requested, with the default avatar as placeholder.
        ImageLoaderUtils.getImageLoader().displayImage("http://203.0.113.10:80/dgg" + jokeBeans.getSelfphoto(), ivUserIcon,
                ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 100));
        // When attachments exist the grid shows them, and tapping a cell opens the pager at that
        // cell's index.
        if (jokeBeans.getAttachmentUrl() != null && jokeBeans.getAttachmentUrl().size() > 0) {
            attachmentGridView.setVisibility(View.VISIBLE);
            attachmentGridView.setAdapter(new MyGridAdapter(jokeBeans.getAttachmentUrl(), this));
            attachmentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrower(position, jokeBeans.getAttachmentUrl());
                }
            });
        } else {
            attachmentGridView.setVisibility(View.GONE);
        }
        // Both requests start here; only the comment request opens the loading dialog.
        getJokeDiscuss();
        getIsBuy();
    }

    // 放大展示图片
    private void clickEnlarge(int location, List<AttachmentUrlBean> attachmentUrlBeans) {
        // Sends the list under image_urls and the start index under image_index; the cast to
        // Serializable fails at runtime if the list type does not implement it.
        Intent intent = new Intent(DiscussActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) attachmentUrlBeans);
        intent.putExtra("image_index", location);
        startActivity(intent);
    }

    /**
     * 打开图片查看器
     * 
     * @param position
     * @param attachmentUrlBeans
     */
    private void imageBrower(int position, List<AttachmentUrlBean> attachmentUrlBeans) {
        // Builds the same intent as clickEnlarge; the attachment grid calls it with the tapped
        // position.
        Intent intent = new Intent(DiscussActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", (Serializable) attachmentUrlBeans);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ivContent:
            // The main picture is wrapped as a one-element attachment list so the same pager can
            // show it, with a path prefix prepended to its file name; with no picture the pager
            // gets an empty list.
            List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
            if (!"".equals(jokeBeans.getJokesPic()) && jokeBeans.getJokesPic() != null) {
                AttachmentUrlBean attachmentUrlBean = new AttachmentUrlBean();
                attachmentUrlBean.setFileName( "/dgg"+jokeBeans.getJokesPic());
                attachmentUrlBeans.add(attachmentUrlBean);
            }
            clickEnlarge(0, attachmentUrlBeans);
            break;
        case R.id.buyImg:
            // Only the item id is set on the ShoppingBean handed to the detail screen.
            ShoppingBean shoppingBean = new ShoppingBean();
            shoppingBean.setId(jokeBeans.getBuyItemid());
            Intent intent2 = new Intent(this, ShoppingDetailActivity.class);
            intent2.putExtra("shoppingBean", shoppingBean);
            startActivity(intent2);
            break;
        case R.id.writeImg:
        	// An empty user id means not logged in: the login screen is opened with login flag "2"
        	// and the method returns without opening the editor.
        	if (MyApplication.loginBean.getUserId().equals("")){// 未登陆
        		Intent intent=new Intent(this,LoginActivity.class);
        		intent.putExtra("login", "2");
    			this.startActivity(intent);
            	return;
            }
            Intent intent = new Intent(this, WriteDiscussActivity.class);
            intent.putExtra("jokesid", jokeBeans.getId());
            // Request code 1001 is the one onActivityResult checks before reloading comments.
            startActivityForResult(intent, 1001);
            break;
        // Title bar back button closes the screen; the share icon opens the share dialog.
        case R.id.top_left_btn_image:
            this.finish();
            break;
        case R.id.top_right_img_share:
            showShare();
            break;
        default:
            break;
        }
    }

    private void showShare() {
        // ShareSDK is initialised on each share, before the OnekeyShare dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        // title标题
        oks.setTitle(getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://203.0.113.20/download.html");
        // text是分享文本
        oks.setText(jokeBeans.getContent());
        if (jokeBeans.getAttachmentUrl() != null && jokeBeans.getAttachmentUrl().size() != 0) {
            AttachmentUrlBean bean = jokeBeans.getAttachmentUrl().get(0);
            if (bean.getFilePath().contains("http://")) {
                oks.setImageUrl(bean.getFilePath());
            }else{
            	oks.setImageUrl("http://203.0.113.10:80/dgg"+bean.getFilePath());
            }
        }else{
        	 oks.setImageUrl("http://203.0.113.20/hanihani.png");
        }
        oks.setUrl("http://203.0.113.20/download.html");
        // comment是对分享文本的评论
        oks.setComment("评论");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://203.0.113.20/download.html");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's result code 1002 with request 1001 reloads comments; the buy list is
        // not fetched again.
        if (requestCode == 1001 && resultCode == 1002) {
            getJokeDiscuss();
        }
    }

    // 拿评论
    private void getJokeDiscuss() {
        // Reload entry used at startup and after a comment is written.
        getJokeDiscussNewFromNet();
    }

    // 拿想买列表
    private void getIsBuy() {
        // Builds the buy-list request: the post id as the single parameter plus a server action
        // name, serialized to JSON and handed to dogetIsbuy.
        CollectReq collectReq = new CollectReq();
        collectReq.setJokesid(jokeBeans.getId());
        CollectReqJson collectReqJson = new CollectReqJson();
        collectReqJson.setActionName("com.ixlaren.dgg.client.action.JokesAction$findIWantBuyById");
        collectReqJson.setParameters(collectReq);
        Gson gson = new Gson();
        String reqString = gson.toJson(collectReqJson);
        dogetIsbuy(reqString);
    }

    // 拿最热和最新评论
    private void getJokeDiscussNewFromNet() {
        // Same request shape as getIsBuy, with the comment action name; the JSON is sent by
        // doGetJokeDiscussAction.
        CollectReq collectReq = new CollectReq();
        collectReq.setJokesid(jokeBeans.getId());
        CollectReqJson collectReqJson = new CollectReqJson();
        collectReqJson.setActionName("com.ixlaren.dgg.client.action.CommentAction$getComment");
        collectReqJson.setParameters(collectReq);
        Gson gson = new Gson();
        String reqString = gson.toJson(collectReqJson);
        doGetJokeDiscussAction(reqString);
    }

    private void dogetIsbuy(String reqString) {
        try {
            // doPostAction takes a listener whose callbacks run when the reply arrives; an
            // AppException thrown while submitting is only printed and closes any showing dialog.
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {// 自定义异步任务监听器
                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            // This request opens no dialog of its own; it closes whichever loading
                            // dialog is showing, which can be the one the comment request opened.
                            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                                AppUtils.dismiss(DiscussActivity.this);
                            }
                            Gson gson = new Gson();
                            // The reply's data object is turned into a string and parsed as an
                            // IsbuyListBean.
                            listBean = gson.fromJson(returnObject.getData().toString(),
                                    new TypeToken<IsbuyListBean>() {
                                    }.getType());
                            // The section is made visible only when entries exist and is not
                            // hidden again here; the adapter receives the list either way.
                            if(listBean.getiWantBuy().size()!=0){
                            	isbuyLinear.setVisibility(View.VISIBLE);
                            	
                            }
                            isBuyAdapter.setDataChanged(listBean.getiWantBuy());
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                                AppUtils.dismiss(DiscussActivity.this);
                            }
                        }
                    });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(DiscussActivity.this);
            }
        }

    }

    // 最热和最新评论
    private void doGetJokeDiscussAction(String reqString) {
        // Opens the shared loading dialog, which both callbacks and the catch branch close.
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString, new ServiceSyncListener() {// 自定义异步任务监听器
                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                                AppUtils.dismiss(DiscussActivity.this);
                            }
                            Gson gson = new Gson();
                            discussListBean = gson.fromJson(returnObject.getData().toString(),
                                    new TypeToken<DiscussListBean>() {
                                    }.getType());
                            // Each hot and latest comment gets its parent id from the jokesid
                            // intent extra, not from the post bean's id. The latest-list loop sits
                            // inside the hottest null check, so it runs only when hottest is
                            // non-null.
                            if (discussListBean.getHottest() != null) {
                                for (DiscussBean bean : discussListBean.getHottest()) {
                                    bean.setParentId(getIntent().getStringExtra("jokesid"));
                                }
                                for (DiscussBean bean : discussListBean.getLatest()) {
                                    bean.setParentId(getIntent().getStringExtra("jokesid"));
                                }
                                if (!discussListBean.getHottest().isEmpty()) {
                                    discussAdapterTopHot.setDataChanged(discussListBean.getHottest(), getIntent()
                                            .getStringExtra("jokesid"));
                                } else {
                                    // With no hot comments the list shows emptyView1 in place of
                                    // rows.
                                    lvTopHot.setEmptyView(emptyView1);
                                }
                            }
                            if (discussListBean.getLatest() != null) {
                                if (!discussListBean.getLatest().isEmpty()) {
                                    // 倒序显示最新评论
                                    List<DiscussBean> discussBeans = new ArrayList<DiscussBean>();
                                    // Copies the latest list back to front, so a server list a, b,
                                    // c is shown as c, b, a; the reply header shows that list's
                                    // size.
                                    for (int i = discussListBean.getLatest().size() - 1; i >= 0; i--) {
                                        discussBeans.add(discussListBean.getLatest().get(i));
                                    }
                                    tvNew.setText("回复(" + discussBeans.size() + ")");
                                    discussAdapterNew.setDataChanged(discussBeans, getIntent().getStringExtra("jokesid"));
                                } else {
                                    // With no latest comments the list shows emptyView2.
                                    lvNew.setEmptyView(emptyView2);
                                }
                            }
                            // Scrolls the latest list back to its first row after every successful
                            // load.
                            lvNew.setSelection(0);
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                                AppUtils.dismiss(DiscussActivity.this);
                            }
                            // On failure both comment lists fall back to their empty views.
                            lvTopHot.setEmptyView(emptyView1);
                            lvNew.setEmptyView(emptyView2);
                        }
                    });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(DiscussActivity.this);
            }
        }
    }

    // 购物选项条目
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped entry's buy URL with the VIEW action, so the system chooses an app to
        // show it; position indexes the same list the grid adapter was filled from.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(listBean.getiWantBuy().get(position).getBuyUrl());
        intent.setData(contentUrl);
        startActivity(intent);
    }

}
