/*
 * Groups cart WineBean items under one brand, with fastjson mapping cname and buy_list onto the
 * name and list fields. Most value constructors set buy to true; one takes it as a parameter, and
 * the no-argument one leaves it false. Clearing buy clears it on each wine in the list.
 */
package com.ww.bean.cart;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Brand {
    private String cno;
    @JSONField(name = "cname")
    private String brand_name;
    private boolean buy;
    @JSONField(name = "buy_list")
    private List<WineBean> wineList;

    public Brand() {
    }

    public Brand(String cno, String brand_name, List<WineBean> wineList) {
        this.cno = cno;
        this.brand_name = brand_name;
        this.buy = true;
        this.wineList = wineList;
    }

    public Brand(String brand_name, List<WineBean> wineList) {
        this.brand_name = brand_name;
        this.wineList = wineList;
        this.buy = true;
    }

    public Brand(String brand_name, boolean buy,
                 List<WineBean> wineList) {
        super();
        this.brand_name = brand_name;
        this.buy = buy;
        this.wineList = wineList;
    }

    public Brand(String cno, String brand_name) {
        this.cno = cno;
        this.brand_name = brand_name;
        buy = true;
    }

    @Override
    public String toString() {
        return "Brand{" +
                "cno='" + cno + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", buy=" + buy +
                ", wineList=" + wineList +
                '}';
    }

    public String getCno() {
        return cno;
    }

    public void setCno(String cno) {
        this.cno = cno;
    }

    public boolean isBuy() {
        return buy;
    }

    /**
     * String form of buy, "true" or "false".
     */
    public String getBuy() {
        return isBuy() ? "true" : "false";
    }

    /**
     * Setting false walks wineList and clears each wine's buy; setting true leaves the wines
     * alone. With buy false, a null wineList throws NullPointerException, and the no-argument and
     * (cno, brand_name) constructors leave it null until setWineList.
     */
    public void setBuy(boolean buy) {
        this.buy = buy;
        if (!buy) {
            for (WineBean bean : wineList) {
                bean.setBuy(false);
            }
        }
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public List<WineBean> getWineList() {
        return wineList;
    }

    public void setWineList(List<WineBean> wineList) {
        this.wineList = wineList;
    }


}
