package com.bytedance.bdturing.setting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.bdturing.setting";
  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.bdturing.setting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cn";
  public static final int VERSION_CODE = 1030362;
  public static final String VERSION_NAME = "1.3.3-rc.12";
}
