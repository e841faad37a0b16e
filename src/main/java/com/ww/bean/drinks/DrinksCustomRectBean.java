/*
 * Describes the customizable area on one side of a bottle or box. The four position and size
 * values are parsed from JSON as Strings, and an index is set locally.
 */
package com.ww.bean.drinks;

import android.text.TextUtils;

/**
 * 瓶/盒某一面可定制的区域（custom.front/back/left/right），坐标和宽高都是字符串。
 * index 是该面在 3D 图片序列中的位置（正 0、左 2、背 4、右 6），不来自接口。
 */
public class DrinksCustomRectBean {
    private String custom_point_x;
    private String custom_point_y;
    private String custom_width;
    private String custom_height;
    /**
     * Stays 0 until setIndex is called, and 0 is also the front face's value, so an unset index
     * looks the same as the front.
     */
    private int index;

    public String getCustom_point_x() {
        return custom_point_x;
    }

    public void setCustom_point_x(String custom_point_x) {
        this.custom_point_x = custom_point_x;
    }

    public String getCustom_point_y() {
        return custom_point_y;
    }

    public void setCustom_point_y(String custom_point_y) {
        this.custom_point_y = custom_point_y;
    }

    public String getCustom_width() {
        return custom_width;
    }

    public void setCustom_width(String custom_width) {
        this.custom_width = custom_width;
    }

    public String getCustom_height() {
        return custom_height;
    }

    public void setCustom_height(String custom_height) {
        this.custom_height = custom_height;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * 四个值缺任何一个，这一面就没有可定制区域
     */
    public boolean isEmpty() {
        // Only emptiness is checked. For example, all four set to "0" is not empty, even though
        // that area would have zero size.
        return TextUtils.isEmpty(custom_point_x) || TextUtils.isEmpty(custom_point_y)
                || TextUtils.isEmpty(custom_width) || TextUtils.isEmpty(custom_height);
    }
}
