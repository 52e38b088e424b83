/*
 * Hashes strings with MD5 into lowercase hex.
 */
package iss.com.party_member_pro.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Utils {

    /**
     * 字符串（UTF-8）的 MD5，32 位小写十六进制
     */
    public static String getStringMD5(String str) {
        if (str == null) {
            // Null input gives an empty string, as does a missing MD5 algorithm.
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking prevents sign extension and %02x pads to two digits, so byte -1 becomes
                // ff and byte 10 becomes 0a. The 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
