/*
 * Model variant tagged "a" that carries over only the face image from a source bean.
 */
package com.ww.bean.opus;

public class ABean extends AModelBean {

    public ABean() {
    }

    public ABean(AModelBean bean) {
        setFace(bean.getFace());
    }

    @Override
    public String getModelFace() {
        return "a";
    }
}
