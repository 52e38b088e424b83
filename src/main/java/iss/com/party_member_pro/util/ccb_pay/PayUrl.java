/*
 * Joins a PayParameter's fields into one key=value string for the payment SDK.
 */
package iss.com.party_member_pro.util.ccb_pay;

import android.text.TextUtils;

/**
 * 拼接交给建行支付 SDK 的参数串：ORDERID=..&PAYMENT=..&CLIENTIP=..&GATEWAY=..（顺序固定）。
 * 订单号或金额为空时返回空串，调用方据此提示“支付参数为空”。
 */
public class PayUrl {

    public String make(PayParameter parameter) {
        if (parameter == null || TextUtils.isEmpty(parameter.getOrderId()) || TextUtils.isEmpty(parameter.getPrice())) {
            return "";
        }
        return "ORDERID=" + parameter.getOrderId()
                + "&PAYMENT=" + parameter.getPrice()
                + "&CLIENTIP=" + nonNull(parameter.getPhoneIp())
                + "&GATEWAY=" + nonNull(parameter.getGateWay());
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
