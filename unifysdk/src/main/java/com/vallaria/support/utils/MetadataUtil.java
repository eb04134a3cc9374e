/*
 * Reads values from the app's own manifest meta-data. Both methods fetch ApplicationInfo with
 * GET_META_DATA, look the name up in its metaData bundle and log the result under the "Meta-data"
 * tag.
 */
package com.vallaria.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class MetadataUtil {

    static String tag = "Meta-data";

    /***
     * 解析AndroidManifest文件中的string值
     */
    public static String getStringMeta(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A missing key yields null, which skips the trim and is returned as it is.
            String value = bundle.getString(name);
            //去除空格
            if(!TextUtils.isEmpty(value)){
                value = value.trim();
            }
            Log.i(tag, "getStringMeta name =" + name + " ,value=" + value);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught, and null is then returned; other exceptions
            // reach the caller.
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 解析AndroidManifest文件中的boolean值
     */
    public static boolean getBooleanMeta(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A missing key reads as false, the same value returned when the package lookup fails.
            boolean value = bundle.getBoolean(name);
            Log.i(tag, "getStringMeta name =" + name + " ,value = " + value);
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
