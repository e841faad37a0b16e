/*
 * Tests for registering and resetting a password. `openFromLogin` taps a button on a login screen
 * and checks which screen it starts. It then builds that screen from the same intent. Registering
 * checks the protocol link, the SMS code countdown, the sign-in of the new user and the
 * `RESULT_OK` handed back. A login screen opened from the cart then goes on to order confirmation
 * on that result. The reset test changes the password with an SMS code, then signs in with the new
 * password.
 */
package com.px.ww.piaoxiang.acty.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.cart.ConfirmOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering with an SMS code and resetting a forgotten password, both opened from the login screen. */
public class RegisterTest extends AppTestBase {

    /** The screen the login screen opens with that button, started with the login screen's intent. */
    private <T extends Activity> T openFromLogin(int button, Class<T> screen) {
        // A login screen with no extras, destroyed as soon as the started intent has been taken.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        login.get().findViewById(button).performClick();
        Intent intent = shadowOf(login.get()).getNextStartedActivity();
        login.destroy();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target screen is started with the intent the login screen built.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void registerWithAnSmsCodeSignsTheNewUserIn() {
        RegisterActivity activity = openFromLogin(R.id.activity_btn_register, RegisterActivity.class);
        activity.findViewById(R.id.viewProtocol).performClick();
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), protocol.getComponent().getClassName());
        // The protocol opens in `WebViewActivity` at "protocol" under `server.htmlUrl()`.
        assertEquals(server.htmlUrl() + "protocol", protocol.getStringExtra("url"));
        assertEquals("用户协议", protocol.getStringExtra("title"));

        Button code = activity.findViewById(R.id.btnCode);
        type(activity, R.id.activity_edit_mobile, "1370000000");
        // Ten digits are rejected with a toast before any request.
        code.performClick();
        assertEquals("请正确输入手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.activity_edit_mobile, "13700000001");
        code.performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // While counting down, the button reads "(N)s" and cannot be clicked.
        assertTrue(code.getText().toString().matches("\\(\\d+\\)s"));
        assertFalse(code.isClickable());
        // Advancing the main looper's clock by 61 seconds lets the countdown end, restoring "验证"
        // and making the button clickable again.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("验证", code.getText().toString());
        assertTrue(code.isClickable());

        type(activity, R.id.activity_edit_passsword, "abc123");
        type(activity, R.id.activity_edit_code, server.captcha("13700000001", "1"));
        activity.findViewById(R.id.activity_btn_agreeRegister).performClick();
        // Registering is asynchronous, and the screen finishes on success.
        waitFor(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The screen hands back `RESULT_OK` and leaves the new user signed in.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13700000001", BaseApplication.getInstance().getCurrentUser().getMobile());

        // That result on a login screen opened from the cart's checkout goes on to the order.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("entry", "cart_fragment")).setup();
        login.get().findViewById(R.id.activity_btn_register).performClick();
        // The result is delivered to the intent the register button started. On `RESULT_OK` the
        // cart-entry login starts `ConfirmOrderActivity`, keeps the entry extra and finishes.
        shadowOf(login.get()).receiveResult(shadowOf(login.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent order = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("cart_fragment", order.getStringExtra("entry"));
        assertTrue(login.get().isFinishing());
        login.destroy();
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        ForgetPassActivity activity = openFromLogin(R.id.btnForgetPass, ForgetPassActivity.class);
        type(activity, R.id.forgetMobile, "13800000000");
        // Requests an SMS code for the account's mobile, and the test waits for the toast that it
        // was sent.
        activity.findViewById(R.id.btnGetCode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(activity, R.id.forgetCode, server.captcha("13800000000", "2"));
        type(activity, R.id.forgetPassword, "654321");
        activity.findViewById(R.id.btnResetPassword).performClick();
        // The reset is asynchronous, and the screen finishes on success.
        waitFor(activity::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // The new password signs in.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        type(login.get(), R.id.login_mobile, "13800000000");
        type(login.get(), R.id.login_password, "654321");
        login.get().findViewById(R.id.login_sure).performClick();
        waitFor(() -> BaseApplication.getInstance().getCurrentUser() != null);
        // Signing in with the new password succeeds for uid 1.
        assertEquals("1", BaseApplication.getInstance().getCurrentUser().getUid());
        login.destroy();
    }
}
