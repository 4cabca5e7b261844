/*
 * Names the int code 1 for the Android platform.
 */
package com.ksyun.android.ddlive.bean.push;

public class PushPlatform {
    public static final int PLATFORM_ANDROID = 1;
}
