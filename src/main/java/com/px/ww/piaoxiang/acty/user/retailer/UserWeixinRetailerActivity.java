/*
 * Lets the user become a distributor by entering an invite code, a phone number and an SMS code.
 * The get-code button checks the phone and asks CodeApi to send an SMS; only a successful reply
 * starts the 60-second TimeCount that locks the button. An SmsObserver registered in initData
 * watches the SMS provider and hands any received code to mHandler, which fills the SMS-code
 * field. The save button checks all three fields and submits them with DistributorApi.inputCode,
 * closing the screen on success. The observer and timer are released in onDestroy.
 */
package com.px.ww.piaoxiang.acty.user.retailer;

import android.content.DialogInterface;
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
import com.ww.http.CodeApi;
import com.ww.http.DistributorApi;
import com.ww.network.HttpCallback;
import com.ww.util.DialogUtils;
import com.ww.util.SmsObserver;

public class UserWeixinRetailerActivity extends BaseActivity {
    private Button retailerWeixin;
    /**
     * The message 'what' value that mHandler acts on; it ignores every other value.
     */
    public static final int MSG_RECEIVED_CODE = 1;

    private EditText retailerCaptcha, retailerCode, retailerPhone;

    private Button weixinGetCode;
    /**
     * Created once in initData and reused, so each start restarts the same 60-second countdown.
     */
    private TimeCount time;
    private SmsObserver mObserver;

    /**
     * Type value passed with the phone to CodeApi.Captcha for this screen's SMS request.
     */
    private static final String WEIXIN_RETAIL_REGISTE = "3";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_retailer_weixin;
    }

    @Override
    protected void initView() {
        retailerWeixin = (Button) findView(R.id.retailer_weixin_save);
        weixinGetCode = (Button) findView(R.id.retailer_weixin_getcode);
        retailerCaptcha = (EditText) findView(R.id.user_retailer_captcha);
        retailerCode = (EditText) findView(R.id.user_retailer_code);
        retailerPhone = (EditText) findView(R.id.user_retailer_phone);

    }

    @Override
    protected void initListener() {
        retailerWeixin.setOnClickListener(this);
        weixinGetCode.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("成为代理商");
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        // A 60000 ms total with a 1000 ms tick gives about 60 countdown updates; shortly after
        // starting, the button reads "(59)s".
        time = new TimeCount(60000, 1000);
        // The observer watches the SMS provider and posts MSG_RECEIVED_CODE to mHandler;
        // registration happens here and is undone in onDestroy.
        mObserver = new SmsObserver(this, mHandler);
        Uri uri = Uri.parse("content://sms");
        getContentResolver().registerContentObserver(uri, true, mObserver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retailer_weixin_getcode:
                getWeiXinCaptcha(retailerPhone.getText().toString());
                break;
            case R.id.retailer_weixin_save:
                getData(retailerCode.getText().toString(), retailerPhone
                        .getText().toString(), retailerCaptcha.getText()
                        .toString());
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Cancelling here stops further onTick calls from touching the button while the screen is
        // left; other key codes pass straight to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            time.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    /********************
     * 获得跟验证码
     **************/
    private void getWeiXinCaptcha(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (phone.length() != 11) {
            showToast("手机号格式有误，请确认");
        } else {
            HttpCallback httpcallback = new HttpCallback(this, true) {
                @Override
                public void resultSuccess(ResponseBean brb) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // request leaves the button usable for a retry.
                    time.start();
                    showToast("验证码已发送");
                }
            };
            httpcallback.setCancelListener(this);
            CodeApi.Captcha(phone, WEIXIN_RETAIL_REGISTE, httpcallback);
        }
    }

    /******************** 成为代理商 **************/
    private void getData(final String retailercode, final String phone,
                         String captcha) {
        // Checks run in field order and stop at the first failure, so each tap shows one toast;
        // for example, an empty invite code is reported even when the phone is also empty.
        if (TextUtils.isEmpty(retailercode)) {
            showToast("请输入代理商邀请码");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (phone.length() != 11) {
            showToast("手机号格式有误，请确认");
        } else if (TextUtils.isEmpty(captcha)) {
            showToast("请输入短信验证码");
        } else {
            HttpCallback httpcallback = new HttpCallback(this, false) {
                @Override
                public void resultSuccess(ResponseBean brb) {
                    showToast(brb.getMessage());
                    finish();
                }
            };
            httpcallback.setCancelListener(this);
            DistributorApi.inputCode(retailercode, phone, captcha,
                    httpcallback);
        }

    }

    private void showAletDialog(String msg) {

        DialogUtils.showNotice(this, msg, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A code read from an incoming SMS fills retailerCaptcha, the SMS-code field.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED_CODE:
                    // The observer must put the code into obj as a String, or this cast throws.
                    String code = (String) msg.obj;

                    // The Handler was created without a Looper on the main thread that constructs
                    // the activity, so this setText runs on that thread.
                    retailerCaptcha.setText(code);

                    break;
            }
        }
    };

    /********************
     * 验证码倒计时
     **************/
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // These are reapplied on every tick; the button stays unclickable until onFinish
            // restores it.
            weixinGetCode.setClickable(false);
            weixinGetCode.setTextColor(Color.WHITE);
            weixinGetCode.setBackgroundResource(R.drawable.btn_forgetcode);
            // Integer division truncates, so 59,400 ms left shows "(59)s".
            weixinGetCode.setText("(" + millisUntilFinished / 1000 + ")s");
        }

        @Override
        public void onFinish() {
            // Restores the label, colour, background and clickability changed during ticking, so
            // the user can request a new code.
            weixinGetCode.setText("验证");
            weixinGetCode.setTextColor(getResources().getColor(
                    R.color.app_bg_color));
            weixinGetCode.setBackgroundResource(R.drawable.btn_reg);
            weixinGetCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered only in initData, so it stays while the user reads the SMS elsewhere; the
        // countdown stops with the screen too.
        getContentResolver().unregisterContentObserver(mObserver);
        time.cancel();
    }
}
