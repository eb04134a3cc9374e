/*
 * Collects device and app details. The IMEI and a locally kept UUID come from other helpers,
 * model, product and OS release come from Build, and version code and name come from this app's
 * own PackageInfo.
 */
package com.vallaria.support.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vallaria.utils.IMEIUtil;

/**
 * 设备和应用信息
 */
public class SystemUtils {

    /**
     * 没有READ_PHONE_STATE权限或获取失败时返回""
     */
    public static String getIMEI(Context context) {
        return IMEIUtil.getImeiOnly(context, 0);
    }

    /**
     * 本地保存的uuid
     */
    public static String getUUID(Context context) {
        return LocalUtil.createYoyoUUidFromIdfa(context);
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for a failed package lookup.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns "" when the package lookup failed; versionName itself can still be null if the
        // manifest sets none.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 requests no extra sections. NameNotFoundException is caught and turned into
            // a null return, which both version getters check for.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
