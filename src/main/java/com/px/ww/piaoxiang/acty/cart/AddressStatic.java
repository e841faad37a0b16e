/*
 * Holds two address request-code constants; the throwing private constructor prevents any instance
 * from being created.
 */
package com.px.ww.piaoxiang.acty.cart;

/**
 * 地址相关静态常量，不可实例化
 */
public class AddressStatic {
    // 获得地址，默认地址
    public static int GET_ADDRESS = 1;
    // 新增或者地址列表
    public static int ADD_ADDRESS = 2;

    private AddressStatic() {
        throw new RuntimeException("Can not instance");
    }
}
