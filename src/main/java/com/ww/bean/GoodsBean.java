/*
 * Plain data holder for one goods entry: id, cover image address and type code, each a string with
 * a getter and setter and no other logic.
 */
package com.ww.bean;

/**
 * 分类页商品（data.goods_list）。goods_type: "0" 定制品, "1" 成品, "2" 全定制。
 */
public class GoodsBean {
    private String gid;
    private String cover;//封面图片
    private String goods_type;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }
}
