/*
 * Signs a user in either with mobile number and password or through WeChat authorization, then
 * decides which screen comes next. Both paths read the push channel id, start or resume Baidu
 * push, and send the request through UserApi with a LoginCallback whose success calls onSignedIn.
 * WeChat authorization is asynchronous: wxLogin starts it, and the answer comes back as an
 * EventBus event to onEventMainThread, which needs the subscription made in getLayoutResId and
 * dropped in onDestroy. Sign-up runs RegisterActivity for a result, and an OK result is also
 * routed by onSignedIn.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.cart.ConfirmOrderActivity;
import com.px.ww.piaoxiang.click.BackClick;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.ww.bean.ResponseBean;
import com.ww.http.UserApi;
import com.ww.share.ShareWX;
import com.ww.util.Debug;
import com.ww.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {
    /**
     * Request code for the registration screen; its RESULT_OK (tab -1, signed in) is routed by
     * onSignedIn.
     */
    private static final int REQUEST_CODE = 10;
    private EditText editMobile, editPassword;//手机号码password
    private Button btnLogin, btnForgetPass, btnRegister;
    private ImageView headerIcon;

    /**
     * Copied from this screen's "tab" extra (default -1) each time registration is opened, and
     * forwarded so RegisterActivity can route the same way.
     */
    private int registerTab;

    @Override
    protected int getLayoutResId() {
        // The subscription is made here and removed in onDestroy; without it the WeChat result
        // event would never reach onEventMainThread.
        EventBus.getDefault().register(this);//mainthread 订阅者 接收event
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        getLeftTitleBtn(R.drawable.title_btn_back, new BackClick(this));
        setTitle("登录");
        editMobile = (EditText) findView(R.id.login_mobile);
        editPassword = (EditText) findView(R.id.login_password);
        btnLogin = (Button) findView(R.id.login_sure);
        btnForgetPass = (Button) findView(R.id.btnForgetPass);
        btnRegister = (Button) findView(R.id.activity_btn_register);
        headerIcon = (ImageView) findView(R.id.login_wx);
    }

    @Override
    protected void initListener() {
        headerIcon.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnForgetPass.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_wx:
                wxLogin();
                break;
            case R.id.activity_btn_register:
                // Example: opened with tab 2, so RegisterActivity gets 2 and opens the index
                // itself. Opened without the extra, so it gets -1 and returns RESULT_OK here
                // instead.
                if (getIntent() != null) {
                    registerTab = getIntent().getIntExtra("tab", -1);
                }

                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("tab", registerTab);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btnForgetPass:
                toChangePass();
                break;
            case R.id.login_sure:
                hintKbTwo();
                onLogin(v);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the RESULT_OK that RegisterActivity sets for tab -1 arrives here. For other tabs it
        // starts IndexActivity itself without setting a result, so the code stays RESULT_CANCELED
        // and nothing runs.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            onSignedIn();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty mobile, empty password, then
     * length. Only the trimmed length is tested, so "1380013800" (10 characters) is rejected but
     * any 11 characters pass.
     */
    private void onLogin(View v) {
        String mobileStr = editMobile.getText().toString().trim();
        String passStr = editPassword.getText().toString();
        String channel_id = "";
        if (TextUtils.isEmpty(mobileStr)) {
            showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(passStr)) {
            showToast("请输入密码");
        } else if (mobileStr.length() != 11) {
            showToast("请正确输入手机号");
        } else {

            // The channel id stays "" when getPush() returns null, and the login is still sent.
            if (getPush() != null) {
                channel_id = getPush().getChannel_id();
            }
            UserApi.CallBack callBack = new LoginCallback(this, true);
            Debug.logError("channel_id:" + channel_id);
            callBack.setCancelListener(this);

            // Push is started when not connected and resumed when disabled, right before the
            // request. The channel id sent below was read before this, so it reflects the earlier
            // push state.
            if (!PushManager.isConnected(this)) {
                PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
            }
            if (!PushManager.isPushEnabled(this)) {
                PushManager.resumeWork(this);
            }
            UserApi.login(mobileStr, passStr, channel_id, callBack);
        }
    }

    /**
     * Shared by password and WeChat login; success is routed by onSignedIn.
     */
    class LoginCallback extends UserApi.CallBack {
        public LoginCallback(Context context, boolean showDialog) {
            super(context, showDialog);
        }

        @Override
        public void resultSuccess(ResponseBean response) {
            super.resultSuccess(response);
            showToast(response.getMessage());
            Debug.logError("data:" + response.getData().toString());
            onSignedIn();
        }
    }

    /**
     * Routing after a sign-in: cart entry goes to order confirmation, tab -1 just closes, any other
     * tab opens the index on that tab.
     */
    private void onSignedIn() {
        Intent intent = new Intent(LoginActivity.this, IndexActivity.class);
        int tab = -1;
        if (getIntent() != null) {
            tab = getIntent().getIntExtra("tab", -1);
        }
        // Cart entry wins over tab. The incoming intent is reused and retargeted to
        // ConfirmOrderActivity, so all its extras travel on to order confirmation.
        if (fromCart()) {
            Intent intent_confirm = getIntent();
            intent_confirm.setClass(LoginActivity.this, ConfirmOrderActivity.class);
            startActivity(intent_confirm);
            finish();
        } else {
            // -1 means the extra was absent, so this screen just closes and the one below shows
            // again. For example, tab 2 opens IndexActivity with tab 2.
            if (tab == -1) {
                finish();
            } else {
                intent.putExtra("tab", tab);
                startActivity(intent);
                finish();
            }
        }
    }

    private boolean fromCart() {
        boolean flag = false;
        try {
            // A missing "entry" extra yields null, so equals throws and the catch turns that into
            // false. Only the exact string "cart_fragment" returns true.
            flag = getIntent().getStringExtra("entry").equals("cart_fragment");
        } catch (Exception e) {
        }
        return flag;
    }

    private void toChangePass() {
        Intent intent = new Intent(this, ForgetPassActivity.class);
        startActivity(intent);
    }

    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a focused view with a window token exists; otherwise it
        // returns without doing anything.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for touches that no child view consumed, such as taps on empty background, so those
        // close the keyboard.
        hideSoftKeyBord();
        return super.onTouchEvent(event);
    }

    private void wxLogin() {
        // The icon stays disabled while authorization is pending, which blocks repeat taps. It is
        // re-enabled right away when WeChat is missing, or later when the response event arrives.
        headerIcon.setEnabled(false);
        if (!ShareWX.isWxInstalled(this)) {
            headerIcon.setEnabled(true);
            ToastUtil.showToast(this, "请安装微信客户端");
        } else {
            ShareWX.ssoAuth(this);
        }

    }

    /**
     * EventBus calls this on the main thread because of its method name. The icon is re-enabled on
     * every response, but only errCode 0 (success) goes on to log in with the returned code; a
     * cancel or denial just ends here.
     */
    public void onEventMainThread(SendAuth.Resp resp) {
        headerIcon.setEnabled(true);
        if (resp.errCode == 0) {
            loginBySNS(resp.code);
        }

    }

    public void loginBySNS(String code) {
        String channel_id = "";
        if (getPush() != null) {
            channel_id = getPush().getChannel_id();
        }
        UserApi.CallBack callback = new LoginCallback(this, true);
        // 推送未连接时初始化百度推送
        if (!PushManager.isConnected(this)) {

            PushManager.startWork(this, 0, "YOUR_BAIDU_PUSH_API_KEY");
        }
        if (!PushManager.isPushEnabled(this)) {
            PushManager.resumeWork(this);
        }
        callback.setCancelListener(this);
        UserApi.loginBySNS("1", code, channel_id, callback);
    }

    private void skip() {
        // Same routing as onSignedIn, except that a tab of -1 is still passed to IndexActivity
        // instead of just closing.
        Intent intent = new Intent(LoginActivity.this, IndexActivity.class);
        //判断跳转
        int tab = -1;
        if (getIntent() != null) {
            tab = getIntent().getIntExtra("tab", -1);
        }
        if (fromCart()) {
            Intent intent_confirm = getIntent();
            intent_confirm.setClass(LoginActivity.this, ConfirmOrderActivity.class);
            startActivity(intent_confirm);
            finish();
        } else {
            intent.putExtra("tab", tab);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in getLayoutResId, so no further auth events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
