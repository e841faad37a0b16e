/*
 * One Robolectric test that IndexActivity shows all five menu tabs, opens on the home fragment,
 * and on a tap of the cart tab shows the cart fragment, hides home and moves the selected state.
 */
package com.px.ww.piaoxiang.acty;

import android.support.v4.app.Fragment;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.cart.CartFragment;
import com.px.ww.piaoxiang.acty.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IndexActivityTest extends AppTestBase {

    @Test
    public void startsOnTheHomeTabAndSwitchesTabs() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        idle();

        int[] menus = {R.id.menu_home, R.id.menu_cart, R.id.menu_msg, R.id.menu_manager, R.id.menu_user};
        for (int menu : menus) {
            assertTrue(activity.findViewById(menu).isShown());
        }
        assertTrue(activity.findViewById(R.id.menu_home).isSelected());
        Fragment home = activity.publicMenuFragment.get(0);
        assertTrue(home instanceof HomeFragment && home.isVisible());
        // The cart's fragment is in publicMenuFragment but not yet added: only choosing its tab
        // adds it.
        assertFalse(activity.publicMenuFragment.get(1).isAdded());

        activity.findViewById(R.id.menu_cart).performClick();
        idle();
        Fragment cart = activity.publicMenuFragment.get(1);
        assertTrue(cart instanceof CartFragment && cart.isVisible());
        // Switching tabs hides the home fragment instead of removing it.
        assertTrue(home.isHidden());
        assertTrue(activity.findViewById(R.id.menu_cart).isSelected());
        assertFalse(activity.findViewById(R.id.menu_home).isSelected());
    }
}
