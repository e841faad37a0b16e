// Stand-in for the WeChat SDK's PayResp: the WeChat Pay result handed to the app's
// wxapi.WXPayEntryActivity (errCode 0 paid, -2 cancelled by the user).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("wx.pay.prepayId", prepayId);
        bundle.putString("wx.pay.extData", extData);
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        prepayId = bundle.getString("wx.pay.prepayId");
        extData = bundle.getString("wx.pay.extData");
    }
}
