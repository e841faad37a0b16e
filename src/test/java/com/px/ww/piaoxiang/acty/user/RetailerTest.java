/*
 * Drives the two distributor sign-up screens and the two retailer form views under Robolectric,
 * against the test server that AppTestBase holds. The phone test signs in and checks that an empty
 * code is refused. It then redeems an invite code and reads the server's user and invite-code
 * records to confirm both changed. The WeChat test saves a WeChat user directly and registers
 * SmsInbox under the "sms" authority. It requests an SMS code and writes the server's captcha into
 * SmsInbox, so the screen's observer can fill the code field. SmsInbox.body is static, so a value
 * a test writes stays visible to every later query until it is overwritten.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.user.retailer.UserPhoneRetailerActivity;
import com.px.ww.piaoxiang.acty.user.retailer.UserWeixinRetailerActivity;
import com.ww.bean.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Becoming a distributor with an invite code, by phone and by WeChat. */
public class RetailerTest extends AppTestBase {

    /** The phone's SMS inbox holding the last code the server sent. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Holds the text of the single row every query returns. It is static so the test can set
         * it without a handle on the provider instance Robolectric creates, and it is null until a
         * test assigns it.
         */
        static String body;

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start; there is nothing to open.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored. Any query on any Uri yields one
            // row with a single "body" column, so whatever filter the screen uses, it reads the
            // latest message.
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            cursor.addRow(new Object[]{body});
            return cursor;
        }

        /**
         * Writes are not supported: getType and insert return null, and delete and update report
         * zero rows changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneUserBecomesADistributorWithAnInviteCode() {
        // The server checks below expect this account to be uid 202.
        signIn("13900000202");
        UserPhoneRetailerActivity activity = Robolectric.buildActivity(UserPhoneRetailerActivity.class).setup().get();
        // Saving while the code field is still empty must be refused with the invalid-code toast.
        activity.findViewById(R.id.retailer_phone_save).performClick();
        assertEquals("邀请码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.user_phone_code, "YQ1001");
        activity.findViewById(R.id.retailer_phone_save).performClick();
        // The save reply arrives asynchronously, and the activity finishing marks it handled. The
        // toast and the server state are therefore checked only after that.
        waitFor(activity::isFinishing);
        assertEquals("您已成为代理商", ShadowToast.getTextOfLatestToast());
        // Both sides of the redemption are checked: the user is flagged as a distributor, and
        // invite code YQ1001 records uid 202 as its user.
        assertTrue(server.find("users", "uid", "202").getBooleanValue("distributor"));
        assertEquals("202", server.find("invite_codes", "code", "YQ1001").getString("used_by"));
    }

    @Test
    public void weChatUserGivesMobileAndSmsCodeWithTheInviteCode() {
        // uid 201 is the WeChat account. Saving its login result, with a token the test server
        // issued, signs it in without a login screen, so later requests authenticate.
        JSONObject wechatUser = server.find("users", "uid", "201");
        BaseApplication.getInstance().saveUser(JSON.parseObject(
                server.userResult(wechatUser, server.issueToken(wechatUser)).toJSONString(), UserBean.class));
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        UserWeixinRetailerActivity activity = Robolectric.buildActivity(UserWeixinRetailerActivity.class).setup().get();
        type(activity, R.id.user_retailer_code, "YQ1001");
        type(activity, R.id.user_retailer_phone, "13700000009");
        // The invite code and mobile are typed before the code is requested. The test waits for
        // the sent toast so the captcha exists on the server before it is read back.
        activity.findViewById(R.id.retailer_weixin_getcode).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        // The SMS arrives; the screen reads the code into the SMS-code field.
        String code = server.captcha("13700000009", "3");
        SmsInbox.body = "您的验证码是" + code + "，请勿泄露";
        activity.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        idle();
        assertEquals(code, ((EditText) activity.findViewById(R.id.user_retailer_captcha)).getText().toString());
        // The invite code typed earlier must survive the SMS fill.
        assertEquals("YQ1001", ((EditText) activity.findViewById(R.id.user_retailer_code)).getText().toString());

        activity.findViewById(R.id.retailer_weixin_save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("您已成为代理商", ShadowToast.getTextOfLatestToast());
        // wechatUser is the record fetched before the flow, so these checks see the server's
        // changes because find hands back the stored object itself.
        assertTrue(wechatUser.getBooleanValue("distributor"));
        assertEquals("13700000009", wechatUser.getString("mobile"));
    }

    @Test
    public void retailerFormViewsAnswerTheirButtons() {
        // The form views are built from the application context with a null attribute set, outside
        // any activity.
        FramRetailerPhone phone = new FramRetailerPhone(BaseApplication.getInstance(), null);
        phone.findViewById(R.id.retailer_phone_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        FramRetailerWeixin weixin = new FramRetailerWeixin(BaseApplication.getInstance(), null);
        weixin.findViewById(R.id.retailer_weixin_getcode).performClick();
        idle();
        // Once tapped and idled, the get-code button is no longer clickable, so a second request
        // can't be fired straight away.
        assertFalse(weixin.findViewById(R.id.retailer_weixin_getcode).isClickable());
    }
}
