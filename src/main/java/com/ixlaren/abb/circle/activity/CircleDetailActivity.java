/*
 * Shows one circle post in detail: the author's avatar and name, the styled post text, an image
 * pager with page dots, a like toggle, an optional link button and a paged list of replies inside
 * a pull-to-refresh scroll view. The post arrives as an intent extra and is turned into the
 * CircleBean kept in jokeBeans, which every request reads for its theme, circle and like state.
 * Each server call builds a request bean, wraps it with an action name, serialises it with Gson
 * and posts it through ServerAdaptor, showing the shared AppUtils dialog until the callback or the
 * caught exception dismisses it. The page field is shared by refresh, loadMore and the comment
 * path: a page-1 response replaces the reply list, and higher pages append to it.
 */
package com.ixlaren.abb.circle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.circle.adapter.DiscussAdapter;
import com.ixlaren.abb.circle.bean.AttachmentUrlBean;
import com.ixlaren.abb.circle.bean.CircleBean;
import com.ixlaren.abb.circle.bean.DiscussBean;
import com.ixlaren.abb.circle.bean.JokeBeanContent;
import com.ixlaren.abb.circle.bean.req.CollectReq;
import com.ixlaren.abb.circle.bean.req.CollectReqJson;
import com.ixlaren.abb.circle.bean.req.ReplyReq;
import com.ixlaren.abb.circle.bean.req.ReplyReqJson;
import com.ixlaren.abb.circle.pic.ImagePagerActivity;
import com.ixlaren.abb.common.ActionResponse;
import com.ixlaren.abb.common.AppException;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.MeasuredListView;
import com.ixlaren.abb.common.ServerAdaptor;
import com.ixlaren.abb.common.ServiceSyncListener;
import com.ixlaren.abb.common.scrollview.PullScrollView;
import com.ixlaren.abb.common.util.ImageLoaderUtils;
import com.ixlaren.abb.home.adapter.ViewPagerAdapter;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for its buttons, with onClick calling the BaseActivity
 * version first, and as the pull listener so the scroll view drives refresh and loadMore.
 */
