package com.ksyun.android.ddlive.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;

/**
 * Ways into the "me" tab's screens for the settings tests, and the anchors and replays they need.
 */
final class MeScreens {

    private MeScreens() {
    }

    /** Starts the app as the logged-in user and opens the "me" tab of the main screen. */
    static LiveMainActivity meTab(AppDriver driver) {
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        LiveMainActivity main = driver.awaitScreen(LiveMainActivity.class);
        main.findViewById(R.id.live_main_tab_me).performClick();
        driver.runUntil(() -> false, 200);
        return main;
    }

    /** Makes the user an approved anchor, over HTTP as the anchor-application screens would. */
    static void approvedAnchor(Backend backend, UserLoginResponse user, String phone) {
        approvedAnchor(backend, user, phone, 0);
    }

    /** The same, naming an agent in the application. */
    static void approvedAnchor(Backend backend, UserLoginResponse user, String phone, int agentId) {
        String key = user.getUserKey();
        ok(backend.call("/account/sendrecaptcha", Map.of("Phone", phone, "BusinessId", 1011, "Type", 3), key));
        ok(backend.call("/account/anchorsubmitaudit", Map.of("Step", 1, "TureName", "Anchor", "Phone", phone,
                "Captcha", backend.server().verifyCode(phone), "AgentId", agentId), key));
        ok(backend.call("/account/anchorsubmitaudit", Map.of("Step", 2, "AnchorIDCard", "1101011990" + phone.substring(3),
                "Url", "", "IdCardReverseUrl", "", "IdCardWithHandUrl", ""), key));
        ok(backend.call("/account/anchorsubmitaudit", Map.of("Step", 3, "LifePhotoUrl", new String[0]), key));
        backend.server().approveAnchor(user.getOpenId());
    }

    /** Goes live and ends the show: one replay. */
    static int replay(Backend backend, String userKey, String liveName) {
        JsonObject begin = backend.call("/room/beginlive", Map.of("LiveName", liveName, "Place", "Here"), userKey);
        ok(begin);
        ok(backend.call("/room/endlive", Map.of("RoomId", 0), userKey));
        return begin.getAsJsonObject("RspJson").get("LiveId").getAsInt();
    }

    static void ok(JsonObject answer) {
        assertEquals(answer.toString(), 200, Backend.errNo(answer));
    }

    /** Clicks the right ("confirm") button of the app's last two-button dialog. */
    static void confirmDialog(AppDriver driver) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRight).performClick();
        driver.runUntil(() -> false, 100);
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * What the backend stand-in keeps, read for checks no app screen shows: a field of its store
     * (e.g. "feedbacks"), or with an open id a field of that user (e.g. "notifyFollowed").
     */
    static <T> T stored(Backend backend, String name) {
        return AppDriver.field(AppDriver.field(backend.server(), "store"), name);
    }

    @SuppressWarnings("unchecked")
    static <T> T stored(Backend backend, int openId, String name) {
        return AppDriver.field(((Map<Integer, Object>) stored(backend, "users")).get(openId), name);
    }

    /** The newest window on the screen, e.g. an open popup's. */
    static View topWindow(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
