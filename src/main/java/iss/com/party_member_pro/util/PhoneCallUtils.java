/*
 * Places a call to a phone number from an activity.
 */
package iss.com.party_member_pro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 拨打电话（调用方已申请 CALL_PHONE 权限；没有权限时改为打开拨号界面）
 */
public class PhoneCallUtils {

    public static void call(Activity activity, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(activity, "电话号码为空");
            return;
        }
        // Surrounding spaces are trimmed before the tel Uri is built.
        Uri uri = Uri.parse("tel:" + phone.trim());
        try {
            activity.startActivity(new Intent(Intent.ACTION_CALL, uri));
        } catch (SecurityException e) {
            // ACTION_CALL throws SecurityException without the CALL_PHONE permission. ACTION_DIAL
            // only opens the dialer and needs no permission.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }
}
