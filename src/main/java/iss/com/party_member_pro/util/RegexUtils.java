/*
 * Checks mobile number format and password character variety.
 */
package iss.com.party_member_pro.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtils {

    /** 大陆手机号：1 开头的 11 位数字，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileExact(String phone) {
        // The whole string must match, so spaces or a +86 prefix make it fail.
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }

    /**
     * 密码强度：大写字母、小写字母、数字、其他字符中至少包含两种
     */
    public static boolean isScreet(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        boolean upper = false, lower = false, digit = false, other = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            // Letters outside A-Z and a-z, such as non-ASCII ones, count as other, and whitespace
            // counts as no kind. So ab cd has one kind and fails, while abc123 has two and passes.
            if (c >= 'A' && c <= 'Z') upper = true;
            else if (c >= 'a' && c <= 'z') lower = true;
            else if (c >= '0' && c <= '9') digit = true;
            else if (!Character.isWhitespace(c)) other = true;
        }
        int kinds = (upper ? 1 : 0) + (lower ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
        return kinds >= 2;
    }
}
