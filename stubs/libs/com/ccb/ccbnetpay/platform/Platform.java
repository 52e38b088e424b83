// Stand-in for the bank payment SDK's pay channel: pay() goes through CcbMorePay, i.e. it answers unpaid.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.CcbMorePay;
import com.ccb.ccbnetpay.message.CcbPayResultListener;

public abstract class Platform {
    public enum PayStyle {
        APP_OR_H5_PAY
    }

    Activity activity;
    CcbPayResultListener listener;
    String params;
    PayStyle payStyle;

    public void pay() {
        CcbMorePay.getInstance().pay(activity, params, listener);
    }

    public abstract static class Builder {
        private final Platform platform;

        Builder(Platform platform) {
            this.platform = platform;
        }

        public Builder setActivity(Activity activity) {
            platform.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            platform.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            platform.params = params;
            return this;
        }

        public Builder setPayStyle(PayStyle payStyle) {
            platform.payStyle = payStyle;
            return this;
        }

        public Platform build() {
            return platform;
        }
    }
}
