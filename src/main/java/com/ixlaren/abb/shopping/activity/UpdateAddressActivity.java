/*
 * Edits the receiver, mobile number and address of an order request passed in the intent extra
 * "shoppingOrderReq", then returns the updated request as the activity result. Empty fields are
 * prefilled from the logged-in nickname and from values stored in shared preferences. Saving
 * requires all three fields to be non-empty.
 */
package com.ixlaren.abb.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixlaren.abb.MyApplication;
import com.ixlaren.abb.R;
import com.ixlaren.abb.common.BaseActivity;
import com.ixlaren.abb.common.util.SharedPreferencesUtils;
import com.ixlaren.abb.shopping.bean.req.ShoppingOrderReq;

public class UpdateAddressActivity extends BaseActivity
{

    private EditText recevierEt, mobileEt, addressEt;
    private ShoppingOrderReq shoppingOrderReq;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The request must be present with non-null receiver, mobile and address, since initView
        // calls equals on each of them.
        shoppingOrderReq = (ShoppingOrderReq) getIntent().getSerializableExtra("shoppingOrderReq");
        initView();

    }

    private void initView()
    {
        View appView = getLayoutInflater().inflate(R.layout.activity_updateaddress, null);
        appMainView.addView(appView, layoutParams);

        setTitleText("编辑收货地址");
        setTitleRightButton("保存地址");
        showTitleLeftButton();
        recevierEt = (EditText) appView.findViewById(R.id.receiver_et);
        mobileEt = (EditText) appView.findViewById(R.id.mobile_et);
        addressEt = (EditText) appView.findViewById(R.id.address_et);

        // An empty stored value falls back to the login nickname, and setSelection puts the cursor
        // at the end of the text.
        recevierEt.setText(shoppingOrderReq.getDeliver_user().equals("") ? MyApplication.loginBean.getNickName() : shoppingOrderReq.getDeliver_user());
        recevierEt.setSelection(recevierEt.length());
        // Mobile falls back to the saved user name and address to the saved address, each with the
        // cursor placed at the end.
        mobileEt.setText(shoppingOrderReq.getDeliver_mobile().equals("") ? SharedPreferencesUtils.getUserName(this) : shoppingOrderReq.getDeliver_mobile());
        mobileEt.setSelection(mobileEt.length());
        addressEt.setText(shoppingOrderReq.getAddress().equals("") ? SharedPreferencesUtils.getAddress(this) : shoppingOrderReq.getAddress());
        addressEt.setSelection(addressEt.length());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.top_left_btn_image:
                finish();
                break;
            case R.id.top_right_btn:
                //保存地址
                String receiver = recevierEt.getText().toString();
                String mobile = mobileEt.getText().toString();
                String address = addressEt.getText().toString();
                // Empty text in any of the three fields blocks the save and shows a toast.
                if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address))
                {
                    showToast("请填写完整信息！！");
                } else
                {
                    shoppingOrderReq.setDeliver_user(receiver);
                    shoppingOrderReq.setDeliver_mobile(mobile);
                    shoppingOrderReq.setAddress(address);
                    // The saved address becomes the fallback the next time an order arrives with
                    // an empty address.
                    SharedPreferencesUtils.saveAddress(this, address);
                    Intent intent = new Intent();
                    intent.putExtra("shoppingOrderReq", shoppingOrderReq);
                    // Result code 1 carries the updated request back under the same extra key it
                    // arrived with.
                    setResult(1, intent);
                    finish();

                }
                break;
        }
    }
}
