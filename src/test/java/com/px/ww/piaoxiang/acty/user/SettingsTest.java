/*
 * Exercises the user settings screen and the change-password screen against the test server. The
 * first test prepares state outside the UI: it binds the push service and writes a 2048-byte file
 * into the downloader cache. It then checks that the push switch, cache size, clear-cache dialog,
 * about-us link and logout each reflect or change that state. A WeChat-account test checks that
 * the change-password row is hidden. The last test walks the change-password form through its
 * refusal rules, then signs in with the new password to prove the server stored it. Confirmation
 * dialogs are answered through confirm.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.user.setting.ChangePasswordActivity;
import com.px.ww.piaoxiang.acty.user.setting.UserSettingActivity;
import com.ww.bean.UserBean;
import com.ww.downloader.CustomDownLoader;
import com.ww.util.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: push switch, cache, about us, log out; and changing the password. */
public class SettingsTest extends AppTestBase {

    /**
     * Presses the positive button of the most recently shown dialog. It must be called after that
     * dialog has opened, since with no dialog shown the lookup yields null and the call throws.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsSwitchPushClearCacheAndLogOut() throws Exception {
        signIn("13800000000");
        // The push service's bind reaches the app's receiver, which keeps the push info.
        BaseApplication app = BaseApplication.getInstance();
        // Unbinding first makes startWork perform a fresh bind. idle lets the resulting broadcast
        // reach the receiver before the screen reads the stored push state.
        PushManager.unbind(app);
        PushManager.startWork(app, 0, "YOUR_BAIDU_PUSH_API_KEY");
        idle();
        // mkdirs covers a fresh sandbox where the cache directory doesn't exist yet. One
        // zero-filled 2048-byte file gives the cache a known size.
        File cache = CustomDownLoader.getCachePath(app);
        cache.mkdirs();
        Files.write(new File(cache, "zip1.zip").toPath(), new byte[2048]);

        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        TextView push = activity.findViewById(R.id.setting_msgsend);
        // The switch starts checked, reflecting the bind above.
        assertTrue(((CompoundButton) push).isChecked());
        // Each tap must flip both the screen's own push record and the push service itself, first
        // off and then back on.
        push.performClick();
        assertFalse(activity.getPush().isStatus());
        assertFalse(PushManager.isPushEnabled(app));
        push.performClick();
        assertTrue(activity.getPush().isStatus());
        assertTrue(PushManager.isPushEnabled(app));

        TextView size = activity.findViewById(R.id.setting_getcache);
        // The expected text comes from FileUtils.formatFileSize, so the check holds whatever units
        // or rounding it chooses.
        assertEquals(FileUtils.formatFileSize(2048), size.getText().toString());
        // Clearing asks for confirmation. After confirming, idle lets the deletion and the size
        // refresh finish before the toast and the zero size are checked.
        activity.findViewById(R.id.setting_clearcache).performClick();
        confirm();
        idle();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(FileUtils.formatFileSize(0), size.getText().toString());

        activity.findViewById(R.id.setting_constact).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // About us opens the shared web view on the server's html base followed by "about-us".
        assertEquals(server.htmlUrl() + "about-us", about.getStringExtra("url"));
        // A mobile sign-in keeps the change-password row visible; the WeChat test below checks the
        // opposite.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_changepassword).getVisibility());

        activity.findViewById(R.id.setting_logout).performClick();
        // Logout asks first. Confirming clears the saved user, turns push off and restarts the
        // home screen on tab 0, and -1 as the default shows the extra was really set.
        assertEquals("您确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        idle();
        assertNull(app.getCurrentUser());
        assertFalse(PushManager.isPushEnabled(app));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
    }

    @Test
    public void weChatUsersHaveNoPasswordToChange() {
        JSONObject wechatUser = server.find("users", "uid", "201");
        BaseApplication.getInstance().saveUser(JSON.parseObject(
                server.userResult(wechatUser, server.issueToken(wechatUser)).toJSONString(), UserBean.class));
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The WeChat account has no password to change, so the row is GONE and takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_changepassword).getVisibility());
    }

    @Test
    public void changedPasswordSignsIn() {
        signIn("13800000000");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_changepassword).performClick();
        // The row's own intent is reused, so ChangePasswordActivity starts with whatever extras
        // the settings screen passed.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // Each row is old password, new password, repeat and expected toast. The rows cover an
        // empty old password, an empty new one, new equal to old and a mismatched repeat. The last
        // row is a five-character new password, which the format rule rejects, while the
        // six-character abcdef later passes.
        String[][] refused = {
                {"", "abcdef", "abcdef", "请输入原密码"},
                {"123456", "", "abcdef", "请输入新密码"},
                {"123456", "123456", "123456", "新旧密码必须不同，请确认"},
                {"123456", "abcdef", "abcdeg", "新密码与确认密码不一致，请确认"},
                {"123456", "abcde", "abcde", "新密码格式有误，请确认"}};
        // Refusals happen locally: each toast is checked with no wait, and the activity stays open
        // for the next row.
        for (String[] row : refused) {
            change(activity, row[0], row[1], row[2]);
            assertEquals(row[3], ShadowToast.getTextOfLatestToast());
        }
        change(activity, "123456", "abcdef", "abcdef");
        waitFor(activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Clearing the saved user lets LoginActivity start signed out. It gets an empty Intent
        // because no caller builds it.
        BaseApplication.getInstance().saveUser(null);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        ((EditText) login.get().findViewById(R.id.login_mobile)).setText("13800000000");
        ((EditText) login.get().findViewById(R.id.login_password)).setText("abcdef");
        login.get().findViewById(R.id.login_sure).performClick();
        // Success means a non-null current user, which only a login accepting abcdef can produce.
        // destroy then releases the login screen.
        waitFor(() -> BaseApplication.getInstance().getCurrentUser() != null);
        login.destroy();
    }

    /**
     * Fills all three fields before submitting, so each call replaces whatever the previous row
     * left.
     */
    private static void change(ChangePasswordActivity activity, String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.again_new_password)).setText(again);
        activity.findViewById(R.id.commit_change).performClick();
    }
}
