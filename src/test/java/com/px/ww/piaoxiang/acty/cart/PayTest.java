/*
 * Drives payment of one order through Robolectric. Before each test a signed-in user opens
 * OrderConfirmActivity with an OrderConfirmBean holding the order number, price and address, and
 * the shown amount and address are checked. The Alipay and WeChat tests first let a payment come
 * back cancelled, then use a static switch to make only the next payment succeed. They expect the
 * paid screen, which assertPaidScreen builds from the started intent and follows to the index tab.
 * A further test reaches the payment screen from the order detail, then cancels the order and
 * waits on the server's stored record.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.OrderConfirmBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order on OrderConfirmActivity (as a submitted order opens it) with Alipay and WeChat. */
public class PayTest extends AppTestBase {
    /**
     * One order number is used to build the bean, to check the paid screen, to open the order
     * detail and to look the order up on the server, so every check refers to the same order.
     */
    private static final String ORDER_NO = "202612060006";
    private OrderConfirmActivity activity;

    @Before
    public void openPay() {
        signIn("13800000000");
        OrderConfirmBean bean = new OrderConfirmBean();
        bean.setOrderNo(ORDER_NO);
        // The price is passed as a bare string, and both the payment and paid screens are expected
        // to show it with a yuan sign prefixed and no decimal formatting.
        bean.setPrice("1050");
        // Only region codes are given, with the region names left null; the assertion below
        // expects the screen to show resolved region names in front of the street text.
        bean.setAddressBean(new AddressBean("1", "张三", "13800000000", "01", null, "0102", null, "010202", null, "", "科技园路1号", "0"));
        Intent intent = new Intent(BaseApplication.getInstance(), OrderConfirmActivity.class).putExtra("OrderConfirmBean", bean);
        // setup() runs create, start and resume, so the views queried next are already laid out
        // and bound.
        activity = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        assertEquals("¥1050", ((TextView) activity.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("张三  13800000000\n广东深圳南山区科技园路1号", ((TextView) activity.findViewById(R.id.address_info)).getText().toString());
    }

    /** OrderPaidActivity as the payment opened it shows the order, and its button leads to the user tab. */
    private void assertPaidScreen(Intent paid) {
        assertEquals(OrderPaidActivity.class.getName(), paid.getComponent().getClassName());
        OrderPaidActivity screen = Robolectric.buildActivity(OrderPaidActivity.class, paid).setup().get();
        assertEquals(ORDER_NO, ((TextView) screen.findViewById(R.id.order_no)).getText().toString());
        assertEquals("¥1050", ((TextView) screen.findViewById(R.id.pay_money)).getText().toString());
        screen.findViewById(R.id.confirm).performClick();
        // The intent is read from the paid screen, not the payment screen, because the confirm
        // button starts the index from there.
        Intent index = shadowOf(screen).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
        // The default of -1 makes a missing "tab" extra fail the check instead of reading as tab
        // 0.
        assertEquals(4, index.getIntExtra("tab", -1));
    }

    @Test
    public void alipayCancelledThenPaid() {
        activity.findViewById(R.id.pay_by_zhifubao).performClick();
        // With no success armed, the first Alipay attempt is expected to end in the cancel toast;
        // waitFor polls because the result arrives asynchronously.
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // getNextStartedActivity consumes the queued intent, so null here proves that a cancelled
        // payment started no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Arms only the following payment, so it must come after the cancelled attempt and before
        // the second click.
        PayTask.succeedNextPayment();
        activity.findViewById(R.id.pay_by_zhifubao).performClick();
        // The payment screen finishing is the signal that the successful result was handled; the
        // toast and started intent are read only after that.
        waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertPaidScreen(shadowOf(activity).getNextStartedActivity());
    }

    /** The order detail's pay button opens this screen with the order; its cancel cancels it. */
    @Test
    public void payOrCancelFromOrderDetail() {
        Intent intent = new Intent(BaseApplication.getInstance(), OrderDetailActivity.class).putExtra("order_no", ORDER_NO);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> ORDER_NO.equals(text(detail, R.id.order_no)));
        detail.findViewById(R.id.pay).performClick();
        // Building the payment screen from the intent the detail screen started shows that the
        // intent alone carries enough order data to show price and address.
        OrderConfirmActivity pay = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("¥1050", text(pay, R.id.pay_money));
        assertEquals("张三  13800000000\n广东深圳南山区科技园路1号", text(pay, R.id.address_info));

        detail.findViewById(R.id.cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button sends the cancel; the test waits until the stored order's status
        // reads "4" before it checks the dialog message.
        waitFor(() -> "4".equals(server.find("orders", "order_no", ORDER_NO).getString("status")));
        assertEquals("取消定单成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The answer the stand-in WeChat sent to the app's WXPayEntryActivity, handled there. */
    private WXPayEntryActivity answer() {
        activity.findViewById(R.id.pay_by_weixin).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building WXPayEntryActivity with the intent it was sent makes the entry activity handle
        // that payment answer.
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    @Test
    public void weixinCancelledThenPaid() {
        WXPayEntryActivity entry = answer();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // On a cancelled answer the entry activity closes itself and starts nothing.
        assertTrue(entry.isFinishing());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());

        StandInWXAPI.setNextPaySucceeds();
        entry = answer();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // On success the original payment screen finishes too, not just the entry activity.
        assertTrue(activity.isFinishing());
        assertPaidScreen(shadowOf(entry).getNextStartedActivity());
        // The saved order is cleared once used.
        assertTrue(BaseApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
