// Stand-in for the outside device utility (com.bytedance.common.utility.DeviceUtils): what kind of
// system the device runs.
package com.bytedance.common.utility;

import java.lang.reflect.Method;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on Huawei's EMUI, which sets the ro.build.version.emui system property. */
    public static boolean isEmui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, "ro.build.version.emui", "");
            return value instanceof String && !((String) value).isEmpty();
        } catch (Throwable e) {
            return false;
        }
    }
}
