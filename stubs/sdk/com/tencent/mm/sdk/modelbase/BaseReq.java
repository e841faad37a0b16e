// Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** 请求标识，原样带回响应 */
    public String transaction;

    /** 命令类型，见 ConstantsAPI */
    public abstract int getType();
}
