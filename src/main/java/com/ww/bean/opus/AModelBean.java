/*
 * Serializable holder of seven image strings for the faces and sides of a model. Subclasses copy a
 * chosen subset from another instance in their constructors and override getModelFace to return
 * their one-letter tag.
 */
package com.ww.bean.opus;

import java.io.Serializable;

public class AModelBean implements Serializable {
    private String front;
    private String left;
    private String right;
    private String back;
    private String face;
    private String left_side;
    private String right_side;

    public void setLeft_side(String left_side) {
        this.left_side = left_side;
    }

    public void setRight_side(String right_side) {
        this.right_side = right_side;
    }

    public String getLeft_side() {
        return left_side;
    }

    public String getRight_side() {
        return right_side;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getFront() {
        return front;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }

    public String getBack() {
        return back;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace() {
        return face;
    }

    /**
     * The base returns an empty string, so only the subclasses ABean through DBean yield a
     * non-empty tag such as "a" or "b".
     */
    public String getModelFace() {
        return "";
    }

    @Override
    public String toString() {
        // Lists all seven fields but not getModelFace, and the prefix stays AModelBean for
        // subclasses too, so two variants holding the same strings print identically.
        return "AModelBean{" +
                "back='" + back + '\'' +
                ", face='" + face + '\'' +
                ", front='" + front + '\'' +
                ", left='" + left + '\'' +
                ", right='" + right + '\'' +
                ", left_side='" + left_side + '\'' +
                ", right_side='" + right_side + '\'' +
                '}';
    }
}
