package com.ksyun.android.ddlive.liveactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import java.util.List;
import java.util.Map;

/** A live show for the tests of the room actions: an anchor on air and a viewer in the room. */
class Room {

    private final Backend backend;
    private final AppDriver driver;

    Room(Backend backend, AppDriver driver) {
        this.backend = backend;
        this.driver = driver;
    }

    /** Makes an approved anchor through the application steps the stand-in expects and the reviewer's approval. */
    UserLoginResponse anchor(String phone, String name) {
        return approved(backend.newUser(phone, "secret1", name), phone, name);
    }

    UserLoginResponse approved(UserLoginResponse u, String phone, String name) {
        String key = u.getUserKey();
        // A second 11-digit number derived from the login phone: "13913000041" gives "139131" +
        // "00041" = "13913100041".
        String contact = "139131" + phone.substring(6);
        backend.call("/account/sendrecaptcha", Map.of("Phone", contact, "BusinessId", 1011, "Type", 3), key);
        // The captcha is read from the server for the contact number that sendrecaptcha was just
        // called for.
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 1, "TureName", name, "Phone", contact,
                "AgentId", 0, "Captcha", backend.server().verifyCode(contact)), key);
        // The card number is 4 + 11 + 3 = 18 characters long.
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 2, "AnchorIDCard", "1101" + phone + "000",
                "Url", "a", "IdCardReverseUrl", "b", "IdCardWithHandUrl", "c"), key);
        // Only the last step's answer is checked; the answers of steps 1 and 2 are not.
        JsonObject done = backend.call("/account/anchorsubmitaudit", Map.of("Step", 3, "LifePhotoUrl", new String[]{"d"}), key);
        assertEquals(200, Backend.errNo(done));
        // Approval must succeed, or the test fails here rather than at going live.
        assertTrue(backend.server().approveAnchor(u.getOpenId()));
        return u;
    }

    /** The anchor goes live; returns its room id. */
    int beginLive(UserLoginResponse anchor) {
        JsonObject answer = backend.call("/room/beginlive", Map.of("LiveName", "show", "Place", "Here"), anchor.getUserKey());
        assertEquals(200, Backend.errNo(answer));
        // The room id comes from the beginlive answer's RspJson.
        return answer.getAsJsonObject("RspJson").get("RoomId").getAsInt();
    }

    /** Buys the 60-diamond package for a user: a recharge the reviewer marks paid. */
    void pay(UserLoginResponse user) {
        JsonObject t = backend.call("/financial/createtransaction", Map.of("TransactionType", 1, "TradeWay", 1,
                "FeeAmount", 600, "VirtualAmount", 60), user.getUserKey()).getAsJsonObject("RspJson");
        // The transaction id from the answer is what the server marks paid.
        assertTrue(backend.server().markPaid(t.get("TransactionId").getAsString()));
    }

    /**
     * The logged-in anchor starts the app and goes live through the go-live button and the
     * prepare panel.
     */
    LiveStreamerActivity goLive() {
        // Granted before the app starts, so the streamer screen finds the permission already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Starts from the launcher entry so that the app's own start-up runs first.
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LiveMainActivity.class).findViewById(R.id.live_main_live_btn).performClick();
        LiveStreamerActivity live = driver.awaitScreen(LiveStreamerActivity.class);
        ((EditText) live.findViewById(R.id.et_live_name)).setText("show");
        live.findViewById(R.id.start_live_btn).performClick();
        // The room view being shown is taken as the show being on air.
        assertTrue(driver.runUntil(() -> live.findViewById(R.id.room_view).isShown(), 10000));
        return live;
    }

    /** A user enters the room over HTTP, as another phone would; returns the error number. */
    int enter(UserLoginResponse u, int roomId) {
        // The error number is returned rather than asserted, so callers can test refusals as well
        // as 200.
        return Backend.errNo(backend.call("/room/userenterorquitroom", Map.of("RoomId", roomId, "OperType", 1), u.getUserKey()));
    }

    /** The profile of a user as another sees it (/homepage/queryhomepageinfo). */
    JsonObject profile(UserLoginResponse of, UserLoginResponse asker) {
        return backend.call("/homepage/queryhomepageinfo", Map.of("OpenId", of.getOpenId(), "ClientSysType", 2),
                asker.getUserKey()).getAsJsonObject("RspJson");
    }

    /**
     * The logged-in viewer starts the app and opens the anchor's room from the home list; waits
     * until it plays and is in the chat room.
     */
    LivePlayerActivity watch(String anchorName) {
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity main = driver.awaitScreen(LiveMainActivity.class);
        // The home list fills asynchronously, so the click is retried until the name is found
        // under something clickable.
        assertTrue(driver.runUntil(() -> clickText(main.getWindow().getDecorView(), anchorName), 10000));
        LivePlayerActivity room = driver.awaitScreen(LivePlayerActivity.class);
        PhoneLiveMediaPlayerTextureView player = room.findViewById(R.id.textureView);
        // Waits both for the chat connection and for the video to play.
        assertTrue(driver.runUntil(() -> room.getRoomPresenter().isConnectedRongIM && player.isPlaying(), 10000));
        return room;
    }

    /** Clicks the nearest clickable view around the first visible text view showing this text. */
    static boolean clickText(View root, String text) {
        View v = AppDriver.find(root, text);
        // Walks up from the text view to the first ancestor with a click listener; returns false
        // if the text or such an ancestor is missing.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    /**
     * Depth-first and pre-order: the root itself counts, the first match wins, and null means
     * none.
     */
    static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        // Substring match over every text under the root, so a longer text holding this one also
        // counts.
        return AppDriver.texts(root).stream().anyMatch(t -> t.contains(text));
    }

    /**
     * The content of the newest window (a popup or dialog) that holds a view with this id, or
     * null.
     */
    static View window(int id) {
        // Read by reflection; windows are appended as they are added, so walking from the end
        // finds the newest first.
        List<View> roots = AppDriver.field(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            // A window that holds the id but is not shown is skipped.
            if (roots.get(i).findViewById(id) != null && roots.get(i).isShown()) {
                return roots.get(i);
            }
        }
        return null;
    }
}
