package com.px.ww.piaoxiang.acty.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.IndexActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The manager tab of the seed distributor (13800000000), from which the distributor screens start. */
public abstract class ManagerTestBase extends AppTestBase {
    protected IndexActivity index;
    /** The manager tab's view. */
    protected View tab;

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs the distributor in and opens the manager tab until its data is shown. */
    protected IndexActivity openTab() {
        signIn("13800000000");
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.menu_manager).performClick();
        idle();
        tab = index.publicMenuFragment.get(3).getView();
        TextView name = tab.findViewById(R.id.name);
        waitFor(() -> name.getText().length() > 0);
        return index;
    }

    /** Taps a tile of the tab and returns the screen it starts (after its request, if it makes one). */
    protected Intent tap(int tile) {
        tab.findViewById(tile).performClick();
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        return shadowOf(index).getNextStartedActivity();
    }
}
