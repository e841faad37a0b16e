/*
 * Checks how HttpCallback turns a server error, an expired login and an unreachable server into
 * dialogs. callback builds a callback bound to an activity; it counts onStart calls in starts and
 * ignores successes. host supplies a started ShowLogActivity to own the dialogs. waitForDialog
 * polls until the newest dialog carries the expected message and returns it.
 */
package com.ww.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.ShowLogActivity;
import com.ww.bean.ResponseBean;
import com.ww.bean.UserBean;
import com.ww.http.BaseApi;
import com.ww.http.HomeApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How a request's failures reach the user (BaseApi → OkHttpRequest → HttpCallback). */
public class HttpCallbackTest extends AppTestBase {
    /**
     * Each send, including a retry, calls onStart, so this counts how many times a request went
     * out.
     */
    private int starts;

    private HttpCallback callback(Activity activity) {
        return new HttpCallback(activity, true) {
            @Override
            public void onStart() {
                starts++;
                // The base onStart still runs, so counting adds to its behaviour rather than
                // replacing it.
                super.onStart();
            }

            @Override
            public void resultSuccess(ResponseBean responseBean) {
            }
        };
    }

    private Activity host() {
        return Robolectric.buildActivity(ShowLogActivity.class).setup().get();
    }

    private AlertDialog waitForDialog(String message) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void serverErrorShowsItsMessageAndRetrySendsAgain() {
        signIn("13800000000");
        // Liking wine 999 fails on the server. Its error text appears in a dialog with a cancel
        // button, after exactly one start.
        HomeApi.like("999", callback(host()));
        AlertDialog dialog = waitForDialog("没有这款酒");
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(1, starts);

        // Retry sends again: starts reaches 2, and the same error returns in a new dialog, found
        // by waiting for one other than the first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> starts == 2 && ShadowAlertDialog.getLatestAlertDialog() != dialog);
        waitForDialog("没有这款酒");
    }

    @Test
    public void expiredSignInSignsOutAndReturnsHome() {
        // A user with token "expired" is accepted locally, but the server refuses it as a lapsed
        // login.
        UserBean stale = JSON.parseObject("{\"uid\":\"1\",\"token\":\"expired\"}", UserBean.class);
        BaseApplication.getInstance().saveUser(stale);
        Activity host = host();
        HomeApi.like("1", callback(host));
        AlertDialog dialog = waitForDialog("登录已失效，请重新登录");
        // Confirming signs out, finishes the host and restarts IndexActivity on tab 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(BaseApplication.getInstance().getCurrentUser());
        assertTrue(host.isFinishing());
        Intent home = shadowOf(host).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
    }

    @Test
    public void unreachableServerShowsConnectionFailure() {
        // With the server stopped, the request can't connect. The BASE_URL check shows that
        // requests were aimed at the local test server.
        server.stop();
        HomeApi.index(callback(host()));
        waitForDialog("服务器连接失败，请稍后再试。");
        assertTrue(BaseApi.BASE_URL.startsWith("http://127.0.0.1:"));
    }
}
