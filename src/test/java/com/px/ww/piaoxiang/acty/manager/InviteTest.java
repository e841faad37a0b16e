/*
 * Robolectric tests of the invite screen opened from the member or agent tile of the manager tab.
 * share opens the share panel, picks chat or moments and returns the activity that was started.
 * The member test checks the rules page link and both share targets. The agent tests first make
 * user 1 a store with a code quota through becomeStore. They then take, copy and share a code,
 * reopen the screen after the code is used, and show that with no codes left a share is refused
 * with a dialog.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.manager.invite.InviteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting members and agents: the rules, the invite codes of an experience store, WeChat shares. */
public class InviteTest extends ManagerTestBase {
    /**
     * Class name of the activity each successful WeChat share in these tests starts.
     */
    private static final String WECHAT_ANSWER = "com.px.ww.piaoxiang.wxapi.WXEntryActivity";

    private InviteActivity openInvite(int tile) {
        openTab();
        return Robolectric.buildActivity(InviteActivity.class, tap(tile)).setup().get();
    }

    /** Taps the share button and picks WeChat chat or moments in the panel; returns what the screen started. */
    private Intent share(InviteActivity activity, int target) {
        activity.findViewById(R.id.invite).performClick();
        // The panel is a PopupWindow, so it is looked up through the application shadow rather
        // than in the activity's views.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(target).performClick();
        // Picking a target must dismiss the panel before the screen starts anything.
        assertFalse(panel.isShowing());
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Marks user 1 as a store and sets the distributor's code quota; call it before opening the
     * tab so the tile and the code count see the change.
     */
    private void becomeStore(String codeQuota) {
        server.find("users", "uid", "1").put("is_store", "1");
        server.find("distributors", "uid", "1").put("code_quota", codeQuota);
    }

    @Test
    public void membersInviteShowsItsRulesAndSharesToChatAndMoments() {
        InviteActivity activity = openInvite(R.id.invite_fans);
        assertEquals("邀请会员", text(activity, R.id.text_title));
        // The invite-code row stays hidden when inviting members.
        assertFalse(activity.findViewById(R.id.invite_llay).isShown());

        activity.findViewById(R.id.activity_text_invate_rules).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page URL is the server's HTML base followed by the member rules path.
        assertEquals(server.htmlUrl() + "invite/rule-fans", rules.getStringExtra("url"));
        assertEquals("会员规则", rules.getStringExtra("title"));

        assertEquals(WECHAT_ANSWER, share(activity, R.id.weixin).getComponent().getClassName());
        assertEquals(WECHAT_ANSWER, share(activity, R.id.friend_circle).getComponent().getClassName());
    }

    @Test
    public void storeTakesCopiesAndSharesItsInviteCode() {
        becomeStore("10");
        InviteActivity activity = openInvite(R.id.invite_retail);
        assertEquals("邀请代理商", text(activity, R.id.text_title));
        assertTrue(activity.findViewById(R.id.invite_llay).isShown());
        // In these fixtures a quota of 10 leaves 4 codes and a quota of 6 leaves 0, so six are
        // already counted against it; the count appears only after loading.
        waitFor(() -> text(activity, R.id.code_number).equals("4"));

        // Commit takes a new code, which shows on screen and is stored with owner 1 and an empty
        // used_by.
        activity.findViewById(R.id.commit).performClick();
        waitFor(() -> text(activity, R.id.invite_code).length() > 0);
        String code = text(activity, R.id.invite_code);
        JSONObject row = server.find("invite_codes", "code", code);
        assertEquals("1", row.getString("owner"));
        assertEquals("", row.getString("used_by"));
        activity.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.invite).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        // Here the start comes after further work, so the test waits for it instead of reading it
        // at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WECHAT_ANSWER, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // An agent signs up with the code: one code fewer is left; the code taken is kept on the screen.
        row.put("used_by", "2");
        // Rebuilding from the same intent reloads the counts: the now-used code drops the count
        // from 4 to 3 while the code stays displayed.
        InviteActivity again = Robolectric.buildActivity(InviteActivity.class, activity.getIntent()).setup().get();
        waitFor(() -> text(again, R.id.code_number).equals("3"));
        assertEquals(code, text(again, R.id.invite_code));
    }

    @Test
    public void noCodesLeftRefusesToInviteAgents() {
        becomeStore("6");
        InviteActivity activity = openInvite(R.id.invite_retail);
        waitFor(() -> text(activity, R.id.code_number).equals("0"));
        activity.findViewById(R.id.invite).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.friend_circle).performClick();
        // With zero codes, choosing moments shows an alert instead of starting WeChat.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("很抱歉，你没有剩余邀请码，不能邀请分销代理", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
