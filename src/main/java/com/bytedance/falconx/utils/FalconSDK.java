/*
 * Holds the SDK version string as a compile-time constant.
 */
package com.bytedance.falconx.utils;

public class FalconSDK {
    public static final String SDK_VERSION = "2.0.3-rc.28";
}
