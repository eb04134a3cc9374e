/*
 * Thin static wrappers over the platform permission calls; IMEIUtil uses them for its phone-state
 * check.
 */
package com.vallaria.support.v4;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * 权限相关，调用系统方法
 */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Checks against this process's own pid and uid and returns PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists only from API 23, so callers must already be on that
        // level.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
