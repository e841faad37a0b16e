/*
 * Robolectric tests of the cart tab in IndexActivity. The cart's lines are stored in the local
 * DBHelper database with stale names and prices, and the tab refreshes them from the stub server's
 * goods data. Before each test three lines are stored; openCart then builds the activity, switches
 * to the cart tab and waits until the server's data reaches the adapter, whose entries mix brand
 * header strings with WineBean lines. The tests follow totals as lines are edited, reloaded on
 * resume, selected and deleted. The checkout test goes through sign-in, because nothing signs in
 * before the cart opens.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.px.ww.piaoxiang.acty.user.LoginActivity;
import com.ww.adapter.cart.CartAdapter;
import com.ww.bean.address.AddressBean;
import com.ww.bean.cart.Bottle;
import com.ww.bean.cart.Box;
import com.ww.bean.cart.WineBean;
import com.ww.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab of IndexActivity: rows, totals, editing and checkout. */
public class CartTest extends AppTestBase {
    /**
     * Kept so that tests can pause and resume the activity, which reloads the cart.
     */
    private ActivityController<IndexActivity> controller;
    private IndexActivity activity;
    private CartAdapter adapter;

    /** A cart line as the goods screens store it. */
    static WineBean wine(String gid, String cno, String type, int count, boolean sample, int price, int making) {
        // price is the purchase price of one bottle and making is the price used while the line is
        // a sample; the brand and name are stale values that the server refresh replaces for the
        // goods it knows.
        WineBean wine = new WineBean();
        wine.setGid(gid);
        wine.setCno(cno);
        wine.setCname("旧品牌");
        wine.setWine_name("旧名称" + gid);
        wine.setPurchase_price(price);
        wine.setSample_price(making);
        wine.setType(type);
        wine.setCount(count);
        wine.setSample(sample);
        wine.setBox_info(new Box());
        wine.setBottle_info(new Bottle());
        return wine;
    }

    /** Lines with out-of-date goods data (names, prices), as stored some time ago. */
    @Before
    public void fillCart() {
        // initDBHelper gives the singleton the application context before any line is added.
        DBHelper db = DBHelper.getInstance().initDBHelper(BaseApplication.getInstance());
        db.add(wine("101", "1", "0", 2, false, 100, 110));
        db.add(wine("201", "1", "0", 1, true, 100, 110));
        // The 301 line, with brand "11" and type "1", is stored through addNorl rather than add.
        db.addNorl(wine("301", "11", "1", 1, false, 100, 110));
    }

    /** Opens the cart tab and waits for the server's goods data to reach the rows. */
    private void openCart() {
        controller = Robolectric.buildActivity(IndexActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.menu_cart).performClick();
        idle();
        adapter = (CartAdapter) ((ListView) activity.findViewById(R.id.list)).getAdapter();
        // Seven entries and the server's name at position 1 show the refresh has been applied, not
        // just the local load.
        waitFor(() -> adapter.getCount() == 7 && "经典白酒·瓶身定制".equals(((WineBean) adapter.getItem(1)).getWine_name()));
    }

    private View row(int position) {
        return adapter.getView(position, null, (ListView) activity.findViewById(R.id.list));
    }

    private String total() {
        // Read as displayed, with the ¥ sign.
        return ((TextView) activity.findViewById(R.id.total)).getText().toString();
    }

