package com.px.ww.piaoxiang;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.ww.bean.user.PushBean;
import com.ww.util.Debug;

/**
 * 百度推送回调：绑定成功后保存推送通道 id（BaseActivity.getPush() 读取的同一份 PushBean），登录、注册时上报。
 */
public class PushReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Debug.logInfo("push bind: " + errorCode + " " + channelId);
        if (errorCode == 0) {
            SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
            PushBean push = JSON.parseObject(prefs.getString("push", null), PushBean.class);
            if (push == null) {
                push = new PushBean();
            }
            push.setChannel_id(channelId);
            prefs.edit().putString("push", JSON.toJSONString(push)).apply();
        }
    }
}
