/*
 * Tests the order list and order detail screens against the orders the test server holds for the
 * user that signInUser signs in before each test. The list test follows one screen through paging,
 * a row's pay button, a row's detail link and the title dropdown filter. rows reads the adapter
 * behind the pull-to-refresh list, and row inflates a row view on demand so its buttons can be
 * clicked. detail opens OrderDetailActivity for an order number and waits until the status text
 * has loaded. The remaining tests drive cancel, confirm receipt with logistics, and after-sales,
 * checking the status the server stores after each action.
 */
package com.px.ww.piaoxiang.acty.user.orderlists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.PullTo;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.cart.OrderConfirmActivity;
import com.px.ww.piaoxiang.acty.user.orderlists.orderdetailes.OrderDetailActivity;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.user.AllOrderListBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order list of the user tab and the order detail it opens. */
public class OrderTest extends AppTestBase {

    /**
     * Every test here needs this account's orders, so it signs in first.
     */
    @Before
    public void signInUser() {
        signIn("13800000000");
    }

    private static ListAdapter rows(OrderListActivity activity) {
        return PullTo.rows(activity.findViewById(R.id.order_list));
    }

    private static View row(OrderListActivity activity, int position) {
        // Asks the adapter for a fresh view with no convertView, parented by the inner ListView,
        // so the row's listeners are bound for the test.
        return rows(activity).getView(position, null, ((PullToRefreshListView) activity.findViewById(R.id.order_list)).getRefreshableView());
    }

