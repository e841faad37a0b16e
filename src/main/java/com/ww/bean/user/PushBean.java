/*
 * Holds one user's push binding: a channel id and a receive flag that stays true until set
 * otherwise. It implements Serializable, so the whole object can be written with Java object
 * serialization, and toString gives a one-line form for logs.
 */
package com.ww.bean.user;

import java.io.Serializable;

/**
 * 推送绑定信息：channel_id 为推送通道 id（登录时上报），status 为用户是否接收推送，默认接收。
 */
public class PushBean implements Serializable {
    private String channel_id;
    private boolean status = true;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PushBean{" +
                "channel_id='" + channel_id + '\'' +
                ", status=" + status +
                '}';
    }
}
