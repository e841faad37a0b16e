/*
 * Robolectric tests of the income detail screen opened from the manager tab's income tile. The
 * first test checks the amounts and that the rules panel unfolds and folds back to its first
 * height. It also checks that withdrawing without a card asks for one and, once a card comes back
 * as a result, moves on to the withdraw screen. The second drives the withdraw form through its
 * refusals and one valid request, then reopens income to see the money move into review. The third
 * shows that with nothing available, the withdraw button only shows a toast.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.manager.bank.AddBankCardActivity;
import com.ww.bean.manage.BankCard;
import com.ww.bean.manage.IncomeEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Income detail of the distributor and withdrawing to its bank card. */
public class IncomeTest extends ManagerTestBase {

    /**
     * Opens the tab and builds the income screen from the intent the income tile starts, so each
     * call loads fresh figures.
     */
    private IncomeDetailActivity openIncome() {
        openTab();
        return Robolectric.buildActivity(IncomeDetailActivity.class, tap(R.id.income_layout)).setup().get();
    }

    @Test
    public void showsAmountsFoldsRulesAndAsksForACardBeforeWithdrawing() {
        IncomeDetailActivity activity = openIncome();
        assertEquals("145.00", text(activity, R.id.accumulated));
        assertEquals("¥125.00", text(activity, R.id.current));
        assertEquals("¥0.00", text(activity, R.id.book));
        assertEquals("¥125.00", text(activity, R.id.money));
        assertEquals("¥0.00", text(activity, R.id.examine_money));
        assertEquals("¥20.00", text(activity, R.id.withdraw_money));

        int folded = activity.findViewById(R.id.rules).getHeight();
        assertTrue(folded > 0);
        activity.findViewById(R.id.more).performClick();
        // The 500 ms idle lets the unfold animation end before the height is measured; the same
        // wait follows the fold.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.findViewById(R.id.rules).getHeight() > folded);
        activity.findViewById(R.id.more).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(folded, activity.findViewById(R.id.rules).getHeight());

        activity.findViewById(R.id.withdraw).performClick();
        // The card check finishes later, so the test waits until the screen has started the add
        // form for result.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddBankCardActivity.class.getName(), add.intent.getComponent().getClassName());
        BankCard card = new BankCard();
        card.setBank("中国银行");
        card.setAccount("6222000011112222333");
        card.setName("张三");
        // Returns a card as RESULT_OK from the add form; the screen then starts the withdraw
        // screen with the whole available 125.00 and that card.
        shadowOf(activity).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putExtra("card", card));
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("125.00", withdraw.getStringExtra("withdraw"));
        assertEquals("中国银行", ((BankCard) withdraw.getSerializableExtra("card")).getBank());
    }

    @Test
    public void withdrawRefusesBadAmountsAndLowersTheWithdrawableMoney() {
        bindCard();
        IncomeDetailActivity income = openIncome();
        income.findViewById(R.id.withdraw).performClick();
        waitFor(() -> shadowOf(income).peekNextStartedActivity() != null);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, shadowOf(income).getNextStartedActivity()).setup().get();
        assertEquals("¥125.00", text(activity, R.id.can));

        EditText want = activity.findViewById(R.id.want);
        // Each row holds an amount and its expected toast: empty, zero, and 125.01, which is one
        // cent above the 125.00 available.
        String[][] refused = {{"", "请输入提现金额"}, {"0", "提现金额不能为0"}, {"125.01", "提现金额大于可提现金额，请重新输入"}};
        for (String[] amount : refused) {
            want.setText(amount[0]);
            activity.findViewById(R.id.commit).performClick();
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
        }
        // The fixture already holds one withdrawal; the count staying at 1 shows that none of the
        // refused amounts reached the server.
        assertTrue(server.list("withdrawals").size() == 1);

        want.setText("100");
        activity.findViewById(R.id.commit).performClick();
        // A valid amount makes the screen finish once the request is accepted.
        waitFor(activity::isFinishing);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // Reopening income reloads the figures, which the screen keeps as the entity in its
        // "serializable" extra.
        IncomeEntity.AllEntity all = ((IncomeEntity) openIncome().getIntent().getSerializableExtra("serializable")).getAll();
        // 125.00 minus the 100 withdrawn leaves 25.00, and the 100.00 now shows as under review.
        assertEquals("25.00", all.getMoney());
        assertEquals("100.00", all.getExamine_money());
    }

    @Test
    public void nothingToWithdrawIsRefused() {
        // A finished withdrawal of 125.00 for user 1 uses up the 125.00 the other tests see as
        // available.
        JSONObject paid = new JSONObject();
        paid.put("uid", "1");
        paid.put("money", "125.00");
        paid.put("state", "done");
        server.list("withdrawals").add(paid);
        IncomeDetailActivity activity = openIncome();
        activity.findViewById(R.id.withdraw).performClick();
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
        // Idling lets any late start run, so the null check proves the withdraw screen was never
        // opened.
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
