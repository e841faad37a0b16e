/*
 * Holds an x, y, width and height as Strings with no checks, so callers parse them before use. It
 * has the same shape as CustomFaceRectBean, minus the image path.
 */
package com.ww.bean.order;

/**
 * 测试用的矩形数据：x、y、宽、高（字符串）。
 */
public class AllOrderTestBean {
    private String x;
    private String y;
    private String width;
    private String height;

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
}
