/*
 * Holds the order block of an order-details reply, one String per JSON key, with no derived values
 * or checks, and is Serializable so it can be passed between screens. Codes and money alike are
 * text, so comparisons need string equality and any arithmetic needs parsing by the caller. A key
 * missing from the reply leaves its field null.
 */
package com.ww.bean.cart;

import java.io.Serializable;

/**
 * 订单详情中的订单信息（order/info 的 order_info），金额等都是字符串。
 * status "0".."5"；is_service "1" 已申请售后；fid 物流单号，express "0" 时可点击查询。
 */
public class OrderInfo implements Serializable {
    private String order_no;
    /**
     * Call equals on the literal, as in "3".equals(status), so that a null status yields false
     * instead of an exception.
     */
    private String status;
    /**
     * This is a separate key from order_no. Both are kept as received, and neither is derived from
     * the other.
     */
    private String order_num;
    /**
     * amount, delivery, carriage, discount and total arrive as separate values. Nothing here
     * recomputes total from the others, so show them as received.
     */
    private String amount;
    private String delivery;//配送服务费
    private String carriage;//装卸服务费
    private String discount;//优惠
    private String msg;
    private String total;//合计
    private String created;//订单创建时间
    private String invoice;//发票信息
    /**
     * Follows the same text-flag rule as status: compare with "1" from the literal side.
     */
    private String is_service;
    private String fid;
    private String express;
    private String express_name;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getIs_service() {
        return is_service;
    }

    public void setIs_service(String is_service) {
        this.is_service = is_service;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }
}
