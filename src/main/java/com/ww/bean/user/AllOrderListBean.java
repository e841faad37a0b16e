/*
 * Holds one entry of the user's order list, with product images, price, quantity, status and an
 * optional delivery address. Besides the plain accessors, it turns the raw status code into a
 * display label and a has-to-be-paid flag. These read the status field as set, so they reflect the
 * latest setStatus call.
 */
package com.ww.bean.user;

import android.text.TextUtils;

import com.ww.bean.address.AddressBean;

public class AllOrderListBean {

    private String oid;
    private String order_no;
    private String cname;
    private String box_img;
    private String bottle_img;
    private String price;
    private String num;
    private String had_sample_price;
    private String status;
    private String created;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    /**
     * Declared after its accessors but behaves like the other fields: it is null until setAddress
     * is called.
     */
    private AddressBean address;
    private String is_mall;


    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setBox_img(String box_img) {
        this.box_img = box_img;
    }

    public void setBottle_img(String bottle_img) {
        this.bottle_img = bottle_img;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setHad_sample_price(String had_sample_price) {
        this.had_sample_price = had_sample_price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getOid() {
        return oid;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getCname() {
        return cname;
    }

    public String getBox_img() {
        return box_img;
    }

    public String getBottle_img() {
        return bottle_img;
    }

    public String getPrice() {
        return price;
    }

    public String getNum() {
        return num;
    }

    public String getHad_sample_price() {
        return had_sample_price;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getIs_mall() {
        return is_mall;
    }

    public void setIs_mall(String is_mall) {
        this.is_mall = is_mall;
    }

    /**
     * True only when status is exactly the string "0". TextUtils.equals tolerates null, so an
     * unset status gives false rather than an exception.
     */
    public boolean isPay(){
        return TextUtils.equals("0",status);
    }
    /**
     * Maps status codes "0" to "5" to their labels; for example, "2" yields 待收货. Any other code,
     * such as "6", falls to 未知, and so does a null or empty status.
     */
    public String getStatusStr(){
        String text = "未知";
        // The empty check has to come first, because a switch on a null String throws
        // NullPointerException; this branch leaves text at its default 未知.
        if (TextUtils.isEmpty(status)){

        } else {
            switch (status){
                case "0":
                    text = "待付款";
                    break;
                case "1":
                    text = "生产中";
                    break;
                case "2":
                    text = "待收货";
                    break;
                case "3":
                    text = "已完结";
                    break;
                case "4":
                    text = "已关闭";
                    break;
                case "5":
                    text = "售后中";
                    break;

                    default:
                        text = "未知";
                        break;
            }
        }
        return text;
    }

    /**
     * Builds a debugging string from every field; the address is rendered through its own
     * toString, and a null address prints as "null".
     */
    @Override
    public String toString() {
        return "AllOrderListBean{" +
                "oid='" + oid + '\'' +
                ", order_no='" + order_no + '\'' +
                ", cname='" + cname + '\'' +
                ", box_img='" + box_img + '\'' +
                ", bottle_img='" + bottle_img + '\'' +
                ", price='" + price + '\'' +
                ", num='" + num + '\'' +
                ", had_sample_price='" + had_sample_price + '\'' +
                ", status='" + status + '\'' +
                ", created='" + created + '\'' +
                ", is_mall='" + is_mall + '\'' +
                ", address=" + address +
                '}';
    }
}
