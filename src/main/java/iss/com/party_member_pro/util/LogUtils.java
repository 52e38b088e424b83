/*
 * Error logging gated by MyApplication.isDug; nothing is written while it is false.
 */
package iss.com.party_member_pro.util;

import android.content.Context;
import android.util.Log;

import iss.com.party_member_pro.base.MyApplication;

/**
 * 日志工具：仅在调试开关 MyApplication.isDug 打开时输出
 */
public class LogUtils {

    public static void E(String tag, Object msg) {
        if (!MyApplication.isDug) {
            return;
        }
        if (msg instanceof Throwable) {
            // A Throwable is passed both as text and as the throwable, so its stack trace is
            // logged too.
            Log.e(tag, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * 以 context 的类名作为 tag
     */
    public static void E(Context context, Object msg) {
        // A null context logs under the tag LogUtils.
        E(context == null ? "LogUtils" : context.getClass().getSimpleName(), msg);
    }
}
