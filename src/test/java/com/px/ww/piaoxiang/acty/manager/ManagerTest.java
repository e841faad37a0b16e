/*
 * Robolectric tests of the distributor's manager tab and the screens its tiles open, checked
 * against server rows for user 1. sale adds sales dated now before the tab opens, so the
 * current-month figures include them. Each test opens the tab or signs in, builds the target
 * activity from the intent a tile started, waits for its loads and checks views and server rows.
 * Together they cover the tab figures and tile targets, profile editing with an avatar pick, and
 * the month and season charts read through draw. They also cover the member summary with its paged
 * roster, an empty roster, and the agent summary with its paged roster.
 */
package com.px.ww.piaoxiang.acty.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.PullTo;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.manager.bank.AddBankCardActivity;
import com.px.ww.piaoxiang.acty.manager.fanmanage.FansManageActivity;
import com.px.ww.piaoxiang.acty.manager.fanmanage.FansNameRosterActivity;
import com.px.ww.piaoxiang.acty.manager.invite.InviteActivity;
import com.px.ww.piaoxiang.acty.manager.retailermanag.RetailerListActivity;
import com.px.ww.piaoxiang.acty.manager.retailermanag.RetailerManageActivity;
import com.ww.bean.manage.InfoEntity;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager tab of a distributor, its profile, sales statistics, members and agents. */
public class ManagerTest extends ManagerTestBase {
    /**
     * Asset page each chart WebView loads before the screen pushes a series into it through a
     * javascript: URL.
     */
    private static final String CHART = "file:///android_asset/demo/index.html";

    private void sale(String mobile, String money) {
        JSONObject sale = new JSONObject();
        sale.put("mobile", mobile);
        sale.put("money", money);
        // Stamped with the current time, so the sale falls in the current month on whatever day
        // the test runs.
        sale.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.list("sales").add(sale);
    }

