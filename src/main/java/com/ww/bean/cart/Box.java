/*
 * Describes a box customization in which Custom's fields serve as the right face, and this class
 * adds left, front and back word and image fields plus model and per-side URL strings. The
 * right-face accessors (getRightWordUp, setRightBoxTplImg and so on) read and write the inherited
 * word_up, word_down and tpl_img, so they and Custom's getters show the same values. The left
 * image has two accessor pairs, getLeftBoxImg and getLeftBoxTplImg, over one field. With the
 * no-argument constructor, every added field starts as an empty string.
 */
package com.ww.bean.cart;

/**
 * <p>
 * 盒子的定制
 */
public class Box extends Custom {
    /**
     * The left fields have no initializer here; both constructors set them, and the no-argument
     * one sets them to empty strings.
     */
    private String leftWordUp;
    private String leftWordDown;
    private String leftBoxImg;

    /**
     * Front and back fields default to empty strings, and neither constructor takes them, so only
     * setters change them.
     */
    private String frontWordUp = "";
    private String frontWordDown = "";
    private String frontBoxImg = "";

    private String backWordUp = "";
    private String backWordDown = "";
    private String backBoxImg = "";


    /**
     * Model and URL strings also default to empty and change only through setters; toString lists
     * them after the face fields.
     */
    private String model = "";
    private String faceUrl = "";//盒子正面图片
    private String frontUrl = "";
    private String leftUrl = "";
    private String backUrl = "";
    private String rightUrl = "";
    private String leftSideUrl = "";
    private String rightSideUrl = "";

    public String getRightSideUrl() {
        return rightSideUrl;
    }

    public void setRightSideUrl(String rightSideUrl) {
        this.rightSideUrl = rightSideUrl;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getRightUrl() {
        return rightUrl;
    }

    public void setRightUrl(String rightUrl) {
        this.rightUrl = rightUrl;
    }

    public String getLeftSideUrl() {
        return leftSideUrl;
    }

    public void setLeftSideUrl(String leftSideUrl) {
        this.leftSideUrl = leftSideUrl;
    }

    public String getBackBoxImg() {
        return backBoxImg;
    }

    public void setBackBoxImg(String backBoxImg) {
        this.backBoxImg = backBoxImg;
    }

    public String getBackWordDown() {
        return backWordDown;
    }

    public void setBackWordDown(String backWordDown) {
        this.backWordDown = backWordDown;
    }

    public String getBackWordUp() {
        return backWordUp;
    }

    public void setBackWordUp(String backWordUp) {
        this.backWordUp = backWordUp;
    }

    public String getFrontBoxImg() {
        return frontBoxImg;
    }

    public void setFrontBoxImg(String frontBoxImg) {
        this.frontBoxImg = frontBoxImg;
    }

    public String getFrontWordDown() {
        return frontWordDown;
    }

    public void setFrontWordDown(String frontWordDown) {
        this.frontWordDown = frontWordDown;
    }

    public String getFrontWordUp() {
        return frontWordUp;
    }

    public void setFrontWordUp(String frontWordUp) {
        this.frontWordUp = frontWordUp;
    }

    /**
     * Sets the left fields to empty strings; Custom's no-argument constructor does the same for
     * the inherited ones, so a new Box built this way holds no null strings.
     */
    public Box() {
        this.leftWordUp = "";
        this.leftWordDown = "";
        this.leftBoxImg = "";
    }

    public String getLeftBoxImg() {
        return leftBoxImg;
    }

    public void setLeftBoxImg(String leftBoxImg) {
        this.leftBoxImg = leftBoxImg;
    }

    /**
     * The inherited values become the right face. The three left values are stored as given, nulls
     * included, while the front, back and URL fields stay empty.
     */
    public Box(String cid, String theme, String tpl, String word_up,
               String word_down, String tpl_img, String leftWordUp, String leftWordDown, String leftBoxImg) {
        super(cid, theme, tpl, word_up, word_down, tpl_img);
        this.leftWordUp = leftWordUp;
        this.leftWordDown = leftWordDown;
        this.leftBoxImg = leftBoxImg;
    }

    public String getLeftWordUp() {
        return leftWordUp;
    }

    public void setLeftWordUp(String left_word_up) {
        this.leftWordUp = left_word_up;
    }

    public String getLeftWordDown() {
        return leftWordDown;
    }

    public void setLeftWordDown(String left_word_down) {
        this.leftWordDown = left_word_down;
    }

    /**
     * Returns the same field as getLeftBoxImg.
     */
    public String getLeftBoxTplImg() {
        return this.leftBoxImg;
    }

    /**
     * The right-face word accessors go straight to Custom's word_up and word_down, so
     * setRightWordUp also changes getWord_up.
     */
    public String getRightWordUp() {
        return word_up;
    }

    public void setRightWordUp(String right_word_up) {
        this.setWord_up(right_word_up);
    }

    public String getRightWordDown() {
        return word_down;
    }

    public void setRightWordDown(String right_word_down) {
        this.setWord_down(right_word_down);
    }

    public void setLeftBoxTplImg(String left_box_img) {
        this.leftBoxImg = left_box_img;
    }

    /**
     * The right image is Custom's tpl_img, shared with getTpl_img.
     */
    public void setRightBoxTplImg(String rightBoxTplImg) {
        this.tpl_img = rightBoxTplImg;
    }

    public String getRightBoxTplImg() {
        return this.tpl_img;
    }

    /**
     * Prints only this class's fields, not the inherited cid, theme, tpl, words or tpl_img, so
     * right-face values don't appear.
     */
    @Override
    public String toString() {
        return "Box{" +
                "leftWordUp='" + leftWordUp + '\'' +
                ", leftWordDown='" + leftWordDown + '\'' +
                ", leftBoxImg='" + leftBoxImg + '\'' +
                ", frontWordUp='" + frontWordUp + '\'' +
                ", frontWordDown='" + frontWordDown + '\'' +
                ", frontBoxImg='" + frontBoxImg + '\'' +
                ", backWordUp='" + backWordUp + '\'' +
                ", backWordDown='" + backWordDown + '\'' +
                ", backBoxImg='" + backBoxImg + '\'' +
                ", model='" + model + '\'' +
                ", faceUrl='" + faceUrl + '\'' +
                ", frontUrl='" + frontUrl + '\'' +
                ", leftUrl='" + leftUrl + '\'' +
                ", backUrl='" + backUrl + '\'' +
                ", rightUrl='" + rightUrl + '\'' +
                ", leftSideUrl='" + leftSideUrl + '\'' +
                ", rightSideUrl='" + rightSideUrl + '\'' +
                '}';
    }
}
