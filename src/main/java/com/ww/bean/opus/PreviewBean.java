/*
 * Serializable set of preview images: a default image string plus one EffectBean each for the
 * bottle, four box faces and a whole box. OpusBean.getReelsBean reads defaultimg and bottle in
 * every case, the four faces only for goods_type "0" or "1", and box only for "2".
 */
package com.ww.bean.opus;

import java.io.Serializable;

/**
 * @excise: 预览图
 */
public class PreviewBean implements Serializable {
    /**
     * Used as the path of the first entry that OpusBean.getReelsBean builds.
     */
    private String defaultimg;
    private EffectBean bottle;
    private EffectBean left;
    private EffectBean right;
    private EffectBean front;
    private EffectBean back;
    private EffectBean box;

    public String getDefaultimg() {
        return defaultimg;
    }

    public void setDefaultimg(String defaultimg) {
        this.defaultimg = defaultimg;
    }

    public EffectBean getBottle() {
        return bottle;
    }

    public void setBottle(EffectBean bottle) {
        this.bottle = bottle;
    }

    public EffectBean getLeft() {
        return left;
    }

    public void setLeft(EffectBean left) {
        this.left = left;
    }

    public EffectBean getRight() {
        return right;
    }

    public void setRight(EffectBean right) {
        this.right = right;
    }

    public EffectBean getFront() {
        return front;
    }

    public void setFront(EffectBean front) {
        this.front = front;
    }

    public EffectBean getBack() {
        return back;
    }

    public void setBack(EffectBean back) {
        this.back = back;
    }

    public EffectBean getBox() {
        return box;
    }

    public void setBox(EffectBean box) {
        this.box = box;
    }
}