    @Test
    public void tabShowsTheDistributorAndOpensEachTile() {
        sale("13700000001", "200.00");
        sale("13700000011", "100.00");
        openTab();
        assertTrue(tab.findViewById(R.id.scrollView).isShown());
        assertEquals("张三", text(tab, R.id.name));
        assertEquals("¥170.00", text(tab, R.id.income));
        // 25.00 fits 10% of the direct sale plus 5% of the indirect one: 200.00 × 0.10 + 100.00 ×
        // 0.05 = 20 + 5. The same rates link 1100.00 to 110.00 and 700.00 to 35.00 in the members
        // test.
        assertEquals("25.00", text(tab, R.id.income_curent_month));
        assertEquals("200.00", text(tab, R.id.direct_fan_sales));
        assertEquals("100.00", text(tab, R.id.indirect_current_month));
        assertEquals("代理商", text(tab, R.id.mark));

        // The profile tile passes the profile entity, whose mobile is the signed-in distributor's.
        assertEquals("13800000000", ((InfoEntity) tap(R.id.head).getSerializableExtra("serializable")).getMobile());
        assertEquals(IncomeDetailActivity.class.getName(), tap(R.id.income_layout).getComponent().getClassName());
        assertEquals(SaleStatisticActivity.class.getName(), tap(R.id.sales_statistics).getComponent().getClassName());
        assertEquals(RetailerManageActivity.class.getName(), tap(R.id.retailer_manage).getComponent().getClassName());
        assertEquals(FansManageActivity.class.getName(), tap(R.id.fan_manage).getComponent().getClassName());
        Intent fans = tap(R.id.invite_fans);
        assertEquals(InviteActivity.class.getName(), fans.getComponent().getClassName());
        // Member invites are marked with type 0 in the intent.
        assertEquals(0, fans.getIntExtra("type", -1));
        Intent card = tap(R.id.bind_bank_card);
        assertEquals(AddBankCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("type_add", card.getStringExtra("type"));

        // Not yet a store, so the agent tile only shows a toast; the null check on the index
        // activity proves nothing was started.
        tab.findViewById(R.id.invite_retail).performClick();
        assertEquals("很抱歉，您还不是体验馆，无权限使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void profileSavesNameAddressAndAvatar() {
        // Marks external storage as mounted before the screen is built, for the avatar step below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The user taps the fields: the window is in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        openTab();
        RetailerInfoActivity activity = Robolectric.buildActivity(RetailerInfoActivity.class, tap(R.id.head)).setup().get();
        assertEquals("1", text(activity, R.id.retail_no));
        EditText name = activity.findViewById(R.id.name);
        EditText address = activity.findViewById(R.id.address);
        // The current name is shown as the hint, not as text in the field.
        assertEquals("张三", name.getHint().toString());
        activity.findViewById(R.id.imgHead).performClick();
        // The second item of the avatar dialog starts an ACTION_PICK for result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a fixture PNG as the picked image; after saving, the stored avatar name ends in
        // .jpg.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/server/data/img/avatar.png"))));

        name.requestFocus();
        name.setText("张三丰");
        address.requestFocus();
        address.setText("上海市黄浦区南京路2号");
        // A touch beside the fields ends the editing.
        View layout = activity.findViewById(R.id.layout);
        // The touch lands at the bottom middle of the layout, outside both fields; afterwards the
        // typed address has become the field's hint.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, layout.getWidth() / 2f, layout.getHeight() - 1, 0));
        assertEquals("上海市黄浦区南京路2号", address.getHint().toString());
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        assertEquals("代理商信息保存成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.find("users", "uid", "1");
        assertEquals("张三丰", user.getString("username"));
        assertEquals("上海市黄浦区南京路2号", server.find("distributors", "uid", "1").getString("address"));
        assertTrue(user.getString("avatar").endsWith(".jpg"));
    }

    @Test
    public void salesChartsFollowTabsAndPeriodsAndTheGuideShowsOnce() {
        openTab();
        Intent intent = tap(R.id.sales_statistics);
        SaleStatisticActivity activity = Robolectric.buildActivity(SaleStatisticActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.chart_view_pager);
        WebView month = (WebView) pager.getChildAt(0);
        WebView season = (WebView) pager.getChildAt(1);
        // The month series lists labels and values in order; its values sum to 1800.
        assertEquals("[2025年01月, 2025年02月, 2025年05月, 2025年07月, 2025年08月]=[300, 700, 500, 200, 100]", draw(month));
        // Brings the season page through its first load, so the read after the tab change shows
        // what that change drew.
        draw(season);

        activity.findViewById(R.id.direct).performClick();
        // After the direct tab, the season series is 600 + 500 = 1100, the same total as the
        // direct members' cost in the members test.
        assertEquals("[2025年第1季度, 2025年第2季度]=[600, 500]", draw(season));
        activity.findViewById(R.id.plus).performClick();
        idle();
        // The range label now shows the season unit.
        assertEquals("季", text(activity, R.id.range));

        // The guide popup appears after a delay, and the 300 ms idle lets it show.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());
        // A second screen is built from the same intent; after the same wait the latest popup is
        // still the dismissed one, so the guide did not show again.
        Robolectric.buildActivity(SaleStatisticActivity.class, intent).setup();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Waits for the chart page to be loaded, plays its end of loading and returns the series drawn: labels=values. */
    private String draw(WebView web) {
        waitFor(() -> CHART.equals(shadowOf(web).getLastLoadedUrl()));
        // Robolectric loads no page, so the finish callback is played by hand; the screen answers
        // by loading a javascript:show(...) URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, CHART);
        String script = shadowOf(web).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:show(") && script.endsWith(")"));
        // Cuts off the show( prefix and the closing parenthesis, leaving the JSON object with its
        // labels and values arrays.
        JSONObject series = JSON.parseObject(script.substring("javascript:show(".length(), script.length() - 1));
        return series.getJSONArray("labels").toJavaList(String.class) + "=" + series.getJSONArray("values").toJavaList(Integer.class);
    }

    @Test
    public void membersSummaryOpensThePagedRoster() throws Exception {
        openTab();
        Intent intent = tap(R.id.fan_manage);
        FansManageActivity activity = Robolectric.buildActivity(FansManageActivity.class, intent).setup().get();
        // The summary fills in later: 7 direct members with 1100.00 spent, and 3 indirect members
        // with 700.00.
        waitFor(() -> text(activity, R.id.fan_one_level_count).equals("7"));
        assertEquals("1100.00", text(activity, R.id.fan_one_level_cost));
        assertEquals("110.00", text(activity, R.id.fan_one_level_money));
        assertEquals("3", text(activity, R.id.fan_two_level_count));
        assertEquals("700.00", text(activity, R.id.fan_two_level_cost));
        assertEquals("35.00", text(activity, R.id.fan_two_level_money));
        // The all-members entry is hidden on this screen.
        assertFalse(activity.findViewById(R.id.allfans_name).isShown());

        activity.findViewById(R.id.direct_fans_name).performClick();
        Intent roster = shadowOf(activity).getNextStartedActivity();
        assertEquals(FansNameRosterActivity.class.getName(), roster.getComponent().getClassName());
        FansNameRosterActivity names = Robolectric.buildActivity(FansNameRosterActivity.class, roster).setup().get();
        PullToRefreshListView list = names.findViewById(R.id.activity_list_fans_namerestore);
        ListAdapter rows = PullTo.rows(list);
        // The first page holds 5 rows; loading more brings the total to 7, the direct count on the
        // summary.
        waitFor(() -> rows.getCount() == 5);
        View first = rows.getView(0, null, list.getRefreshableView());
        assertEquals("陈一", text(first, R.id.fans_name));
        assertEquals("13700000001", text(first, R.id.fans_mobile));
        assertEquals("¥ 400.00", text(first, R.id.fans_cost));
        PullTo.loadMore(list);
        waitFor(() -> rows.getCount() == 7);
        // With every row loaded, the list allows only pulling from the start, which turns off
        // loading at the end.
        assertEquals(Mode.PULL_FROM_START, list.getMode());
    }

    @Test
    public void rosterWithoutMembersSaysSo() {
        // Drops every member whose distributor is 1, leaving user 1 with no direct members.
        server.list("fans").removeIf(fan -> "1".equals(((JSONObject) fan).getString("distributor")));
        signIn("13800000000");
        // Built with no intent extras, after signing in as the distributor.
        FansNameRosterActivity names = Robolectric.buildActivity(FansNameRosterActivity.class).setup().get();
        PullToRefreshListView list = names.findViewById(R.id.activity_list_fans_namerestore);
        // Waits for the first refresh to end before reading the empty view.
        waitFor(() -> !list.isRefreshing());
        View empty = list.getRefreshableView().getEmptyView();
        assertEquals("您还没有直接会员", text(empty, R.id.textPrompt));
    }

    @Test
    public void agentsSummaryOpensThePagedRoster() throws Exception {
        openTab();
        RetailerManageActivity activity = Robolectric.buildActivity(RetailerManageActivity.class, tap(R.id.retailer_manage)).setup().get();
        // The summary fills in later: 6 agents with 700.00 in total sales.
        waitFor(() -> text(activity, R.id.count).equals("6"));
        assertEquals("700.00", text(activity, R.id.total_sales));

        activity.findViewById(R.id.retailer_list).performClick();
        Intent roster = shadowOf(activity).getNextStartedActivity();
        RetailerListActivity agents = Robolectric.buildActivity(RetailerListActivity.class, roster).setup().get();
        PullToRefreshListView list = agents.findViewById(R.id.list);
        ListAdapter rows = PullTo.rows(list);
        waitFor(() -> rows.getCount() == 5);
        View first = rows.getView(0, null, list.getRefreshableView());
        assertEquals("李四", text(first, R.id.name));
        assertEquals("13900000101", text(first, R.id.mobile));
        assertEquals("2", text(first, R.id.fan_number));
        assertEquals("¥600.00", text(first, R.id.sales_amount));
        // While a second page remains, loading from the end stays enabled; after loadMore brings
        // in the sixth row, the mode narrows to pull-from-start.
        assertNotEquals(Mode.PULL_FROM_START, list.getMode());
        PullTo.loadMore(list);
        waitFor(() -> rows.getCount() == 6);
        assertEquals(Mode.PULL_FROM_START, list.getMode());
    }
}
