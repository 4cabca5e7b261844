package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Reports custom analytics events, each with one key-value attribute.
 */
public class UmengUtils {

    public static void reportCustomEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
    }
}
