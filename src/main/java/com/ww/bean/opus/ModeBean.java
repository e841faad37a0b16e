/*
 * Serializable container holding at most one each of ABean, BBean, CBean and DBean; any slot may
 * stay null.
 */
package com.ww.bean.opus;

import java.io.Serializable;

/**
 * @excise: 设计模式
 */
public class ModeBean implements Serializable {
    private ABean a;
    private BBean b;
    private CBean c;
    private DBean d;

    public void setA(ABean a) {
        this.a = a;
    }

    public void setB(BBean b) {
        this.b = b;
    }

    public void setC(CBean c) {
        this.c = c;
    }

    public void setD(DBean d) {
        this.d = d;
    }

    public ABean getA() {
        return a;
    }

    public BBean getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public DBean getD() {
        return d;
    }

    @Override
    public String toString() {
        // Each variant prints through AModelBean.toString, which omits the tag, so the a=, b=, c=
        // and d= labels are what tell them apart.
        return "ModeBean{" +
                "a=" + a +
                ", b=" + b +
                ", c=" + c +
                ", d=" + d +
                '}';
    }
}
