/*
 * Holds two invoice Strings that are not checked. Compare type with "2" as a String, so that a
 * missing type counts as personal.
 */
package com.ww.bean.order;

/**
 * 发票信息：type "2" 为公司发票（company 为抬头），其他为个人。
 */
public class InvoceBean {
    private String type;
    private String company;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
