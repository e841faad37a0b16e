/*
 * Holds the shared base for every API class: the two host roots, URL building, and request setup
 * with common headers. The roots are mutable statics, and init swaps both of them. Any URL built
 * before init therefore still points at the hosts in use at the time it was built. post and get
 * create an OkHttpRequest, link the callback and the request in both directions, and start it
 * right away.
 */
package com.ww.http;

import com.alibaba.fastjson.JSONObject;
import com.px.ww.piaoxiang.BaseApplication;
import com.ww.bean.UserBean;
import com.ww.network.HttpCallback;
import com.ww.network.IHttpRequest;
import com.ww.network.okhttp.AjaxParams;
import com.ww.network.okhttp.OkHttpRequest;
import com.ww.util.Base64;
import com.ww.util.PhoneUtils;
import com.ww.util.WWAESUtil;

public class BaseApi {
    /**
     * 平台
     */
    public static String BASE_URL = "http://api.dev.example/";

    /**
     * Must run before requests are built, because getUrl reads BASE_URL each time it is called.
     * Passing true selects the https production hosts, and false selects the development hosts.
     */
    public static final void init(boolean isOnline) {
        if (isOnline) {
            BASE_URL = "https://api.prod.example/";
            HTML_URL = "https://html.prod.example/";
        } else {
            BASE_URL = "http://api.dev.example/";
            HTML_URL = "http://web.dev.example/";
        }
    }

    /**
     * 平台
     */
    public static String HTML_URL = "http://web.dev.example/";

    private static final String getUrl(String host_url, String action) {
        return String.format("%1$s%2$s", host_url, action);
    }

    public static final String getUrl(String action) {
        return getUrl(BASE_URL, action);
    }


    public static final String getProtocolUrl() {
        return getUrl(HTML_URL, "protocol");
    }

    public static final String getAboutUs() {
        return getUrl(HTML_URL, "about-us");
    }

    public static final String findOrder(String id) {
        return getUrl(HTML_URL, "order/" + id);
    }

    public static final String getShareAppUrl() {
        return getUrl("/web_view/share_app");
    }

    /**
     * Every request carries four headers: APP_ID, APP_AUTH_IV, an APP_DATA JSON device block, and
     * APP_AUTH.
     */
    protected static final AjaxParams getParams() {
        AjaxParams params = new AjaxParams();
        params.addHeader("APP_ID", "YOUR_APP_ID")
                .addHeader("APP_AUTH_IV", "YOUR_APP_AUTH_IV");
        params.addHeader("APP_DATA", getAppData());
        try {
            WWAESUtil wwaesUtil = new WWAESUtil();
            // The auth string is the app id plus the current time in whole seconds. For example,
            // 12345678 ms becomes "…,12345".
            final String authstr = "YOUR_APP_ID" + "," + (System.currentTimeMillis() / 1000);
            // The string is AES-encrypted, then Base64-encoded. If any exception is thrown, the
            // params are returned without an APP_AUTH header.
            final String auth = wwaesUtil.encrypt(authstr);
            params.addHeader("APP_AUTH", Base64.encode(auth));
        } catch (Exception e) {
        }
        return params;
    }

    protected final static IHttpRequest post(String url,
                                             AjaxParams params,
                                             HttpCallback httpCallback) {
        IHttpRequest request = new OkHttpRequest(url, params);

        // The callback keeps a reference to its request, and the request reports completion back
        // to the callback. Both links are set before start.
        httpCallback.setHttpRequest(request);
        request.setHttpRequestComplateListener(httpCallback);
        request.start();
        return request;
    }

    protected final static IHttpRequest get(String url,
                                            AjaxParams params,
                                            HttpCallback httpCallback) {
        IHttpRequest request = new OkHttpRequest(url, params);
        httpCallback.setHttpRequest(request);
        // Matches post except that it switches the request type to GET.
        request.setHttpRequestType(IHttpRequest.RequestTypeEnum.GET);
        request.setHttpRequestComplateListener(httpCallback);
        request.start();
        return request;
    }


    static final String ENCODING_GZIP = "gzip";

    static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    private static String getAppData() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("APP_VERSION", PhoneUtils.getAppVer(BaseApplication.getInstance()));
        jsonObject.put("DEVICE_MODEL", "2");
        jsonObject.put("DEVICE_VERSION", PhoneUtils.getPhoneModel());
        jsonObject.put("DEVICE_TOKEN", "");
        jsonObject.put("DEVICE_UUID", PhoneUtils.getIMEI(BaseApplication.getInstance()));

        // APP_TOKEN is included only when a user is logged in; otherwise the JSON has no token
        // key.
        UserBean userBean = BaseApplication.getInstance().getCurrentUser();
        if (userBean != null) {
            jsonObject.put("APP_TOKEN", userBean.getToken());
        }
        return jsonObject.toJSONString();
    }
}
