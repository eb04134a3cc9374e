/*
 * Reads two device identifiers and returns "" instead of throwing when either is unavailable. The
 * first is a per-slot IMEI from TelephonyManager, read only with the phone-state permission. The
 * second is the MAC address of the interface that holds the first non-loopback IPv4 address found
 * among the network interfaces.
 */
package com.vallaria.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.v4.ActivityCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class IMEIUtil {

    /**
     * 指定卡槽的IMEI，没有权限或获取失败时返回""
     */
    public static String getImeiOnly(Context context, int slotIndex) {
        // Checking first returns "" without touching the telephony API when the permission is
        // missing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei;
            // API 26+ uses getImei(slot) and API 23–25 uses getDeviceId(slot). Older levels use
            // getDeviceId(), which ignores slotIndex.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei(slotIndex);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei = tm.getDeviceId(slotIndex);
            } else {
                imei = tm.getDeviceId();
            }
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.e("getImeiOnly: " + e.getMessage());
        }
        return "";
    }

    /**
     * 本机IP所在网卡的MAC地址，没有时返回""
     */
    public static String getLocalMacAddressFromIp() {
        try {
            InetAddress ip = getLocalInetAddress();
            if (ip == null) {
                return "";
            }
            // getByInetAddress gives null when no interface has the address, and
            // getHardwareAddress can also be null; both lead to "".
            NetworkInterface ni = NetworkInterface.getByInetAddress(ip);
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null || mac.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mac.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Each byte is masked to 0..255 so negative bytes still print as two lowercase hex
                // digits. For example, bytes 0x02, 0x1A, 0xFF give "02:1a:ff".
                sb.append(String.format("%02x", mac[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("getLocalMacAddressFromIp: " + e.getMessage());
        }
        return "";
    }

    /**
     * 第一个非回环的IPv4地址
     */
    private static InetAddress getLocalInetAddress() throws Exception {
        // The first match in the platform's enumeration order wins. The method returns null when
        // only loopback or non-IPv4 addresses exist.
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces != null && interfaces.hasMoreElements()) {
            Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
            while (addresses.hasMoreElements()) {
                InetAddress address = addresses.nextElement();
                if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                    return address;
                }
            }
        }
        return null;
    }
}
