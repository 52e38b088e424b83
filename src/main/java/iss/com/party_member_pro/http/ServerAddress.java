package iss.com.party_member_pro.http;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器地址设置：系统属性 pmp.server.host 有值时，把代码中写死的 203.0.113.x 主机换成该主机，端口和路径不变。
 */
public class ServerAddress {
    private static final String HOST_PROPERTY = "pmp.server.host";
    /**
     * The lookahead requires the host to end at a port, path, query, fragment or the end of the
     * string, so a longer host with the same prefix is left alone.
     */
    private static final Pattern FIXED_HOST = Pattern.compile("^(https?|tcp)://203\\.0\\.113\\.\\d{1,3}(?=[:/?#]|$)");

    public static String apply(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        if (url == null || host == null || host.trim().length() == 0) {
            return url;
        }
        // quoteReplacement keeps a "$" or "\" in the property from being read as a group
        // reference; the captured scheme is written back unchanged.
        return FIXED_HOST.matcher(url).replaceFirst("$1://" + Matcher.quoteReplacement(host.trim()));
    }
}
