/*
 * Describes one face of a box model: its rectangle as String coordinates from JSON, plus a locally
 * chosen image path. isCustom and clearCustom read and reset only picUri, so clearing a face keeps
 * its geometry for redrawing.
 */
package com.ww.bean.drinks;

import android.text.TextUtils;

/**
 * 全定制酒盒模型中的一个面（mode.model.* 里的 face/front/left_side…），x、y、宽高以效果图像素计。
 * picUri 是用户为这一面选的本地图片，不来自接口。
 */
public class CustomFaceRectBean {
    private String x;
    private String y;
    private String width;
    private String height;
    private String picUri;

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPicUri() {
        return picUri;
    }

    public void setPicUri(String picUri) {
        this.picUri = picUri;
    }

    /**
     * 已选了图片即为已定制
     */
    public boolean isCustom() {
        // TextUtils.isEmpty is true for both null and "", so an empty path counts as not
        // customized.
        return !TextUtils.isEmpty(picUri);
    }

    /**
     * Setting null rather than "" is enough, because isCustom treats the two the same.
     */
    public void clearCustom() {
        picUri = null;
    }

    @Override
    public String toString() {
        return "CustomFaceRectBean{" +
                "x='" + x + '\'' +
                ", y='" + y + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", picUri='" + picUri + '\'' +
                '}';
    }
}
