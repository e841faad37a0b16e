/*
 * Screen for resetting a forgotten password with a texted code. The code button checks the mobile
 * number and asks CodeApi to send a code with purpose "2". After a successful request a 60-second
 * countdown locks the button. Codes found by the SMS observer are posted to mHandler and land in
 * the code field. The reset button sends mobile, code and new password to UserApi, and the screen
 * closes on success.
 */
package com.px.ww.piaoxiang.acty.user;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.http.CodeApi;
import com.ww.http.UserApi;
import com.ww.network.HttpCallback;
import com.ww.util.SmsObserver;

public class ForgetPassActivity extends BaseActivity {
    private EditText forgetMobileEdit;
    private EditText forgetCodeEdit;
    private EditText forgetPasswordEdit;
    private Button btnGetCode;
    private Button btnResetPassword;
    private TimeCount timer;
    private SmsObserver mObserver;

    public static final int MSG_RECEIVED_CODE = 1;
    String captcha;

    /**
     * Built when the activity is constructed and handed to the title's back button in initView.
     */
    BackClick backClick=new BackClick(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back,backClick);
        // This screen sets its title in initView, not in initData.
        setTitle("忘记密码");

        btnGetCode = findView(R.id.btnGetCode);
        forgetMobileEdit = findView(R.id.forgetMobile);
        forgetCodeEdit = findView(R.id.forgetCode);
        forgetPasswordEdit = findView(R.id.forgetPassword);
        btnResetPassword = findView(R.id.btnResetPassword);
    }

    @Override
    protected void initListener() {
        // The reset button goes through this activity's onClick, while the code button gets its
        // own listener below.
        btnResetPassword.setOnClickListener(this);
        // The timer is created here, before initData registers the SMS observer; getCaptcha,
        // onKeyDown and onDestroy all assume it exists.
        timer = new TimeCount(60000, 1000);// 防止按钮点击事件，倒计时60秒
        btnGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCaptcha();
            }
        });
    }

    @Override
    protected void initData() {

        mObserver = new SmsObserver(this, mHandler);
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, mObserver);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the reset id is matched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnResetPassword:
                resetPassword();
                break;
        }
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCode.setText("验证");
            btnGetCode.setTextColor(getResources().getColor(R.color.app_bg_color));
            btnGetCode.setBackgroundResource(R.drawable.btn_reg);
            btnGetCode.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Reset on every tick, so the button stays unclickable until onFinish.
            btnGetCode.setClickable(false);
            btnGetCode.setTextColor(Color.WHITE);
            btnGetCode.setBackgroundResource(R.drawable.btn_forgetcode);
            // e.g. 7800 ms left shows "(7)s", because the division truncates.
            btnGetCode.setText("(" + millisUntilFinished / 1000 + ")s");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_CODE:
                    // A non-String obj would make this cast throw.
                    String code = (String) msg.obj;
                    forgetCodeEdit.setText(code);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Back cancels the countdown early; onDestroy cancels it again.
            timer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getCaptcha() {
        String forgetMobile = forgetMobileEdit.getText().toString();
        if (TextUtils.isEmpty(forgetMobile)) {
            showToast("请输入手机号");
        } else if (forgetMobile.length() != 11) {
            showToast("请正确输入手机号");
        } else {
            UserApi.CaptchaCallBack callBack = new UserApi.CaptchaCallBack(this) {
                @Override
                public void resultSuccess(ResponseBean bean) {
                    // The parent's success handling runs before the fixed toast and the timer
                    // start.
                    super.resultSuccess(bean);
                    showToast("验证码已发送");
                    timer.start();
                }
            };
            callBack.setCancelListener(this);
            // "2" is the purpose value this screen sends for a reset code.
            CodeApi.Captcha(forgetMobile, "2", callBack);
        }
    }

    public void resetPassword() {
        final String forgetMobile = forgetMobileEdit.getText().toString();
        String forgetCode = forgetCodeEdit.getText().toString();
        String forgetPassword = forgetPasswordEdit.getText().toString();
        // The length test comes first, so an empty mobile field shows "请正确输入手机号" and not "请输入手机号"
        // (length 0 is not 11).
        if (forgetMobile.length() != 11) {
            showToast("请正确输入手机号");
        } else if (TextUtils.isEmpty(forgetCode)){
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(forgetPassword)){
            showToast("请输入新密码");
        } else {
            // On success only a fixed toast is shown and the screen finishes; no local user data
            // is changed.
            HttpCallback callBack = new HttpCallback(this, true) {

                @Override
                public void resultSuccess(ResponseBean bean) {
                    showToast("重置密码成功");
                    finish();
                }
            };
            callBack.setCancelListener(this);
            UserApi.resetPassword(forgetMobile, forgetCode, forgetPassword, callBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops watching the SMS provider, and the countdown, once the screen goes away; initData
        // is the only place it is registered.
        getContentResolver().unregisterContentObserver(mObserver);
        timer.cancel();
    }
}
