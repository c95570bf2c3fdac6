package com.bytedance.common.jato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated public static final String APPLICATION_ID = "com.bytedance.common.jato";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.common.jato";
  public static final int VERSION_CODE = 1004290;
  public static final String VERSION_NAME = "1.0.42";
  public static final String sdkName = "com.bytedance.frameworks.core:jato";
}