    @Test
    public void pagedListStatusDropdownPayAndDetail() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.menu_user).performClick();
        idle();
        index.findViewById(R.id.order_list).performClick();
        // The list starts with the exact intent the user tab produced, so its status extra selects
        // all orders.
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        // The first page holds five orders, running from oid 6 down.
        waitFor(() -> rows(activity).getCount() == 5);
        assertEquals("全部订单", text(activity, R.id.text_title));
        assertEquals("6", ((AllOrderListBean) rows(activity).getItem(0)).getOid());

        // A pull-up (offered while the server has more) appends the next page.
        PullToRefreshListView list = activity.findViewById(R.id.order_list);
        // Mode BOTH means pull-up is offered. The private listener is fetched by reflection and
        // called directly instead of simulating a drag.
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        ((PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(list, "mOnRefreshListener2")).onPullUpToRefresh(list);
        // The second page adds the one remaining order, oid 1, for six in all. With nothing left,
        // the list drops to pull-from-start only.
        waitFor(() -> rows(activity).getCount() == 6);
        assertEquals("1", ((AllOrderListBean) rows(activity).getItem(5)).getOid());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

        // Row 0 is unpaid. Its pay button opens order confirmation with type 1 and an
        // OrderConfirmBean carrying order number 202612060006, price 1050 and the address whose
        // town is 010202.
        View unpaid = row(activity, 0);
        assertEquals("待付款", ((TextView) unpaid.findViewById(R.id.textStatus)).getText().toString());
        assertEquals("共2种商品", ((TextView) unpaid.findViewById(R.id.order_num)).getText().toString());
        unpaid.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("type", -1));
        OrderConfirmBean bean = (OrderConfirmBean) pay.getSerializableExtra("OrderConfirmBean");
        assertEquals("202612060006", bean.getOrderNo());
        assertEquals("1050", bean.getPrice());
        assertEquals("010202", bean.getAddressBean().getTown());
        // Row 1 is not unpaid, so its pay button is gone. Tapping its body opens the detail for
        // order 202612050005.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.btnPay).getVisibility());

        row(activity, 1).findViewById(R.id.order_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("202612050005", detail.getStringExtra("order_no"));

        // The title's dropdown changes the status shown.
        activity.findViewById(R.id.text_title).performClick();
        // The dropdown is a private field of the activity, so reflection is used to check that it
        // opened and to reach its choice list.
        ListTypeOption option = ReflectionHelpers.getField(activity, "listTypeOption");
        assertTrue(option.isShowing());
        ListView choices = option.getContentView().findViewById(R.id.order_list);
        // Choosing position 3 reloads the list with that filter. One order remains, the title
        // changes, and that order's stored status is "2", so a dropdown position and a status code
        // are different numbers.
        choices.performItemClick(null, 3, 3);
        waitFor(() -> rows(activity).getCount() == 1);
        assertEquals("待收货", text(activity, R.id.text_title));
        assertEquals("2", ((AllOrderListBean) rows(activity).getItem(0)).getStatus());
    }

    private OrderDetailActivity detail(String orderNo) {
        // Builds the detail screen straight from an order number, with no list involved.
        Intent intent = new Intent(BaseApplication.getInstance(), OrderDetailActivity.class).putExtra("order_no", orderNo);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The status label alone is five characters, so a longer text means the loaded status
        // value has been appended.
        waitFor(() -> text(activity, R.id.order_status).length() > 5);
        return activity;
    }

    @Test
    public void detailCancelUnpaidOrder() {
        // Order 202612060006 is unpaid, with two goods lines totalling three items and 1050, so
        // the pay-actions bar shows.
        OrderDetailActivity activity = detail("202612060006");
        assertEquals("订单状态：待付款", text(activity, R.id.order_status));
        assertEquals("广东省深圳市南山区科技园路1号", text(activity, R.id.order_useraddress));
        assertEquals(2, ((ListView) activity.findViewById(R.id.order_goods_list)).getAdapter().getCount());
        assertEquals("3", text(activity, R.id.count));
        assertEquals("¥1050", text(activity, R.id.order_total));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wait_pay_lly).getVisibility());

        // Paid meanwhile: the server refuses the cancel and the screen stays.
        server.find("orders", "order_no", "202612060006").put("status", "1");
        // The confirm dialog is captured so the wait below can tell the server's error dialog
        // apart from it.
        activity.findViewById(R.id.order_cancel).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused);
        assertEquals("订单当前状态不能进行此操作", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        // Restoring status 0 makes the second cancel valid.
        server.find("orders", "order_no", "202612060006").put("status", "0");

        activity.findViewById(R.id.order_cancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认取消该订单吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful cancel stores status 4 on the server, after which the screen closes.
        waitFor(() -> "4".equals(server.find("orders", "order_no", "202612060006").getString("status")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waitPayBeforeDetailsOpensNothing() {
        // An order the server doesn't know: its details never arrive.
        Intent intent = new Intent(BaseApplication.getInstance(), WaitPayOrderActivity.class).putExtra("order_no", "202612069999");
        WaitPayOrderActivity activity = Robolectric.buildActivity(WaitPayOrderActivity.class, intent).setup().get();
        // Once the failed lookup shows its dialog, the pay button has no loaded order to act on
        // and starts nothing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        activity.findViewById(R.id.order_pay).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void detailConfirmReceiptAndLogistics() {
        // Order 202612020002 is awaiting receipt and has a carrier. Tapping its tracking number
        // opens the web view at the html base followed by order/YT2002.
        OrderDetailActivity activity = detail("202612020002");
        assertEquals("订单状态：待收货", text(activity, R.id.order_status));
        assertEquals("承运公司：圆通速递", text(activity, R.id.order_transport_company));
        activity.findViewById(R.id.order_number).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.htmlUrl() + "order/YT2002", web.getStringExtra("url"));

        // Confirming receipt stores status 3 on the server, shows the completed status and reveals
        // the completed-order bar.
        activity.findViewById(R.id.order_sign_lly).performClick();
        waitFor(() -> "订单状态：已完结".equals(text(activity, R.id.order_status)));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals("3", server.find("orders", "order_no", "202612020002").getString("status"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.over_lly).getVisibility());
    }

    @Test
    public void detailApplyForAfterSales() {
        // Order 202612010001 is completed, so after-sales is offered.
        OrderDetailActivity activity = detail("202612010001");
        assertEquals("订单状态：已完结", text(activity, R.id.order_status));
        activity.findViewById(R.id.order_apply_service).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyAfterSalesActivity.class.getName(), apply.getComponent().getClassName());

        ApplyAfterSalesActivity service = Robolectric.buildActivity(ApplyAfterSalesActivity.class, apply).setup().get();
        // Empty content is refused locally. With text, the request is sent, the server stores
        // status 5 and the screen finishes with a result.
        service.findViewById(R.id.service_commit).performClick();
        assertEquals("请输入售后申请内容", ShadowToast.getTextOfLatestToast());
        ((EditText) service.findViewById(R.id.service_content)).setText("酒盒有破损");
        service.findViewById(R.id.service_commit).performClick();
        waitFor(service::isFinishing);
        assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("5", server.find("orders", "order_no", "202612010001").getString("status"));

        // The two activities were built separately, so the apply screen's result code and intent
        // are delivered by hand, as if returned for the intent the detail screen started. The
        // detail screen then shows the after-sales status and hides the completed bar.
        shadowOf(activity).receiveResult(apply, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
        assertEquals("订单状态：售后中", text(activity, R.id.order_status));
        assertEquals(View.GONE, activity.findViewById(R.id.over_lly).getVisibility());
    }
}
