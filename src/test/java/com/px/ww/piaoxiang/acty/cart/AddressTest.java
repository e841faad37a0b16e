/*
 * Robolectric tests of the address list and of the add / edit screen, run against the stub
 * server's "addresses" list, which starts with the signed-in seed user's two addresses: aid 1, and
 * aid 2 as the default. The list is tested in both ways it opens. From the user tab it manages
 * addresses; with CART_ENTRY, picking an address, or leaving after adding the first one, returns
 * that address as the result. The list gets add and edit results through receiveResult, as those
 * screens would return them, without the screens running. The add screen test, by contrast,
 * submits through the server.
 */
package com.px.ww.piaoxiang.acty.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.ww.bean.address.AddressBase;
import com.ww.bean.address.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list (from the user tab and from the order) and the add / edit screen. */
public class AddressTest extends AppTestBase {

    @Before
    public void signInUser() {
        signIn("13800000000");
    }

    /** The address list as the user tab's row opens it, loaded. */
    private AddressManageActivity openFromUserTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.menu_user).performClick();
        idle();
        index.findViewById(R.id.personal_address).performClick();
        // Robolectric only records the started intent, so the list is built from it and opens with
        // whatever extras the user tab set.
        Intent intent = shadowOf(index).getNextStartedActivity();
        AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
        // The two rows are the seeded addresses, loaded after setup.
        waitFor(() -> rows(activity).getCount() == 2);
        return activity;
    }

    private static ListAdapter rows(Activity activity) {
        return ((ListView) activity.findViewById(R.id.address_list)).getAdapter();
    }

    private static View row(Activity activity, int position) {
        // A null recycled view gives a freshly bound row on each call, so a row from an earlier
        // call does not show later changes.
        return rows(activity).getView(position, null, (ListView) activity.findViewById(R.id.address_list));
    }

    private static AddressBean item(Activity activity, int position) {
        return (AddressBean) rows(activity).getItem(position);
    }

    @Test
    public void manageAddFiveEditDeleteAndDefault() {
        AddressManageActivity activity = openFromUserTab();
        assertEquals("收货地址", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        // Province, city, town and street are run together with no separator.
        assertEquals("广东深圳南山区科技园路1号", ((TextView) row(activity, 0).findViewById(R.id.address)).getText().toString());
        assertTrue(item(activity, 1).isDefault());

        // Added addresses come back from the add screen; a new default replaces the old one.
        for (int i = 3; i <= 5; i++) {
            activity.findViewById(R.id.add_address).performClick();
            Intent add = shadowOf(activity).getNextStartedActivity();
            assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
            // The last argument "1" makes each added address the default, so each one clears the
            // previous default; three additions take the two seeded rows to five.
            AddressBean added = new AddressBean("" + i, "王五", "13700000000", "01", "广东", "0101", "广州", "010101", "天河区", "", "路" + i, "1");
            shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("address", added));
        }
        assertEquals(5, rows(activity).getCount());
        assertFalse(item(activity, 1).isDefault());
        activity.findViewById(R.id.add_address).performClick();
        // At five rows the add button shows a limit alert instead of opening the add screen.
        assertEquals("已满地址上限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        row(activity, 0).findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The edit screen gets the row's address in the "address" extra; the test changes it as
        // that screen would and sends it back.
        AddressBean changed = (AddressBean) edit.getSerializableExtra("address");
        assertEquals("1", changed.getAid());
        changed.setAddress("科技园路9号");
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("address", changed));
        // The count stays the same because an edited address replaces its row.
        assertEquals(5, rows(activity).getCount());
        assertEquals("科技园路9号", item(activity, 0).getAddress());

        // Setting the seed's first address as default sends it to the server.
        row(activity, 0).findViewById(R.id.is_default).performClick();
        // The default is set on the server asynchronously, so the test waits on the stored flag,
        // then checks that aid 2 lost it.
        waitFor(() -> "1".equals(server.find("addresses", "aid", "1").getString("is_default")));
        assertEquals("0", server.find("addresses", "aid", "2").getString("is_default"));
        // Setting the default leaves the list open.
        assertFalse(activity.isFinishing());

        // Deleting the default one makes the first one left the default.
        row(activity, 0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除该地址？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is for the server to move the default to aid 2, the first address left; by then
        // aid 1 has gone from the server.
        waitFor(() -> "1".equals(server.find("addresses", "aid", "2").getString("is_default")));
        assertEquals(null, server.find("addresses", "aid", "1"));
        // Five rows less the deleted one; aid 2 now leads the list and is shown as the default.
        assertEquals(4, rows(activity).getCount());
        assertEquals("2", item(activity, 0).getAid());
        assertTrue(item(activity, 0).isDefault());
    }

    @Test
    public void pickAnAddressForTheOrder() {
        // The list is opened the way the order screen opens it, with CART_ENTRY, so that it
        // returns a choice.
        Intent intent = new Intent(BaseApplication.getInstance(), AddressManageActivity.class).putExtra("entry", AddressManageActivity.CART_ENTRY);
        AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
        waitFor(() -> rows(activity).getCount() == 2);
        assertEquals("选择收货地址", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        row(activity, 0).findViewById(R.id.address_detail).performClick();
        // In this mode, tapping an address finishes the screen with that address as the RESULT_OK
        // result.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("1", ((AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getAid());
    }

    @Test
    public void firstAddressAddedForTheOrderGoesBack() {
        server.list("addresses").clear();
        Intent intent = new Intent(BaseApplication.getInstance(), AddressManageActivity.class).putExtra("entry", AddressManageActivity.CART_ENTRY);
        AddressManageActivity activity = Robolectric.buildActivity(AddressManageActivity.class, intent).setup().get();
        // No row can appear, so the wait is for the latest dialog to close instead.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.add_address).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        // The last argument "0" means not default, yet this address still goes back to the order.
        AddressBean added = new AddressBean("7", "王五", "13700000000", "01", "广东", "0101", "广州", "010101", "天河区", "", "天河路7号", "0");
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("address", added));
        // Leaving through the title's back button returns the address just added as the result.
        activity.findViewById(R.id.btn_title_left).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("7", ((AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getAid());
    }

    private void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // idle() lets the selection callback and the refill of the lower spinners run before the
        // test reads them.
        idle();
    }

    private static String selected(Activity activity, int spinner) {
        // The spinners hold AddressBase regions; the name is what each one shows.
        return ((AddressBase) ((Spinner) activity.findViewById(spinner)).getSelectedItem()).getName();
    }

    /**
     * A fixed screen and native graphics give real widths and text measures, which the check on
     * the shown region names needs.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addWithRegionPickerThenEdit() {
        AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        type(activity, R.id.name, "王五");
        type(activity, R.id.mobile, "1370000000");
        type(activity, R.id.street, "文三路3号");
        Spinner province = activity.findViewById(R.id.spinner_province);
        select(province, 2);
        assertEquals("杭州", selected(activity, R.id.spinner_city));
        assertEquals("西湖区", selected(activity, R.id.spinner_town));
        select(activity.findViewById(R.id.spinner_city), 2);
        assertEquals("海曙区", selected(activity, R.id.spinner_town));
        activity.findViewById(R.id.add_address).performClick();
        // The mobile number has ten digits, and it is the only field fixed before the next try, so
        // it is what fails here.
        assertEquals("地址信息填写有误，请确认", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.mobile, "13700000000");
        // Ticking default makes the new address the default and takes the flag from aid 2.
        activity.findViewById(R.id.is_default).performClick();
        activity.findViewById(R.id.add_address).performClick();
        waitFor(activity::isFinishing);
        AddressBean added = (AddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        JSONObject stored = server.find("addresses", "aid", added.getAid());
        // The server stores the chosen town's region code, not its name.
        assertEquals("020201", stored.getString("town"));
        assertEquals("文三路3号", stored.getString("address"));
        assertEquals("1", stored.getString("is_default"));
        assertEquals("0", server.find("addresses", "aid", "2").getString("is_default"));
        // The detail joins the picked names and the street: 浙江, 宁波, 海曙区 and 文三路3号.
        assertEquals("浙江宁波海曙区文三路3号", added.getAddressDetail());

        // Edit: the spinners start at the address's regions.
        Intent intent = new Intent(BaseApplication.getInstance(), AddAddressActivity.class).putExtra("address", added);
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        // An "address" extra switches the screen to editing, with its own title.
        assertEquals("修改收货地址", ((TextView) edit.findViewById(R.id.text_title)).getText().toString());
        assertEquals("宁波", selected(edit, R.id.spinner_city));
        assertEquals("海曙区", selected(edit, R.id.spinner_town));
        for (int spinner : new int[]{R.id.spinner_province, R.id.spinner_city, R.id.spinner_town}) {
            TextView shown = ((Spinner) edit.findViewById(spinner)).getSelectedView().findViewById(R.id.text);
            // For each spinner, the width inside the shown TextView's padding must be at least the
            // measured width of its text, so no region name is cut.
            assertTrue(shown.getWidth() - shown.getTotalPaddingLeft() - shown.getTotalPaddingRight() >= shown.getPaint().measureText(shown.getText().toString()));
        }
        // An empty street is rejected with the same toast as the bad number.
        type(edit, R.id.street, "");
        edit.findViewById(R.id.add_address).performClick();
        assertEquals("地址信息填写有误，请确认", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.street, "中山路5号");
        edit.findViewById(R.id.add_address).performClick();
        waitFor(edit::isFinishing);
        // The edit updates the stored record under the same aid instead of adding a new one.
        assertEquals("中山路5号", server.find("addresses", "aid", added.getAid()).getString("address"));
        assertEquals(added.getAid(), ((AddressBean) shadowOf(edit).getResultIntent().getSerializableExtra("address")).getAid());
    }
}
