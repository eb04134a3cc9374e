/*
 * Builds request signatures from a Map, a JSONObject or a JSONArray. Each overload joins key=value
 * pairs with no separator, in the container's own iteration order, and logs that raw string. It
 * then appends the sign key and returns the MD5 of the result.
 */
package com.vallaria.utils;

import android.text.TextUtils;

import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.MD5Util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamUtils {

    /**
     * 创建Sign签名
     */
    public static String createSign(Map<String, Object> paramsMap, String signKey) {

        StringBuffer param = new StringBuffer();
        // Pairs follow keySet iteration order, so {a=1, b="x"} iterated in that order gives
        // "a=1b=x". Null values are skipped entirely, and empty strings are dropped.
        for (String key : paramsMap.keySet()) {
            if (paramsMap.get(key) != null) {
                if (paramsMap.get(key) instanceof String) {
                    if (!TextUtils.isEmpty(String.valueOf(paramsMap.get(key)))) {
                        param.append(key + "=" + paramsMap.get(key));
                    }
                } else {
                    param.append(key + "=" + paramsMap.get(key));
                }
            }
        }
        LogUtil.i("签名原始串：" + param.toString());
        // The key is appended after logging, so the logged raw string never contains it.
        param.append(signKey);
        return MD5Util.MD5(param.toString());
    }

    public static String createSign(JSONObject paramsMap, String signKey) {

        StringBuffer param = new StringBuffer();
        Iterator<String> iterator = paramsMap.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (paramsMap.opt(key) != null) {
                if (paramsMap.opt(key) instanceof String) {
                    // This mirrors the Map overload: null and empty-string values are left out,
                    // while other types are appended using their string form.
                    if (!TextUtils.isEmpty(paramsMap.optString(key))) {
                        param.append(key + "=" + paramsMap.opt(key));
                    }
                } else {
                    param.append(key + "=" + paramsMap.opt(key));
                }
            }
        }
        LogUtil.i("签名原始串：" + param.toString());
        param.append(signKey);
        return MD5Util.MD5(param.toString());
    }

    public static String createSign(JSONArray paramsArray, String signKey) {
        int length = paramsArray.length();
        if (length > 0) {
            StringBuffer param = new StringBuffer();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = paramsArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each element is keyed by its index, as in "0={...}1={...}". If an element is not
                // an object, the exception is printed and "null" is appended in its place.
                param.append(i + "=" + jsonObject);
            }
            LogUtil.i("签名原始串：" + param.toString());
            param.append(signKey);
            return MD5Util.MD5(param.toString());
        }
        // An empty array returns an empty string, not a hash of the key alone.
        return "";
    }
}
