/*
 * Model variant tagged "c" that copies only left_side and right_side from a source bean.
 */
package com.ww.bean.opus;

public class CBean extends AModelBean{
    public CBean(){}

    public CBean(AModelBean bean){
        setLeft_side(bean.getLeft_side());
        setRight_side(bean.getRight_side());
    }

    @Override
    public String getModelFace() {
        return "c";
    }
}
