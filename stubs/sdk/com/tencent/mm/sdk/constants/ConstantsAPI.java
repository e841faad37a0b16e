// Stand-in for the WeChat SDK's ConstantsAPI: the command types that tell requests and responses apart.
package com.tencent.mm.sdk.constants;

/**
 * COMMAND_PAY_BY_WX is 3 here, but 5 in the WeChat SDK.
 */
public final class ConstantsAPI {

    /** 微信授权登录 */
    public static final int COMMAND_SENDAUTH = 1;
    /** 分享到微信 */
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    /** 微信支付 */
    public static final int COMMAND_PAY_BY_WX = 3;

    private ConstantsAPI() {
    }
}
