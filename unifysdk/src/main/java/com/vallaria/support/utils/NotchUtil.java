/*
 * Detects whether the display has a notch and reports its geometry through NotchInfoCallBack.
 * isNotch decides by API level: true on 28 and above, false below 26. On 26–27 it runs
 * brand-specific probes through reflection or system features, and each probe that doesn't throw
 * records its brand key in the shared static field brand. On pre-28 devices getNotchInfo branches
 * on that field, so isNotch must run first there; on 28+ it reads the DisplayCutout from the decor
 * view later on the UI thread. Every probe catches Throwable and falls back to false, zero or
 * onFail.
 */
package com.vallaria.support.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 美化刘海屏的工具类
 */

public class NotchUtil {

    /**
     * Lowercase brand key. It is written only by the hasNotchAt... probes that aboutO runs, and it
     * stays "unknown" until one of them completes without throwing, which sends pre-28
     * getNotchInfo calls to onFail.
     */
    private static String brand = "unknown";
    private static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    private static final int VIVO_FILLET = 0x00000008;//是否有圆角


    /**
     * On 28+ this returns true without looking at the display, so a true result does not prove a
     * cutout exists; getNotchInfo reports onFail("null rects") in that case.
     */
    public static boolean isNotch(Context context) {
        LogUtil.i("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        LogUtil.i("os: " + getBrand() + "," + getModel());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        } else {
            // Only API 26 and 27 reach this branch, and it is the only path that assigns brand.
            return aboutO(context);
        }
    }

    private static boolean isAboveP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * 获取刘海屏信息
     */
    public static void getNotchInfo(final Activity activity, NotchInfoCallBack callBack) {
        // On 28+ the result arrives later through onGetRectAboveP or onFail; a Throwable raised
        // while posting is reported through onFail with its message, which can be null.
        if (isAboveP()) {
            try {
                getNotchParams(activity, callBack);
            } catch (Throwable e) {
                e.printStackTrace();
                callBack.onFail(e.getMessage());
            }
        } else {
            // An exact match against a lowercase key, which is set only if aboutO already ran and
            // the matching probe did not throw.
            if (brand.equals("huawei")) {
                // Gives {width, height} from the vendor utility, or {0, 0} when reflection fails,
                // passed in that order as offset and leftRightOfset.
                int[] scan = getNotchSizeAtHuawei(activity);
                callBack.onGetWidthAndHeightAboutP(scan[0], scan[1], "huawei");
            } else if (brand.equals("vivo")) {
                // For "vivo" and "xiaomi" the first argument is always -1 and the second is the
                // status bar height in pixels, or 0 if the resource is not found.
                int marginTop = getStatusBarHeight(activity);
                callBack.onGetWidthAndHeightAboutP(-1, marginTop, "vivo");
            } else if (brand.equals("oppo")) {
                // Fixed values passed unchanged for "oppo", whatever the actual screen.
                int offset = 324;
                int leftSideOffset = 80;
                callBack.onGetWidthAndHeightAboutP(offset, leftSideOffset, "oppo");
            } else if (brand.equals("xiaomi")) {
                int marginTop = getStatusBarHeight(activity);
                callBack.onGetWidthAndHeightAboutP(-1, marginTop, "xiaomi");
            } else {
                // The brand and model are appended directly after "for" with no separator.
                callBack.onFail("unkown for" + getBrand() + "," + getModel());
            }
        }
    }

