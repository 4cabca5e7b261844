/*
 * Names two int codes for push vendors: 1 for Baidu, 2 for JPush.
 */
package com.ksyun.android.ddlive.bean.push;

public class PushVender {
    public static final int VENDER_BAIDU = 1;
    public static final int VENDER_JPUSH = 2;
}
