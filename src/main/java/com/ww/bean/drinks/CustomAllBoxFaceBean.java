/*
 * Holds one box's image url and seven named faces, each a CustomFaceRectBean. clearCustom walks
 * all seven faces and passes the reset to each face's own clearCustom. toString prints the url and
 * then every face for logging. Any face may be null, for example when the server sends no entry
 * for it.
 */
package com.ww.bean.drinks;

public class CustomAllBoxFaceBean {
    private CustomFaceRectBean back;
    private CustomFaceRectBean face;
    private CustomFaceRectBean front;
    private CustomFaceRectBean left;
    private CustomFaceRectBean left_side;
    private CustomFaceRectBean right;
    private CustomFaceRectBean right_side;
    private String url;

    public CustomFaceRectBean getBack() {
        return back;
    }

    public void setBack(CustomFaceRectBean back) {
        this.back = back;
    }

    public CustomFaceRectBean getFace() {
        return face;
    }

    public void setFace(CustomFaceRectBean face) {
        this.face = face;
    }

    public CustomFaceRectBean getFront() {
        return front;
    }

    public void setFront(CustomFaceRectBean front) {
        this.front = front;
    }

    public CustomFaceRectBean getLeft() {
        return left;
    }

    public void setLeft(CustomFaceRectBean left) {
        this.left = left;
    }

    public CustomFaceRectBean getLeft_side() {
        return left_side;
    }

    public void setLeft_side(CustomFaceRectBean left_side) {
        this.left_side = left_side;
    }

    public CustomFaceRectBean getRight() {
        return right;
    }

    public void setRight(CustomFaceRectBean right) {
        this.right = right;
    }

    public CustomFaceRectBean getRight_side() {
        return right_side;
    }

    public void setRight_side(CustomFaceRectBean right_side) {
        this.right_side = right_side;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Each face is checked for null on its own, so a box missing some faces still resets the ones
     * it has instead of failing at the first absent one; the url is left unchanged.
     */
    public void clearCustom() {
        if (face != null) face.clearCustom();
        if (back != null) back.clearCustom();
        if (left != null) left.clearCustom();
        if (right != null) right.clearCustom();
        if (front != null) front.clearCustom();
        if (left_side != null) left_side.clearCustom();
        if (right_side != null) right_side.clearCustom();
    }

    /**
     * Prints url first, then face, front, back, left, right and the two sides, which is not the
     * field order; null faces show as "null".
     */
    @Override
    public String toString() {
        return "CustomAllBoxFaceBean{" +
                "url='" + url + '\'' +
                ", face=" + face +
                ", front=" + front +
                ", back=" + back +
                ", left=" + left +
                ", right=" + right +
                ", left_side=" + left_side +
                ", right_side=" + right_side +
                '}';
    }
}
