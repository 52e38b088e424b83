// Stand-in for Tencent Bugly (crash reporting / upgrades): nothing is started or reported.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        // no crash-report service in the stand-in
    }
}
