/*
 * Detail image whose getType always returns TYPE_QUALITY, that is 2, the same value as the base
 * default.
 */
package com.ww.bean.drinks;

/**
 * 品质图片bean
 */
public class DrinksQualityBean extends DrinksDefaultImgBean {

    @Override
    public int getType() {
        return TYPE_QUALITY;
    }
}
