/*
 * Stores which local area was chosen, together with the time of choosing, in the local_data
 * preferences, and confirms it with a toast.
 */
package iss.com.party_member_pro.util;

import android.content.Context;
import android.content.SharedPreferences;

import iss.com.party_member_pro.base.MyApplication;

/**
 * 本地数据：记录选定的本地地区（观音镇 / 果园村）
 */
public class LocalDataUtils {

    private static final String PREFS = "local_data";

    public static void createGYZ() {
        create("观音镇");
    }

    public static void createGYC() {
        create("果园村");
    }

    private static void create(String area) {
        Context context = MyApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each call overwrites both area and createTime. apply writes to disk in the background.
        sp.edit().putString("area", area).putLong("createTime", System.currentTimeMillis()).apply();
        ToastUtils.showToast(context, "已创建本地数据：" + area);
    }
}
