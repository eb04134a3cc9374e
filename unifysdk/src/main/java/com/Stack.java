package com;

import android.telephony.TelephonyManager;

/**
 * 读取设备号
 */
public class Stack {

    /**
     * Needs READ_PHONE_STATE; without it the telephony service throws SecurityException.
     */
    public static String getDeviceId(TelephonyManager tm) {
        return tm.getDeviceId();
    }
}
