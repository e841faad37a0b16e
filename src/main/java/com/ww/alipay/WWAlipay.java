/*
 * Starts a payment through the SDK's PayTask. pay builds the order string and calls PayTask.pay on
 * a new thread, keeping that call off the main thread, then posts the raw result to a handler on
 * the main looper. onPayResult takes resultStatus from that string and calls one of the two
 * listener methods. Each instance holds one activity and one listener, and each call to pay starts
 * its own thread.
 */
package com.ww.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ww.util.Debug;

/**
 * 支付宝支付：拼订单信息，在子线程调用 PayTask.pay，结果回到主线程通知 AlipayListener。
 * resultStatus 9000 为成功，8000 为结果确认中，6001 为用户取消，其它为失败。
 * 订单信息未签名（签名密钥只能在服务端，正式接入时应由 payment/getAlipayInfo 返回签名后的串）。
 */
public class WWAlipay {

    private static final int SDK_PAY_FLAG = 1;

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";

    private final Activity mActivity;
    private final AlipayListener mListener;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread posts
     * the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                onPayResult((String) msg.obj);
            }
        }
    };

    public interface AlipayListener {
        void onPaySuccess(String paySuccessInfo);

        void onPayFail(String tradeStatus, String payFailInfo);
    }

    private WWAlipay(Activity activity, AlipayListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    /**
     * Static factory; because the constructor is private, this is the only way to create an
     * instance.
     */
    public static WWAlipay cretateAlipay(Activity activity, AlipayListener listener) {
        return new WWAlipay(activity, listener);
    }

    /**
     * @param payNo     商户订单号
     * @param subject   商品名称
     * @param body      商品详情
     * @param totalFee  金额（元）
     * @param notifyUrl 服务端异步通知地址
     */
    public void pay(String payNo, String subject, String body, String totalFee, String notifyUrl) {
        final String orderInfo = getOrderInfo(payNo, subject, body, totalFee, notifyUrl);
        Debug.logDebug("alipay orderInfo: " + orderInfo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(mActivity);
                String result = payTask.pay(orderInfo, true);
                // Sends the result string as msg.obj with what set to SDK_PAY_FLAG, which
                // handleMessage checks before the cast.
                mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Builds key="value" pairs joined by &, with arguments appended as given; for example payNo A1
     * and totalFee 0.01 give out_trade_no="A1" and total_fee="0.01" in the string, followed by the
     * fixed service, payment_type, charset and it_b_pay pairs.
     */
    private String getOrderInfo(String payNo, String subject, String body, String totalFee, String notifyUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(PARTNER).append("\"");
        sb.append("&seller_id=\"").append(SELLER).append("\"");
        sb.append("&out_trade_no=\"").append(payNo).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(totalFee).append("\"");
        sb.append("&notify_url=\"").append(notifyUrl).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        return sb.toString();
    }

    private void onPayResult(String result) {
        // A missing or empty result gives "", which falls through to the general failure branch.
        String resultStatus = getValue(result, "resultStatus");
        Debug.logDebug("alipay result: " + result);
        if ("9000".equals(resultStatus)) {
            mListener.onPaySuccess("支付成功");
        } else if ("8000".equals(resultStatus)) {
            mListener.onPayFail(resultStatus, "支付结果确认中");
        } else if ("6001".equals(resultStatus)) {
            mListener.onPayFail(resultStatus, "支付已取消");
        } else {
            mListener.onPayFail(resultStatus, "支付失败");
        }
    }

    /**
     * 从 "key={value};key2={value2}" 形式的结果中取值
     */
    private static String getValue(String result, String key) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // For "resultStatus={9000};memo={}" and key resultStatus, the first part passes both
        // checks and substring(14, 18) returns "9000", since the key has 12 characters plus "={"
        // and the part ends with "}".
        for (String part : result.split(";")) {
            if (part.startsWith(key + "={") && part.endsWith("}")) {
                return part.substring(key.length() + 2, part.length() - 1);
            }
        }
        return "";
    }
}
