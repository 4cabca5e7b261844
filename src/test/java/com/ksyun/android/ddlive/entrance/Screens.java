package com.ksyun.android.ddlive.entrance;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.Backend;

import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * What a user does on the entrance screens: types into a field, taps a view, reads the message
 * the app shows.
 */
final class Screens {

    private Screens() {
    }

    /**
     * The field must be a TextView or a subclass of one, otherwise the cast throws.
     */
    static void type(Activity screen, int fieldId, String text) {
        ((TextView) screen.findViewById(fieldId)).setText(text);
    }

    /**
     * Calls the click listener directly on this thread, without touch events.
     */
    static void tap(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
    }

    /**
     * Registers a phone (password "secret1") without naming the account, so that it is still in
     * AccountStat 2.
     *
     * @return its OpenId
     */
    static int unnamedAccount(Backend backend, String phone) {
        // A type-1 code must be requested first, since the registration below sends the backend's
        // code for this phone.
        backend.call("/account/sendrecaptcha", Map.of("Phone", phone, "BusinessId", 1011, "Type", 1), null);
        JsonObject reg = backend.call("/account/userregister", Map.of("BusinessId", 1011, "UserAccount", phone,
                "UserPassword", "secret1", "Captcha", backend.server().verifyCode(phone), "ClientSysType", 2,
                "DeviceId", "test"), null);
        return reg.getAsJsonObject("RspJson").get("OpenId").getAsInt();
    }

    /** @return the text of the newest message shown, or "" when none was shown */
    static String message() {
        String text = ShadowToast.getTextOfLatestToast();
        // Never null, so callers can compare with equals at once. The latest toast is the one
        // since the last ShadowToast.reset().
        return text == null ? "" : text;
    }
}
