/*
 * Lets the user choose between a refund and an exchange for the order passed in the starting
 * intent. Both choices forward the order bean and postGold to the matching activity, started with
 * request code 1. When that activity returns result code 10, this screen closes as well.
 */
package com.ixlaren.abb.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlaren.abb.R;
import com.ixlaren.abb.common.AppUtils;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.mine.bean.OrderFormDetailBean;

/**
 * 申请售后
 */
public class ApplicationServiceTypeActivity extends BaseActivity {
    private RelativeLayout applicationMoneyRel;
    private RelativeLayout applicationChangeRel;
    /**
     * The initial object is replaced in initView by the "bean" extra, which is null if the intent
     * does not carry one.
     */
    private OrderFormDetailBean orderFormBean = new OrderFormDetailBean();
    /**
     * Read from the intent and passed on unchanged to both follow-up screens.
     */
    private String postGold;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        orderFormBean= (OrderFormDetailBean) getIntent().getSerializableExtra("bean");
        postGold = getIntent().getStringExtra("postGold");
        View appView= LayoutInflater.from(this).inflate(R.layout.activity_applicationtype, null);
        // Added to appMainView without first removing its existing children.
        appMainView.addView(appView, layoutParams);
        setTitleText("申请售后");
        showTitleLeftButton();
        TextView  text1=(TextView)appView.findViewById(R.id.text1);
        TextView  text2=(TextView)appView.findViewById(R.id.text2);
        AppUtils.setFonts(this,text1);
        AppUtils.setFonts(this,text2);
        applicationMoneyRel=(RelativeLayout)appView.findViewById(R.id.applicationMoneyRel);
        applicationChangeRel=(RelativeLayout)appView.findViewById(R.id.applicationChangeRel);
        applicationMoneyRel.setOnClickListener(this);
        applicationChangeRel.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.applicationMoneyRel:
                Intent intent=new Intent(this,ApplicationMoneyServiceActivity.class);
                // Only the refund path sends enterType "1" and refundType "2"; the exchange path
                // sends neither.
                intent.putExtra("enterType","1");
                intent.putExtra("bean", orderFormBean);
                intent.putExtra("refundType","2");
                intent.putExtra("postGold", postGold);
                startActivityForResult(intent,1);
                break;
            case R.id.applicationChangeRel:
                Intent intent2=new Intent(this,ApplicationChangeServiceActivity.class);
                intent2.putExtra("bean", orderFormBean);
                intent2.putExtra("postGold", postGold);
                startActivityForResult(intent2,1);
                break;
            case R.id.top_left_btn_image:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from request 1 closes this screen; any other result, such as the
        // user backing out, keeps the choice screen open.
        if (requestCode == 1 && resultCode == 10) {
                finish();
        }
    }
}
