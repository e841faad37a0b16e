/*
 * Tests for the messages tab and the three screens it leads to. Each test builds its screen with
 * Robolectric against the shared test `server`. Rows load asynchronously, so the tests poll them
 * with `waitFor` before checking row views. The tests then read the intents each screen starts
 * through its shadow. `getNextStartedActivity` removes an intent once read, so each tap is checked
 * against a fresh one. The search helpers `startSearch`, `history` and `type` serve the last two
 * tests. The search history they read outlives a single activity, as the second `startSearch` in
 * `searchKeepsHistoryAndOpensResults` shows.
 */
package com.px.ww.piaoxiang.acty.msg;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.PullTo;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.WebViewActivity;
import com.px.ww.piaoxiang.acty.IndexActivity;
import com.ww.bean.msg.NoticeMessage;
import com.ww.bean.notices.NoticeListBean;
import com.ww.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: categories, the notices of one, keyword search and its results. */
public class MsgTest extends AppTestBase {

    @Test
    public void tabLoadsCategoriesByItselfAndOpensOne() {
        // A notice is added to the server's "notices" list before the tab loads, so one category
        // has a notice dated now.
        JSONObject today = new JSONObject();
        today.put("nid", "99");
        today.put("type_id", "2");
        today.put("title", "今日活动");
        today.put("summary", "今天的活动");
        // The date is formatted from the current clock, so that category's latest date falls on
        // the run day whenever the test runs.
        today.put("pubdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        today.put("img", "banner1.png");
        server.list("notices").add(today);

        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // `idle` runs the main looper so the tab's fragment is shown before its list is looked up.
        activity.findViewById(R.id.menu_msg).performClick();
        idle();
        PullToRefreshListView list = activity.findViewById(R.id.msg_list);
        ListAdapter rows = PullTo.rows(list);
        // The categories arrive asynchronously, so the count is polled rather than read once. Row
        // 0 is the one carrying the search entry, as the tap on its `R.id.search` below shows.
        waitFor(() -> rows.getCount() == 4);
        ListView listView = list.getRefreshableView();

        NoticeMessage type = (NoticeMessage) rows.getItem(1);
        // The icon comes back as the full file URL that `server.fileUrl` builds from the bare
        // name.
        assertEquals(server.fileUrl("cat1.png"), type.getIcon());
        View row = rows.getView(1, null, listView);
        assertEquals("系统公告", text(row, R.id.msg_title));
        assertEquals("平台规则与服务通知", text(row, R.id.msg_desc));
        // An older latest date is shown as yyyy-MM-dd, while the category holding today's notice
        // shows "今天" instead of a date.
        assertEquals("2025-06-02", text(row, R.id.msg_maxdate));
        assertEquals("今天", text(rows.getView(2, null, listView), R.id.msg_maxdate));

        // Tapping a category starts the notices screen with its `type_id` and name as extras.
        row.findViewById(R.id.msg_item).performClick();
        Intent notices = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgNoticeActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("1", notices.getStringExtra("type_id"));
        assertEquals("系统公告", notices.getStringExtra("title"));

        // The search entry passes two keywords as `keyWordOne` and `keyWordTwo`, and these seed
        // the search history below.
        rows.getView(0, null, listView).findViewById(R.id.search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("新品", search.getStringExtra("keyWordOne"));
        assertEquals("活动", search.getStringExtra("keyWordTwo"));
    }

    @Test
    public void noticesArePagedWithDayHeadersAndOpenTheirPage() throws Exception {
        // The same extras the tab puts on the intent when a category is tapped.
        Intent intent = new Intent().putExtra("type_id", "1").putExtra("title", "系统公告");
        MsgNoticeActivity activity = Robolectric.buildActivity(MsgNoticeActivity.class, intent).setup().get();
        assertEquals("系统公告", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        PullToRefreshListView list = activity.findViewById(R.id.msg_list);
        ListAdapter rows = PullTo.rows(list);
        // The first page holds 5 notices.
        waitFor(() -> rows.getCount() == 5);
        assertEquals("新品定制上线", ((NoticeListBean) rows.getItem(0)).getTitle());

        // The next page adds 2 rows. After it, the list only offers pulling from the start, so no
        // further page is requested from the end.
        PullTo.loadMore(list);
        waitFor(() -> rows.getCount() == 7);
        assertEquals(Mode.PULL_FROM_START, list.getMode());
        ListView listView = list.getRefreshableView();
        // Rows 4 and 5 fall on the same day. The date header shows only on the first row of a day
        // and is hidden on the rows after it.
        View first = rows.getView(4, null, listView);
        View sameDay = rows.getView(5, null, listView);
        assertEquals("2025-03-01", text(first, R.id.notice_pubdate));
        assertEquals(View.VISIBLE, first.findViewById(R.id.notice_pubdate).getVisibility());
        assertEquals(View.GONE, sameDay.findViewById(R.id.notice_pubdate).getVisibility());
        assertEquals("代理商结算规则调整", text(sameDay, R.id.notice_title));

        // The row's link opens the notice page under `server.htmlUrl()`, with path "notice/" plus
        // that row's id.
        sameDay.findViewById(R.id.notice_url).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.htmlUrl() + "notice/2", page.getStringExtra("url"));
        assertEquals("消息详情", page.getStringExtra("title"));
    }

    private MsgSearchActivity startSearch() {
        Intent intent = new Intent().putExtra("keyWordOne", "新品").putExtra("keyWordTwo", "活动");
        return Robolectric.buildActivity(MsgSearchActivity.class, intent).setup().get();
    }

    /**
     * Reads the history list's adapter into strings in display order, newest first.
     */
    private static List<String> history(MsgSearchActivity activity) {
        ListAdapter keys = ((ListView) activity.findViewById(R.id.msg_search_keysList)).getAdapter();
        List<String> history = new ArrayList<>();
        for (int i = 0; i < keys.getCount(); i++) {
            history.add((String) keys.getItem(i));
        }
        return history;
    }

    /**
     * Fills the box and fires the keyboard's search action, which runs the search as pressing the
     * search key does.
     */
    private void type(MsgSearchActivity activity, String keywords) {
        EditText box = activity.findViewById(R.id.search_src_edit);
        // A first tap on a touch screen only focuses the box.
        box.requestFocus();
        box.setText(keywords);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchKeepsHistoryAndOpensResults() {
        MsgSearchActivity activity = startSearch();
        // Before any search, the history holds just the two keywords the screen was started with.
        assertEquals(Arrays.asList("新品", "活动"), history(activity));

        type(activity, "中秋");
        // `peekNextStartedActivity` waits for the asynchronous result without removing the intent,
        // so `getNextStartedActivity` can then take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgSearchSuccessActicity.class.getName(), results.getComponent().getClassName());
        assertEquals("中秋", results.getStringExtra("keywords"));
        // A one-result search passes an empty `last_value`. A search with another page passes "5"
        // instead, as `resultsPullForTheNextPageUntilTheLast` checks.
        assertEquals("", results.getStringExtra("last_value"));
        assertEquals(1, ((List<?>) results.getSerializableExtra("noticeList")).size());

        type(activity, "茅台");
        TextView none = activity.findViewById(R.id.search_src_show);
        // A search with no results starts no screen and shows the message in `search_src_show`
        // instead.
        waitFor(() -> none.getText().length() > 0);
        assertEquals("抱歉，没有关于“茅台”的结果", none.getText().toString());
        type(activity, "礼盒");
        type(activity, "红酒");
        int[] found = {0};
        // Both searches start the results screen. Each poll takes at most one intent and counts
        // it, until two have been taken. The counter lives in an array because a lambda may only
        // capture effectively final locals.
        waitFor(() -> (shadowOf(activity).getNextStartedActivity() != null ? ++found[0] : found[0]) == 2);
        // Newest search comes first, the failed "茅台" search is kept too, and the starting keywords
        // move down.
        assertEquals(Arrays.asList("红酒", "礼盒", "茅台", "新品", "活动"), history(activity));
        // A freshly started screen shows the same list, so the history is stored beyond the
        // activity.
        assertEquals(Arrays.asList("红酒", "礼盒", "茅台", "新品", "活动"), history(startSearch()));

        ListView keys = activity.findViewById(R.id.msg_search_keysList);
        // Position 4 is the oldest entry, "活动". Tapping it searches that keyword again.
        keys.performItemClick(null, 4, 4);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("活动", shadowOf(activity).getNextStartedActivity().getStringExtra("keywords"));
    }

    @Test
    public void resultsPullForTheNextPageUntilTheLast() {
        MsgSearchActivity search = startSearch();
        type(search, "活动");
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent intent = shadowOf(search).getNextStartedActivity();
        // "5" here marks that the results have another page to fetch.
        assertEquals("5", intent.getStringExtra("last_value"));

        MsgSearchSuccessActicity activity = Robolectric.buildActivity(MsgSearchSuccessActicity.class, intent).setup().get();
        assertEquals("“活动”结果", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        PullToRefreshListView list = activity.findViewById(R.id.msg_list);
        ListAdapter rows = PullTo.rows(list);
        // The first page travels in the intent's `noticeList` extra, so it is shown at once
        // without waiting.
        assertEquals(5, rows.getCount());
        // The pull fetches the next page, which adds one row. After it the list is disabled
        // because that page was the last.
        AppUtils.autoPulltoRefresh(list);
        waitFor(() -> rows.getCount() == 6);
        assertEquals(Mode.DISABLED, list.getMode());
        // Each row's `pubdate` compares greater than the next row's, so the merged pages are
        // ordered strictly newest first.
        for (int i = 1; i < rows.getCount(); i++) {
            assertTrue(((NoticeListBean) rows.getItem(i - 1)).getPubdate().compareTo(((NoticeListBean) rows.getItem(i)).getPubdate()) > 0);
        }
        assertEquals("春节发货安排", ((NoticeListBean) rows.getItem(5)).getTitle());
    }
}
