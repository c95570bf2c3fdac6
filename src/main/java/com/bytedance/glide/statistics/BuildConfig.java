package com.bytedance.glide.statistics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String GLIDE_VERSION = "4.10.5-alpha.9";
    public static final String APPLICATION_ID = "com.bytedance.glide.statistics";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "4.9.0-rc.15-fix.1";
}
