/*
 * Data holder for the logged-in user. BaseApplication stores it as fastjson text in preferences
 * and reads it back at startup, so its properties are also the stored JSON keys. Two boolean
 * fields use JSONField to map to the keys new_chat and wechat_user while keeping camel-case Java
 * names. Being Serializable, it can also be put in an Intent or Bundle.
 */
package com.ww.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 当前登录用户（接口 data.result），本地持久化保存。
 * is_store: "0" 代理商, "1" 体验馆；sex: "1" 男, "2" 女。
 */
public class UserBean implements Serializable {
    private String uid;
    /**
     * Has a getter, so the token is written with the rest of the user and lasts across restarts
     * until saveUser(null).
     */
    private String token;
    private String username;
    private String mobile;
    private String avatar;
    private String sex;
    private String birthday;
    private String is_store;
    private String wechat_id;
    private boolean distributor;//是否分销商
    /**
     * Maps the JSON key new_chat to this field for both reading and writing.
     */
    @JSONField(name = "new_chat")
    private boolean newChat;//客服有新回复
    /**
     * Primitive flags default to false when the key is missing from the JSON.
     */
    private boolean received;//有待收货订单
    private boolean obligation;//有待付款订单
    @JSONField(name = "wechat_user")
    private boolean wechatUser;//微信登录用户

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIs_store() {
        return is_store;
    }

    public void setIs_store(String is_store) {
        this.is_store = is_store;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public boolean isDistributor() {
        return distributor;
    }

    public void setDistributor(boolean distributor) {
        this.distributor = distributor;
    }

    public boolean isNewChat() {
        return newChat;
    }

    public void setNewChat(boolean newChat) {
        this.newChat = newChat;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public boolean isObligation() {
        return obligation;
    }

    public void setObligation(boolean obligation) {
        this.obligation = obligation;
    }

    public boolean isWechatUser() {
        return wechatUser;
    }

    public void setWechatUser(boolean wechatUser) {
        this.wechatUser = wechatUser;
    }

    @Override
    public String toString() {
        // token is left out of this text, while every other field is included.
        return "UserBean{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", is_store='" + is_store + '\'' +
                ", wechat_id='" + wechat_id + '\'' +
                ", distributor=" + distributor +
                ", new_chat=" + newChat +
                ", received=" + received +
                ", obligation=" + obligation +
                ", wechat_user=" + wechatUser +
                '}';
    }
}
