/*
 * Requests payment data for an order. Each method posts the order number to a payment path, one
 * for Alipay and one for WeChat Pay, and the callback receives the reply.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

/**
 * 支付接口
 *
 */
public class PayMentApi extends BaseApi {

    /**
     * Private so the class is used only through its static methods.
     */
    private PayMentApi() {
    }

    /**
     * 支付宝支付接口
     *
     * @param order_no
     * @param callBakc
     */
    public static final void getAlipayInfo(String order_no, HttpCallback callBakc) {
        String url = getUrl("payment/getAlipayInfo");
        AjaxParams params = getParams();
        params.addParameters("order_no", order_no);
        post(url, params, callBakc);
    }

    /**
     * 微信支付接口
     *
     * @param order_no
     * @param callBakc
     */
    public static final void getWeixinInfo(String order_no, HttpCallback callBakc) {
        String url = getUrl("payment/getWeixinInfo");
        AjaxParams params = getParams();
        params.addParameters("order_no", order_no);
        post(url, params, callBakc);
    }
}
