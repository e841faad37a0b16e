/*
 * One Robolectric test of the order confirmation screen as checkout opens it. It starts with two
 * stored cart lines, one of them a sample, and the seed's default address. The test changes the
 * address and the invoice, submits, and then reads the order back from the stub server and in
 * OrderDetailActivity. It checks the count and totals, the address chosen through the list screen,
 * the invoice check and the stored fields. It also checks that the local cart is empty once the
 * order is placed.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.user.orderlists.orderdetailes.OrderDetailActivity;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.OrderConfirmBean;
import com.ww.bean.cart.WineBean;
import com.ww.db.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ConfirmOrderActivity as the cart's checkout opens it: lines, address, invoice, submit. */
public class ConfirmOrderTest extends AppTestBase {

    /**
     * Native graphics lay text out for real, which the wrapping name and the margin check below
     * need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAddressAndInvoiceThenSubmitOpensPay() {
        signIn("13800000000");
        DBHelper db = DBHelper.getInstance().initDBHelper(BaseApplication.getInstance());
        WineBean plain = CartTest.wine("101", "1", "0", 2, false, 300, 330);
        // A long name, so that this row's name wraps.
        plain.setWine_name("经典白酒·瓶身定制·五百毫升礼盒装");
        db.add(plain);
        // This line is a sample, so it counts at 450, its making price, not 400.
        db.add(CartTest.wine("201", "1", "0", 1, true, 400, 450));
        AddressBean home = new AddressBean("2", "李四", "13900000000", "04", "四川", "0401", "成都", "040103", "武侯区", "", "武侯大道2号", "1");
        Intent intent = new Intent(BaseApplication.getInstance(), ConfirmOrderActivity.class)
                .putExtra("wines", (Serializable) db.getAllWine()).putExtra("address", home).putExtra("exist", true);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The lines' rows hold views with the same id: the screen's own count is its field.
        assertEquals("3", ((TextView) ReflectionHelpers.getField(activity, "count")).getText().toString());
        // 2 × 300 + 1 × 450 = 1050; the count above is 2 + 1 bottles.
        assertEquals("¥1050", text(activity, R.id.total_money));
        assertEquals("¥1050", text(activity, R.id.pay_money));
        ListView products = activity.findViewById(R.id.product_list);
        assertEquals(2, products.getAdapter().getCount());
        // Rebinding a row whose name wraps (native graphics lay the text out) leaves its label at
        // the layout's margin (20 design px, 9 here) less 20, where the first bind put it.
        for (int i = 0; i < 2; i++) {
            ((BaseAdapter) products.getAdapter()).notifyDataSetChanged();
            idle();
        }
        View row = products.getChildAt(0);
        assertEquals(9 - 20, ((LinearLayout.LayoutParams) row.findViewById(R.id.sample).getLayoutParams()).topMargin);
        assertEquals("四川成都武侯区武侯大道2号", text(activity, R.id.detail_address));

        activity.findViewById(R.id.address).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), choose.getComponent().getClassName());
        // The list opens in CART_ENTRY mode, so a tap returns the choice.
        assertEquals(AddressManageActivity.CART_ENTRY, choose.getIntExtra("entry", 0));
        AddressBean work = new AddressBean("1", "张三", "13800000000", "01", "广东", "0102", "深圳", "010202", "南山区", "", "科技园路1号", "0");
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("address", work));
        // The returned address replaces the shown one at once.
        assertEquals("张三", text(activity, R.id.receiver));

        activity.findViewById(R.id.give_bill_text).performClick();
        // Asking for an invoice shows the bill section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bill).getVisibility());
        activity.findViewById(R.id.company_text).performClick();
        activity.findViewById(R.id.commit).performClick();
        // With a company invoice chosen and no company name, commit shows an alert and places no
        // order.
        assertEquals("公司信息不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) activity.findViewById(R.id.company_info)).setText("成都某某公司");
        ((EditText) activity.findViewById(R.id.message)).setText("请尽快发货");
        activity.findViewById(R.id.commit).performClick();

        // Submission is asynchronous; the screen finishes once the order is placed.
        waitFor(activity::isFinishing);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        OrderConfirmBean bean = (OrderConfirmBean) pay.getSerializableExtra("OrderConfirmBean");
        JSONObject order = server.find("orders", "order_no", bean.getOrderNo());
        // The price sent on to payment is the 1050 total, and the address is the chosen aid 1, not
        // the opening aid 2.
        assertEquals("1050", bean.getPrice());
        assertEquals("1", bean.getAddressBean().getAid());
        assertEquals("成都某某公司", order.getString("invoice"));
        assertEquals("请尽快发货", order.getString("msg"));
        assertEquals("010202", order.getJSONObject("address").getString("town"));
        // The sample line, second among the goods, is sent with price_type "2".
        assertEquals("2", order.getJSONArray("goods").getJSONObject(1).getString("price_type"));
        // The ordered lines are cleared from the local cart.
        assertTrue(db.getAllWine().isEmpty());

        // The order's detail shows the sample line as this screen did, at the price charged.
        Intent shown = new Intent(BaseApplication.getInstance(), OrderDetailActivity.class).putExtra("order_no", bean.getOrderNo());
        ListView lines = Robolectric.buildActivity(OrderDetailActivity.class, shown).setup().get().findViewById(R.id.order_goods_list);
        // The detail loads from the server, so the wait is for both lines.
        waitFor(() -> lines.getAdapter().getCount() == 2);
        View sample = lines.getAdapter().getView(1, null, lines);
        assertEquals(" X1瓶", text(sample, R.id.order_num));
        assertEquals(View.VISIBLE, sample.findViewById(R.id.order_price_type).getVisibility());
        // 450 is the making price, the same as in the total computed at the start.
        assertEquals("¥450", text(sample, R.id.order_price));
    }
}
