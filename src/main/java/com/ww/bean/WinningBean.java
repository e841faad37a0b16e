/*
 * Holds one prize-winning record as parsed by fastjson. It has plain getters and setters and no
 * logic, and every value, including the timestamp, is kept as a String.
 */
package com.ww.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 中奖记录：created 为 unix 秒，另有奖品、店铺、活动名以及中奖人头像、昵称、手机号。
 */
public class WinningBean {
    private String created;
    private String prize_name;
    private String shop_name;
    private String event_name;
    /**
     * The annotation binds the JSON key img_url to this camelCase field. The other fields rely on
     * their snake_case names matching the keys, so renaming any of them changes which key fills
     * it.
     */
    @JSONField(name = "img_url")
    private String imgUrl;
    private String nick;
    private String mobile;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
