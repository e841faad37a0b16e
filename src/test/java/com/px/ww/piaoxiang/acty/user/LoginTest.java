/*
 * Tests for the login screen. `start` builds it from a given intent and keeps the controller, so
 * that `closeLogin` destroys the screen after each test. `login` fills mobile and password, taps
 * sign-in and idles. The password test walks through the validation messages and a rejected
 * password. It then checks a successful sign-in, which continues to order confirmation with the
 * cart's wines and records the push channel id. The WeChat test feeds the intent the screen starts
 * into `WXEntryActivity` and waits for the WeChat user to be signed in.
 */
package com.px.ww.piaoxiang.acty.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.cart.ConfirmOrderActivity;
import com.px.ww.piaoxiang.wxapi.WXEntryActivity;
import com.ww.bean.UserBean;
import com.ww.bean.cart.WineBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with mobile and password, and with WeChat. */
public class LoginTest extends AppTestBase {
    private ActivityController<LoginActivity> controller;

    @After
    public void closeLogin() {
        // LoginActivity stays on the EventBus until destroyed.
        controller.destroy();
    }

    private LoginActivity start(Intent intent) {
        // Push is unbound before each screen starts, so the channel check at the end depends on
        // this test's sign-in.
        PushManager.unbind(BaseApplication.getInstance());
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    private void login(LoginActivity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_sure).performClick();
        // `idle` runs the main looper so a validation toast is already posted when the caller
        // checks it.
        idle();
    }

    @Test
    public void passwordLoginFromTheCartGoesOnToConfirmTheOrder() {
        List<WineBean> wines = new ArrayList<>();
        wines.add(new WineBean());
        // As CartFragment opens it when the user checks out signed out.
        LoginActivity activity = start(new Intent().putExtra("entry", "cart_fragment").putExtra("wines", (ArrayList<WineBean>) wines));

        // Checks run in order: empty mobile, then empty password, then a mobile of only 10 digits,
        // each stopping before any request.
        login(activity, "", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login(activity, "13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(activity, "1380000000", "123456");
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        login(activity, "13800000000", "654321");
        // A wrong password is answered by the server asynchronously, with an alert dialog rather
        // than a toast, and leaves no user signed in.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("手机号或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(BaseApplication.getInstance().getCurrentUser());

        login(activity, "13800000000", "123456");
        waitFor(() -> BaseApplication.getInstance().getCurrentUser() != null);
        UserBean user = BaseApplication.getInstance().getCurrentUser();
        assertEquals("1", user.getUid());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Because the entry extra is "cart_fragment", success starts `ConfirmOrderActivity` with
        // the same one-item `wines` list and the login screen finishes.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((List<?>) next.getSerializableExtra("wines")).size());
        assertTrue(activity.isFinishing());

        // Signing in started push; its bind reached the app's receiver, which keeps the channel id.
        waitFor(() -> activity.getPush() != null);
        // The stored channel id must match the one `PushManager` reports.
        assertEquals(PushManager.getChannelId(), activity.getPush().getChannel_id());
    }

    @Test
    public void weChatLoginSignsInTheWeChatUser() {
        // As the drinks screens open it: no extras, so it just closes after signing in.
        LoginActivity activity = start(new Intent());
        // The WeChat button starts `WXEntryActivity` directly.
        activity.findViewById(R.id.login_wx).performClick();
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The stand-in WeChat app answers through the app's wxapi entry activity.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // The entry activity finishes itself once it has passed the answer on.
        assertTrue(entry.isFinishing());

        waitFor(() -> BaseApplication.getInstance().getCurrentUser() != null);
        UserBean user = BaseApplication.getInstance().getCurrentUser();
        assertEquals("wx-openid-1", user.getWechat_id());
        assertTrue(user.isWechatUser());
        assertTrue(activity.isFinishing());
        // After the sign-in the WeChat button is enabled again.
        assertTrue(activity.findViewById(R.id.login_wx).isEnabled());
    }
}
