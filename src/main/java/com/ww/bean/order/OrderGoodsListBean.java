/*
 * Holds one goods line of an order as plain string fields that are filled and read only through
 * paired setters and getters, with no checks or conversion. Price, volume, degree and quantity
 * stay text, so a caller that does arithmetic must parse them first.
 */
package com.ww.bean.order;

public class OrderGoodsListBean {
    private String gid;//商品gid
    private String gname;//商品名
    private String box;//彩盒价格
    private String bottle;//瓶贴价格
    private String volume;//瓶子容量
    private String degree;//酒精度
    private String price_type;//采购类型
    private String price;//单瓶售价
    private String num;//订货量

    /**
     * Each setter stores the value exactly as passed, null and empty strings included, so a getter
     * returns null for any field never set.
     */
    public void setGid(String gid){
        this.gid = gid;
    }
    public void setGname(String gname){
        this.gname = gname;
    }
    public void setBox(String box){
        this.box = box;
    }
    public void setBottle(String bottle){
        this.bottle = bottle;
    }
    public void setVolume(String volume){
        this.volume = volume;
    }
    public void setDegree(String degree){
        this.degree = degree;
    }
    public void setPrice_type(String price_type){
        this.price_type = price_type;
    }
    public void setPrice(String price){
        this.price = price;
    }
    public void setNum(String num){
        this.num = num;
    }
    public String getGid(){
        return this.gid;
    }
    public String getGname(){
        return this.gname;
    }
    public String getBox(){
        return this.box;
    }
    public String getBottle(){
        return this.bottle;
    }
    public String getVolume(){
        return this.volume;
    }
    public String getDegree(){
        return this.degree;
    }
    public String getPrice_type(){
        return this.price_type;
    }
    public String getPrice(){
        return this.price;
    }
    public String getNum(){
        return this.num;
    }

}
