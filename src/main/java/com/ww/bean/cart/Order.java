/*
 * Collects what the buyer chose before submission: the address, message, invoice choice, money
 * figures and wines. Values are stored exactly as they are set. Nothing here checks that total
 * matches amount plus carriage or any other sum, so whichever caller fills the figures must keep
 * them consistent.
 */
package com.ww.bean.cart;

import com.ww.bean.address.AddressBean;

import java.util.List;

/**
 * 待提交的订单：收货地址、留言、发票抬头、金额（整数元）以及购买的酒。
 */
public class Order {
    private AddressBean address;
    private String message;//留言
    /**
     * Compare with "" rather than null, because a fresh Order holds null here until setInvoice is
     * called.
     */
    private String invoice;//发票抬头，"" 为不开发票
    private boolean personal;//个人发票
    private int delivery;
    private int amount;//商品金额
    private int carriage;//运费
    private int total;//合计
    /**
     * Held by reference: the setter stores the caller's list itself, so later changes to that list
     * appear in this order.
     */
    private List<WineBean> wine_list;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public int getDelivery() {
        return delivery;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCarriage() {
        return carriage;
    }

    public void setCarriage(int carriage) {
        this.carriage = carriage;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<WineBean> getWine_list() {
        return wine_list;
    }

    public void setWine_list(List<WineBean> wine_list) {
        this.wine_list = wine_list;
    }

    /**
     * Leaves out the address. The list's own toString prints wine_list through each element's
     * toString.
     */
    @Override
    public String toString() {
        return "Order{" +
                "message='" + message + '\'' +
                ", invoice='" + invoice + '\'' +
                ", personal=" + personal +
                ", delivery=" + delivery +
                ", amount=" + amount +
                ", carriage=" + carriage +
                ", total=" + total +
                ", wine_list=" + wine_list +
                '}';
    }
}
