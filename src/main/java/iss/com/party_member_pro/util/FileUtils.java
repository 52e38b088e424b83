/*
 * Small file helpers: an existence check and array concatenation, plus the image extension list
 * the file picker uses.
 */
package iss.com.party_member_pro.util;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /** 文件选择器的图片后缀过滤 */
    public static final String[] imgFilter = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isExists(String path) {
        // Null or empty paths count as missing.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 合并两个数组，first 在前
     */
    public static String[] concat(String[] first, String[] second) {
        // A null array counts as empty, so {a} and null give {a}.
        if (first == null) first = new String[0];
        if (second == null) second = new String[0];
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
