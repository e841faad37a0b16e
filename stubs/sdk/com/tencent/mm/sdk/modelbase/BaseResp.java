// Stand-in for the WeChat SDK's BaseResp: the answer WeChat hands back to the app's wxapi entry
// activities in the intent extras; toBundle/fromBundle write and read those extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** 0 成功, -1 失败, -2 用户取消 */
    public int errCode;
    public String errStr;
    /** 对应请求的 transaction */
    public String transaction;

    /** 命令类型，见 ConstantsAPI */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx.command", getType());
        bundle.putInt("wx.errCode", errCode);
        bundle.putString("wx.errStr", errStr);
        bundle.putString("wx.transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx.errCode");
        errStr = bundle.getString("wx.errStr");
        transaction = bundle.getString("wx.transaction");
    }
}
