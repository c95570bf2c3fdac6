/*
 * Mutable static settings: an app id, a supported SDK version number and a package name.
 */
package com.bytedance.bytepoet.push;

public class BytePoetConfig {
    public static int APP_ID = 3366;
    public static int SUPPORT_SDK_VERSION = 1;
    public static String PACKAGE_NAME = "com.bytedance.edu.pony";
}
