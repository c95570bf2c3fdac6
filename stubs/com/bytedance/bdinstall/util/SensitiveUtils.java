// Stand-in for the outside device-registration library's device-id reader
// (com.bytedance.bdinstall.util.SensitiveUtils): the phone's ids as the system gives them to the app
// (the device id read once, empty when the app may not read it).
package com.bytedance.bdinstall.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class SensitiveUtils {
    private static volatile String sDeviceId;

    private SensitiveUtils() {
    }

    /** The Wi-Fi MAC address as the system gives it to apps, or null. */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            return info != null ? info.getMacAddress() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The build serial, or null when the app may not read it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber(Context context) {
        try {
            return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The SIM serial numbers, or null when there is none or the app may not read them. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String[] getSimSerialNumbers(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String serial = tm != null ? tm.getSimSerialNumber() : null;
            return serial != null && !serial.isEmpty() ? new String[]{serial} : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIdWithCache(Context context) {
        String id = sDeviceId;
        if (id == null && context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm != null ? tm.getDeviceId() : null;
            } catch (SecurityException e) {
                id = null;
            }
            sDeviceId = id != null ? id : "";
            id = sDeviceId;
        }
        return id != null ? id : "";
    }
}
