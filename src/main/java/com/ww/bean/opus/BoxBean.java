/*
 * Serializable box record with an id, a subscript and four FaceBean faces for front, back, left
 * and right. The setters store the given references as they are, with no checks, and the getters
 * hand the same references back.
 */
package com.ww.bean.opus;

import java.io.Serializable;

/**
 * @excise: 酒盒bean
 */
public class BoxBean implements Serializable {
    private FaceBean back;
    private String id;
    private String subscript;
    private FaceBean front;
    private FaceBean left;
    private FaceBean right;

    public void setId(String id) {
        this.id = id;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public void setFront(FaceBean front) {
        this.front = front;
    }

    public void setBack(FaceBean back) {
        this.back = back;
    }

    public void setLeft(FaceBean left) {
        this.left = left;
    }

    public void setRight(FaceBean right) {
        this.right = right;
    }

    public String getId() {
        return id;
    }

    public String getSubscript() {
        return subscript;
    }

    public FaceBean getFront() {
        return front;
    }

    public FaceBean getBack() {
        return back;
    }

    public FaceBean getLeft() {
        return left;
    }

    public FaceBean getRight() {
        return right;
    }

    @Override
    public String toString() {
        // Unlike BottleBean.toString, this prints every field in declaration order, starting with
        // back, and each face goes through FaceBean.toString, which shows only its img.
        return "BoxBean{" +
                "back=" + back +
                ", id='" + id + '\'' +
                ", subscript='" + subscript + '\'' +
                ", front=" + front +
                ", left=" + left +
                ", right=" + right +
                '}';
    }
}
