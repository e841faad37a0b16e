/*
 * Posts the current user's bank-card operations: add, modify, remove and info. Add and modify map
 * their arguments to the form keys "bank", "account" and "name", the same keys
 * DistributorApi.withdrawCash fills from a BankCard. Remove and info send only the common headers
 * from getParams, so no card id is passed.
 */
package com.ww.http;

import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

public class BankApi extends BaseApi {
    /**
     * 为当前登录用户生成一个新的银行卡记录
     *
     * @param bank_name            银行名称，必选
     * @param bank_number      银行账号，必选
     * @param bank_accounted 银行开户名，必选
     * @param httpCallback
     */
    public static void addCard(String bank_name, String bank_number, String bank_accounted, HttpCallback httpCallback) {
        String url = getUrl("bank/add");
        AjaxParams params = BaseApi.getParams();
        // The bank name goes under "bank", the account number under "account" and the account
        // holder under "name".
        params.addParameters("bank", bank_name);
        params.addParameters("account", bank_number);
        params.addParameters("name", bank_accounted);
        post(url, params, httpCallback);
    }

    /**
     * 删除当前用户的银行卡信息，如无银行卡，则不操作
     *
     * @param httpCallback
     */
    public static void removeCard(HttpCallback httpCallback) {
        String url = getUrl("bank/remove");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }

    /**
     * 修改银行卡信息，不存在时不操作
     *
     * @param bank_name            银行名称，必选
     * @param bank_number      银行账号，必选
     * @param bank_accounted 银行开户名，必选
     */
    public static void modifyCard(String bank_name, String bank_number, String bank_accounted, HttpCallback httpCallback) {
        String url = getUrl("bank/modify");
        AjaxParams params = BaseApi.getParams();
        // Uses the same three keys as addCard; only the endpoint differs.
        params.addParameters("bank", bank_name);
        params.addParameters("account", bank_number);
        params.addParameters("name", bank_accounted);
        post(url, params, httpCallback);
    }

    /**
     * 获取当前登录用户的银行卡信息
     *
     * @param httpCallback
     */
    public static void cardInfo(HttpCallback httpCallback) {
        String url = getUrl("bank/info");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }
}
