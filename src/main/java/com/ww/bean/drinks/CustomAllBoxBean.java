/*
 * Carries a chart image's width and height, both kept as the server's strings, together with the
 * CustomAllBoxModelBean that holds the per-box face data; it only stores data and has no logic of
 * its own.
 */
package com.ww.bean.drinks;

/**
 * drinks/custom 定制图片接口返回的相关盒子 的数据
 */
public class CustomAllBoxBean {
    private String chart_img_height;
    private String chart_img_width;
    private CustomAllBoxModelBean model;

    public String getChart_img_height() {
        return chart_img_height;
    }

    public void setChart_img_height(String chart_img_height) {
        this.chart_img_height = chart_img_height;
    }

    public String getChart_img_width() {
        return chart_img_width;
    }

    public void setChart_img_width(String chart_img_width) {
        this.chart_img_width = chart_img_width;
    }

    public CustomAllBoxModelBean getModel() {
        return model;
    }

    public void setModel(CustomAllBoxModelBean model) {
        this.model = model;
    }
}
