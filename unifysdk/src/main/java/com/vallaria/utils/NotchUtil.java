/*
 * Detects a screen notch and reports its size through a callback. Below API 26 isNotch answers
 * false. On API 26–27 it runs a vendor probe chosen by Build.BRAND, and a probe that completes
 * without throwing records its vendor in the static brand field. On API 28+ isNotch answers true,
 * and getNotchInfo reads the DisplayCutout once the decor view is laid out. getNotchInfo below API
 * 28 relies on that brand field, so isNotch must run first; otherwise brand stays "unknown" and
 * the callback gets onFail.
 */
package com.vallaria.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import com.vallaria.support.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.List;

public class NotchUtil {
    /**
     * Set only by the API 26–27 probes, after their call returns, even when the answer is no
     * notch; nothing resets it.
     */
    private static String brand = "unknown";
    private static final int VIVO_FILLET = 0x00000008;
    private static final int VIVO_NOTCH = 0x00000020;

    /**
     * getNotchInfo reports through one of these methods. onGetRectAboveP carries the first cutout
     * rectangle on API 28+. Below that, onGetWidthAndHeightAboutP carries a width, a height and a
     * vendor tag, where a width of -1 comes with the status bar height as the height.
     */
    public interface NotchInfoCallBack {
        void onGetRectAboveP(Rect rect);

        void onGetWidthAndHeightAboutP(int width, int height, String from);

        void onFail(String msg);
    }

    public static boolean isNotch(Context context) {
        LogUtil.i("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        LogUtil.i("os: " + getBrand() + "," + getModel());
        // API 28 and above is reported as notched without checking; only getNotchInfo looks at the
        // real cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return aboutO(context);
        } else {
            return false;
        }
    }

    private static boolean isAboveP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static void getNotchInfo(Activity activity, NotchInfoCallBack notchInfoCallBack) {
        // On API 28+ the result arrives later on the main thread, after getNotchInfo has returned.
        // Below that, the callback runs before it returns.
        if (isAboveP()) {
            try {
                getNotchParams(activity, notchInfoCallBack);
            } catch (Throwable e) {
                e.printStackTrace();
                notchInfoCallBack.onFail(e.getMessage());
            }
        } else {
            // This compares the static field set by an earlier isNotch probe, not Build.BRAND, and
            // requires an exact match.
            if (brand.equals("huawei")) {
                // The two array values are passed as width and height, in that order. A failed
                // reflective call yields 0, 0 rather than onFail.
                int[] size = getNotchSizeAtHuawei(activity);
                notchInfoCallBack.onGetWidthAndHeightAboutP(size[0], size[1], "huawei");
            } else if (brand.equals("vivo")) {
                notchInfoCallBack.onGetWidthAndHeightAboutP(-1, getStatusBarHeight(activity), "vivo");
            } else if (brand.equals("oppo")) {
                // Fixed width and height values for this vendor, not measured ones.
                notchInfoCallBack.onGetWidthAndHeightAboutP(324, 80, "oppo");
            } else if (brand.equals("xiaomi")) {
                notchInfoCallBack.onGetWidthAndHeightAboutP(-1, getStatusBarHeight(activity), "xiaomi");
            } else {
                notchInfoCallBack.onFail("unkown for" + getBrand() + "," + getModel());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void getNotchParams(final Activity activity, final NotchInfoCallBack notchInfoCallBack) {
        final View decorView = activity.getWindow().getDecorView();
        // Posting defers the read until the decor view is attached and laid out, which is when
        // getRootWindowInsets can return insets.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null) {
                    LogUtil.i("安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                    LogUtil.i("安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                    LogUtil.i("安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                    LogUtil.i("安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                    List<Rect> rects = displayCutout.getBoundingRects();
                    // A null DisplayCutout and one with no bounding rects are both treated as no
                    // notch and give the same onFail message.
                    if (rects == null || rects.size() == 0) {
                        LogUtil.i("不是刘海屏");
                        notchInfoCallBack.onFail("null rects");
                    } else {
                        LogUtil.i("刘海屏数量:" + rects.size());
                        for (Rect rect : rects) {
                            LogUtil.i("刘海屏区域：" + rect);
                        }
                        // Only the first rectangle is reported; any others are just logged.
                        notchInfoCallBack.onGetRectAboveP(rects.get(0));
                    }
                } else {
                    LogUtil.i("不是刘海屏");
                    notchInfoCallBack.onFail("null rects");
                }
            }
        });
    }

    /**
     * 获取华为手机刘海尺寸
     */
    private static int[] getNotchSizeAtHuawei(Context context) {
        // 0, 0 is the result when the vendor class or method is missing or the call throws.
        int[] ret = new int[]{0, 0};
        try {
            try {
                Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                // getNotchSize is invoked as a static method, so the class object passed as
                // receiver is ignored.
                return (int[]) get.invoke(HwNotchSizeUtil);
            } catch (Throwable e) {
                LogUtil.e(e.getMessage());
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    private static boolean aboutO(Context context) {
        // This local is the raw Build.BRAND lowercased and shadows the static field. A probe only
        // runs when this string contains its keyword, and the || chain stops at the first probe
        // that answers true.
        String brand = getBrand().toLowerCase();
        return isMatch(brand, "huawei") && hasNotchAtHuawei(context) //华为
                || isMatch(brand, "vivo") && hasNotchAtVivo(context) //VIVO
                || isMatch(brand, "oppo") && hasNotchInScreenAtOPPO(context) //OPPO
                || isMatch(brand, "xiaomi") && hasNotchAtXiaomi(context); //Xiaomi
    }

    private static boolean isMatch(String str1, String str2) {
        return str1.contains(str2);
    }

    /**
     * 获取华为手机是否有刘海
     */
    private static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            try {
                Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean) get.invoke(HwNotchSizeUtil);
                // brand is recorded only after the call returns, so a missing vendor class leaves
                // it unchanged and getNotchInfo then falls through to onFail.
                brand = "huawei";
            } catch (Throwable e) {
                LogUtil.e(e.getMessage());
            }
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * 获Vioo手机是否有刘海
     */
    private static boolean hasNotchAtVivo(Context activity) {
        boolean ret = false;
        try {
            try {
                Class FtFeature = activity.getClassLoader().loadClass("android.util.FtFeature");
                Method get = FtFeature.getMethod("isFeatureSupport", int.class);
                ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
                brand = "vivo";
            } catch (Throwable e) {
                LogUtil.e(e.getMessage());
            }
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * 获oppo手机是否有刘海
     */
    private static boolean hasNotchInScreenAtOPPO(Context context) {
        boolean ret = false;
        try {
            try {
                // This probe is a plain PackageManager feature query rather than reflection, so
                // brand is normally set whenever the brand keyword matches.
                ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                brand = "oppo";
            } catch (Throwable e) {
                LogUtil.e(e.getMessage());
            }
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * 获取小米手机是否有刘海
     */
    private static boolean hasNotchAtXiaomi(Context context) {
        boolean ret = false;
        try {
            try {
                Class SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                //0 是无刘海， 1是有刘海
                ret = (int) get.invoke(SystemProperties, "ro.miui.notch", 0) == 1;
                brand = "xiaomi";
            } catch (Throwable e) {
                LogUtil.e(e.getMessage());
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    private static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's status_bar_height dimension by name. getIdentifier gives 0
            // when the name is not found, and then 0 is returned.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Throwable e) {
        }
        return "";
    }

    private static String getModel() {
        try {
            return Build.MODEL;
        } catch (Throwable e) {
        }
        return "";
    }
}
