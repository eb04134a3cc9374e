/*
 * Static wrappers over android.util.Log that use one fixed tag unless a tag is passed;
 * String.valueOf turns a null message into the text "null".
 */
package com.vallaria.support.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "yoyo";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
