/*
 * Carries the data for starting one payment: a payment number, the total as text, and a
 * notification URL. All three are stored and returned unchanged through plain setters and getters.
 */
package com.ww.bean.order;

public class PayInfoBean {
    private String pay_no;
    private String total;
    private String notify_url;

    public String getPay_no() {
        return pay_no;
    }

    public void setPay_no(String pay_no) {
        this.pay_no = pay_no;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
