package com.px.ww.piaoxiang;

/**
 * @Gradle Build 自动生成
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.px.ww.piaoxiang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "master";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "";
}
