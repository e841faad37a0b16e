package com.px.ww.piaoxiang.acty.manager;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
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

    /** Binds a bank card to the seed distributor. */
    protected void bindCard() {
        JSONObject card = new JSONObject();
        card.put("uid", "1");
        card.put("bank", "中国银行");
        card.put("account", "6222000011112222333");
        card.put("name", "张三");
        server.list("bank_cards").add(card);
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
