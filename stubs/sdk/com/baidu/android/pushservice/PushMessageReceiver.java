// Stand-in for the Baidu push SDK's PushMessageReceiver: the base class of the app's push receiver.
// It turns the stand-in PushManager's bind answer (action RECEIVE, method "method_bind") into onBind;
// only the callback the app uses is here.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    /** 绑定结果：errorCode 0 为成功，channelId 为推送通道 id */
    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction()) && "method_bind".equals(intent.getStringExtra("method"))) {
            onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
        }
    }
}
