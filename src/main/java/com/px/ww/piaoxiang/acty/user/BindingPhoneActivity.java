/*
 * Screen where the signed-in user binds a mobile number to the account, or changes it. Tapping the
 * code button checks the typed number and asks CodeApi to text a code. The purpose value sent with
 * it depends on whether the current user is a WeChat user. Only a successful request starts the
 * 60-second countdown that locks the button. Codes detected by the SMS observer reach mHandler,
 * which writes them into the code field. Committing sends the number and code to UserApi, and on
 * success stores the new mobile in the current user and closes the screen.
 */
package com.px.ww.piaoxiang.acty.user;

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

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.http.CodeApi;
import com.ww.http.UserApi;
import com.ww.network.HttpCallback;
import com.ww.util.SmsObserver;

public class BindingPhoneActivity extends BaseActivity {
    private EditText bindPhone;
    private EditText bindCode;
    private Button bindGetCode;
    private Button bindCommit;
    private SmsObserver mObserver;

    /**
     * Created in initData. getCode starts it and onKeyDown and onDestroy cancel it; its ticks
     * drive the look and clickability of bindGetCode.
     */
    private TimeCount timer;
    /**
     * The value of Message.what that mHandler treats as an arrived code, with the code String in
     * obj.
     */
    public static final int MSG_RECEIVED_CODE = 1;
    /**
     * Passed as the purpose argument of CodeApi.Captcha; getCode picks this one or WEIXIN_BINDING
     * from getCurrentUser().isWechatUser().
     */
    private static final String MOBILE_BINDING = "6";// 非微信用户更改手机号
    private static final String WEIXIN_BINDING = "5";// 微信用户更改手机号

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void initView() {
        bindPhone = findView(R.id.binding_phone);
        bindCode = findView(R.id.binding_code);
        bindGetCode = findView(R.id.binding_getCode);
        bindCommit = findView(R.id.btn_commit_binding);
    }

    @Override
    protected void initListener() {
        // onClick below tells these two buttons apart by view id.
        addListener(bindGetCode);
        addListener(bindCommit);
    }

    @Override
    protected void initData() {
        showTitle();
        getLeftTitleBtn(R.drawable.title_btn_back,new BackClick(this));
        // 60000 ms total, with onTick every 1000 ms.
        timer = new TimeCount(60000, 1000);
        // The observer watches the SMS provider and hands a detected code to mHandler as
        // MSG_RECEIVED_CODE; the registration is dropped again in onDestroy.
        mObserver = new SmsObserver(this, mHandler);
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, mObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_getCode:
                // The raw text is passed on; getCode does the empty and length checks.
                String bindMobile = bindPhone.getText().toString();
                getCode(bindMobile);
                break;

            case R.id.btn_commit_binding:
                hideSoftKeyBord();
                String mobile = bindPhone.getText().toString();
                String code = bindCode.getText().toString();
                // Unlike getCode, only emptiness is checked here, not the 11-character length.
                bindCommit(mobile,code);
                break;
        }
    }

    /**
     * onTick locks the button and shows the seconds left; onFinish restores the "验证" label,
     * colour, background and clickability.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            bindGetCode.setText("验证");
            bindGetCode.setTextColor(getResources().getColor(R.color.app_bg_color));
            bindGetCode.setBackgroundResource(R.drawable.btn_reg);
            bindGetCode.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Reapplied on every tick, so taps are ignored for the whole countdown.
            bindGetCode.setClickable(false);
            bindGetCode.setTextColor(Color.WHITE);
            bindGetCode.setBackgroundResource(R.drawable.btn_forgetcode);
            // Integer division drops the fraction, e.g. 42300 ms left shows "(42)s".
            bindGetCode.setText("(" + millisUntilFinished / 1000 + ")s");
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is being created, so it
     * runs on the main thread's looper and may set text on views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_CODE:
                    // obj must be a String, or this cast throws ClassCastException.
                    String code = (String) msg.obj;
                    bindCode.setText(code);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Stops the countdown when leaving by back; onDestroy cancels it again.
            timer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 设置不同界面显示说明
     */
    private void showTitle(){
        // With no current user the title is left as the layout's default.
        UserBean userBean=getCurrentUser();
        if (userBean!=null){
            // A null or empty stored mobile means no number is bound yet, so the title reads as
            // binding rather than changing.
            if (TextUtils.isEmpty(userBean.getMobile())){
                setTitle("绑定手机号");
            }else {
                setTitle("更改手机号");
            }
        }
    }

    /**
     * 显示手机号 用于更改手机号
     */
    private void showMobile(String mobile){
        // Null or empty input leaves the field untouched; otherwise the cursor is put after the
        // last character.
        if (!TextUtils.isEmpty(mobile)){
            bindPhone.setText(mobile);
            bindPhone.setSelection(mobile.length());
        }
    }

    /**
     * 根据手机号获取验证码
     *
     * @param mobile
     *        手机号
     */
    private void getCode(String mobile) {
        // Two separate checks, so an empty field gets a different toast than, say, a 10-character
        // entry. Only the length is checked, not whether the characters are digits.
        if (TextUtils.isEmpty(mobile)){
            showToast("请输入手机号");
            return;
        }
        if (mobile.length()!=11){
            showToast("请正确输入手机号");
            return;
        }
        // If the request does not succeed, the timer never starts and the button stays clickable.
        HttpCallback bindPhoneHttpCallback=new HttpCallback(this,true) {
            @Override
            public void resultSuccess(ResponseBean bean) {
                showToast(bean.getMessage());
                timer.start();
            }
        };
        bindPhoneHttpCallback.setCancelListener(this);
        // WeChat users get "5" (WEIXIN_BINDING), others "6" (MOBILE_BINDING).
        if (getCurrentUser().isWechatUser()){
            CodeApi.Captcha(mobile,WEIXIN_BINDING,bindPhoneHttpCallback);
        }else {
            CodeApi.Captcha(mobile,MOBILE_BINDING,bindPhoneHttpCallback);
        }
    }

    private void bindCommit(final String mobile,String code){
        if (TextUtils.isEmpty(mobile)){
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)){
            showToast("请输入验证码");
            return;
        }
        // mobile is final so this anonymous callback can capture it.
        UserApi.modifyMobile(mobile,code,new HttpCallback(this,true) {
            @Override
            public void resultSuccess(ResponseBean responseBean) {
                showToast(responseBean.getMessage());
                // Writing the new number back through setUser keeps the stored user in step with
                // the server.
                UserBean userBean=getCurrentUser();
                userBean.setMobile(mobile);
                setUser(userBean);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered once in initData, so the observer stays while the user reads the SMS elsewhere
        // and goes with the screen, together with a running countdown.
        getContentResolver().unregisterContentObserver(mObserver);
        timer.cancel();
    }


}
