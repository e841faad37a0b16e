/*
 * Holds a product's default image path together with the bottle and box shapes a buyer can pick
 * from, each a DrinkShapeBean. Either list stays null when the response omits it, so callers must
 * check before iterating.
 */
package com.ww.bean.drinks;

import java.util.List;

public class DrinkImgBean {
    private String defaultimg;
    private List<DrinkShapeBean> bottle_shape;
    private List<DrinkShapeBean> box_shape;

    public String getDefaultimg() {
        return defaultimg;
    }

    public void setDefaultimg(String defaultimg) {
        this.defaultimg = defaultimg;
    }

    public List<DrinkShapeBean> getBox_shape() {
        return box_shape;
    }

    public void setBox_shape(List<DrinkShapeBean> box_shape) {
        this.box_shape = box_shape;
    }

    public List<DrinkShapeBean> getBottle_shape() {
        return bottle_shape;
    }

    public void setBottle_shape(List<DrinkShapeBean> bottle_shape) {
        this.bottle_shape = bottle_shape;
    }
}
