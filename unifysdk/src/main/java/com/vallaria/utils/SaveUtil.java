/*
 * Persists role data and a token string in one private SharedPreferences file. Writes use apply(),
 * so a value is visible to reads at once while the disk write finishes in the background.
 */
package com.vallaria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallaria.bean.RoleParam;
import com.vallaria.support.utils.JsonUtil;
import com.vallaria.support.utils.LogUtil;

import org.json.JSONException;

/**
 * 本地保存角色数据和聚合token
 */
public class SaveUtil {
    private static final String FILE_NAME = "mc_save";
    private static final String KEY_ROLE_PARAM = "roleParam";
    private static final String KEY_MC_TOKEN = "mcToken";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 角色数据以json保存
     */
    public static void saveRoleParam(Context context, RoleParam param) {
        try {
            // If the conversion throws JSONException, nothing is written and any previously saved
            // role JSON stays.
            String json = JsonUtil.BeanToJson(param).toString();
            getSp(context).edit().putString(KEY_ROLE_PARAM, json).apply();
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    public static void saveMcToken(Context context, String token) {
        // A null token removes the entry, so getMcToken then returns "".
        getSp(context).edit().putString(KEY_MC_TOKEN, token).apply();
    }

    public static String getMcToken(Context context) {
        // Returns "" rather than null when no token has been saved.
        return getSp(context).getString(KEY_MC_TOKEN, "");
    }
}
