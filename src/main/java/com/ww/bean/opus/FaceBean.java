/*
 * Serializable single face with an edit flag, two text lines and an image string.
 */
package com.ww.bean.opus;

import java.io.Serializable;

/**
 * @excise:单面
 */
public class FaceBean implements Serializable {
    private int is_edit;//是否可编辑
    private String line1;
    private String line2;
    private String img;

    @Override
    public String toString() {
        // Prints only img, so the edit flag and both text lines are absent from BoxBean,
        // BottleBean and InfoBean output.
        return "FaceBean{" +
                "img='" + img + '\'' +
                '}';
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getImg() {
        return img;
    }

    /**
     * True only when is_edit is exactly 1; the default 0, or any other number, reads as not
     * editable.
     */
    public boolean isEdit() {
        return 1 == is_edit;
    }
}
