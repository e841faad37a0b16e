/*
 * Serializable root that groups a distributor's InfoEntity, IncomeEntity and LinkEntity behind
 * getters and setters. toString nests each part's own toString, so IncomeEntity and LinkEntity
 * print their nested fields, and a part that was never set prints as null.
 */
package com.ww.bean.manage;

import java.io.Serializable;

public class DistributorInfo implements Serializable {

    private InfoEntity info;
    private IncomeEntity income;
    private LinkEntity link;

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public void setIncome(IncomeEntity income) {
        this.income = income;
    }

    public void setLink(LinkEntity link) {
        this.link = link;
    }

    public InfoEntity getInfo() {
        return info;
    }

    public IncomeEntity getIncome() {
        return income;
    }

    public LinkEntity getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "DistributorInfo{" +
                "info=" + info +
                ", income=" + income +
                ", link=" + link +
                '}';
    }
}
