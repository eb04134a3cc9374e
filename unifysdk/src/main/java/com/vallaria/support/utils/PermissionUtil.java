/*
 * Wraps Android runtime permissions for an Activity. The request methods filter out permissions
 * that are already granted and ask the system only for the rest, returning true when nothing is
 * left to ask. The host Activity passes its own onRequestPermissionsResult to one of the static
 * onRequestPermissionsResult overloads. These call PermissionCallback.onGranted when every result
 * is granted. Otherwise they show a dialog that either asks again with the same request code or,
 * once the system no longer offers a rationale, opens the app's settings page. Below API 23 every
 * check counts as granted, and dialog texts are string resources looked up by name through
 * ResourceUtil.
 */
package com.vallaria.support.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.vallaria.support.v4.ActivityCompat;

import java.util.ArrayList;

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * Consecutive codes 10000, 10001 and 10002, so callers can tell requests apart when results
     * come back in onRequestPermissionsResult.
     */
    public static final int STORAGE_CODE = 10000;
    public static final int PHONE_CODE = STORAGE_CODE + 1;
    public static final int PERMISSION_UTILS_CODE = PHONE_CODE + 1;

    /**
     * Package-private groups used by the requestPermissions_* shortcuts;
     * PERMISSIONS_PHONE_STORAGE_CONTACTS is the union of the three single groups.
     */
    static final String[] PERMISSIONS_PHONE = {
            Manifest.permission.READ_PHONE_STATE
    };

    static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    static final String[] PERMISSIONS_ACCOUNTS = {
            Manifest.permission.GET_ACCOUNTS
    };
    static final String[] PERMISSIONS_PHONE_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    static final String[] PERMISSIONS_PHONE_STORAGE_CONTACTS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     *
     * @param activity
     *            当前Activity
     * @param permission
     *            需要请求的权限
     * @param requestCode
     *            请求码
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Wraps the one permission in an array. The boolean from checkAndroidRequestPermissions is
        // dropped, so callers can't tell whether a prompt was started.
        checkAndroidRequestPermissions(activity, new String[] {permission}, requestCode);
    }


    /**
     *
     * @param activity
     *            当前Activity
     * @param permissions
     *            需要请求的权限
     * @param requestCode
     *            请求码
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        checkAndroidRequestPermissions(activity, permissions, requestCode);
    }

    /**
     * Android6.0请求权限
     *
     * @param activity
     *            当前Activity
     * @param permissions
     *            需要请求的权限
     * @param requestCode
     *            请求码
     * @return true表示权限都请求成功，可以继续操作；false表示没有完成授权操作，不可以继续操作
     */
    public static boolean checkAndroidRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 the filter returns an empty array, so this returns true without calling the
        // system.
        String[] permission = hasSelfPermissionFilter(activity, permissions);
        if (permission.length > 0) {
            // The request is asynchronous: the answer reaches the Activity's
            // onRequestPermissionsResult later with this requestCode. A false return means a
            // request is pending, not that it was denied.
            ActivityCompat.requestPermissions(activity, permission, requestCode);
            return false;
        }
        return true;
    }

    /**
     * @param activity
     *            当前Activity
     * @param requestCode
     *            请求码
     * @return true表示权限都请求成功，可以继续操作；false表示没有完成授权操作，不可以继续操作
     * */
    public static boolean requestPermissions_PHONE(Activity activity, int requestCode) {
        // Each requestPermissions_* shortcut passes one fixed group to
        // checkAndroidRequestPermissions and returns its result unchanged.
        return checkAndroidRequestPermissions(activity, PERMISSIONS_PHONE, requestCode);
    }

    /**
     * @param activity
     *            当前Activity
     * @param requestCode
     *            请求码
     * @return true表示权限都请求成功，可以继续操作；false表示没有完成授权操作，不可以继续操作
     * */
    public static boolean requestPermissions_STORAGE(Activity activity, int requestCode) {
        return checkAndroidRequestPermissions(activity, PERMISSIONS_STORAGE, requestCode);
    }

    /**
     * @param activity
     *            当前Activity
     * @param requestCode
     *            请求码
     * @return true表示权限都请求成功，可以继续操作；false表示没有完成授权操作，不可以继续操作
     * */
    public static boolean requestPermissions_CONTACTS(Activity activity, int requestCode) {
        return checkAndroidRequestPermissions(activity, PERMISSIONS_ACCOUNTS, requestCode);
    }

    /**
     * @param activity
     *            当前Activity
     * @param requestCode
     *            请求码
     * @return true表示权限都请求成功，可以继续操作；false表示没有完成授权操作，不可以继续操作
     * */
    public static boolean requestPermissions_PHONE_STORAGE(Activity activity, int requestCode) {
        return checkAndroidRequestPermissions(activity, PERMISSIONS_PHONE_STORAGE, requestCode);
    }

    /**
     * @param activity
     *            当前Activity
     * @param requestCode
     *            请求码
     * @return true表示权限都请求成功，可以继续操作；false表示没有完成授权操作，不可以继续操作
     * */
    public static boolean requestPermissions_PHONE_STORAGE_CONTACTS(Activity activity, int requestCode) {
        return checkAndroidRequestPermissions(activity, PERMISSIONS_PHONE_STORAGE_CONTACTS, requestCode);
    }


    /**
     * 判断权限是否已经授权
     * @param grantResults
     *            每个权限的授权结果
     * @return true表示权限都已经被授权；false表示存在没有被授权的权限
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Returns false at the first result that isn't PERMISSION_GRANTED. An empty array means
        // the request was interrupted, so [] gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return grantResults.length > 0;
    }

    /**
     * 判断权限是否已经授权
     * @param activity
     * @param permissions
     * @return false:没有授权 true:已经授权
     */
    @SuppressLint("NewApi")
    public static boolean hasSelfPermission(Activity activity, String[] permissions) {
        // Below API 23 this returns true for any list, including an empty one.
        if (!moreThan23()) {
            return true;
        }
        // Stops checking at the first permission that is not granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 过滤出没有已经授权的权限
     * @param activity
     * @param permissions
     * @return 没有授权的权限
     */
    @SuppressLint("NewApi")
    public static String[] hasSelfPermissionFilter(Activity activity, String[] permissions) {
        if (!moreThan23()) {
            // A new empty array is returned on each call, so callers can rely on length 0 rather
            // than on null.
            return new String[0];
        }
        ArrayList<String> listPermission = new ArrayList<String>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                listPermission.add(permission);
            }
        }
        if (listPermission.isEmpty()) {
            return new String[0];
        } else {
            // Keeps the input order; duplicates in the input stay duplicated.
            return listPermission.toArray(new String[listPermission.size()]);
        }
    }

    /**
     * 判断权限是否已经授权
     * @param activity
     * @param permission
     * @return false:没有授权 true:已经授权
     */
    @SuppressLint("NewApi")
    public static boolean hasSelfPermission(Activity activity, String permission) {
        if (!moreThan23()) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * 判断权限是否已经授权
     * @param context
     * @param permission
     * @return false:没有授权 true:已经授权
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        // Same check as the Activity overload, for callers that only hold a Context.
        if (!moreThan23()) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     *
     * @return true:大于22版本 false:小于23版本
     *         23版本以上Android才有动态权限的授权，23版本以下则默认是有权限
     */
    public static boolean moreThan23() {
        // Includes API 23 itself, despite the name.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * 重写onRequestPermissionsResult方法回调结果
     * @param requestCode
     *            请求码
     * @param permissions
     *            权限
     * @param grantResults
     *            回调结果
     * @param msg
     *            自定义消息
     */
    public static void onRequestPermissionsResult(final Activity activity, final int requestCode,
                                                  final String[] permissions, final int[] grantResults,
                                                  final String msg, final PermissionCallback callback) {
        // Posted to the UI thread because the denial path builds and shows a dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In this overload onDeny is called only when the user taps the negative button.
                if (!verifyPermissions(grantResults)) {
                    showPermissionDenyDialog(activity, requestCode, permissions, msg, callback);
                } else {
                    callback.onGranted();
                }
            }
        });

    }

    /**
     * 重写onRequestPermissionsResult方法回调结果
     * @param requestCode
     *            请求码
     * @param permissions
     *            权限
     * @param grantResults
     *            回调结果
     * @param msg
     *            自定义消息
     * @param denyBtnMsg
     *            自定义显示在取消按钮的消息
     */
    public static void onRequestPermissionsResult(final Activity activity, final int requestCode,
                                                  final String[] permissions, final int[] grantResults,
                                                  final String msg, final String denyBtnMsg, final PermissionCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!verifyPermissions(grantResults)) {
                    showPermissionDenyDialog(activity, requestCode, permissions, msg, denyBtnMsg, callback);
                } else {
                    callback.onGranted();
                }
            }
        });
    }

    /**
     * 显示权限被拒绝的对话框
     * @param requestCode
     *            请求码
     * @param permissions
     *            权限
     * @param msg
     *            自定义消息
     */
    private static void showPermissionDenyDialog(final Activity activity, final int requestCode,
                                                 final String[] permissions, String msg, final PermissionCallback callback) {
        // Ends true only if the rationale check is true for every permission; after the first
        // false the remaining permissions are not queried. Example: with two permissions where the
        // first gives true and the second false, the dialog takes the settings branch.
        boolean shouldShowRequest = true;
        //遍历所有权限
        for (int i = 0; i < permissions.length; i++) {
            if (shouldShowRequest) {
                shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        // Takes an int resource id found by name through ResourceUtil.
        dialog.setTitle(ResourceUtil.findStringIdByName(activity, "permission_title"));
        //可进一步优化为提示具体权限
        if (TextUtils.isEmpty(msg)) {
            // The permission_msg string is formatted with the app name as its only argument; if
            // getAppName returned null, String.format inserts "null".
            dialog.setMessage(String.format(activity.getResources().getString(ResourceUtil.findStringIdByName(activity, "permission_msg")), getAppName(activity)));
        } else {
            dialog.setMessage(msg);
        }
        //还可以再次请求权限
        if (shouldShowRequest) {
            dialog.setPositiveButton(ResourceUtil.findStringIdByName(activity, "permission_again"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reuses requestCode, so the new result comes back through the same Activity
                    // handler and this dialog can appear again.
                    requestPermissions(activity, permissions, requestCode);//再次执行权限请求
                }
            });
        } else {
            //不能再次请求，引导去设置页授权
            String message = activity.getResources().getString(ResourceUtil.findStringIdByName(activity, "permission_setting_msg"));
            String appName = getAppName(activity);
            // Replaces the message set above, including a custom msg; the format string gets the
            // app name twice.
            dialog.setMessage(String.format(message, appName, appName));
            dialog.setPositiveButton(ResourceUtil.findStringIdByName(activity, "permission_setting"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Needed because the settings screen is started as a separate task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            });
        }
        // Only this button calls onDeny; closing the dialog any other way calls no callback, since
        // no cancel listener is set.
        dialog.setNegativeButton(ResourceUtil.findStringIdByName(activity, "permission_exit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDeny();
            }
        });
        dialog.show();
    }

    /**
     * 显示权限被拒绝的对话框
     * @param requestCode
     *            请求码
     * @param permissions
     *            权限
     * @param msg
     *            自定义消息
     * @param denyBtnMsg
     *            自定义显示在取消按钮的消息
     */
    private static void showPermissionDenyDialog(final Activity activity, final int requestCode,
                                                 final String[] permissions, String msg, final String denyBtnMsg, final PermissionCallback callback) {
        // Same flow as the overload above. Only the label of the negative button differs.
        boolean shouldShowRequest = true;
        //遍历所有权限
        for (int i = 0; i < permissions.length; i++) {
            if (shouldShowRequest) {
                shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(ResourceUtil.findStringIdByName(activity, "permission_title"));
        //可进一步优化为提示具体权限
        if (TextUtils.isEmpty(msg)) {
            dialog.setMessage(String.format(activity.getResources().getString(ResourceUtil.findStringIdByName(activity, "permission_msg")), getAppName(activity)));
        } else {
            dialog.setMessage(msg);
        }
        //还可以再次请求权限
        if (shouldShowRequest) {
            dialog.setPositiveButton(ResourceUtil.findStringIdByName(activity, "permission_again"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(activity, permissions, requestCode);//再次执行权限请求
                }
            });
        } else {
            //不能再次请求，引导去设置页授权
            String message = activity.getResources().getString(ResourceUtil.findStringIdByName(activity, "permission_setting_msg"));
            String appName = getAppName(activity);
            dialog.setMessage(String.format(message, appName, appName));
            dialog.setPositiveButton(ResourceUtil.findStringIdByName(activity, "permission_setting"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            });
        }
        // A non-empty denyBtnMsg replaces the default label; the default is fetched as a String
        // through findStringByName, not as a resource id.
        dialog.setNegativeButton(TextUtils.isEmpty(denyBtnMsg) ?
                ResourceUtil.findStringByName(activity, "permission_exit") : denyBtnMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onDeny();
            }
        });
        dialog.show();
    }

    /**
     * onGranted runs when every result was granted; onDeny runs when the deny dialog's negative
     * button is tapped.
     */
    public interface PermissionCallback {

        void onDeny();

        void onGranted();

    }


    /**
     * Returns the application label, "" when the label is empty, or null if an exception is
     * thrown.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            CharSequence applicationLabel = applicationInfo.loadLabel(packageManager);
            if (!TextUtils.isEmpty(applicationLabel)) {
                return applicationLabel.toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
