/*
 * Robolectric tests of the saved-works grid, run against the stub AppServer, which the tests read
 * and change through server.list and server.find. Before every test the works are seeded, the seed
 * user signs in and the activity is built, so the screen's first refresh already finds the works.
 * The helpers read items through the grid's adapter and tap rows that getView makes fresh. Most
 * steps after a tap use waitFor, because loading, downloading and deleting finish after the click
 * that starts them.
 */
package com.px.ww.piaoxiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.px.ww.piaoxiang.acty.home.DrinksAllCustomActivity;
import com.px.ww.piaoxiang.acty.user.options.SamplePreviewActivity;
import com.px.ww.piaoxiang.acty.user.options.SampleReelsActivity;
import com.ww.bean.ReelsBean;
import com.ww.bean.opus.OpusBean;
import com.ww.downloader.CustomDownLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My works (SampleReelsActivity from the user tab): list, paging, reopen, preview, delete. */
public class WorksTest extends AppTestBase {
    private SampleReelsActivity activity;
    /**
     * The mode of this pull-to-refresh wrapper tells whether more pages remain; grid is the
     * GridView inside it, whose adapter holds OpusBean items.
     */
    private PullToRefreshGridView ptr;
    private GridView grid;

    /** Puts three saved works of the seed user on goods 201 in the state (newest: 3; work 1's box shape is gone from the goods). */
    public static void saveWorks(AppServer server) throws IOException {
        // The resource is read whole as UTF-8 and appended to whatever the "works" list already
        // holds, so a second call would add every work twice.
        server.list("works").addAll(JSON.parseArray(new String(WorksTest.class.getResourceAsStream("/saved-works.json").readAllBytes(), StandardCharsets.UTF_8)));
    }

    @Before
    public void openMyWorks() throws IOException {
        // Seeding and signing in have to come before setup, because setup runs the screen's first
        // refresh.
        saveWorks(server);
        signIn("13800000000");
        activity = Robolectric.buildActivity(SampleReelsActivity.class, new Intent()).setup().get();
        ptr = activity.findViewById(R.id.sample_reels_gridView);
        grid = ptr.getRefreshableView();
        // The first page (two works, newest first) comes with the screen's own first refresh.
        waitFor(() -> grid.getAdapter().getCount() == 2 && !ptr.isRefreshing());
    }

    private OpusBean work(int position) {
        return (OpusBean) grid.getAdapter().getItem(position);
    }

    private View row(int position) {
        // A null recycled view makes the adapter build and bind a new cell on every call, rather
        // than return the one on screen.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Opens the work at that position as a tap on its cell does; returns the designer's Intent. */
    private Intent open(int position) {
        grid.performItemClick(row(position), position, position);
        // The designer starts only once the work's zip has downloaded, so the tap alone doesn't
        // start it; peek leaves the intent for the get on the next line to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void listsPagesAndOpensWorks() throws Exception {
        assertEquals("婚宴酒盒", work(0).getName());
        assertEquals("生日礼盒", work(1).getName());
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        // Pull up: the next page is appended and, being the last, leaves pull-down only.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<GridView>) listener.get(ptr)).onPullUpToRefresh(ptr);
        // The first page had two works, so a count of three means the third was appended to the
        // list, not loaded in its place.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("旧款礼盒", work(2).getName());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

        // A work whose goods changed since saving can't be opened.
        grid.performItemClick(row(2), 2, 2);
        assertEquals("商品数据已发送变化,当前作品集已失效。", ShadowToast.getTextOfLatestToast());
        // Checked right after the tap with no wait: the refusal starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Otherwise its zip is downloaded and the whole-box designer opens with it, pictures as local files.
        Intent intent = open(1);
        assertEquals(DrinksAllCustomActivity.class.getName(), intent.getComponent().getClassName());
        // Position 1 holds work 2, because the list runs newest first (3, 2, 1); its goods are 201
        // and its files go under "reels_id_2".
        assertEquals("201", intent.getStringExtra("id"));
        String front = ((OpusBean) intent.getSerializableExtra("OpusBean")).getInfo().getMode().getB().getFront();
        assertEquals(CustomDownLoader.getCustomFile(activity, "reels_id_2", "ac_work_pic.png").getAbsolutePath(), front);
        assertTrue(new File(front).isFile());

        // Coming back from a changed work reloads the list from its first page.
        server.find("works", "id", "3").put("name", "婚宴酒盒二");
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        // A count of two after three shows the paged-in third work was dropped.
        waitFor(() -> "婚宴酒盒二".equals(work(0).getName()) && grid.getAdapter().getCount() == 2);
    }

    @Test
    public void previewsAWork() {
        row(0).findViewById(R.id.personal_preview).performClick();
        // Taken with no wait: the preview starts on the tap, with no download first.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SamplePreviewActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric does not launch started activities, so the preview is built from the
        // captured intent.
        SamplePreviewActivity preview = Robolectric.buildActivity(SamplePreviewActivity.class, intent).setup().get();
        assertEquals("婚宴酒盒", ((TextView) preview.findViewById(R.id.text_title)).getText().toString());
        ListView list = preview.findViewById(R.id.reel_preview_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("酒盒", ((ReelsBean) list.getAdapter().getItem(2)).getName());
        // The preview uses the server's file URL, not a local copy.
        assertEquals(server.fileUrl("ac_work_pic2.png"), ((ReelsBean) list.getAdapter().getItem(2)).getPath());
        View item = list.getAdapter().getView(2, null, list);
        assertEquals("酒盒", ((TextView) item.findViewById(R.id.reel_preview_title)).getText().toString());
    }

    @Test
    public void deletesAWorkAndItsFiles() {
        // Opening work 2 first downloads its zip, so its folder exists for the delete to remove.
        open(1);
        // The downloader is built only to work out work 2's resource folder; the other arguments
        // are null.
        File files = new CustomDownLoader(activity, null, "reels_id_2", null, null).getResPathByFile();
        assertTrue(files.isDirectory());

        row(1).findViewById(R.id.personal_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("作品删除后无法恢复，确定删除？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("婚宴酒盒", work(0).getName());
        assertNull(server.find("works", "id", "2"));
        // The work's local folder is removed along with its server record.
        assertFalse(files.exists());
    }
}
