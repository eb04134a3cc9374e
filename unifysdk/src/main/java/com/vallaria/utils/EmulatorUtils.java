/*
 * Reports whether the device looks like an emulator by searching seven Build strings for any of a
 * fixed list of substrings.
 */
package com.vallaria.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * 模拟器检测，根据Build信息判断
 */
public class EmulatorUtils {
    private static final String TAG = "EmulatorUtils";

    /** 模拟器的Build信息里常见的字样 */
    private static final String[] EMULATOR_MARKS = {
            "generic", "emulator", "sdk_gphone", "google_sdk", "sdk built for",
            "goldfish", "ranchu", "vbox", "genymotion"
    };

    public static boolean checkSimulator(Context context) {
        String[] values = {Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.BRAND,
                Build.DEVICE, Build.PRODUCT, Build.HARDWARE};
        for (String value : values) {
            if (value == null) {
                continue;
            }
            // Matching is by substring after lowercasing with Locale.ROOT. For example, a MODEL of
            // "Android SDK built for x86" contains "sdk built for", so the method returns true.
            // The first hit wins and is logged, and null fields are skipped.
            String lower = value.toLowerCase(Locale.ROOT);
            for (String mark : EMULATOR_MARKS) {
                if (lower.contains(mark)) {
                    Log.d(TAG, "checkSimulator: " + value);
                    return true;
                }
            }
        }
        return false;
    }
}