public class CircleDetailActivity extends BaseActivity implements PullScrollView.OnPullListener {
    private View appView;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * One full-size image view per attachment, in attachment order, so index i is both ViewPager
     * page i and dot i.
     */
    public List<ImageView> imageViewsCricle;
    /**
     * Stays empty when the post has fewer than two images, so dot lookups only happen when there
     * are at least two.
     */
    private List<ImageView> imageViewDot;
    private ViewPager viewPager;
    private PullScrollView scrollView;
    private ImageView backShopImg;
    private DiscussAdapter discussAdapterNew;
    private MeasuredListView lvNew;
    private LinearLayout linearLayoutDots;
    /**
     * Replies gathered across all loaded pages; the same list instance is handed to the adapter on
     * each update.
     */
    private List<DiscussBean> discussBeans = new ArrayList<DiscussBean>();
    private RelativeLayout image_cycle;
    private TextView tvZan;
    private TextView lookDetailTv;
    private TextView tvNew;
    private TextView tvContent;
    private TextView commentTv;
    private EditText commentEt;
    private ImageView headImg;
    private TextView nickNameTv;
    /**
     * Replaced in onCreate from the intent extra; after a like response only its isLike flag
     * changes.
     */
    private CircleBean jokeBeans = new CircleBean();
    /**
     * 1-based reply page number sent with every reply fetch.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post list sends a JokeBeanContent, other callers a CircleBean; the first is
        // converted so the rest of the class reads only CircleBean.
        Serializable jokes = getIntent().getSerializableExtra("jokes");// 帖子列表传的是JokeBeanContent
        jokeBeans = jokes instanceof JokeBeanContent ? ((JokeBeanContent) jokes).toCircleBean() : (CircleBean) jokes;
        // The outer layout holds the scroll view and the header widgets (back button, comment
        // field and send button), while the post body is a separate layout added as the scroll
        // view's body.
        View view = getLayoutInflater().inflate(R.layout.activity_circledetail_scolly, null);
        scrollView = (PullScrollView) view.findViewById(R.id.scrollview);
        appView = LayoutInflater.from(this).inflate(R.layout.activity_discuss, null);
        scrollView.addBodyView(appView);
        scrollView.setOnPullListener(this);
        appMainView.addView(view, layoutParams);
        tvContent = (TextView) appView.findViewById(R.id.tvContent);
        tvZan = (TextView) appView.findViewById(R.id.tvZan);
        tvZan.setOnClickListener(this);
        lookDetailTv = (TextView) appView.findViewById(R.id.lookDetailTv);
        lookDetailTv.setOnClickListener(this);
        tvNew = (TextView) appView.findViewById(R.id.tvNew);
        headImg = (ImageView) appView.findViewById(R.id.headImg);
        nickNameTv = (TextView) appView.findViewById(R.id.nickNameTv);
        AppUtils.setFonts(this, tvContent);
        AppUtils.setFonts(this, tvZan);
        AppUtils.setFonts(this, lookDetailTv);
        AppUtils.setFonts(this, tvNew);
        AppUtils.setFonts(this, nickNameTv);
        // The link button shows only for a non-null, non-empty link string; a null value fails the
        // second check and hides it.
        if (!"".equals(jokeBeans.getTaobaoString()) && jokeBeans.getTaobaoString() != null) {
            lookDetailTv.setVisibility(View.VISIBLE);
        } else {
            lookDetailTv.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(AppUtils.pictureIsExist(jokeBeans.getSelfphoto()), headImg, ImageLoaderUtils.getDisplayImageOptions2(R.drawable.default_avatar, 100));
        nickNameTv.setText(jokeBeans.getNickName());
        // Circle name and trimmed content are combined into one spannable text.
        tvContent.setText(AppUtils.setTextStyle16(this, jokeBeans.getCircleName(), jokeBeans.getContent().trim()), TextView.BufferType.SPANNABLE);
        // Sets the like icon from the post's own flag before any network call.
        setIsLike();
        backShopImg = (ImageView) view.findViewById(R.id.backShopImg);
        backShopImg.setOnClickListener(this);
        commentTv = (TextView) view.findViewById(R.id.commentTv);
        commentTv.setOnClickListener(this);
        commentEt = (EditText) view.findViewById(R.id.commentEt);
        AppUtils.setFonts(this, commentTv);
        AppUtils.setFontsEt(this, commentEt);
        viewPager = (ViewPager) appView.findViewById(R.id.shoppingDetail_vp);
        linearLayoutDots = (LinearLayout) appView.findViewById(R.id.layout_dot_cycle);
        image_cycle = (RelativeLayout) appView.findViewById(R.id.image_cycle);
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        // On screens narrower than 720 px the image area is fixed at 480 px high, e.g. a 540 px
        // wide screen gets 480 px; wider screens keep the layout height.
        ViewGroup.LayoutParams para = image_cycle.getLayoutParams();
        if (AppUtils.getWidthPixels(this) < 720) {
            para.height = 480;
            image_cycle.setLayoutParams(para);
        }
        // Found through the activity rather than appView, so it relies on the layouts having been
        // added to appMainView above.
        lvNew = (MeasuredListView) findViewById(R.id.measuredListViewNew);
        // A transparent selector hides the row press highlight.
        lvNew.setSelector(new ColorDrawable(Color.TRANSPARENT));
        discussAdapterNew = new DiscussAdapter(CircleDetailActivity.this);
        lvNew.setAdapter(discussAdapterNew);
        // Images are built at once from the post data, then the first reply page is fetched with
        // page still at 1.
        setImageView(jokeBeans.getList());
        getJokeDiscussNewFromNet();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backShopImg:
                finish();
                break;
            case R.id.commentTv:
                // Empty input is rejected with a toast; the text is not trimmed, so spaces alone
                // pass this check.
                if (!"".equals(commentEt.getText().toString()) && commentEt.getText().toString() != null) {
                    // An empty user id means nobody is logged in: the login screen is opened with
                    // login extra "2" and the typed text stays in the field.
                    if (MyApplication.loginBean.getUserId().equals("")) {
                        Intent intent = new Intent(CircleDetailActivity.this, LoginActivity.class);
                        intent.putExtra("login", "2");
                        startActivity(intent);
                    } else {
                        sendDiscuss(commentEt.getText().toString());
                    }
                } else {
                    showToast("请输入评论内容");
                }
                break;
            case R.id.tvZan:
                isZan();
                break;
            case R.id.lookDetailTv:
                // Opens the trimmed link in WebviewActivity; this button is only visible when the
                // link string is non-empty.
                Intent intent = new Intent(CircleDetailActivity.this, WebviewActivity.class);
                intent.putExtra("url", jokeBeans.getTaobaoString().trim());
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a comment request for this post's theme id and the current user id, with the text as
     * typed.
     */
    private void sendDiscuss(String discuss) {
        ReplyReq replyReq = new ReplyReq();
        replyReq.setContent(discuss);
        replyReq.setJokesid(jokeBeans.getThemeId());
        replyReq.setUserId(MyApplication.loginBean.getUserId());
        ReplyReqJson replyReqJson = new ReplyReqJson();
        replyReqJson.setActionName("com.hani.dgg.client.action.CommentAction$comment");
        replyReqJson.setParameters(replyReq);
        Gson gson = new Gson();
        String reqStirng = gson.toJson(replyReqJson);
        doDiscussAction(reqStirng);
    }