    @Test
    public void rowsGroupedByBrandWithTotalAfterServerRefresh() {
        openCart();
        assertEquals("白酒定制", adapter.getItem(0));
        WineBean custom = (WineBean) adapter.getItem(1);
        // Prices come from the server: purchase 300 and making 330 replace the stored 100 and 110.
        assertEquals(300, custom.getPurchase_price());
        assertEquals(330, custom.getSample_price());
        assertEquals("1", custom.getCno());
        assertEquals("白酒·整盒定制", ((WineBean) adapter.getItem(2)).getWine_name());
        // Not in the custom goods list: the line keeps its own data.
        assertEquals("旧品牌", adapter.getItem(4));
        assertEquals("旧名称301", ((WineBean) adapter.getItem(5)).getWine_name());
        // 2 × 300 + 1 × 450 (sample: making price) + 1 × 100
        assertEquals("¥1150", total());
        assertEquals("经典白酒·瓶身定制", ((TextView) row(1).findViewById(R.id.wine_name)).getText().toString());
        // Every line starts selected, so select all is ticked.
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.select_all)).isChecked());
    }

    @Test
    public void editCountsSampleSelectionAndDelete() {
        openCart();
        // Plus raises goods 101 from two bottles to three: 1150 + 300 = 1450.
        row(1).findViewById(R.id.plus).performClick();
        assertEquals("¥1450", total());
        row(5).findViewById(R.id.minus).performClick();
        // Minus stops at one.
        assertEquals(1, ((WineBean) adapter.getItem(5)).getCount());
        row(1).findViewById(R.id.is_sample).performClick();
        // As a sample the three bottles cost the making price, 3 × 330 = 990 instead of 900, so
        // 1450 + 90 = 1540.
        assertEquals("¥1540", total());

        // Reloaded from the local database: counts and the sample choice stay.
        controller.pause().resume();
        waitFor(() -> adapter.getCount() == 7);
        WineBean first = (WineBean) adapter.getItem(1);
        assertEquals(3, first.getCount());
        assertTrue(first.isSample());
        assertEquals("¥1540", total());

        row(5).findViewById(R.id.check_llay).performClick();
        // Unselecting the 100 line gives 1440 and unticks select all.
        assertEquals("¥1440", total());
        assertFalse(((android.widget.CheckBox) activity.findViewById(R.id.select_all)).isChecked());
        row(0).findViewById(R.id.buy_brand).performClick();
        // The brand header's box unselects both of its lines, which leaves nothing selected.
        assertEquals("¥0", total());
        activity.findViewById(R.id.select_all).performClick();
        // Select all brings back all three lines: 990 + 450 + 100 = 1540.
        assertEquals("¥1540", total());

        row(5).findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("商品删除后无法恢复，确定删除？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting the 301 line takes three entries out of the adapter.
        assertEquals(4, adapter.getCount());
        assertEquals("¥1440", total());
        // Only the two remaining lines are left in the local database.
        assertEquals(2, DBHelper.getInstance().getAllWine().size());
    }

    @Test
    public void checkoutNeedsGoodsThenSignInThenAnAddress() {
        openCart();
        // All lines start selected, so this first tap clears them.
        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.button).performClick();
        assertEquals("请选择要结算的商品", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.select_all).performClick();
        activity.findViewById(R.id.button).performClick();
        // With goods selected but no one signed in, the lines go to the login screen instead.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("cart_fragment", login.getStringExtra("entry"));
        assertEquals(3, ((List<?>) login.getSerializableExtra("wines")).size());

        signIn("13800000000");
        activity.findViewById(R.id.button).performClick();
        // Once signed in, the cart fetches addresses before opening the order, and passes aid 2,
        // the stored default, with exist true.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2", ((AddressBean) confirm.getSerializableExtra("address")).getAid());
        assertTrue(confirm.getBooleanExtra("exist", false));
        assertEquals(3, ((List<?>) confirm.getSerializableExtra("wines")).size());

        // Back in the cart without any address: first add one, then confirm with it.
        server.list("addresses").clear();
        // Pausing and resuming reloads the cart, this time with no stored address.
        controller.pause().resume();
        waitFor(() -> adapter.getCount() == 7);
        activity.findViewById(R.id.button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With no address, the button first opens the add screen.
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
        AddressBean added = new AddressBean("7", "王五", "13700000000", "01", "广东", "0101", "广州", "010101", "天河区", "", "天河路7号", "1");
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("address", added));
        // The added address goes straight on to the order screen, no wait needed, with exist
        // false.
        confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("7", ((AddressBean) confirm.getSerializableExtra("address")).getAid());
        assertFalse(confirm.getBooleanExtra("exist", true));
    }
}
