/*
 * Describes one selectable bottle or box shape: its id, name, default image and gallery, the
 * themes and icons offered for it, the image layout in mode, and customization info. isCustom
 * combines the theme list with the can_custom flag to decide whether the shape may be customized,
 * and getType reports a fixed type code.
 */
package com.ww.bean.drinks;

import java.util.List;

public class DrinkShapeBean {
    private String sid;
    private String shape_name;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean selected = false;
    private String shape2Module;
    private ShapeCustomInfoBean custom;
    /**
     * String flag; only the exact value "1" lets isCustom return true.
     */
    private String can_custom;//是否可以定制
    private String defaultimg;
    private List<String> imgs;
    private List<ThemeBean> theme;
    private List<CustomIconBean> icon;
    private CustomAllBoxBean mode;//PC端图片信息
    /**
     * Type codes for getType: 1 for a box, 2 for a bottle.
     */
    public static final int TYPE_BOX = 1;
    public static final int TYPE_BOTTLE = 2;

    public List<CustomIconBean> getIcon() {
        return icon;
    }

    public void setIcon(List<CustomIconBean> icon) {
        this.icon = icon;
    }

    public CustomAllBoxBean getMode() {
        return mode;
    }

    public void setMode(CustomAllBoxBean mode) {
        this.mode = mode;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }


    public String getShape_name() {
        return shape_name;
    }

    public void setShape_name(String shape_name) {
        this.shape_name = shape_name;
    }

    public ShapeCustomInfoBean getCustom() {
        return custom;
    }

    public void setCustom(ShapeCustomInfoBean custom) {
        this.custom = custom;
    }

    public String getDefaultimg() {
        return defaultimg;
    }

    public void setDefaultimg(String defaultimg) {
        this.defaultimg = defaultimg;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public List<ThemeBean> getTheme() {
        return theme;
    }

    public void setTheme(List<ThemeBean> theme) {
        this.theme = theme;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShape2Module() {
        return shape2Module;
    }

    public void setShape2Module(String shape2Module) {
        this.shape2Module = shape2Module;
    }

    public String getCan_custom() {
        return can_custom;
    }

    public void setCan_custom(String can_custom) {
        this.can_custom = can_custom;
    }

    /**
     * 判断类型:盒子还是瓶子
     * 1:盒子,2:瓶子
     *
     * @return
     */
    public int getType() {
        // Returns TYPE_BOX, that is 1, for every instance, whatever the fields hold.
        return TYPE_BOX;
    }

    /**
     * 该盒子或者瓶子是否支持定制
     *
     * @return
     */
    public boolean isCustom() {
        // Needs both a non-empty theme list and can_custom equal to "1". A null or empty theme
        // list gives false before can_custom is read, and a null can_custom also gives false,
        // since "1".equals(null) is false. For example, can_custom "1" with an empty theme list is
        // not customizable.
        return (theme != null && !theme.isEmpty()) && "1".equals(getCan_custom());
    }
}
