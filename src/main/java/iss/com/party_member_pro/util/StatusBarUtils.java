/*
 * Returns the status bar height in pixels from the platform dimen resource, falling back to 24dp
 * converted through SizeUtils.dp2px.
 */
package iss.com.party_member_pro.util;

import android.app.Activity;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /**
     * 状态栏高度（像素），取不到系统值时按 24dp 计算
     */
    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which selects the fallback.
        if (resId > 0) {
            return activity.getResources().getDimensionPixelSize(resId);
        }
        return SizeUtils.dp2px(activity, 24);
    }
}