    /**
     * On success the reply list is reloaded from page 1 so the new comment appears, and the field
     * is cleared; on error the text is kept and a network error toast is shown.
     */
    private void doDiscussAction(String reqString) {
        AppUtils.showDialog(CircleDetailActivity.this);
        try {
            ServerAdaptor.getInstance(CircleDetailActivity.this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                        AppUtils.dismiss(CircleDetailActivity.this);
                    }
                    // Resetting page before the fetch makes the response clear discussBeans
                    // instead of appending, so already loaded replies are not listed twice.
                    page = 1;
                    getJokeDiscussNewFromNet();
                    commentEt.setText("");
                    showToast("评论成功");
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                        AppUtils.dismiss(CircleDetailActivity.this);
                    }
                    showToast("网络异常");
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(CircleDetailActivity.this);
            }
        }
    }

    /**
     * "1" picks the red icon; any other value, null included, picks the gray one. setBounds is
     * needed because setCompoundDrawables draws the drawable at its current bounds.
     */
    private void setIsLike() {
        if ("1".equals(jokeBeans.getIsLike())) {// "1" 已点赞
            Drawable left = getResources().getDrawable(R.drawable.zan_red1);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            tvZan.setCompoundDrawables(left, null, null, null);
        } else {
            Drawable left = getResources().getDrawable(R.drawable.zan_gray);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            tvZan.setCompoundDrawables(left, null, null, null);
        }
    }

    /**
     * Sends the same praise action whether the post is liked or not; the server decides the
     * direction and its reply says which.
     */
    private void isZan() {
        CollectReq collectReq = new CollectReq();
        collectReq.setJokesid(jokeBeans.getThemeId());
        collectReq.setCircleId(jokeBeans.getCircleId());
        collectReq.setUserId(MyApplication.loginBean.getUserId());
        CollectReqJson collectReqJson = new CollectReqJson();
        collectReqJson.setActionName("com.hani.dgg.client.action.PraiseAction$praise");
        collectReqJson.setParameters(collectReq);
        Gson gson = new Gson();
        String reqStirng = gson.toJson(collectReqJson);
        doAction(reqStirng);
    }

    private void doAction(String reqString) {
        AppUtils.showDialog(CircleDetailActivity.this);
        try {
            ServerAdaptor.getInstance(CircleDetailActivity.this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                        AppUtils.dismiss(CircleDetailActivity.this);
                    }
                    // Data "1" means the post is now liked and "2" that it is no longer liked; any
                    // other value leaves the flag and the icon unchanged.
                    String flag = returnObject.getData().toString();
                    if (flag.equals("1")) {
                        jokeBeans.setIsLike("1");
                        setIsLike();
                    } else if (flag.equals("2")) {
                        jokeBeans.setIsLike("0");
                        setIsLike();
                    }
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                        AppUtils.dismiss(CircleDetailActivity.this);
                    }
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(CircleDetailActivity.this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a launched screen returns result 1002 for request 1001, replies are fetched again
        // with the current page value.
        if (requestCode == 1001 && resultCode == 1002) {
            getJokeDiscussNewFromNet();
        }
    }

    /**
     * The request carries only the theme id and the page number.
     */
    private void getJokeDiscussNewFromNet() {
        CollectReq collectReq = new CollectReq();
        collectReq.setThemeId(jokeBeans.getThemeId());
        collectReq.setPage(page);// 页码
        CollectReqJson collectReqJson = new CollectReqJson();
        collectReqJson.setActionName("com.hani.dgg.client.action.ActivityAction$findThemeById");
        collectReqJson.setParameters(collectReq);
        Gson gson = new Gson();
        String reqString = gson.toJson(collectReqJson);
        doGetJokeDiscussAction(reqString);
    }

    private void doGetJokeDiscussAction(String reqString) {
        AppUtils.showDialog(CircleDetailActivity.this);
        try {
            ServerAdaptor.getInstance(CircleDetailActivity.this).doPostAction(reqString, new ServiceSyncListener() {
                @Override
                public void onSuccess(ActionResponse returnObject) {
                    super.onSuccess(returnObject);
                    if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                        AppUtils.dismiss(CircleDetailActivity.this);
                    }
                    Gson gson = new Gson();
                    // The response data is parsed as a JSON array of replies.
                    List<DiscussBean> discussBeanList = gson.fromJson(returnObject.getData().toString(), new TypeToken<List<DiscussBean>>() {
                    }.getType());

                    // Both header and footer are reset so whichever pull started the request stops
                    // its indicator.
                    scrollView.setheaderViewReset();
                    scrollView.setfooterViewReset();
                    // Example: after pages of 10 and 10 the list holds 20 and the label reads
                    // "回复(20)"; a refresh then clears it and keeps only the new first page. The
                    // count is of loaded replies, not a server total.
                    if (page == 1) {
                        discussBeans.clear();
                    }
                    discussBeans.addAll(discussBeanList);
                    tvNew.setText("回复(" + discussBeans.size() + ")");
                    discussAdapterNew.setDataChanged(discussBeans);
                }

                @Override
                public void onError(ActionResponse returnObject) {
                    super.onError(returnObject);
                    if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                        AppUtils.dismiss(CircleDetailActivity.this);
                    }
                    // On error the loaded list and the page value are left as they were; only the
                    // pull indicators are reset.
                    scrollView.setheaderViewReset();
                    scrollView.setfooterViewReset();
                }
            });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(CircleDetailActivity.this);
            }
        }
    }

    /**
     * Builds one pager page per attachment and, for two or more images, one dot per page. Each
     * attachment's two paths are copied into new beans, and that list goes to ImagePagerActivity
     * together with the tapped index.
     */
    private void setImageView(List<AttachmentUrlBean> attachmentUrl) {
        imageViewsCricle = new ArrayList<ImageView>();
        final List<AttachmentUrlBean> attachmentUrlBeans = new ArrayList<AttachmentUrlBean>();
        for (int i = 0; i < attachmentUrl.size(); i++) {
            // Final copy of the loop index so each click listener keeps its own position.
            final int postion = i;
            AttachmentUrlBean attachmentUrlBean = new AttachmentUrlBean();
            attachmentUrlBean.setFilePath(attachmentUrl.get(i).getFilePath());
            attachmentUrlBean.setFilePathMax(attachmentUrl.get(i).getFilePathMax());
            attachmentUrlBeans.add(attachmentUrlBean);
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setAdjustViewBounds(true);
            imageViewsCricle.add(iv);
            if (attachmentUrl.get(i).getFilePath().contains("http://")) {
                ImageLoaderUtils.getImageLoader().displayImage(attachmentUrl.get(i).getFilePathMax(), iv, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
            } else {
                ImageLoaderUtils.getImageLoader().displayImage(AppUtils.pictureIsExist(attachmentUrl.get(i).getFilePathMax()), iv, ImageLoaderUtils.getDisplayImageOptions(R.drawable.load));
            }
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CircleDetailActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) attachmentUrlBeans);
                    intent.putExtra("image_index", postion);
                    startActivity(intent);
                }
            });
        }
        imageViewDot = new ArrayList<ImageView>();
        // Dots are only built for two or more images; each gets id 1000 + i, e.g. 1000, 1001 and
        // 1002 for three images.
        if (imageViewsCricle.size() > 1) {
            for (int i = 0; i < imageViewsCricle.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundResource(R.drawable.corner_banner_n);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                imageView.setId(i + 1000);
                imageViewDot.add(imageView);
                linearLayoutDots.addView(imageView, layoutParams);
            }
        }
        viewPagerAdapter.setData(imageViewsCricle);
        // The first dot starts highlighted; on each page change the selected dot is highlighted
        // and all others reset, e.g. swiping to the second page highlights dot index 1.
        if (imageViewDot.size() > 1) {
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
                    for (int i = 0; i < imageViewsCricle.size(); i++) {
                        if (i == arg0) {
                            imageViewDot.get(i).setBackgroundResource(R.drawable.corner_banner_p);
                        } else {
                            imageViewDot.get(i).setBackgroundResource(R.drawable.corner_banner_n);
                        }
                    }
                }

            });
        }
    }

    /**
     * Pull-down refresh: the next response replaces the reply list.
     */
    @Override
    public void refresh() {
        page = 1;
        getJokeDiscussNewFromNet();
    }

    /**
     * Pull-up load: the next page is requested and its replies are appended.
     */
    @Override
    public void loadMore() {
        page++;
        getJokeDiscussNewFromNet();
    }
}
