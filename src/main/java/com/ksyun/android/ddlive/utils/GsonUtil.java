package com.ksyun.android.ddlive.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * One shared Gson for turning beans into JSON and back; keys are the beans' field names.
 */
public class GsonUtil {

    /**
     * Gson instances are thread-safe, so one is shared.
     */
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T json2Bean(String json, Class<T> beanClass) {
        // A null or empty string gives null.
        return GSON.fromJson(json, beanClass);
    }

    public static <T> T json2Bean(JsonElement json, Class<T> beanClass) {
        return GSON.fromJson(json, beanClass);
    }
}
