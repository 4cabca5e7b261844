/*
 * Log tag strings, each equal to its own field name.
 */
package com.ksyun.android.ddlive.log;

public class KsyunTag {
    public static final String UPDATE = "UPDATE";
    public static final String CLICK_LIKE = "CLICK_LIKE";
    public static final String GIFT = "GIFT";
}
