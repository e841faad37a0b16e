// Stand-in for the WeChat SDK's SendAuth: the sign-in request and the response carrying the
// authorisation code the server's user/loginBySNS exchanges.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        /** 授权范围, 如 snsapi_userinfo */
        public String scope;
        /** 原样带回响应 */
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    public static class Resp extends BaseResp {

        /** 授权码 */
        public String code;
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            // These key names belong to this stub only. The SDK stores the code and state under
            // _wxapi_sendauth_resp_ keys instead.
            bundle.putString("wx.auth.code", code);
            bundle.putString("wx.auth.state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("wx.auth.code");
            state = bundle.getString("wx.auth.state");
        }
    }
}
