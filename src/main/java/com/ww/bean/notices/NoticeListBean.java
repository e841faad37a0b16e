/*
 * One message in a list, Serializable so it can be passed between screens. compareTo gives
 * ascending publication time, so sorting a list with Collections.sort puts the oldest first.
 */
package com.ww.bean.notices;

import java.io.Serializable;

/**
 * 一条消息（notice_list）：标题（可含 HTML）、摘要、发布时间、图片、详情页地址。
 * 按发布时间比较。
 */
public class NoticeListBean implements Serializable, Comparable<NoticeListBean> {
    private String title;
    private String summary;
    private String pubdate;//yyyy-MM-dd HH:mm:ss
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 时间格式固定，按字符串比较即按时间先后
     */
    @Override
    public int compareTo(NoticeListBean another) {
        // The strings compare character by character, so an earlier year, month or day gives a
        // negative result. A null pubdate on either side throws NullPointerException.
        return pubdate.compareTo(another.pubdate);
    }
}
