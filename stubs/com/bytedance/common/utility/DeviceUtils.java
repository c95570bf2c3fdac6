// Stand-in for the outside device utility (com.bytedance.common.utility.DeviceUtils): what kind of
// system the device runs.
package com.bytedance.common.utility;

import java.lang.reflect.Method;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on Huawei's EMUI, which sets the ro.build.version.emui system property. */
    public static boolean isEmui() {
        return hasProperty("ro.build.version.emui");
    }

    /** True on Xiaomi's MIUI, which sets the ro.miui.ui.version.name system property. */
    public static boolean isMiui() {
        return hasProperty("ro.miui.ui.version.name");
    }

    /** True on Meizu's Flyme, whose build display id names it. */
    public static boolean isFlyme() {
        return android.os.Build.DISPLAY != null && android.os.Build.DISPLAY.toLowerCase().contains("flyme");
    }

    private static boolean hasProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value instanceof String && !((String) value).isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }
}
