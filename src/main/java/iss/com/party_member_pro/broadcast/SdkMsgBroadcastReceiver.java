/*
 * Receives broadcasts from the payment SDK, logs every action, and shows a toast only for the
 * cancel action.
 */
package iss.com.party_member_pro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;

/**
 * 建行支付SDK的消息广播（支付页取消关闭时发出 sdk_cancel_finish_action）
 */
public class SdkMsgBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SdkMsgBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logged for every action, so other SDK messages still show up in the log.
        LogUtils.E(TAG, "支付SDK消息:" + intent.getAction());
        // Constant-first equals avoids a NullPointerException when the intent has no action.
        if ("sdk_cancel_finish_action".equals(intent.getAction())) {
            ToastUtils.showToast(context, "支付已取消");
        }
    }
}
