/*
 * Serializable aggregate of one design's stored data: box and bottle records, a current_face
 * string, a theme, custom content and a mode holding the four model variants. Its getters and
 * setters pass references straight through, with no copying or checks.
 */
package com.ww.bean.opus;

import java.io.Serializable;

/**
 * @excise: 自定义结构对象
 */
public class InfoBean implements Serializable {
    private BoxBean box;//酒盒
    private BottleBean bottle;//酒瓶
    private String current_face;
    private ThemeBean theme;//主题
    private CustomBean custom;//定制
    private ModeBean mode;//模式

    public void setBox(BoxBean box) {
        this.box = box;
    }

    public void setBottle(BottleBean bottle) {
        this.bottle = bottle;
    }

    public void setCurrent_face(String current_face) {
        this.current_face = current_face;
    }

    public void setTheme(ThemeBean theme) {
        this.theme = theme;
    }

    public void setCustom(CustomBean custom) {
        this.custom = custom;
    }

    public void setMode(ModeBean mode) {
        this.mode = mode;
    }

    public BoxBean getBox() {
        return box;
    }

    public BottleBean getBottle() {
        return bottle;
    }

    public String getCurrent_face() {
        return current_face;
    }

    public ThemeBean getTheme() {
        return theme;
    }

    public CustomBean getCustom() {
        return custom;
    }

    public ModeBean getMode() {
        return mode;
    }

    @Override
    public String toString() {
        // Prints only bottle, box and mode, leaving current_face, theme and custom out of log
        // output.
        return "InfoBean{" +
                "bottle=" + bottle +
                ", box=" + box +
                ", mode=" + mode +
                '}';
    }
}
