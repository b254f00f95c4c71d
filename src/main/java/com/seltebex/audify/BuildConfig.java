package com.seltebex.audify;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seltebex.audify";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1182;
  public static final String VERSION_NAME = "11.4.82";
}
