/*
 * A recommended-wine entry for the home list, parsed from JSON. Its type() picks the row layout.
 */
package com.ww.bean.home;

/**
 * 首页推荐酒（data.wine_list）：图片、简介、点赞数；liked "0" 为还没赞过。
 * 在列表中以详情行显示。
 */
public class WineRecesource extends AResource {
    private String wid;
    private String img;
    private String summary;
    /**
     * like_num and liked are both Strings, and nothing here links them. After a like, the caller
     * must update each one separately.
     */
    private String like_num;
    private String liked;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    /**
     * Returns AResource.detailsType, so every wine row uses the details layout, unlike
     * CatResource.
     */
    @Override
    public int type() {
        return AResource.detailsType;
    }
}
