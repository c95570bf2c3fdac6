package com.bytedance.edu.common.question;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.edu.common.question";
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.edu.common.question";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eai";
  public static final int VERSION_CODE = 1000538;
  public static final String VERSION_NAME = "1.0.5.eai-alpha.18";
}
