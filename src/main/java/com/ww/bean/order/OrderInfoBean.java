/*
 * Holds the header of one order: its number, status, item count and money figures as strings, plus
 * an invoice object. The setters and getters only store and return values. Nothing here derives
 * the total from amount, delivery, carriage or discount, so whatever fills the bean must keep
 * those figures consistent.
 */
package com.ww.bean.order;

public class OrderInfoBean {
    private String order_no;
    private String status;
    private String order_num;
    private String amount;
    private String delivery;//配送服务费
    private String carriage;//装卸服务费
    private String discount;//优惠
    private String msg;
    private String total;//合计
    private String created;//订单创建时间
    /**
     * The only non-string field; it is held by reference, so changes made through the returned
     * object show up in this bean.
     */
    private InvoceBean invoice;//发票信息

    public void setOrder_no(String order_no){
        this.order_no = order_no;
    }
    public void setStatus(String status){
        this.status = status;
    }
    public void setOrder_num(String order_num){
        this.order_num = order_num;
    }
    public void setAmount(String amount){
        this.amount = amount;
    }
    public void setDelivery(String delivery){
        this.delivery = delivery;
    }
    public void setCarriage(String carriage){
        this.carriage = carriage;
    }
    public void setDiscount(String discount){
        this.discount = discount;
    }
    public void setMsg(String msg){
        this.msg = msg;
    }
    public void setTotal(String total){
        this.total = total;
    }
    public void setCreated(String created){
        this.created = created;
    }
    public String getOrder_no(){
        return this.order_no;
    }
    public String getStatus(){
        return this.status;
    }
    public String getOrder_num(){
        return this.order_num;
    }
    public String getAmount(){
        return this.amount;
    }
    public String getDelivery(){
        return this.delivery;
    }
    public String getCarriage(){
        return this.carriage;
    }
    public String getDiscount(){
        return this.discount;
    }
    public String getMsg(){
        return this.msg;
    }
    public String getTotal(){
        return this.total;
    }
    public String getCreated(){
        return this.created;
    }

    /**
     * Returns null until setInvoice has been called.
     */
    public InvoceBean getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoceBean invoice) {
        this.invoice = invoice;
    }
}
