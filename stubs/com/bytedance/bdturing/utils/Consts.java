// Stand-in for the captcha SDK's constants (com.bytedance.bdturing; vendor SDK not available):
// the device values reported with each event.
package com.bytedance.bdturing.utils;

import android.os.Build;

public final class Consts {
    public static final String DEVICE_BRAND = Build.BRAND;
    public static final String DEVICE_MODEL = Build.MODEL;
    public static final String OS_VERSION = Build.VERSION.RELEASE;

    private Consts() {
    }
}
