package com.ksyun.android.ddlive.entrance;

import android.app.Activity;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

/**
 * What a user does on the entrance screens: types into a field, taps a view, reads the message
 * the app shows.
 */
final class Screens {

    private Screens() {
    }

    static void type(Activity screen, int fieldId, String text) {
        ((TextView) screen.findViewById(fieldId)).setText(text);
    }

    static void tap(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
    }

    /** @return the text of the newest message shown, or "" when none was shown */
    static String message() {
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }
}
