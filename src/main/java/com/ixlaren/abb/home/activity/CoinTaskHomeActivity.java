/*
 * Runs the daily sign-in screen. On open it draws an empty calendar, then checks a locally saved
 * date-plus-user key to see whether today's sign-in was already sent. If it was not, it posts an
 * add-sign request, and on either reply it saves today's key, updates the coin text and loads this
 * month's sign-in list. If it was, it only updates the text and loads the list. The list reply
 * redraws the calendar marks and shows or hides the newcomer panel. The static login bean is
 * shared state: the sign reply writes recordDay and gold into it, and setSignDate reads recordDay
 * back.
 */
package com.ixlaren.abb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.home.bean.SignBean;
import com.ixlaren.abb.home.bean.SignListBean;
import com.ixlaren.abb.home.bean.req.RegisterReq;
import com.ixlaren.abb.home.bean.req.RegisterReqJson;
import com.ixlaren.abb.home.view.KCalendar;
import com.ixlaren.abb.login.activity.LoginActivity;
import com.ixlaren.abb.mine.activity.MyCoinActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * File Description: 任务中心
 */
public class CoinTaskHomeActivity extends BaseActivity {
    private TextView mycoinRuleTv; // 积分规则
    private TextView signTv; // 签到
    private TextView coinNumTv; // 获得金币
    private TextView dateTv; // 当前年月
    private KCalendar calendar; // 日历

    private TextView moreTv;

    private LinearLayout xrflLinear; // 新人福利
    private LinearLayout sdflLinear; // 晒单福利
    private LinearLayout wdjbLinear; // 我的金币
    private LinearLayout yqhyLinear; // 邀请好友

    /**
     * When non-null, setCalendar parses it as yyyy-MM-dd to choose the shown month and highlight
     * that day; while null the calendar keeps its own current month.
     */
    private String date = null;// 设置默认选中的日期 格式为 “2014-04-05” 标准DATE格式
    /**
     * Formats today for the sign-in key that is both compared and saved, so the check and the
     * saves must all use this same pattern or the key never matches.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);

    /**
     * Written by setSignDate and read when the success title is built, so setSignDate has to run
     * before that title is made.
     */
    private int number = 0; // 当日签到获得的金币数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // 自定义扩展部分
        View appView = LayoutInflater.from(this).inflate(
                R.layout.activity_cointaskhome, null);
        // Adds the inflated layout into the base activity's container, which is why setCalendar
        // can later find the calendar through the activity's own findViewById.
        appMainView.addView(appView, layoutParams);

        // 中间标题
        setTitleText("签到");
        // 左侧按钮
        showTitleLeftButton();

        mycoinRuleTv = (TextView) appView.findViewById(R.id.mycoinRuleTv);
        mycoinRuleTv.setOnClickListener(this);
        signTv = (TextView) appView.findViewById(R.id.signTv);
        signTv.setOnClickListener(this);
        coinNumTv = (TextView) appView.findViewById(R.id.coinNumTv);
        dateTv = (TextView) appView.findViewById(R.id.dateTv);

        moreTv = (TextView) appView.findViewById(R.id.moreTv);

        AppUtils.setFonts(this, mycoinRuleTv);
        AppUtils.setFonts(this, signTv);
        AppUtils.setFonts(this, coinNumTv);
        AppUtils.setFonts(this, dateTv);
        AppUtils.setFonts(this, moreTv);
        TextView text1 = (TextView) appView.findViewById(R.id.text1);
        TextView text2 = (TextView) appView.findViewById(R.id.text2);
        TextView text3 = (TextView) appView.findViewById(R.id.text3);
        TextView text4 = (TextView) appView.findViewById(R.id.text4);
        AppUtils.setFonts(this, text1);
        AppUtils.setFonts(this, text2);
        AppUtils.setFonts(this, text3);
        AppUtils.setFonts(this, text4);

