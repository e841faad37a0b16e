/*
 * Model variant tagged "b" that copies front, left, back and right from a source bean; face and
 * both sides stay null.
 */
package com.ww.bean.opus;

public class BBean extends AModelBean {

    public BBean() {
    }

    public BBean(AModelBean bean) {
        setFront(bean.getFront());
        setLeft(bean.getLeft());
        setBack(bean.getBack());
        setRight(bean.getRight());
    }

    @Override
    public String getModelFace() {
        return "b";
    }
}
