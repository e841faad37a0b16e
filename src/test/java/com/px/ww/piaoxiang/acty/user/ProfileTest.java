/*
 * Tests for the profile screen and the mobile change it opens. The first test checks the loaded
 * fields and edits name, sex and birthday through their dialogs. It picks an avatar from the
 * gallery and saves. It then checks the current user and the server's "users" row. The second test
 * signs in another user and follows the phone field into `BindingPhoneActivity`. It requests an
 * SMS code, enters the code `server.captcha` reports and checks the new mobile both in the app and
 * on the server.
 */
package com.px.ww.piaoxiang.acty.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.ww.bean.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen and the mobile binding it opens. */
public class ProfileTest extends AppTestBase {

    @Test
    public void profileEditsAreSavedWithThePickedAvatar() {
        // The avatar from before the edit, kept to show that saving replaces it.
        String oldAvatar = signIn("13800000000").getAvatar();
        // External storage is reported as mounted before the avatar is picked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UserInformationActivity> screen = Robolectric.buildActivity(UserInformationActivity.class).setup();
        UserInformationActivity activity = screen.get();
        assertEquals("张三", text(activity, R.id.user_info_name));
        assertEquals("男", text(activity, R.id.user_info_sex));
        assertEquals("1990-01-01", text(activity, R.id.user_info_birthday));
        assertEquals("13800000000", text(activity, R.id.user_info_phone));

        ((EditText) activity.findViewById(R.id.user_info_name)).setText("张小三");
        activity.findViewById(R.id.user_info_sex).performClick();
        // The second sex option is saved as "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        activity.findViewById(R.id.user_info_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months count from 0, so month 2 is March and the field reads 1991-03-05.
        date.getDatePicker().updateDate(1991, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // `idle` lets the date listener update the field before it is read.
        idle();
        assertEquals("1991-03-05", text(activity, R.id.user_info_birthday));

        // Avatar from the gallery: the gallery answers with a picture file and the screen resumes.
        activity.findViewById(R.id.user_info_header).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.fromFile(new File("stubs/server/data/img/avatar.png").getAbsoluteFile());
        // Returning from the gallery delivers the result between pause and resume, so the result
        // is sent in that order.
        screen.pause();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        screen.resume();

        activity.findViewById(R.id.user_info_save).performClick();
        // Saving is asynchronous, and the screen finishes once it succeeds.
        waitFor(activity::isFinishing);
        assertEquals("信息保存成功", ShadowToast.getTextOfLatestToast());
        UserBean user = BaseApplication.getInstance().getCurrentUser();
        assertEquals("张小三", user.getUsername());
        assertEquals("2", user.getSex());
        assertEquals("1991-03-05", user.getBirthday());
        // The avatar becomes `server.url()` plus "files/" plus a new stored name. That name
        // matches the one in user 1's "users" row.
        assertTrue(user.getAvatar().startsWith(server.url() + "files/"));
        assertNotEquals(oldAvatar, user.getAvatar());
        assertEquals(server.find("users", "uid", "1").getString("avatar"), user.getAvatar().substring((server.url() + "files/").length()));
    }

    @Test
    public void mobileIsChangedWithAnSmsCode() {
        // A different user, uid 202, is signed in.
        signIn("13900000202");
        UserInformationActivity profile = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
        profile.findViewById(R.id.user_info_phone).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class, intent).setup().get();
        assertEquals("更改手机号", text(activity, R.id.text_title));

        ((EditText) activity.findViewById(R.id.binding_phone)).setText("13900000203");
        activity.findViewById(R.id.binding_getCode).performClick();
        // The code request is asynchronous, so the test waits for its toast before entering the
        // code.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.binding_code)).setText(server.captcha("13900000203", "6"));
        activity.findViewById(R.id.btn_commit_binding).performClick();
        waitFor(activity::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000203", BaseApplication.getInstance().getCurrentUser().getMobile());
        // The new mobile is set on the current user and in the server's row for uid 202.
        assertEquals("13900000203", server.find("users", "uid", "202").getString("mobile"));
    }
}
