/*
 * Returns the argument unchecked as the caller's inferred type; a wrong type surfaces later as
 * ClassCastException where it is used.
 */
package com.ksyun.android.ddlive.utils;

public class CastUtil {
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T)object;
    }

}
