/*
 * Static helpers for a raw HMAC-SHA1 digest and for Base64 text.
 */
package com.ksyun.android.ddlive.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures: HMAC-SHA1 and its Base64 text.
 */
public class AuthUtils {

    /**
     * Key and text are encoded as UTF-8, and the result is the 20-byte digest; a failure to get or
     * set up the Mac is thrown to the caller.
     */
    public static byte[] HmacSHA1Encrypt(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String base64(byte[] raw) {
        // NO_WRAP gives a single line, so a 20-byte digest becomes 28 characters.
        return Base64.encodeToString(raw, Base64.NO_WRAP);
    }
}
