/*
 * Carries the order number, price text and address to the payment screen. Because it is
 * Serializable it can go into an Intent, which also relies on AddressBean being Serializable, as
 * it is.
 */
package com.ww.bean.cart;

import com.ww.bean.address.AddressBean;

import java.io.Serializable;

/**
 * 去支付页面所需的信息：订单号、应付金额、收货地址（Intent 传递）。
 */
public class OrderConfirmBean implements Serializable {
    private String orderNo;
    private String price;
    private AddressBean addressBean;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }
}
