/*
 * Describes one fixed icon drawn on a box: an image URL and a rectangle, all held as Strings as
 * parsed from JSON.
 */
package com.ww.bean.drinks;

import android.text.TextUtils;

/**
 * 酒盒上固定绘制的图标（形状的 icon[]）：图片地址与位置、宽高。
 */
public class CustomIconBean {
    private String url;
    private String x;
    private String y;
    private String width;
    private String height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    /**
     * 没有图片或位置、宽高不全时不绘制
     */
    public boolean isEmpty() {
        // If any one of the five fields is null or "", the icon is empty. For example, url set
        // with width "" still returns true. The numeric content is not checked, so "abc" passes.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(x) || TextUtils.isEmpty(y)
                || TextUtils.isEmpty(width) || TextUtils.isEmpty(height);
    }
}
