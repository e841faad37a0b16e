/*
 * One customer-service chat entry parsed from JSON, plus a Bitmap attached locally for an image
 * that was just sent.
 */
package com.ww.bean.user;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 客服留言（version/getFeedbackList 的 data.list）。id_speaker "0" 为客服，其他为用户；
 * img 为图片地址；bitmap 是本地刚发出的图片，不来自接口。
 */
public class GetFeedbackBean {
    /**
     * Compare with "0" as a String to tell staff messages from the user's.
     */
    private String id_speaker;
    private String content;
    private String img;
    private String created;//yyyy-MM-dd HH:mm:ss
    /**
     * transient keeps the bitmap out of Java serialization. The JSONField flags here and on both
     * accessors keep fastjson from writing or reading it, so a Bitmap never goes into or comes out
     * of JSON.
     */
    @JSONField(serialize = false, deserialize = false)
    private transient Bitmap bitmap;

    public String getId_speaker() {
        return id_speaker;
    }

    public void setId_speaker(String id_speaker) {
        this.id_speaker = id_speaker;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    @JSONField(serialize = false, deserialize = false)
    public Bitmap getBitmap() {
        return bitmap;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
