/*
 * Rescales the app's display density so layouts drawn for a design of templateWidth x
 * templateHeight at templateDensity fill the real screen. init is called once from the
 * Application. It computes a target density, densityDpi and scaled density, keeps them in static
 * fields and writes them into the application's display metrics. setAutoDestentry later copies the
 * same stored values into each activity's metrics, and it throws if init has not run. A registered
 * component callback rereads targetScaleDensity when the configuration changes.
 */
package com.vallaria.support.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 适配工作
 * 在Application里自定义调用init方法
 */
public class AutoUtils {
    //目标密度
    private static float targetDensity;
    private static int targetDensityDpi;
    public static float targetScaleDensity;
    private static float targetScaledDensity;

    /***
     * Application 中 手动init一下即可
     * @param application
     * @param templateWidth       设计稿的宽度
     * @param templateHeight      设计稿的高度
     * @param templateDensity     设计稿的基准密度
     */
    public static void init(Application application,
                            @NonNull int templateWidth,
                            @NonNull int templateHeight,
                            @NonNull float templateDensity) {
        Log.w("yoyo", "--> templateWidth = " + templateWidth + " ,templateHeight = " + templateHeight + " ,templateDensity =" + templateDensity);
        float appDensityLast = 0;
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        // The system density is captured before it is overwritten below, because the
        // scaled-density ratio needs the original value.
        appDensityLast = appDisplayMetrics.density;
        targetScaleDensity = appDisplayMetrics.scaledDensity;
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig != null && newConfig.fontScale > 0) {
                    // Runs only for a positive font scale, and rereads scaledDensity from the
                    // application's current metrics.
                    targetScaleDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
        //判断当前是强制横屏或竖屏
        boolean isLandscape = isLandscape(application);
        //当前为强制横屏,那么如果system返回的当前宽度值小于高度值则反过来
        if (isLandscape && appDisplayMetrics.widthPixels < appDisplayMetrics.heightPixels) {
            // Swapping in place makes widthPixels the longer side when landscape is assumed, so
            // 1080x2340 becomes 2340x1080.
            int temp = appDisplayMetrics.widthPixels;
            appDisplayMetrics.widthPixels = appDisplayMetrics.heightPixels;
            appDisplayMetrics.heightPixels = temp;
        }
        // Because isLandscape returns true, the swap above leaves width at least equal to height,
        // so the height-based branch is the one taken.
        boolean isVertical = appDisplayMetrics.widthPixels < appDisplayMetrics.heightPixels;//判断手机屏幕宽像素是否小于高像素 横竖屏判断
        // 修改好像素后
        Log.w("yoyo", "--> appDisplayMetrics.widthPixels = " + appDisplayMetrics.widthPixels + " ,appDisplayMetrics.heightPixels = " + appDisplayMetrics.heightPixels);
        //是竖屏的话
        if (isVertical) {
            //计算密度
            targetDensity = templateDensity * appDisplayMetrics.widthPixels / templateWidth;
        } else {
            //计算密度
            targetDensity = templateDensity * appDisplayMetrics.heightPixels / templateHeight;
        }
        // Example: heightPixels 1080, templateHeight 720 and templateDensity 2.0 give
        // targetDensity 2.0*1080/720 = 3.0 and densityDpi 160*3.0 = 480; the int cast truncates
        // any fraction.
        targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
        //计算 字体缩放密度
        targetScaledDensity = targetDensity * targetScaleDensity / appDensityLast;
        // The scaled density keeps the user's font scale: with system density 2.75, scaledDensity
        // 3.025 and targetDensity 3.0 it is 3.0*3.025/2.75 = 3.3.
        Log.w("yoyo", "--> appDisplayMetrics.density = " + appDisplayMetrics.density + " ,appDisplayMetrics.densityDpi = " + appDisplayMetrics.densityDpi + " ,appDisplayMetrics.scaledDensity =" + appDisplayMetrics.scaledDensity);

        //计算结果修改 字体缩放密度 密度  densityDpi
        appDisplayMetrics.density = targetDensity;
        // These fields are set on the application's metrics object, so dp and sp conversions
        // through those resources now use the target values.
        appDisplayMetrics.densityDpi = targetDensityDpi;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        Log.w("yoyo", "--> targetDensity = " + targetDensity + " ,targetDensityDip = " + targetDensityDpi + " targetScaledDensity =" + targetScaledDensity);
    }

    private static boolean isLandscape(Application application) {
        // Always reports landscape, so init treats the screen as landscape whatever the device
        // reports.
        return true;
    }

    public static void setAutoDestentry(@NonNull Activity activity) throws Exception {
        // targetDensity stays 0 until init has run, and this check relies on that.
        if (targetDensity > 0) {
            DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
            // Each activity's resources carry their own metrics, so the stored values are copied
            // in for every activity.
            activityDisplayMetrics.scaledDensity = targetScaledDensity;
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
            Log.w("yoyo", "--> activityDisplayMetrics.density = " + activityDisplayMetrics.density + " ,activityDisplayMetrics.densityDpi = " + activityDisplayMetrics.densityDpi + " activityDisplayMetrics.scaledDensity =" + activityDisplayMetrics.scaledDensity);
        } else {
            throw new Exception("please invoke McSdk.initApplication() in your Application onCreate()");
        }
    }
}
