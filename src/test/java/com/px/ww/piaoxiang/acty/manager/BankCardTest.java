/*
 * Robolectric tests of the bank-card flow reached from the manager tab, checked against the rows
 * of the test server. One test walks the whole lifecycle: the add form refuses four incomplete
 * entries, saves a valid card and hands over to the card screen. It then edits the card through a
 * for-result round trip and deletes it by long press and confirmation, checking toasts, views and
 * bank_cards rows at each step. The other test shows that once a card is bound, the tab tile opens
 * the card screen instead of the add form.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.manager.bank.AddBankCardActivity;
import com.px.ww.piaoxiang.acty.manager.bank.MyBankCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding, showing, editing and deleting the distributor's bank card. */
public class BankCardTest extends ManagerTestBase {

    /**
     * Fills the three fields and taps add, so each call is one submission whose outcome is read as
     * the latest toast.
     */
    private void fill(Activity form, String account, String name, String bank) {
        ((EditText) form.findViewById(R.id.number)).setText(account);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.bank)).setText(bank);
        form.findViewById(R.id.add).performClick();
    }

    @Test
    public void cardIsBoundShownEditedAndDeleted() {
        openTab();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, tap(R.id.bind_bank_card)).setup().get();
        // Each row holds account, holder name, bank name and expected toast. The rows fail one
        // check at a time, in order: empty account, a spaced 12-digit number, missing name, then
        // missing bank.
        String[][] refused = {{"", "", "", "请输入银行卡号"}, {"6222 0000 1111", "", "", "正确输入银行卡号!"},
                {"6222000011112222333", "", "", "请输入开户人姓名!"}, {"6222000011112222333", "张三", "", "请输入发卡银行名称!"}};
        for (String[] form : refused) {
            fill(add, form[0], form[1], form[2]);
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        fill(add, "6222000011112222333", "张三", "中国银行");
        // The save completes later, so the test waits for the form to finish before reading the
        // toast and the server row.
        waitFor(add::isFinishing);
        assertEquals("银行卡保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6222000011112222333", server.find("bank_cards", "uid", "1").getString("account"));
        Intent mine = shadowOf(add).getNextStartedActivity();
        assertEquals(MyBankCardActivity.class.getName(), mine.getComponent().getClassName());

        MyBankCardActivity activity = Robolectric.buildActivity(MyBankCardActivity.class, mine).setup().get();
        assertEquals("中国银行", text(activity, R.id.bank_name));
        // The 19-digit account 6222000011112222333 shows as four masked groups followed by its
        // last three digits, 333.
        assertEquals("**** **** **** **** 333", text(activity, R.id.bank_number));

        activity.findViewById(R.id.card).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // Tapping the card opens the same add form for result, marked as a modification and
        // prefilled with the holder name.
        assertEquals("type_modify", edit.intent.getStringExtra("type"));
        AddBankCardActivity form = Robolectric.buildActivity(AddBankCardActivity.class, edit.intent).setup().get();
        assertEquals("张三", ((EditText) form.findViewById(R.id.name)).getText().toString());
        fill(form, "6222000011114444555", "张三", "工商银行");
        waitFor(form::isFinishing);
        // A single row after the edit shows that the modification replaced the card rather than
        // adding a second one.
        assertEquals(1, server.list("bank_cards").size());
        assertEquals("工商银行", server.find("bank_cards", "uid", "1").getString("bank"));
        // Replays the form's result code and intent into the card screen, which then shows the new
        // bank and the masked ending 555.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("工商银行", text(activity, R.id.bank_name));
        assertEquals("**** **** **** **** 555", text(activity, R.id.bank_number));

        // Cleared first so that the null check below proves the long press started nothing, rather
        // than only that earlier intents were already consumed.
        shadowOf(activity).clearNextStartedActivities();
        longPress(activity.findViewById(R.id.card));
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该银行卡信息？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View card = activity.findViewById(R.id.card);
        // The card view turns invisible only after the delete completes, so the test waits for
        // that before reading the toast and the server.
        waitFor(() -> card.getVisibility() == View.INVISIBLE);
        assertEquals("银行卡已删除", ShadowToast.getTextOfLatestToast());
        assertNull(server.find("bank_cards", "uid", "1"));
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Idling past the long-press timeout lets the view's pending long-press callback run while
        // the finger is still down; lifting earlier would count as a tap and open the edit form.
        shadowOf(view.getContext().getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    @Test
    public void tabOpensTheBoundCard() {
        bindCard();
        openTab();
        // With a card already bound, the tile carries it as the "card" extra to the card screen,
        // whereas the add form opens with type_add when no card exists.
        Intent mine = tap(R.id.bind_bank_card);
        assertEquals(MyBankCardActivity.class.getName(), mine.getComponent().getClassName());
        assertTrue(mine.hasExtra("card"));
    }
}
