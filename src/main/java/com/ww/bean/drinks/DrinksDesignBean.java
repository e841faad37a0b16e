/*
 * Detail image whose getType always returns TYPE_DESIGN, that is 3; all other behaviour comes from
 * the base class.
 */
package com.ww.bean.drinks;

/**
 * 设计原理图片bean
 */
public class DrinksDesignBean extends DrinksDefaultImgBean {

    @Override
    public int getType() {
        return TYPE_DESIGN;
    }
}
