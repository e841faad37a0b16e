/*
 * Lets the user submit a distributor invite code with no phone verification. Tapping save reads
 * the code field and, if it is not empty, sends it through DistributorApi.inputCode. On success
 * the server's message is shown and the screen closes.
 */
package com.px.ww.piaoxiang.acty.user.retailer;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;

public class UserPhoneRetailerActivity extends BaseActivity {
    private Button retailerPhone;

    private EditText phoneCode;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_retailer_phone;
    }

    @Override
    protected void initView() {
        setTitle("成为代理商");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        retailerPhone = (Button) findView(R.id.retailer_phone_save);
        phoneCode = (EditText) findView(R.id.user_phone_code);
    }

    @Override
    protected void initListener() {
        retailerPhone.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retailer_phone_save:
                getData(phoneCode.getText().toString());
                break;
        }
    }

    private void getData(String code) {
        // Only emptiness is checked, so any non-empty text, even spaces, goes to the server, which
        // decides whether the code is valid.
        if (TextUtils.isEmpty(code)) {
            showToast("邀请码输入错误，请重新输入");
        } else {
            HttpCallback httpcallback = new HttpCallback(this, false) {
                @Override
                public void resultSuccess(ResponseBean brb) {
                    showToast(brb.getMessage());
                    finish();
                }
            };
            httpcallback.setCancelListener(this);
            // Phone and SMS code are passed as null because this screen collects neither;
            // UserWeixinRetailerActivity sends all three values through the same call.
            DistributorApi.inputCode(code, null, null,
                    httpcallback);
        }
    }

}
