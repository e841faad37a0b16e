// Stand-in for the WeChat SDK's IWXAPI implementation, playing both the SDK and the WeChat app:
// WeChat counts as installed and new enough to pay. sendReq answers the way the WeChat app does,
// by starting the app's own <package>.wxapi.WXEntryActivity (sign-in, share) or
// <package>.wxapi.WXPayEntryActivity (payment) with the response in the intent extras;
// handleIntent rebuilds that response and passes it to the handler.
// Sign-in answers errCode 0 with a fresh code ("wx-code-1", "wx-code-2", ...), share answers
// errCode 0, payment answers -2 (user cancelled) unless a test called setNextPaySucceeds().
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class StandInWXAPI implements IWXAPI {

    /** 支持微信支付的最低 API 版本 */
    private static final int PAY_SUPPORTED_SDK_INT = 570425345;

    /** 已发出的授权码个数 */
    private static int sCodeCount;
    /** 下一次支付是否成功，只由测试设置，用一次后复原 */
    private static boolean sNextPaySucceeds;

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    /**
     * For tests only: the next payment request is answered as paid (errCode 0) instead of
     * cancelled by the user. It applies to one payment.
     */
    public static void setNextPaySucceeds() {
        sNextPaySucceeds = true;
    }

    @Override
    public boolean registerApp(String appId) {
        // The stand-in WeChat accepts any app id; there is nothing to register with.
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        // This value is fixed here, while the SDK reads it from the installed WeChat.
        return PAY_SUPPORTED_SDK_INT;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        BaseResp resp;
        String entry;
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.errCode = 0;
            auth.code = "wx-code-" + (++sCodeCount);
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
            entry = "WXEntryActivity";
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
            resp.errCode = 0;
            entry = "WXEntryActivity";
        } else if (req instanceof PayReq) {
            PayResp pay = new PayResp();
            pay.prepayId = ((PayReq) req).prepayId;
            pay.extData = ((PayReq) req).extData;
            // 未经测试设置时一律按用户取消处理
            pay.errCode = sNextPaySucceeds ? 0 : -2;
            sNextPaySucceeds = false;
            resp = pay;
            entry = "WXPayEntryActivity";
        } else {
            return false;
        }
        resp.transaction = req.transaction;

        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi." + entry);
        intent.putExtras(extras);
        // WeChat is another app, so the answer comes in a new task as it does from WeChat.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey("wx.command")) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt("wx.command")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        // Only responses get through: unlike the SDK, a request from WeChat never reaches onReq.
        handler.onResp(resp);
        return true;
    }
}
