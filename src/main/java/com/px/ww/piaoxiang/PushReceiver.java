/*
 * Handles the push service's bind callback: when errorCode is 0, the returned channel id is merged
 * into the push record that BaseActivity stores.
 */
package com.px.ww.piaoxiang;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.px.ww.piaoxiang.acty.BaseActivity;
import com.ww.bean.user.PushBean;
import com.ww.util.Debug;

/**
 * 百度推送回调：绑定成功后保存推送通道 id（存入 BaseActivity.setPush，getPush 读取），登录、注册时上报。
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Debug.logInfo("push bind: " + errorCode + " " + channelId);
        if (errorCode == 0) {
            PushBean push = BaseActivity.getPush(context);
            // On the first bind nothing is stored yet; otherwise the stored record is updated in
            // place, so its other fields survive.
            if (push == null) {
                push = new PushBean();
            }
            push.setChannel_id(channelId);
            BaseActivity.setPush(context, push);
        }
    }
}
