package com.ksyun.android.ddlive.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;

import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * What the tests of other users' screens set up over HTTP as other phones would: anchors with
 * replays, gifts, follows, blocks; and the taps on the app's confirm dialog.
 */
final class Users {

    private Users() {
    }

    /** Posts as the user and fails unless the server answers ErrNo 0; returns RspJson. */
    static JsonObject ok(Backend backend, String path, Object body, String userKey) {
        JsonObject answer = backend.call(path, body, userKey);
        // The failure message carries the path and the whole answer.
        assertEquals(path + " " + answer, 200, Backend.errNo(answer));
        // A RspJson that is JSON null or not an object gives an empty object. A missing one throws
        // NullPointerException.
        return answer.get("RspJson").isJsonObject() ? answer.getAsJsonObject("RspJson") : new JsonObject();
    }

    /** A user whose anchor application (three steps) the admin approved: it has a room. */
    static UserLoginResponse anchor(Backend backend, String phone, String name) {
        UserLoginResponse user = backend.newUser(phone, "secret1", name);
        String key = user.getUserKey();
        // The captcha must be sent before step 1, which reads the code the server now holds for
        // this phone.
        ok(backend, "/account/sendrecaptcha", Map.of("Phone", phone, "BusinessId", 1011, "Type", 3), key);
        ok(backend, "/account/anchorsubmitaudit", Map.of("Step", 1, "Phone", phone, "TureName", name,
                "Captcha", backend.server().verifyCode(phone)), key);
        // An ID number built from the phone, unique per user: 1101 + 13908000001 + 000 gives 18
        // digits.
        ok(backend, "/account/anchorsubmitaudit", Map.of("Step", 2, "AnchorIDCard", "1101" + phone + "000"), key);
        ok(backend, "/account/anchorsubmitaudit", Map.of("Step", 3, "LifePhotoUrl", new String[0]), key);
        // Approval is done on the server directly, as the admin would do it.
        backend.server().approveAnchor(user.getOpenId());
        return user;
    }

    /** The anchor goes live and ends: one replay. */
    static void replay(Backend backend, UserLoginResponse anchor, String liveName) {
        ok(backend, "/room/beginlive", Map.of("LiveName", liveName, "Place", "Here"), anchor.getUserKey());
        ok(backend, "/room/endlive", Map.of(), anchor.getUserKey());
    }

    /** The fan buys the smallest package, pays, and sends one rose to the anchor. */
    static void rose(Backend backend, UserLoginResponse fan, int anchorId) {
        JsonObject t = ok(backend, "/financial/createtransaction", Map.of("TransactionType", 1, "TradeWay", 1,
                "FeeAmount", 600, "VirtualAmount", 60), fan.getUserKey());
        // Payment is confirmed on the server before the gift, which spends what was bought.
        backend.server().markPaid(t.get("TransactionId").getAsString());
        ok(backend, "/gift/sendgift", Map.of("GiftId", 1, "DestOpenId", anchorId, "GiftNum", 1), fan.getUserKey());
    }

    static void follow(Backend backend, UserLoginResponse who, int openId) {
        ok(backend, "/relation/createrelation", Map.of("RelationType", 1, "OpenId", openId), who.getUserKey());
    }

    static boolean follows(Backend backend, UserLoginResponse who, int openId) {
        return ok(backend, "/relation/isrelated", Map.of("RelationType", 1, "OpenId", openId), who.getUserKey())
                .get("Result").getAsBoolean();
    }

    /** BlackListStat of openId on the user's list: 2 blocked, 1 not. */
    static int blackListStat(Backend backend, UserLoginResponse who, int openId) {
        return ok(backend, "/account/queryuserblacklistrelation", Map.of("BusinessId", 1011, "OpenId", openId),
                who.getUserKey()).get("BlackListStat").getAsInt();
    }

    /** Taps the right (confirm) button of the app's newest two-button dialog. */
    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws NullPointerException when no dialog has been shown.
        dialog.findViewById(R.id.btnRight).performClick();
    }

    /** The texts of a view and its visible children, in layout order. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Every text ends with '|', an empty one too, so rows compare as "Name|count|".
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
