/*
 * Tests for the contact screen of a signed-in user. They cover paging the talk history back by
 * pulling, and the minimum text length. They also cover sending text and gallery images, which the
 * server keeps in its "feedback" list. The last part is the full-screen preview that an image
 * bubble opens. `sendImage` drives the chooser dialog and answers the picker with a file URI.
 * `lastFeedback` and `popupImage` read what was sent and shown.
 */
package com.px.ww.piaoxiang.acty.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.user.setting.ConstactActivity;
import com.ww.adapter.user.ContactServiceAdapter;
import com.ww.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact us: the talk history, sending text and images. */
public class ContactTest extends AppTestBase {

    /**
     * The feedback entry the server stored most recently.
     */
    private JSONObject lastFeedback() {
        return server.list("feedback").getJSONObject(server.list("feedback").size() - 1);
    }

    /** The image of the full-screen preview window, or null when none is open. */
    private static ImageView popupImage() {
        // The preview lives in its own window rather than the activity's view tree. Each root view
        // known to `WindowManagerGlobal` is therefore searched for `image_show`.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ImageView image = windows.getRootView(name).findViewById(R.id.image_show);
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    private void sendImage(ConstactActivity activity, String file) {
        activity.findViewById(R.id.contact_image).performClick();
        // Picks the chooser's second item, then answers the activity it started for a result with
        // a picture URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The relative path resolves against the working directory and is made absolute for a file
        // URI.
        Uri picture = Uri.fromFile(new File("stubs/server/data/img/" + file).getAbsoluteFile());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void historyPagesBackAndTextAndImagesAreSent() {
        signIn("13800000000");
        // External storage is reported as mounted before the screen starts and images are sent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConstactActivity activity = Robolectric.buildActivity(ConstactActivity.class).setup().get();
        PullToRefreshListView talk = activity.findViewById(R.id.constact_talk);
        ListView list = talk.getRefreshableView();
        // The pull-to-refresh list wraps the screen's adapter in a `HeaderViewListAdapter`.
        // Unwrapping it makes the counts below cover messages only.
        ContactServiceAdapter adapter = (ContactServiceAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The newest page loads by itself; pulling adds the older rows on top.
        waitFor(() -> adapter.getCount() == 10);
        assertEquals("第3条留言：酒瓶刻字能改吗？", adapter.getItem(0).getContent());
        AppUtils.autoPulltoRefresh(talk);
        // One pull adds the two oldest rows on top, 10 to 12. The list is then disabled since
        // nothing older remains.
        waitFor(() -> adapter.getCount() == 12);
        assertEquals("第1条留言：酒瓶刻字能改吗？", adapter.getItem(0).getContent());
        assertEquals(PullToRefreshBase.Mode.DISABLED, talk.getMode());

        EditText edit = activity.findViewById(R.id.contact_edit_suggestion);
        edit.setText("刻字");
        activity.findViewById(R.id.contact_send_message).performClick();
        // Two characters are rejected with a toast and nothing is added.
        assertEquals("反馈内容文字字数不少于5位", ShadowToast.getTextOfLatestToast());
        edit.setText("请问瓶身能刻两行字吗");
        activity.findViewById(R.id.contact_send_message).performClick();
        // Two rows are added at once, 12 to 14, before the request completes. The server side is
        // checked afterwards by polling.
        assertEquals(14, adapter.getCount());
        waitFor(() -> "请问瓶身能刻两行字吗".equals(lastFeedback().getString("content")));

        sendImage(activity, "goods1.png");
        // An image adds two rows the same way, putting the first image bubble at position 14.
        assertEquals(16, adapter.getCount());
        // The stored `img` becomes non-empty once the upload finishes.
        waitFor(() -> !lastFeedback().getString("img").isEmpty());
        sendImage(activity, "goods2.png");

        // Each image bubble opens its own image full screen; a tap closes it.
        View first = adapter.getView(14, null, list);
        // Building the second image bubble after the first checks that the first bubble still
        // opens its own bitmap, not the latest one.
        adapter.getView(16, null, list);
        first.findViewById(R.id.constact_image_right).performClick();
        ImageView shown = popupImage();
        assertSame(adapter.getItem(14).getBitmap(), ((BitmapDrawable) shown.getDrawable()).getBitmap());
        ((View) shown.getParent()).performClick();
        // `idle` lets the dismissal run before checking that no preview window is left.
        idle();
        assertNull(popupImage());
    }
}
