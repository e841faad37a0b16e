/*
 * Holds one order's detail reply, with fastjson mapping the address_info, order_info and
 * goods_list keys onto an AddressBean, an OrderInfo and a list of WineBean goods.
 */
package com.ww.bean.cart;

import com.alibaba.fastjson.annotation.JSONField;
import com.ww.bean.address.AddressBean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailResult implements Serializable {
    
    
    @JSONField(name = "address_info")
    private AddressBean address;
    
    @JSONField(name = "order_info")
    private OrderInfo info;
    
    /**
     * The goods reuse the cart WineBean, so its own JSON names (gname, price, num and the rest)
     * apply to each entry.
     */
    @JSONField(name = "goods_list")
    private List<WineBean> wines;
    
    
    public AddressBean getAddress() {
        return address;
    }
    
    public void setAddress(AddressBean address) {
        this.address = address;
    }
    
    public OrderInfo getInfo() {
        return info;
    }
    
    public void setInfo(OrderInfo info) {
        this.info = info;
    }
    
    public List<WineBean> getWines() {
        return wines;
    }
    
    public void setWines(List<WineBean> wines) {
        this.wines = wines;
    }
}
