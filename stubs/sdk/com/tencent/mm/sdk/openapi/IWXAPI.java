// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (see StandInWXAPI for how the
// stand-in answers).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** 微信支持的 API 版本 */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** 从微信发来的 Intent 中取出响应交给 handler，不是微信的 Intent 时返回 false */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
