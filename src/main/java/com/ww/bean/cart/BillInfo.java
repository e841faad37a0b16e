/*
 * Carries the two values returned after an order is submitted. Both are kept as Strings exactly as
 * received, with no parsing or validation.
 */
package com.ww.bean.cart;

/**
 * 提交订单的结果（data.result）：订单号与应付总额。
 */
public class BillInfo {
    private String order_no;
    private String total;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
