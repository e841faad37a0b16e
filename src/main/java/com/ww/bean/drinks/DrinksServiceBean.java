/*
 * Detail image whose getType always returns TYPE_SERVICE, that is 1.
 */
package com.ww.bean.drinks;

/**
 * 服务图片bean
 */
public class DrinksServiceBean extends DrinksDefaultImgBean {

    @Override
    public int getType() {
        return TYPE_SERVICE;
    }
}
