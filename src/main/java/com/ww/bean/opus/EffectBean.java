/*
 * Serializable preview entry pairing an image url with a has_custom flag kept as the string "1" or
 * "0".
 */
package com.ww.bean.opus;

import com.ww.bean.ReelsBean;

import java.io.Serializable;

public class EffectBean implements Serializable {
    private String has_custom;
    private String url;

    public EffectBean(){}

    /**
     * Copies from a ReelsBean, mapping its custom flag to "1" or "0" so that isCustom gives the
     * same flag back.
     */
    public EffectBean(ReelsBean reelsBean){
        has_custom = reelsBean.isCustom() ? "1" : "0";
        url = reelsBean.getKeyUrl();
    }

    public String getHas_custom() {
        return has_custom;
    }

    public void setHas_custom(String has_custom) {
        this.has_custom = has_custom;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Only the exact string "1" counts; null, "0" or "true" all give false.
     */
    public boolean isCustom(){
        return "1".equals(has_custom);
    }
}