        xrflLinear = (LinearLayout) appView.findViewById(R.id.xrflLinear);
        sdflLinear = (LinearLayout) appView.findViewById(R.id.sdflLinear);
        wdjbLinear = (LinearLayout) appView.findViewById(R.id.wdjbLinear);
        yqhyLinear = (LinearLayout) appView.findViewById(R.id.yqhyLinear);
        xrflLinear.setOnClickListener(this);
        sdflLinear.setOnClickListener(this);
        wdjbLinear.setOnClickListener(this);
        yqhyLinear.setOnClickListener(this);

        List<SignListBean> list = new ArrayList<SignListBean>();
        List<SignListBean> list2 = new ArrayList<SignListBean>();
        // Draws the calendar with no marks first, so the month header and listeners exist before
        // any network reply; the list reply calls setCalendar again with real data.
        setCalendar(list, list2);// 初始化空的日历

        // 判断今天是否已经签到（新的一天，老的签到！）
        if ((
// 当前日期
                sf.format(new Date())
                        // 当前用户id
                        + MyApplication.loginBean.getUserId())

                        .equals(
                                // 本地签到日期
                                SharedPreferencesUtils.getSignDate(this))) {
            // Already signed today for this user. The key is today's date joined with the user id,
            // so 2014-04-05 and user 123 give 2014-04-05123, and a new day or a different user
            // fails the match. This branch skips the add-sign request and only refreshes the coin
            // text and the month list.
            signTv.setText("今日\n已签");
            setSignDate();
            getRegisterList();
        } else {
            // 签到请求 ajax-->
            getRegister();
        }
    }

    // 设置日历，并处理日历数据
    private void setCalendar(List<SignListBean> list, List<SignListBean> list2) {
        // Looked up on the activity rather than on appView; this works because appView is already
        // attached to appMainView.
        calendar = (KCalendar) findViewById(R.id.calendar);
        dateTv.setText(calendar.getCalendarYear() + "年"
                + calendar.getCalendarMonth() + "月");
        // Worked example: "2014-04-05" gives years 2014 from the text before the first dash and
        // month 4 from the text between the first and last dash.
        if (date != null) {
            int years = Integer
                    .parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(
                    date.indexOf("-") + 1, date.lastIndexOf("-")));
            dateTv.setText(years + "年" + month + "月");
            calendar.showCalendar(years, month);
            calendar.setCalendarDayBgColor(date,
                    R.drawable.calendar_date_focused);
        }
        List<String> mark = new ArrayList<String>();
        List<String> spec = new ArrayList<String>();
        // Every returned day goes into spec for the background colour, and only days whose
        // recordDay is exactly "10" also go into mark.
        for (int i = 0; i < list.size(); i++) {
            spec.add(list.get(i).getSigneq());
            if ("10".equals(list.get(i).getRecordDay()))
                mark.add(list.get(i).getSigneq());
        }

        calendar.addMarks(mark, 0);
        // 其他自定义背景色
        calendar.setCalendarDaysBgColor(spec, 0);
        // 控件上一月、下一月点击监听器

        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            // A tap on a cell from the neighbouring month moves the calendar one month. The tapped
            // month is parsed from the middle of the yyyy-MM-dd string and compared with the shown
            // month.
            public void onCalendarClick(int row, int col, String dateFormat) {
                int month = Integer.parseInt(dateFormat.substring(
                        dateFormat.indexOf("-") + 1,
                        dateFormat.lastIndexOf("-")));

                // The -11 cases cover the year boundary. With January shown and a December day
                // tapped, 1 - 12 = -11 goes back a month; with December shown and a January day
                // tapped, 1 - 12 = -11 in the second test goes forward.
                if (calendar.getCalendarMonth() - month == 1//跨年跳转
                        || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();

                } else if (month - calendar.getCalendarMonth() == 1//跨年跳转
                        || month - calendar.getCalendarMonth() == -11) {
                    calendar.nextMonth();

                }
            }
        });
        // 控件日历数据改变监听器
        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

            // Keeps the year/month header in step whenever the calendar changes month, including
            // through the tap handler above.
            public void onCalendarDateChanged(int year, int month) {
                dateTv.setText(year + "年" + month + "月");
            }
        });
    }

    // 签到返回的个数，默认1个金币
    private void setSignDate() {
        // Maps the recordDay stored on the login bean to the coin count shown and kept in number.
        // An empty value or 0 gives 0, and any other integer gives 1.
        String registerDate = MyApplication.loginBean.getRegisterData();
        if (registerDate.equals("")) {
            coinNumTv.setText("当日已领取0金币");
            number = 0;
        } else {
            // A non-numeric recordDay makes parseInt throw NumberFormatException here.
            int register = Integer.parseInt(registerDate);
            if (register == 0) {
                coinNumTv.setText("当日已领取0金币");
                number = 0;
            } else if (register == 1) {
                coinNumTv.setText("当日已领取1金币");
                number = 1;
            } else if (register == 2) {
                coinNumTv.setText("当日已领取1金币");
                number = 1;
            } else if (register == 3) {
                coinNumTv.setText("当日已领取1金币");
                number = 1;
            } else {
                coinNumTv.setText("当日已领取1金币");
                number = 1;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.top_right_btn:
                Intent intent = new Intent(this, MyCoinActivity.class);
                startActivity(intent);
                break;
            case R.id.mycoinRuleTv:// 积分规则
                Intent intent_rule = new Intent(this,
                        LookSignRuleActivity.class);
                startActivity(intent_rule);
                break;
            case R.id.xrflLinear:// 新人福利
                // 判断有无用户id
                if (MyApplication.loginBean.getUserId().equals("")) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    intent_login.putExtra("login", "2");
                    startActivity(intent_login);
                } else {
                    Intent intent_newpeople = new Intent(this,
                            NewPeopleActivity.class);
                    startActivity(intent_newpeople);
                }
                break;
            case R.id.sdflLinear:// 晒单福利
                Intent intent_order = new Intent(this, ShareOrderActivity.class);
                startActivity(intent_order);
                break;
            case R.id.wdjbLinear:// 我的金币
                if (MyApplication.loginBean.getUserId().equals("")) {
                    Intent intent_login = new Intent(this, LoginActivity.class);
                    intent_login.putExtra("login", "2");
                    startActivity(intent_login);
                } else {
                    Intent intent_coin = new Intent(this, MyCoinActivity.class);
                    startActivity(intent_coin);
                }
                break;
            case R.id.yqhyLinear:
                Intent intent_invite = new Intent(this, InviteActivity.class);
                startActivity(intent_invite);
                break;
            default:
                break;
        }
    }

    /*
     * Register 进入签到仪式
     */
    private void getRegister() {
        // Packs the current user id into the add-sign action and serializes it with Gson; this
        // runs only when the saved key does not match today.
        RegisterReq req = new RegisterReq();
        req.setUserId(MyApplication.loginBean.getUserId());

        RegisterReqJson regiseterReqJson = new RegisterReqJson();
        regiseterReqJson
                .setActionName("com.hani.dgg.client.action.SignAction$addSign");
        regiseterReqJson.setParameters(req);
        Gson gson = new Gson();
        String reqString = gson.toJson(regiseterReqJson);
        getRegisterAction(reqString);
    }

    private void getRegisterAction(String reqString) {
        // The loading dialog opened here is closed in each callback and in the catch block.
        AppUtils.showDialog(this);
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString,
                    new ServiceSyncListener() {

                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);

                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(CoinTaskHomeActivity.this);
                            }

                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(returnObject
                                        .getData().toString());
                                // Fields are copied only when present and non-null, so a reply
                                // without recordDay keeps the previous value that setSignDate
                                // reads. A parse failure is printed and the flow still goes on to
                                // load the list.
                                if (!jsonObject.isNull("recordDay")) {
                                    MyApplication.loginBean
                                            .setRegisterData(jsonObject
                                                    .getString("recordDay"));
                                }
                                if (!jsonObject.isNull("gold")) {
                                    MyApplication.loginBean.setGold(jsonObject
                                            .getString("gold"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            getRegisterList();
                            // 设置签到
                            signTv.setText("今日\n已签");
                            // Must run after recordDay is stored above and before the title below
                            // reads number; the key saved next marks this user as signed for
                            // today.
                            setSignDate();
                            // 设置签到日期成功
                            SharedPreferencesUtils.saveSignDate(
                                    CoinTaskHomeActivity.this,
                                    // 当前日期 当前用户id
                                    sf.format(new Date())
                                            + MyApplication.loginBean
                                            .getUserId());
                            Intent intent = new Intent(
                                    CoinTaskHomeActivity.this,
                                    SuccessActivity.class);
                            // Uses number as just set, so a recordDay of "3" produces a +1 title.
                            intent.putExtra("title", "签到成功  +" + number + "金币");
                            intent.putExtra("content", "金币已领取成功，请注意查收哦！");
                            startActivity(intent);
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(CoinTaskHomeActivity.this);
                            }
                            // An error reply is handled like a completed sign-in. The key is
                            // saved, so reopening the screen the same day takes the already-signed
                            // branch without resending.
                            SharedPreferencesUtils.saveSignDate(
                                    CoinTaskHomeActivity.this,
                                    // 当前日期 当前用户id
                                    sf.format(new Date())
                                            + MyApplication.loginBean
                                            .getUserId());
                            getRegisterList();
                            signTv.setText("今日\n已签");
                            setSignDate();
                        }

                    });
        } catch (AppException e) {
            // When doPostAction throws, neither callback runs: only the dialog is closed, and the
            // coin text and list stay as they were.
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(CoinTaskHomeActivity.this);
            }
        }
    }

    /*
     * RegisterList 获得当月签到
     */
    private void getRegisterList() {
        // Requests the current month's sign-in records for the logged-in user; this is called from
        // both the already-signed path and the sign reply.
        RegisterReq req = new RegisterReq();
        req.setUserId(MyApplication.loginBean.getUserId());

        RegisterReqJson regiseterReqJson = new RegisterReqJson();
        regiseterReqJson
                .setActionName("com.hani.dgg.client.action.SignAction$findNowSignList");
        regiseterReqJson.setParameters(req);
        Gson gson = new Gson();
        String reqString = gson.toJson(regiseterReqJson);
        getRegisterListAction(reqString);
    }

    private void getRegisterListAction(String reqString) {
        // Shows no loading dialog of its own; each path only closes one if it is showing.
        try {
            ServerAdaptor.getInstance(this).doPostAction(reqString,
                    new ServiceSyncListener() {

                        @Override
                        public void onSuccess(ActionResponse returnObject) {
                            super.onSuccess(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(CoinTaskHomeActivity.this);
                            }
                            Gson gson = new Gson();
                            java.lang.reflect.Type type = new TypeToken<SignBean>() {
                            }.getType();
                            String json = returnObject.getData().toString();
                            // Parses the reply data into SignBean. Its sign list is passed to
                            // setCalendar, which rebuilds the marks and registers the calendar
                            // listeners again.
                            SignBean signBean = gson.fromJson(json, type);

                            List<SignListBean> list = signBean.getSignList();
                            List<SignListBean> list2 = signBean.getSignList();
                            setCalendar(list, list2);
                            // A flag of "0" shows the newcomer panel and "1" hides it; any other
                            // value leaves its visibility unchanged.
                            if ("0".equals(signBean.getFlag())) {
                                xrflLinear.setVisibility(View.VISIBLE);
                            } else if ("1".equals(signBean.getFlag())) {
                                xrflLinear.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(ActionResponse returnObject) {
                            super.onError(returnObject);
                            if (AppUtils.dialog.isShowing()
                                    && AppUtils.dialog != null) {
                                AppUtils.dismiss(CoinTaskHomeActivity.this);
                            }
                            // On error the calendar keeps what was last drawn, which on first open
                            // is the empty month.
                            showToast("网络异常");
                        }

                    });
        } catch (AppException e) {
            e.printStackTrace();
            if (AppUtils.dialog.isShowing() && AppUtils.dialog != null) {
                AppUtils.dismiss(CoinTaskHomeActivity.this);
            }
        }
    }

}
