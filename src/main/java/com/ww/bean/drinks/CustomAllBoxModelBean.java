/*
 * Groups up to four box variants, each a CustomAllBoxFaceBean, which fastjson fills from the keys
 * a, b, c and d; a key the response lacks leaves its slot null.
 */
package com.ww.bean.drinks;

import com.alibaba.fastjson.annotation.JSONField;

public class CustomAllBoxModelBean {
    /**
     * The key-to-field mapping is not in order: "b" fills model1, "c" model2, "d" model3 and "a"
     * model4, so code that reads by key must follow these annotations.
     */
    @JSONField(name = "b")
    private CustomAllBoxFaceBean model1 = null;//b选中 申请同款盒子(礼盒）
    @JSONField(name = "c")
    private CustomAllBoxFaceBean model2 = null;//c盒子
    @JSONField(name = "d")
    private CustomAllBoxFaceBean model3 = null; //d 盒子
    @JSONField(name = "a")
    private CustomAllBoxFaceBean model4 = null; //a 礼盒 没有信息

    public CustomAllBoxFaceBean getModel3() {
        return model3;
    }

    public void setModel3(CustomAllBoxFaceBean model3) {
        this.model3 = model3;
    }

    public CustomAllBoxFaceBean getModel1() {
        return model1;
    }

    public void setModel1(CustomAllBoxFaceBean model1) {
        this.model1 = model1;
    }

    public CustomAllBoxFaceBean getModel2() {
        return model2;
    }

    public void setModel2(CustomAllBoxFaceBean model2) {
        this.model2 = model2;
    }

    public CustomAllBoxFaceBean getModel4() {
        return model4;
    }

    public void setModel4(CustomAllBoxFaceBean model4) {
        this.model4 = model4;
    }
}
