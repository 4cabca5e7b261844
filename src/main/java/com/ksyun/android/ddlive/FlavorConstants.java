/*
 * Holds one compile-time constant, the business id 1011 for this build.
 */
package com.ksyun.android.ddlive;

/**
 * 用于设置一些不通渠道信息
 */
public class FlavorConstants {

    public static final int BUSINESSID = 1011; // 当前渠道的businessid

}
