/*
 * Receives the result of a payment made through the WeChat SDK, shows a toast for the outcome and
 * closes. The SDK is handed both the launching intent and any later one. On success, the price and
 * order number saved in the "config" preferences are read and passed to the paid-order screen, the
 * saved values are cleared, and OrderConfirmActivity.down() is called.
 */
package com.px.ww.piaoxiang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.px.ww.piaoxiang.acty.cart.OrderConfirmActivity;
import com.px.ww.piaoxiang.acty.cart.OrderPaidActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ww.util.Debug;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payments, and error codes other than 0, -1 and -2, leave this
        // empty.
        String msg="";

        if (resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
            // 0 is handled as success, -1 as failure and -2 as cancelled by the user.
            if (resp.errCode==0){
                msg="支付成功";
                resultSuccess();
            }else if (resp.errCode==-1){
                msg="支付失败";
            }else if (resp.errCode==-2){
                msg="用户取消";
            }
        }
        Toast.makeText(WXPayEntryActivity.this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 订单提交支付成功跳转到支付成功页面
     */
    private void resultSuccess() {
        Intent i=new Intent(this, OrderPaidActivity.class);
        SharedPreferences sp=getSharedPreferences("config",MODE_PRIVATE);
        String price=sp.getString("price","");
        String orderNo=sp.getString("orderNo","");
        Debug.logInfo("price+order"+price+";;"+orderNo);
        i.putExtra("price",price);
        i.putExtra("orderNo",orderNo);
        // clear() removes every key in the config file, not just price and orderNo. Both values
        // have already been copied into the intent.
        sp.edit().clear().commit();
        startActivity(i);
        OrderConfirmActivity.down();
    }
}
