// Stand-in for the Baidu push SDK's PushManager: no push service here. It keeps the state the app
// asks about (bound, started or stopped) in static fields. startWork answers with a bind that
// carries a channel id, broadcast to the app's push receiver (a PushMessageReceiver declared for
// action com.baidu.android.pushservice.action.RECEIVE) as the push service does; getChannelId keeps it too.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    /** 已绑定（startWork 之后，unbind 之前） */
    private static boolean sConnected;
    /** 推送开启（startWork/resumeWork 之后，stopWork 之前） */
    private static boolean sEnabled;
    private static String sChannelId;
    private static int sBindCount;

    /**
     * Starts push and binds; the bind answers with a new channel id.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        sConnected = true;
        sEnabled = true;
        sChannelId = "bd-channel-" + (++sBindCount);
        Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
        bind.putExtra("method", "method_bind");
        bind.putExtra("error_msg", 0);
        bind.putExtra("appid", apiKey);
        bind.putExtra("user_id", "bd-user-" + sBindCount);
        bind.putExtra("channel_id", sChannelId);
        bind.putExtra("request_id", String.valueOf(sBindCount));
        context.sendBroadcast(bind);
    }

    public static void stopWork(Context context) {
        sEnabled = false;
    }

    public static void resumeWork(Context context) {
        sEnabled = true;
    }

    public static boolean isPushEnabled(Context context) {
        return sEnabled;
    }

    public static boolean isConnected(Context context) {
        return sConnected;
    }

    /**
     * Unbinds: the channel id is given up.
     */
    public static void unbind(Context context) {
        sConnected = false;
        sChannelId = null;
    }

    /**
     * Stand-in state for tests: the channel id of the last bind, or null when not bound.
     */
    public static String getChannelId() {
        return sChannelId;
    }
}
