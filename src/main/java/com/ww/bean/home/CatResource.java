/*
 * A category entry for the home list, parsed from JSON. Its type() tells the list which row layout
 * to use.
 */
package com.ww.bean.home;

/**
 * 首页分类（data.cat_list）：分类编号、名称、图片；is_redwine "1" 为红酒分类。
 * 在列表中以图片行显示。
 */
public class CatResource extends AResource {
    private String cno;
    private String cname;
    private String img;
    /**
     * A text flag, so compare it with "1" as a String.
     */
    private String is_redwine;

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIs_redwine() {
        return is_redwine;
    }

    public void setIs_redwine(String is_redwine) {
        this.is_redwine = is_redwine;
    }

    /**
     * Returns the shared image-list constant from AResource, so every category uses one view type
     * whatever is_redwine holds.
     */
    @Override
    public int type() {
        return AResource.imageListType;
    }
}
