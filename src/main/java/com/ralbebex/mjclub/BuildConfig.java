package com.ralbebex.mjclub;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbebex.mjclub";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 225;
  public static final String VERSION_NAME = "3.5.5.1";
}
