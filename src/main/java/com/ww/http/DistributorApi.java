/*
 * Wraps the distributor endpoints: profile, withdrawals, statistics, invite codes, fans and
 * charts. Most calls send only the common headers from getParams. modifyInfo sends only the fields
 * its entity marks as changed, and uploads the avatar as a file whose type is chosen from its
 * extension. Paged lists pass back the last_value from the previous response.
 */
package com.ww.http;

import com.ww.bean.manage.BankCard;
import com.ww.bean.manage.InfoEntity;
import com.ww.network.HttpCallback;
import com.ww.network.okhttp.AjaxParams;

import java.io.File;

public final class DistributorApi extends BaseApi {

    /**
     * 获取分销用户信息
     *
     * @param httpCallback
     */
    public static void getInfo(HttpCallback httpCallback) {
        String url = getUrl("distributor/info");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }

    /**
     * 修改分销成员信息
     * 只修改需要修改的项目，其余的不必传输
     *
     * @param infoEntity 分销用户信息实体
     * @param httpCallback
     */
    public static void modifyInfo(InfoEntity infoEntity, HttpCallback httpCallback) {
        String url = getUrl("distributor/modify");
        AjaxParams params = BaseApi.getParams();
        // Each field is guarded by its own modified flag, so unchanged fields are left out of the
        // form entirely rather than sent empty.
        if (infoEntity.isAddressModified()) {
            params.addParameters("address", infoEntity.getAddress());
        }

        if (infoEntity.isAvatarModified()) {
            // The avatar value is a local file path. The suffix check is case-sensitive, so a name
            // ending in ".JPG" or ".jpeg" attaches no avatar. The request is still posted with any
            // other changed fields.
            File file = new File(infoEntity.getAvatar());
            if (file.getName().endsWith(".jpg")) {
                params.addParametersJPG("avatar", file);
            } else if (file.getName().endsWith(".png")) {
                params.addParametersPNG("avatar", file);
            }
        }

        if (infoEntity.isUserModified()) {
            params.addParameters("username", infoEntity.getUsername());
        }

        post(url, params, httpCallback);
    }

    /**
     * 推广者提现
     *
     * @param money        提现金额
     * @param bankInfo     银行卡信息
     * @param httpCallback
     */
    public static void withdrawCash(String money, BankCard bankInfo, HttpCallback httpCallback) {
        String url = getUrl("distributor/withdraw");
        AjaxParams params = BaseApi.getParams();
        // The amount is sent as the caller's string unchanged. The bank details use the same
        // "bank", "account" and "name" keys that BankApi uses.
        params.addParameters("money", money);
        params.addParameters("bank", bankInfo.getBank());
        params.addParameters("account", bankInfo.getAccount());
        params.addParameters("name", bankInfo.getName());

        post(url, params, httpCallback);
    }

    /**
     * 获取推广者用户的的统计信息
     */
    public static void distributors(HttpCallback httpCallback) {
        String url = getUrl("distributor/statistics");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }

    /**
     * 我的二维码邀请码
     */
    public static void getInviteCode(HttpCallback httpCallback) {
        String url = getUrl("distributor/getCode");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }

    /**
     * 获取分销用户的粉丝
     *
     * @param httpCallback
     */
    public static void fans(HttpCallback httpCallback) {
        String url = getUrl("distributor/fans");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }

    /**
     * 获取二级分销用户
     *
     * @param last_value   上次请求返回的last_value，用于获取下一页数据
     * @param httpCallback
     */
    public static void distributorList(String last_value, HttpCallback httpCallback) {
        String url = getUrl("distributor/list");
        AjaxParams params = BaseApi.getParams();
        // An empty or first-call value is passed through as given; the response's last_value
        // fetches the next page.
        params.addParameters("last_value", last_value);
        post(url, params, httpCallback);
    }

    /**
     * 获取分销用户的粉丝列表
     *
     * @param last_value   上次请求返回的last_value，用于获取下一页数据
     * @param httpCallback
     */
    public static void fanList(String last_value, HttpCallback httpCallback) {
        String url = getUrl("distributor/fansList");
        AjaxParams params = BaseApi.getParams();
        // Pages the same way as distributorList, against the fans-list endpoint.
        params.addParameters("last_value", last_value);
        post(url, params, httpCallback);
    }

    /**
     * 分销成员信息列表（公用）
     *
     * @param url
     * @param limit
     * @param total_flag
     * @param last_value
     * @param httpCallback
     */
    private static void list(String url, String limit, String total_flag, String last_value, HttpCallback httpCallback) {
        AjaxParams params = BaseApi.getParams();
        params.addParameters("last_value", "");
        params.addParameters("total_flag", "1");
        params.addParameters("limit", "20");
        post(url, params, httpCallback);
    }

    public static void inputCode(String code, String mobile, String captcha, HttpCallback httpCallback) {
        String url = getUrl("distributor/inputCode");
        AjaxParams params = BaseApi.getParams();

        // All three values are sent exactly as given; this method does no validation.
        params.addParameters("code", code);
        params.addParameters("mobile", mobile);
        params.addParameters("captcha", captcha);

        post(url, params, httpCallback);
    }

    /**
     * 获取图表数据
     * @param option
     * @param type
     * @param httpCallback
     */
    public static void getChart(String option, String type, HttpCallback httpCallback) {
        String url = getUrl("distributor/getChart");
        AjaxParams params = BaseApi.getParams();

        // Both option and type are passed through unchanged.
        params.addParameters("option", option);
        params.addParameters("type", type);

        post(url, params, httpCallback);
    }

    /**
     *查询邀请码数量
     * @param httpCallback
     */
    public static void getCodeNum(HttpCallback httpCallback) {
        String url = getUrl("distributor/getCodeNum");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }

    /**
     * 查询关注了 分销者  的用户的信息展示  备份；
     * @param httpCallback
     */
    public static void statisticsCopy(HttpCallback httpCallback) {
        // Sends only the common headers, like getCodeNum and getInfo.
        String url = getUrl("distributor/statisticsCopy");
        AjaxParams params = BaseApi.getParams();
        post(url, params, httpCallback);
    }
}
