/*
 * Wraps one shared Gson instance so callers never handle parse exceptions: blank input or a parse
 * error gives null for a single object and an empty list for an array, and the error is logged.
 */
package iss.com.party_member_pro.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import iss.com.party_member_pro.util.LogUtils;

import java.util.ArrayList;

public class GsonUtil {
    private static final String TAG = "GsonUtil";
    private static final Gson gson = new Gson();

    /**
     * json转对象，json为空或格式错误时返回null
     */
    public static <T> T jsonToObj(Class<T> cls, String json) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            LogUtils.E(TAG, "解析失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * json数组转集合，json为空或格式错误时返回空集合
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        ArrayList<T> list = null;
        if (!isEmpty(json)) {
            try {
                // TypeToken.getParameterized builds the runtime type ArrayList<cls>, so elements
                // are decoded as cls rather than as generic maps.
                list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
            } catch (JsonParseException e) {
                LogUtils.E(TAG, "解析失败:" + e.getMessage());
            }
        }
        return list != null ? list : new ArrayList<T>();
    }

    private static boolean isEmpty(String json) {
        // Whitespace-only input such as "  " counts as empty.
        return json == null || json.trim().length() == 0;
    }
}
