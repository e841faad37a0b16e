/*
 * Starts `MessageService` with two start commands, then waits in real time up to 75 seconds for a
 * notification. It then destroys the service and requires every `MessageService$MessageThread` to
 * stop within a second. Finally it checks that exactly one notification was posted, with ticker
 * "新消息" and a content intent for `SampleReelsActivity`.
 */
package com.px.ww.piaoxiang.acty.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.px.ww.piaoxiang.AppTestBase;
import com.px.ww.piaoxiang.BaseApplication;
import com.px.ww.piaoxiang.acty.user.options.SampleReelsActivity;
import com.px.ww.piaoxiang.acty.user.setting.MessageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message service's notice (it posts one a minute). */
public class MessageServiceTest extends AppTestBase {

    @Test
    public void startedServicePostsANoticeThatOpensTheWorks() throws InterruptedException {
        ShadowNotificationManager notices = shadowOf((NotificationManager)
                BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        // Two start commands, ids 1 and 2. The final count of 1 shows no second notice was posted
        // within the wait.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1).startCommand(0, 2);
        // 75 seconds covers the one-minute period with margin. Real sleeps are used because the
        // service posts from its own thread, not the Robolectric looper.
        long end = System.nanoTime() + 75_000_000_000L;
        while (notices.size() == 0 && System.nanoTime() < end) {
            Thread.sleep(200);
        }
        service.destroy();
        // Worker threads are matched by class name. Each must end within 1 second of `destroy`.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("MessageService$MessageThread")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
        assertEquals(1, notices.size());
        Notification notice = notices.getAllNotifications().get(0);
        assertEquals("新消息", notice.tickerText);
        assertEquals(SampleReelsActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
