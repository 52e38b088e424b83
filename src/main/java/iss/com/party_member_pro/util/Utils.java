/*
 * Passes an activity through to the SystemUtils version lookup and copies plain text to the
 * clipboard, then shows a confirmation toast.
 */
package iss.com.party_member_pro.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 杂项：版本名、复制文本
 */
public class Utils {

    public static String getAppVersionName(Activity activity) {
        return SystemUtils.getVersionName(activity);
    }

    /**
     * 复制文本到剪贴板
     */
    public static void copyFor(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // The clip label is fixed. The toast shows only after the clip is set and is skipped when
        // the clipboard service is missing.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showToast(context, "已复制到剪贴板");
    }
}
