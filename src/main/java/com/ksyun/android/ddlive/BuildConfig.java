package com.ksyun.android.ddlive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ksyun.android.ddlive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mitaoxiu";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "2.1.5";
  public static final int APP_ENV = 0;
  public static final boolean SHOW_CONFIG = false;
}
