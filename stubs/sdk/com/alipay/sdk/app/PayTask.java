// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): no payment is made here.
// pay() answers resultStatus 6001 (user cancelled) every time, unless a test has called
// succeedNextPayment(): then the next pay() alone answers 9000 (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public class PayTask {

    private static final AtomicBoolean NEXT_SUCCEEDS = new AtomicBoolean(false);

    public PayTask(Activity activity) {
    }

    /**
     * Test hook: the next pay() call (one only) reports a successful payment.
     */
    public static void succeedNextPayment() {
        NEXT_SUCCEEDS.set(true);
    }

    /**
     * Same result format as the SDK: resultStatus={...};memo={...};result={...}
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // This answers at once, while the SDK's pay blocks until the payment ends.
        if (NEXT_SUCCEEDS.getAndSet(false)) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
