// Stand-in for the bank's payment SDK entry point: there is no bank behind it, so every payment fails (unpaid).
package com.ccb.ccbnetpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import java.util.HashMap;
import java.util.Map;

public class CcbMorePay {
    private static final CcbMorePay INSTANCE = new CcbMorePay();
    private static Map<String, String> testResult;

    public static CcbMorePay getInstance() {
        return INSTANCE;
    }

    /** TEST ONLY: the next pay() reports onSuccess with this result once; never called by the app. */
    public static synchronized void setTestResult(Map<String, String> successResult) {
        testResult = successResult;
    }

    public void pay(Activity activity, String params, final CcbPayResultListener listener) {
        final Map<String, String> result;
        synchronized (CcbMorePay.class) {
            result = testResult == null ? null : new HashMap<>(testResult);
            testResult = null;
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed("支付未完成：无法连接建行支付");
                }
            }
        });
    }
}
