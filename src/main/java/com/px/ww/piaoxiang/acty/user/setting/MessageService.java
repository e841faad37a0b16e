/*
 * Posts a notification once a minute from a background thread for as long as the service runs.
 * onStartCommand builds the shared Notification, the notification manager and a PendingIntent that
 * opens SampleReelsActivity. It then starts the thread, which reuses those fields on each pass.
 * onDestroy clears the thread's running flag and interrupts it to end the loop. The service cannot
 * be bound.
 */
package com.px.ww.piaoxiang.acty.user.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.px.ww.piaoxiang.R;
import com.px.ww.piaoxiang.acty.user.options.SampleReelsActivity;

public class MessageService extends Service {
    /**
     * Created by the first start command; onDestroy stops it through its flag and an interrupt.
     */
    private MessageThread messageThread = null;
    private Intent messageIntent = null;
    private PendingIntent messagePendingIntent = null;
    /**
     * Starts at 0 and grows by one per post, so each notice gets its own id.
     */
    private int messageNotificationId = 0;
    private Notification messageNotification = null;
    private NotificationManager messageNotificationManager = null;
    class MessageThread extends Thread {
        public boolean isRunning = false;

        @Override
        public void run() {
            // The loop ends only when onDestroy clears isRunning. A caught interrupt just returns
            // here to check the flag again.
            while (isRunning) {
                try {
                    // The sleep comes first, so the first notice appears one minute after the
                    // thread starts.
                    MessageThread.sleep(1000 * 60);
                    messageNotification.setLatestEventInfo(
                            MessageService.this, "新消息", "示例工坊推出新产品了！",
                            messagePendingIntent);
                    messageNotificationManager.notify(messageNotificationId,
                            messageNotification);
                    // A new id on every pass makes each minute's notice a separate entry instead
                    // of replacing the last one.
                    messageNotificationId++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        messageNotification = new Notification();
        //通知信息滚动条
        messageNotification.tickerText = "新消息";
        //通知消息发出的时间
        messageNotification.when = System.currentTimeMillis();
        //通知图标
        messageNotification.icon = R.drawable.ic_launcher;
        //声音提示
        messageNotification.defaults = Notification.DEFAULT_SOUND;
        //自动取消
        messageNotification.flags=Notification.FLAG_AUTO_CANCEL;
        //系统级管理
        messageNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        //点中跳到那里
        messageIntent = new Intent(MessageService.this, SampleReelsActivity.class);
        // The thread reuses this one PendingIntent for every notice it posts.
        messagePendingIntent = PendingIntent.getActivity(MessageService.this, 0, messageIntent, 0);
        // Only the first start command starts the thread; later ones leave the running one, the
        // one onDestroy stops.
        if (messageThread == null) {
            messageThread = new MessageThread();
            messageThread.isRunning = true;
            messageThread.start();
        }
        // Returns the framework's default restart mode for started services.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only through start
        // commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageThread.isRunning=false;
        // The interrupt wakes the thread from its one-minute sleep, so it sees the cleared flag
        // without waiting.
        messageThread.interrupt();
    }
}
