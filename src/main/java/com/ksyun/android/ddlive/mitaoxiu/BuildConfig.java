package com.ksyun.android.ddlive.mitaoxiu;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ksyun.android.ddlive.mitaoxiu";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "baidumarket";
    public static final int VERSION_CODE = 17;
    public static final String VERSION_NAME = "2.1.5";
}
