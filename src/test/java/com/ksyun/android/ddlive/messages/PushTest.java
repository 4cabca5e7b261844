/*
 * Sends push messages to the app as the push service's message broadcast and checks what the user
 * sees. remind builds each message as JSON with MessageType 3, a number, the time in seconds and a
 * RemindMsg. The RemindMsg holds the type, the alert and a payload under a type-specific key. The
 * first test waits for the server to record a non-empty ChannelId for the user. It then expects a
 * pushed alert as a toast in the foreground, and after toBackground, one notification whose intent
 * opens the follower's user screen. The second test mutes one anchor's live reminders and all
 * new-fan reminders and expects no toast and no notification.
 */
package com.ksyun.android.ddlive.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Process;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Push: the receiver binds the device's channel id to the user, and a pushed message shows as a
 * snackbar in the foreground or as a notification in the background, unless the user's switches
 * mute it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    /**
     * The application is used for broadcasts, system services and preferences in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        driver.close();
    }

    /** Delivers a pass-through message to the app as the push service does. */
    private void push(String json) {
        // setPackage limits the broadcast to the app itself, and the JSON travels in the push
        // service's message extra.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_PUSH_MESSAGE_STRING, json));
        // The condition is never true, so this only runs the app for 300 while the receiver
        // handles the message; the result is ignored.
        driver.runUntil(() -> false, 300);
    }

    private static String remind(int no, int remindType, String alert, String key, Object payload) {
        JsonObject remind = new JsonObject();
        remind.addProperty("RemindMsgType", remindType);
        remind.addProperty("Alert", alert);
        // Gson turns the payload, such as a Map, into a JSON object stored under the given key.
        remind.add(key, new Gson().toJsonTree(payload));
        JsonObject msg = new JsonObject();
        // The time is seconds since the epoch, cast to int.
        msg.addProperty("Time", (int) (System.currentTimeMillis() / 1000));
        msg.addProperty("MessageType", 3);
        // Each push carries its own number (700001, 700002, …).
        msg.addProperty("No", no);
        msg.add("RemindMsg", remind);
        return msg.toString();
    }

    private void toBackground() {
        // The shadowed ActivityManager now reports this app's process with IMPORTANCE_CACHED, so
        // code that checks running processes sees the app as not in the foreground.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(info));
    }

    private List<Notification> notifications() {
        // Returns every notification posted through the shadowed NotificationManager.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void deviceIsBoundAndPushesShowAsSnackbarOrNotification() {
        UserLoginResponse me = backend.loggedInUser("13907000021", "Gina");
        driver.launch(LiveMainActivity.class, new Intent());
        // The app must report the device's channel to the server for this user after the main
        // screen starts.
        assertTrue(driver.runUntil(() -> backend.server().pushBinding(me.getOpenId()) != null, 10000));
        assertTrue(backend.server().pushBinding(me.getOpenId()).get("ChannelId").getAsString().length() > 0);

        push(remind(700001, 8, "New system notice", "SystemMsg", Map.of("Text", "notice")));
        // In the foreground, the alert text must come up as the latest toast.
        assertEquals("New system notice", ShadowToast.getTextOfLatestToast());

        toBackground();
        push(remind(700002, 9, "Hank followed you", "RelationMsg", Map.of("Name", "Hank", "OpenId", 4242)));
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("Hank followed you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        // The last of the pending intent's saved intents is taken as the one that opens the
        // screen.
        Intent open = opens[opens.length - 1];
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        // 4242 comes from the OpenId in the pushed payload.
        assertEquals(4242, open.getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
    }

    @Test
    public void mutedAnchorAndFansSwitchOffShowNothing() {
        UserLoginResponse anchor = backend.newUser("13907000022", "secret1", "Ivy");
        backend.loggedInUser("13907000023", "Jack");
        driver.launch(LiveMainActivity.class, new Intent());
        // The switches as MessageSettActivity stores them: this anchor's live pushes and all
        // "new fan" pushes off
        NotifyCacheApi.disableFollowingNotify(anchor.getOpenId());
        PreferencesUtil.putBoolean(app, "ToggleFans", false);

        // Clearing recorded toasts means a null below can only mean that no toast came from this
        // push.
        ShadowToast.reset();
        // Live reminders use type 14 with the anchor's open id in the payload, which matches the
        // switch turned off above.
        push(remind(700011, 14, "Ivy is live", "StartLiveRemindMsg", Map.of("Name", "Ivy", "OpenId",
                anchor.getOpenId(), "RoomId", 1)));
        assertNull(ShadowToast.getTextOfLatestToast());

        toBackground();
        push(remind(700012, 14, "Ivy is live again", "StartLiveRemindMsg", Map.of("Name", "Ivy", "OpenId",
                anchor.getOpenId(), "RoomId", 1)));
        push(remind(700013, 9, "Kim followed you", "RelationMsg", Map.of("Name", "Kim", "OpenId", 4343)));
        // Neither the muted anchor's second reminder nor the new-fan message may post a
        // notification.
        assertTrue(notifications().isEmpty());
    }
}
