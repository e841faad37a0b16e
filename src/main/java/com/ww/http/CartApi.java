/*
 * Fetches the current data for goods held in the cart, with one endpoint for new-product goods and
 * one for points-mall goods. Both endpoints send the caller's id string under "gids" unchanged.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

/**
 * 购物车的网络请求
 */
public class CartApi extends BaseApi {

    /**
     * 获取新品商城购物车中的商品数据
     *
     * @param goodsIds
     * @param callBack
     */
    public static void getNewGoodData(String goodsIds, HttpCallback callBack) {
        String url = getUrl("goods/goodsListInCar");
        AjaxParams params = BaseApi.getParams();
        // The caller builds goodsIds in whatever joined format the server expects.
        params.addParameters("gids", goodsIds);
        post(url, params, callBack);
    }

    /**
     * 获取积分商城购物车中的商品数据
     *
     * @param goodsIds
     * @param callBack
     */
    public static void getMallGoodData(String goodsIds, HttpCallback callBack) {
        String url = getUrl("mallgoods/goodsListInCar");
        AjaxParams params = BaseApi.getParams();
        params.addParameters("gids", goodsIds);
        post(url, params, callBack);
    }
}
