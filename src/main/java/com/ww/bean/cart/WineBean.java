/*
 * Models one wine line in the cart or in an order, with fastjson names mapping server keys such as
 * gname, price, making_price and num onto the fields. Alongside the catalogue data it carries cart
 * state (buy, sample, count, unit, modified), optional Box and Bottle customizations and an _id.
 * Prices are whole ints, with String and double setters that convert into them. compareTo orders
 * beans by a brand number parsed from cno, so sorting puts beans with equal cno next to each
 * other.
 */
package com.ww.bean.cart;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 购物车的红酒bean
 */
public class WineBean implements Serializable, Comparable<WineBean> {
    /**
     * 基本信息
     */
    private String cno;//品牌编号
    private String cname;//品牌名称
    @JSONField(name = "gname")
    private String wine_name;
    
    @JSONField(name = "volume")
    private String capacity;
    
    @JSONField(name = "degree")
    private String alcoholic_degree;
    
    /**
     * Holds the price key as an int; setPrice(double) and setPurchase_price(String) both convert
     * into it.
     */
    @JSONField(name = "price")
    private int purchase_price;///最小的购买价格
    
    @JSONField(name = "making_price")
    private int sample_price;

    /**
     * min_price is a String, separate from the int price fields, and nothing converts between
     * them.
     */
    private String min_price;

    /**
     * 红酒的一些状态
     */
    @JSONField(name = "gid")
    private String gid;
    private String bottle;//瓶子
    private String box;//盒子
    /**
     * type starts as "0" with both constructors because it is a field initializer.
     */
    private String type = "0";

    @JSONField(name = "is_mall")
    private String is_mall;
    ///购物车属性
    private String price_type;//拍 零售 散

    @JSONField(name = "volume_unit")
    private String unit;//单位
    @JSONField(name = "num")
    private int count;//数量
    private boolean buy;//购买
    private boolean sample;//配货

    /**
     * box_info and bottle_info hold the customization objects, while box and bottle are plain
     * strings kept separately.
     */
    private Box box_info;
    private Bottle bottle_info;
    private String qrCode;

    private long _id;


    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Declared after its accessors; the no-argument constructor sets it false, which is also its
     * default.
     */
    private boolean modified;

    /**
     * Defaults a new bean to count 1, buy true, sample false and unit 件.
     */
    public WineBean() {
        this.buy = true;
        this.count = 1;
        this.sample = false;
        this.unit = "件";
        this.modified = false;
    }

    /**
     * Leaves unit and modified unset, so unit is null here, unlike with the no-argument
     * constructor.
     */
    public WineBean(String wine_name, String capacity,
                    String alcoholic_degree, int purchase_price, int sample_price, int count) {
        super();
        this.wine_name = wine_name;
        this.capacity = capacity;
        this.alcoholic_degree = alcoholic_degree;
        this.purchase_price = purchase_price;
        this.sample_price = sample_price;
        this.count = count;
        this.buy = true;
        this.sample = false;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public boolean isSample() {
        return sample;
    }

    public void setSample(boolean sample) {
        this.sample = sample;
    }

    public String getIs_mall() {
        return is_mall;
    }

    public void setIs_mall(String is_mall) {
        this.is_mall = is_mall;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Truncates toward zero: 12.9 becomes 12 and -3.7 becomes -3.
     */
    public void setPrice(double price) {
        this.purchase_price = (int) price;
    }


    public String getWine_name() {
        return wine_name;
    }

    public void setWine_name(String wine_name) {
        this.wine_name = wine_name;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getAlcoholic_degree() {
        return alcoholic_degree;
    }

    public void setAlcoholic_degree(String alcoholic_degree) {
        this.alcoholic_degree = alcoholic_degree;
    }

    public int getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(int purchase_price) {
        this.purchase_price = purchase_price;
    }

    public int getSample_price() {
        return sample_price;
    }

    public void setSample_price(int sample_price) {
        this.sample_price = sample_price;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, empty or decimal text such as "12.5",
     * and the price stays unchanged.
     */
    public void setPurchase_price(String purchase_price) {
        this.setPurchase_price(Integer.parseInt(purchase_price));
    }

    public void setSample_price(String sample_price) {
        this.setSample_price(Integer.parseInt(sample_price));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getBottle() {
        return bottle;
    }

    public void setBottle(String bottle) {
        this.bottle = bottle;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public Box getBox_info() {
        return box_info;
    }

    public long get_id() {
        return _id;
    }


    /**
     * Lists most fields but leaves out type, is_mall, price_type and modified.
     */
    @Override
    public String toString() {
        return "WineBean [wine_name=" + wine_name + ", capacity=" + capacity
                + ", alcoholic_degree=" + alcoholic_degree + ", purchase_price="
                + purchase_price + ", sample_price=" + sample_price + ", min_price=" + min_price + ", gid="
                + gid + ", bottle=" + bottle + ", box=" + box
                + ", unit=" + unit + ", count=" + count + ", buy=" + buy
                + ", sample=" + sample + ", box_info=" + box_info
                + ", bottle_info=" + bottle_info + ", qrCode=" + qrCode
                + ", _id=" + _id
                + ", cno=" + cno
                + ", cname=" + cname
                + "]";
    }

    public void setBox_info(Box box_info) {
        this.box_info = box_info;
    }

    public Bottle getBottle_info() {
        return bottle_info;
    }

    public void setBottle_info(Bottle bottle_info) {
        this.bottle_info = bottle_info;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    /**
     * Parses cno on each call; a null or non-numeric cno throws NumberFormatException, which also
     * reaches compareTo.
     */
    public int getBrandNo() {
        return Integer.parseInt(cno);
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Compares brand numbers with explicit branches rather than subtraction, so values far apart
     * can't overflow; with cno "3" and "10", 3 < 10 gives -1. Equal numbers give 0, so different
     * wines of one brand compare as equal.
     */
    @Override
    public int compareTo(WineBean another) {
        return getBrandNo() > another.getBrandNo() ? 1 : getBrandNo() < another.getBrandNo() ? -1 : 0;
    }
}
