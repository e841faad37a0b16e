/*
 * Creates a new account from a mobile number, an SMS verification code and a password. Requesting
 * a code goes through CodeApi; on success a 60-second countdown locks the code button. Meanwhile
 * an SMS content observer posts received codes to mHandler, which fills the code field. Submitting
 * checks the fields and calls UserApi.register; on success the screen either returns RESULT_OK to
 * its caller or opens IndexActivity on the requested tab. The observer and timer are released in
 * onDestroy.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.http.BaseApi;
import com.ww.http.CodeApi;
import com.ww.http.UserApi;
import com.ww.util.Debug;
import com.ww.util.SmsObserver;

/**
 * 个人注册
 */
public class RegisterActivity extends BaseActivity {
    private EditText editMobile, editCode, editPassword;
    private Button btnRegister;
    private View viewProtocol;//查看用户协议

    public static final int MSG_RECEIVED_CODE = 1;
    private SmsObserver mObserver;

    private Button btnCode;
    private TimeCount timer;
    /**
     * Created on the main thread, so it runs there and can set the code field directly. It reacts
     * only to MSG_RECEIVED_CODE messages, whose obj must be the code String.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECEIVED_CODE) {
                String code = (String) msg.obj;
                editCode.setText(code);
            }
        }
    };
    private String mobileNum;

       @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        btnCode = (Button) findViewById(R.id.btnCode);
        editMobile = (EditText) findView(R.id.activity_edit_mobile);
        btnRegister = (Button) findView(R.id.activity_btn_agreeRegister);
        editPassword = (EditText) findView(R.id.activity_edit_passsword);
        editCode = (EditText) findView(R.id.activity_edit_code);
        viewProtocol = findView(R.id.viewProtocol);

        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        setTitle("注册");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // 60000 ms in total with 1000 ms ticks, driving the countdown text on btnCode. It starts
        // only after a code has been sent successfully.
        timer = new TimeCount(60000, 1000);//构造CountDownTimer对象
        btnCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        addListener(viewProtocol);
        // 注册短信内容观察者
        mObserver = new SmsObserver(this, mHandler);
        Uri uri = Uri.parse("content://sms");
        // Registered once here and unregistered in onDestroy, so it keeps listening while the user
        // reads the SMS in another screen.
        getContentResolver().registerContentObserver(uri, true, mObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCode:
                // The length check uses the untrimmed text, unlike toRegister, so a number with a
                // trailing space (12 characters) is rejected here.
                mobileNum = editMobile.getText().toString();
                if (editMobile.getText().length() != 11) {
                    showToast("请正确输入手机号");
                } else {
                    getCaptcha(mobileNum);
                }
                break;
            case R.id.activity_btn_agreeRegister:
                toRegister();
                break;
            case R.id.viewProtocol:
                onProtocol();
                break;
            default:
                break;
        }
    }

    private void onProtocol() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", BaseApi.getProtocolUrl());
        startActivity(intent);
    }

    private void getCaptcha(String mobile) {
        UserApi.CaptchaCallBack callBack = new UserApi.CaptchaCallBack(this) {
            @Override
            public void resultSuccess(ResponseBean response) {
                super.resultSuccess(response);
                showToast("验证码已发送");
                // The countdown starts only on a successful send, so a failed request leaves the
                // button free for a retry.
                timer.start();
            }
        };
        callBack.setCancelListener(this);
        CodeApi.Captcha(mobile, "1", callBack);
    }

    private void toRegister() {
        String mobileStr = editMobile.getText().toString().trim();
        String codeStr = editCode.getText().toString().trim();
        String passStr = editPassword.getText().toString();
        String channel_id = "";
        // Checks stop at the first failure: mobile, password, code, then the 11-character length
        // of the trimmed mobile.
        if (TextUtils.isEmpty(mobileStr)) {
            showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(passStr)) {
            showToast("请输入密码");
        } else if (TextUtils.isEmpty(codeStr)) {
            showToast("请输入验证码");
        } else if (mobileStr.length() != 11) {
            showToast("请正确输入手机号");
        } else {

            if (getPush() != null) {
                channel_id = getPush().getChannel_id();
            }

            UserApi.CallBack callBack = new UserApi.CallBack(this, true) {
                @Override
                public void resultSuccess(ResponseBean response) {
                    super.resultSuccess(response);
                    showToast(response.getMessage());
                    // The "result" object is read only to be logged; the routing below depends
                    // solely on this screen's "tab" extra.
                    JSONObject result = response.getData().getJSONObject("result");
                    Debug.logError("RegisterResult:" + result.toString());
                    Intent intent = new Intent(RegisterActivity.this, IndexActivity.class);
                    //根据tab判断跳转
                    int tab = -1;
                    if (RegisterActivity.this.getIntent() != null) {
                        tab = RegisterActivity.this.getIntent().getIntExtra("tab", -1);
                    }
                    // -1 means LoginActivity opened this screen without a tab, so RESULT_OK hands
                    // routing back to its onActivityResult. Any other tab opens IndexActivity
                    // directly; for example, tab 2 opens it on tab 2.
                    if (tab == -1) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        intent.putExtra("tab", tab);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            callBack.setCancelListener(this);
            UserApi.register(mobileStr, passStr, codeStr, channel_id, callBack);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Stops the countdown when Back is pressed, so no more ticks reach the button while
            // the screen closes.
            timer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长，和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnCode.setText("验证");
            btnCode.setTextColor(getResources().getColor(R.color.app_bg_color));
            btnCode.setBackgroundResource(R.drawable.btn_reg);
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick disables the button and shows the whole seconds left, truncated: 42999 ms
            // shows "(42)s".
            btnCode.setClickable(false);
            btnCode.setTextColor(Color.WHITE);
            btnCode.setBackgroundResource(R.drawable.btn_forgetcode);
            btnCode.setText("(" + millisUntilFinished / 1000 + ")s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; after this no SMS changes reach the handler.
        getContentResolver().unregisterContentObserver(mObserver);
        timer.cancel();
    }

}
