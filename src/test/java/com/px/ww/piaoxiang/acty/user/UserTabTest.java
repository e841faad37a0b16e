/*
 * Checks the home screen's user tab for signed-in and signed-out users. openUserTab builds
 * IndexActivity and taps the user menu. open taps a row and returns the intent it started, which
 * Robolectric records instead of launching. The signed-in test first seeds the server with a
 * feedback reply and a status-2 order for uid 202, so the tab's dots have something to reflect. It
 * then checks each row's target screen and that visiting a row clears its dot.
 */
package com.px.ww.piaoxiang.acty.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.cart.AddressManageActivity;
import com.px.ww.piaoxiang.acty.user.options.SampleReelsActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.OrderListActivity;
import com.px.ww.piaoxiang.acty.user.retailer.UserPhoneRetailerActivity;
import com.px.ww.piaoxiang.acty.user.setting.ConstactActivity;
import com.px.ww.piaoxiang.acty.user.setting.UserSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The user tab of the home screen. */
public class UserTabTest extends AppTestBase {

    /**
     * idle after the tap lets the tab attach and begin its requests before the caller inspects
     * views.
     */
    private IndexActivity openUserTab() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.menu_user).performClick();
        idle();
        return activity;
    }

    /** Taps the row and returns the screen it opened. */
    private Intent open(IndexActivity activity, int row) {
        // getNextStartedActivity consumes the recorded intent, so each call sees only the screen
        // this tap opened, or null if it opened none.
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void signedInUserSeesNameDotsAndRowsOpenTheirScreens() {
        signIn("13900000202");
        // This feedback entry for uid 202, with id_speaker "0", is what the contact dot is
        // expected to reflect.
        JSONObject reply = new JSONObject();
        reply.put("id", "13");
        reply.put("uid", "202");
        reply.put("id_speaker", "0");
        server.list("feedback").add(reply);
        // A status-2 order for uid 202 should light the waiting-for-goods dot. The pay dot stays
        // invisible because no unpaid order is added.
        JSONObject order = new JSONObject();
        order.put("uid", "202");
        order.put("status", "2");
        server.list("orders").add(order);

        IndexActivity activity = openUserTab();
        TextView name = activity.findViewById(R.id.personalUsername);
        // The name arrives from the server asynchronously, so the test waits for it before
        // checking the dots.
        waitFor(() -> "李四".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.waite_goods_point).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.waite_pay_point).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_retailer).getVisibility());

        // The order rows pass a status extra: -1 for all orders, 1 for unpaid and 3 for waiting
        // for goods. Since -1 is also the default, the first check shows only that no other status
        // was set.
        assertEquals(-1, open(activity, R.id.order_list).getIntExtra("status", -1));
        assertEquals(1, open(activity, R.id.viewPay).getIntExtra("status", -1));
        Intent waitGoods = open(activity, R.id.user_wait_goods);
        assertEquals(OrderListActivity.class.getName(), waitGoods.getComponent().getClassName());
        assertEquals(3, waitGoods.getIntExtra("status", -1));
        // Opening the waiting-for-goods list hides its dot at once, and opening contact does the
        // same for the contact dot.
        assertEquals(View.GONE, activity.findViewById(R.id.waite_goods_point).getVisibility());
        assertEquals(ConstactActivity.class.getName(), open(activity, R.id.user_constact).getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.contact_point).getVisibility());
        // screens and ids are parallel arrays: entry i of ids must open entry i of screens.
        Class<?>[] screens = {SampleReelsActivity.class, AddressManageActivity.class, UserPhoneRetailerActivity.class,
                UserInformationActivity.class, UserSettingActivity.class};
        int[] ids = {R.id.user_sample_reels, R.id.personal_address, R.id.user_retailer, R.id.user_information, R.id.personal_setting};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), open(activity, ids[i]).getComponent().getClassName());
        }
        // The red packet row starts no screen; it shows an in-development dialog instead.
        activity.findViewById(R.id.red_packet).performClick();
        assertEquals("该功能正在开发中 ，敬请期待", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void signedOutUserIsAskedToSignInAgain() {
        IndexActivity activity = openUserTab();
        // Without a user, the tab ends up showing a sign-in-again dialog, and the retailer row is
        // hidden meanwhile.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.user_retailer).getVisibility());
        // Confirming leaves no current user and restarts IndexActivity on tab 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(BaseApplication.getInstance().getCurrentUser());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("tab", -1));
    }
}
