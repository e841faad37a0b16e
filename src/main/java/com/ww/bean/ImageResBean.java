/*
 * Data holder for one banner entry. Every field is kept as a string, so type codes compare as
 * text, for example "1" and not 1. toString prints all six fields for logging.
 */
package com.ww.bean;

/**
 * 轮播图（data.banner_list）。type: "1" 商品, "2" 网页；goods_type: "0"/"1"/"2"；
 * wine_type 非空时商品走商城详情。
 */
public class ImageResBean {
    private String id;
    private String img;
    private String type;
    private String goods_type;
    private String wine_type;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getWine_type() {
        return wine_type;
    }

    public void setWine_type(String wine_type) {
        this.wine_type = wine_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Each value is wrapped in quotes, so a null field prints as 'null'.
        return "ImageResBean{" +
                "id='" + id + '\'' +
                ", img='" + img + '\'' +
                ", type='" + type + '\'' +
                ", goods_type='" + goods_type + '\'' +
                ", wine_type='" + wine_type + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
