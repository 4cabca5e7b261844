/*
 * Forwards custom analytics events to MobclickAgent, either bare or with a map of string
 * attributes. The single key-value form wraps its pair in a new map and goes through the map form.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Reports custom analytics events, with or without attributes.
 */
public class UmengUtils {

    public static void reportCustomEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void reportCustomEvent(Context context, String eventId, String key, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        reportCustomEvent(context, eventId, map);
    }

    public static void reportCustomEvent(Context context, String eventId, HashMap<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
