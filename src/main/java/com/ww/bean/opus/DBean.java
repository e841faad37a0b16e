/*
 * Model variant tagged "d" that copies only front and back from a source bean.
 */
package com.ww.bean.opus;

public class DBean extends AModelBean{

    public DBean(){}

    public DBean(AModelBean bean){
        setFront(bean.getFront());
        setBack(bean.getBack());
    }

    @Override
    public String getModelFace() {
        return "d";
    }
}
