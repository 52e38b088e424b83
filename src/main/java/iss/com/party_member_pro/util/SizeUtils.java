/*
 * Converts dp to whole pixels using the display density and rounds to the nearest pixel: 10dp at
 * density 2.75 gives 27.5 + 0.5, so 28.
 */
package iss.com.party_member_pro.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
