/*
 * Reads and writes single boolean values in a named private SharedPreferences file.
 */
package com.vallaria.support.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    public static boolean getSimpleBoolean(Context context, String fileName, String key) {
        // A missing key reads as false, so a stored false and an absent key look the same.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void saveSimpleInfo(Context context, String fileName, String key, boolean value) {
        // apply writes to disk in the background, while the in-memory value is visible to an
        // immediate getSimpleBoolean.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