    /**
     * 安卓9.0获取刘海屏参数
     */
    @TargetApi(Build.VERSION_CODES.P)
    private static void getNotchParams(final Activity activity, final NotchInfoCallBack callBack) {
        final View decorView = activity.getWindow().getDecorView();
        // Runs the read on the UI thread after pending work. getRootWindowInsets returns null
        // while the view is not attached to a window.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (decorView.getRootWindowInsets() == null) {
                    LogUtil.e("getRootWindowInsets null");
                    // Returning here, and at the null cutout check below, calls no callback method
                    // at all, so the caller gets no answer in these two cases.
                    return;
                }
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout == null) {
                    LogUtil.e("getDisplayCutout null");
                    return;
                }
                LogUtil.i("安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                LogUtil.i("安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                LogUtil.i("安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                LogUtil.i("安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects == null || rects.size() == 0) {
                    LogUtil.i("不是刘海屏");
                    callBack.onFail("null rects");
                } else {
                    LogUtil.i("刘海屏数量:" + rects.size());
                    for (Rect rect : rects) {
                        LogUtil.i("刘海屏区域：" + rect);
                    }
                    // Only the first bounding rect is passed on, even when several are logged
                    // above.
                    callBack.onGetRectAboveP(rects.get(0));
                }
            }
        });
    }

    /**
     * 获取刘海尺寸：width、height
     * int[] result = getNotchSize();
     * result[0]: width
     * result[1]: height
     */
    private static int[] getNotchSizeAtHuawei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is invoked as a static method, so the Class passed as receiver is
            // ignored; the result is cast to int[] and replaces the {0, 0} default.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        }
        return ret;
    }

    private static boolean aboutO(Context context) {
        // The lowercased Build.BRAND is matched with contains, so "HUAWEI" matches "huawei". Each
        // probe runs only when its key matches, and the || chain stops at the first probe that
        // returns true.
        String brand = getBrand().toLowerCase();
        return (isMatch(brand, "huawei") && hasNotchAtHuawei(context)) || (isMatch(brand, "vivo") && hasNotchAtVivo(context))
                || (isMatch(brand, "oppo") && hasNotchInScreenAtOPPO(context)) || (isMatch(brand, "xiaomi") && hasNotchAtXiaomi(context));
    }

    private static boolean isMatch(String origin, String targetBrand) {
        return origin.contains(targetBrand);
    }

    /**
     * 判断华为是否有刘海
     */
    private static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
            // Set only after invoke returns, so a missing vendor class leaves brand unchanged; it
            // is set even when the probe reports false.
            brand = "huawei";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        }
        return ret;
    }

    /**
     * 判断vivo是否有刘海
     */
    private static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // VIVO_NOTCH is passed as the int feature argument to the static isFeatureSupport.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
            brand = "vivo";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        }
        return ret;
    }

    /**
     * 判断oppo是否有刘海
     */
    private static boolean hasNotchInScreenAtOPPO(Context context) {
        boolean ret = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ret = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            // Assigned even when hasSystemFeature returns false.
            brand = "oppo";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        }
        return ret;
    }

    /**
     * 判断小米是否有刘海
     */
    private static boolean hasNotchAtXiaomi(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // Uses a default of 0, so a missing property counts as no notch; only the exact value
            // 1 sets ret to true.
            int hasNotch = (int) get.invoke(SystemProperties, "ro.miui.notch", 0);
            if (hasNotch == 1) {
                ret = true;
            }
            brand = "xiaomi";
        } catch (Throwable e) {
            LogUtil.e(e.getMessage());
        }
        return ret;
    }


    /**
     * getNotchInfo calls exactly one of these methods, except on 28+ when insets or the cutout are
     * null and none is called. The meaning of onGetWidthAndHeightAboutP's two ints depends on the
     * brand argument.
     */
    public interface NotchInfoCallBack {

        /**
         * 获取到刘海区域的信息
         *
         * @param rect 刘海区域
         */
        void onGetRectAboveP(Rect rect);

        /**
         * 获取到刘海区域的宽/高
         *
         * @param offset         宽
         * @param leftRightOfset 高
         * @param brand          品牌
         */
        void onGetWidthAndHeightAboutP(int offset, int leftRightOfset, String brand);

        /**
         * @param msg 失败的原因
         */
        void onFail(String msg);
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // getIdentifier returns 0 when the name is absent, so result stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns "" if reading the field throws; aboutO calls toLowerCase on the result.
     */
    private static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Throwable e) {
            return "";
        }
    }


    private static String getModel() {
        try {
            return Build.MODEL;
        } catch (Throwable e) {
            return "";
        }
    }
}
