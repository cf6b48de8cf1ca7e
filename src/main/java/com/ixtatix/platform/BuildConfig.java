package com.ixtatix.platform;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final boolean isOpenEmail = false;

  public static final String mainUrl = "https://platform.example/";

  public static final String appName = "ola";

  public static final int appId = 1000;

  public static final boolean isOpenMobile = false;

  public static final String glToken = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

  public static final String APPLICATION_ID = "com.ola1v1.platform";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "Product";

  public static final int VERSION_CODE = 140;

  public static final String VERSION_NAME = "1.4.0";

  public static final boolean isDebug = false;
}
