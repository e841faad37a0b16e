/*
 * Holds one drink product as parsed from the server: ids, names, prices, volume and degree, stock
 * and postage, share text, the image set, and a raw detail_imgs JSON object. getDefaultImgBeans
 * turns that object into one typed list of detail images the first time it is called and then
 * keeps it. getPriceStr prefixes the price with the currency symbol.
 */
package com.ww.bean.drinks;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ww.adapter.cart.Symbols;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒类商品
 */
public class DrinksGoodBean {

    private String gid; // 商品id
    private String cno; //分类id
    private String cname; //分类名称 --如 品牌分销
    private String gname;   //商品名称   --如  卡斯特古堡.法国原酒进口红酒选码
    private String price;    //商品定制价格
    private String making_price;    //制作零售价格
    /**
     * Defaults to "0", so a response without this key still yields a value instead of null.
     */
    private String retail_price = "0";    //零售价格
    private String summary; //备注--简洁的描述
    private DrinkImgBean img;//商品图片--多种
    private String md5; //校验字段
    private String volume;

    private String volume_unit;
    private String degree; //商品强度设置
    private String share_url; //商品分享的url地址
    private String share_words; //商品分享的文字

    private String zip; //针对零售单个订单邮费
    private String in_stock; //针对零售单个 是否有库存

    /**
     * Raw JSON whose "exchange", "compensate" and "free_shipping" entries hold JSON array text
     * that getDefaultImgBeans reads.
     */
    private JSONObject detail_imgs;
    /**
     * Cache filled on the first getDefaultImgBeans call and never rebuilt.
     */
    private List<DrinksDefaultImgBean> defaultImgBeans;
    private String type;//服务类型 1.说明是零售品 2.服务 3定制

    public DrinksGoodBean() {
    }

    /**
     * True only for exactly "1"; null or any other value means out of stock.
     */
    public boolean isStock() {
        return "1".equals(in_stock);
    }

    public String getIn_stock() {
        return in_stock;
    }

    public void setIn_stock(String in_stock) {
        this.in_stock = in_stock;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getDetail_imgs() {
        return detail_imgs;
    }

    public void setDetail_imgs(JSONObject detail_imgs) {
        this.detail_imgs = detail_imgs;
    }

    public String getMd5() {
        return md5;
    }

    public List<DrinksDefaultImgBean> getDefaultImgBeans() {
        // The list is built once: if detail_imgs is still null at the first call, an empty list is
        // cached and a later setDetail_imgs does not change it.
        if (null == defaultImgBeans) {
            defaultImgBeans = new ArrayList<>();
            if (detail_imgs != null) {
                // The order is fixed: quality images from "exchange", then design from
                // "compensate", then service from "free_shipping"; the class passed decides what
                // getType reports for each entry.
                defaultImgBeans.addAll(parseImgs(detail_imgs.getString("exchange"), DrinksQualityBean.class));//品质优先
                defaultImgBeans.addAll(parseImgs(detail_imgs.getString("compensate"), DrinksDesignBean.class));//设计原理
                defaultImgBeans.addAll(parseImgs(detail_imgs.getString("free_shipping"), DrinksServiceBean.class));//服务保证
            }
        }
        return defaultImgBeans;
    }

    /** One group of detail images; a group the server leaves out gives none. */
    private static <T> List<T> parseImgs(String json, Class<T> clazz) {
        // fastjson returns null for null text, so a missing key still becomes an empty list and
        // the addAll calls above never receive null.
        List<T> imgs = JSON.parseArray(json, clazz);
        return imgs == null ? new ArrayList<T>() : imgs;
    }


    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume_unit() {
        return volume_unit;
    }

    public void setVolume_unit(String volume_unit) {
        this.volume_unit = volume_unit;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }


    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getPrice() {
        return price;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMaking_price() {
        return making_price;
    }

    public void setMaking_price(String making_price) {
        this.making_price = making_price;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public DrinkImgBean getImg() {
        return img;
    }

    public void setImg(DrinkImgBean img) {
        this.img = img;
    }


    public String getPriceStr() {
        // Joins the symbol and the raw price with no separator: a price "99" becomes the symbol
        // followed by 99, and a null price prints as "null".
        return String.format("%1$s%2$s", Symbols.price_symbol, getPrice());
    }

    public String getRetail_price() {
        return retail_price;
    }

    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_words() {
        return share_words;
    }

    public void setShare_words(String share_words) {
        this.share_words = share_words;
    }
}
