/*
 * Exercises a viewer inside a live room. Each test builds an approved anchor through backend
 * calls, starts a show, signs a viewer in, opens the room from the home list, and then drives the
 * player screen. Meanwhile the backend's server and IM endpoints play the anchor, other members
 * and the admin. Helpers click views by their text while paging through the home list, collect the
 * texts of a view tree, record views added to a layout, and set foreground and network state
 * through Robolectric shadows. controllerOf reads AppDriver's controllers so a screen can be
 * paused and resumed. The tests cover chat, barrage and recharge, likes, the audience strip,
 * notices, the end of a show, leaving, comment filtering and muting, and network loss.
 */
package com.ksyun.android.ddlive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /** Makes an approved anchor through the three application steps and the admin's approval. */
    static UserLoginResponse anchor(Backend backend, String phone, String name) {
        // newUser registers the phone with the given password and name, and its key authorizes
        // every later step.
        UserLoginResponse u = backend.newUser(phone, "secret1", name);
        String key = u.getUserKey();
        // The type 3 code sent here is the one step 1 of the application checks.
        backend.call("/account/sendrecaptcha", Map.of("Phone", phone, "BusinessId", 1011, "Type", 3), key);
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 1, "Phone", phone, "TureName", name,
                "Captcha", backend.server().verifyCode(phone)), key);
        // The ID number is "110101", then the first 11 characters of the phone, then "X": 6 + 11 +
        // 1 = 18 characters for any 11-digit phone. A shorter phone makes substring throw.
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 2, "AnchorIDCard", "110101" + phone.substring(0, 11) + "X"), key);
        // Step 3 is sent with an empty array of photo URLs.
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 3, "LifePhotoUrl", new String[0]), key);
        // Approval is done on the server by open id, and the test fails here if it is refused.
        assertTrue(backend.server().approveAnchor(u.getOpenId()));
        return u;
    }

    /** The anchor goes live; returns the /room/beginlive answer (RoomId, LiveId). */
    static JsonObject beginLive(Backend backend, UserLoginResponse anchor) {
        JsonObject answer = backend.call("/room/beginlive", Map.of("LiveName", "evening", "Place", "Here"), anchor.getUserKey());
        // 200 is the success code the backend returns. Any other code stops the test before the
        // room id is read.
        assertEquals(200, Backend.errNo(answer));
        return answer.getAsJsonObject("RspJson");
    }

    private LivePlayerActivity enter(UserLoginResponse anchor, JsonObject live) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The room id comes from the beginlive answer, and the anchor name is a fixed label.
        intent.putExtra("KEY_ROOM_ID", live.get("RoomId").getAsInt());
        intent.putExtra("KEY_ANCHOR_OPEN_ID", anchor.getOpenId());
        intent.putExtra("KEY_ANCHOR_NAME", "Anchor");
        return driver.launch(LivePlayerActivity.class, intent);
    }

    /** Clicks the nearest clickable view around the first visible text view showing this text. */
    static boolean clickText(View root, String text) {
        // A null result means the text was not visible yet and the list may have moved, so callers
        // repeat this inside runUntil.
        View v = findOrScroll(root, text);
        // Climbs the parents until one has a click listener. At the top, the parent is not a View,
        // so the loop ends with null and the method returns false.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null && v.performClick();
    }

    /**
     * Finds the text, or scrolls the screen's list one page on (back to the top at its end), so
     * that repeated calls reach a row further down a list that other tests' shows fill.
     */
    static View findOrScroll(View root, String text) {
        View found = AppDriver.find(root, text);
        if (found == null) {
            android.support.v7.widget.RecyclerView list = firstList(root);
            if (list != null) {
                // Moves one list height down, at least 1 pixel. At the bottom it jumps back to the
                // first row, so repeated calls cycle through the whole list.
                if (list.canScrollVertically(1)) {
                    list.scrollBy(0, Math.max(list.getHeight(), 1));
                } else {
                    list.scrollToPosition(0);
                }
            }
        }
        // The result is null whenever a scroll happened, so the new rows are only searched on the
        // next call.
        return found;
    }

    private static android.support.v7.widget.RecyclerView firstList(View view) {
        // A view that is not VISIBLE prunes its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A list that is hidden or has no height yet is skipped, because scrolling it would not
        // bring rows into view.
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown() && view.getHeight() > 0) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        // Searches depth-first in child order and returns the first list found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView list = firstList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void enterFromTheListAndWatch() {
        UserLoginResponse anchor = anchor(backend, "13912000001", "Annika");
        JsonObject live = beginLive(backend, anchor);
        UserLoginResponse viewer = backend.loggedInUser("13912000002", "Vic");
        Activity main = driver.launch(LiveMainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Each try that misses scrolls the home list one page, so within 10 seconds the anchor's
        // row is reached even in a long list.
        assertTrue(driver.runUntil(() -> clickText(main.getWindow().getDecorView(), "Annika"), 10000));
        LivePlayerActivity room = driver.awaitScreen(LivePlayerActivity.class);
        PhoneLiveMediaPlayerTextureView player = room.findViewById(R.id.textureView);
        // Watching needs both the IM chat room connection and a playing player.
        assertTrue(driver.runUntil(() -> room.getRoomPresenter().isConnectedRongIM && player.isPlaying(), 10000));
        JsonObject users = backend.call("/room/queryroomuserlist", Map.of("RoomId", live.get("RoomId").getAsInt()),
                anchor.getUserKey()).getAsJsonObject("RspJson");
        // After the viewer enters, the server counts exactly one audience member.
        assertEquals(1, users.get("Total").getAsInt());
    }

    /** The viewer opens the anchor's room from the home list and waits until it plays and is in the chat room. */
    private LivePlayerActivity watch(String anchorName) {
        Activity main = driver.launch(LiveMainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.runUntil(() -> clickText(main.getWindow().getDecorView(), anchorName), 10000));
        LivePlayerActivity room = driver.awaitScreen(LivePlayerActivity.class);
        PhoneLiveMediaPlayerTextureView player = room.findViewById(R.id.textureView);
        assertTrue(driver.runUntil(() -> room.getRoomPresenter().isConnectedRongIM && player.isPlaying(), 10000));
        return room;
    }

    private boolean shows(Activity screen, String text) {
        // This is a substring match over every text on the screen, so a line like "Name: hello"
        // matches "hello".
        return AppDriver.texts(screen).stream().anyMatch(t -> t.contains(text));
    }

    private static Map<String, Object> comment(int roomId, String text, int type) {
        // type is used both as the comment's PresentType and as its CommentType.
        return Map.of("CommentMsg", Map.of("RoomId", roomId, "Text", text, "PresentType", type), "CommentType", type);
    }

    @Test
    public void chat() {
        UserLoginResponse anchor = anchor(backend, "13912000011", "Bella");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        backend.loggedInUser("13912000012", "Carl");
        LivePlayerActivity room = watch("Bella");
        // The chat icon opens the input bar, and the wait gives its field up to 2 seconds to
        // appear.
        room.findViewById(R.id.iv_liveroom_chat).performClick();
        driver.runUntil(() -> room.findViewById(R.id.et_mb_liveroom_input) != null, 2000);
        ((EditText) room.findViewById(R.id.et_mb_liveroom_input)).setText("hello all");
        room.findViewById(R.id.btn_mb_liveroom_input_send).performClick();
        // The viewer's own line must appear, and then a comment the anchor sends through the
        // server must reach the same screen.
        assertTrue(driver.runUntil(() -> shows(room, "hello all"), 5000));
        backend.call("/room/sendcomment", comment(roomId, "welcome Carl", 1), anchor.getUserKey());
        assertTrue(driver.runUntil(() -> shows(room, "welcome Carl"), 5000));
    }

    private void type(LivePlayerActivity room, String text, boolean barrage) {
        room.findViewById(R.id.iv_liveroom_chat).performClick();
        driver.runUntil(() -> room.findViewById(R.id.et_mb_liveroom_input) != null, 2000);
        CheckBox barrageSwitch = room.findViewById(R.id.sw_damuaku);
        // The switch is clicked only when its state differs, so its listeners run and calling
        // twice with the same flag leaves it alone.
        if (barrageSwitch.isChecked() != barrage) {
            barrageSwitch.performClick();
        }
        ((EditText) room.findViewById(R.id.et_mb_liveroom_input)).setText(text);
        room.findViewById(R.id.btn_mb_liveroom_input_send).performClick();
    }

    @Test
    public void barrageFliesAndWithoutDiamondsTheRechargePromptOpens() {
        UserLoginResponse anchor = anchor(backend, "13912000021", "Dora");
        beginLive(backend, anchor);
        UserLoginResponse viewer = backend.loggedInUser("13912000022", "Eli");
        LivePlayerActivity room = watch("Dora");
        type(room, "no money", true);
        // With barrage on and no diamonds, sending brings up a dialog whose charge button leads to
        // the account screen.
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(clickText(prompt, room.getString(R.string.charge)));
        driver.awaitScreen(MyAccountActivity.class);

        // A top-up with FeeAmount 600 and VirtualAmount 60 is created for the viewer. markPaid
        // completes it on the server so the balance is there before the room is opened again.
        JsonObject t = backend.call("/financial/createtransaction", Map.of("TransactionType", 1, "TradeWay", 1,
                "FeeAmount", 600, "VirtualAmount", 60), viewer.getUserKey()).getAsJsonObject("RspJson");
        assertTrue(backend.server().markPaid(t.get("TransactionId").getAsString()));
        // A new room screen is launched from the same intent, so it starts after the top-up.
        LivePlayerActivity again = driver.launch(LivePlayerActivity.class, room.getIntent());
        driver.runUntil(() -> again.getRoomPresenter().isConnectedRongIM, 10000);
        List<View> flown = new ArrayList<>();
        // The listener is set before typing, so the view the barrage adds to the periscope layout
        // is recorded.
        again.getPeriscopeLayout().setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        type(again, "flying words", true);
        // The first view added must hold the barrage text somewhere in its subtree.
        assertTrue(driver.runUntil(() -> !flown.isEmpty() && texts(flown.get(0)).toString().contains("flying words"), 5000));
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Walks the tree in pre-order, so a parent's text comes before its children's. EditTexts
        // count too, being TextViews.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A second user in the room's chat room over the stand-in's IM API; returns its IM token. */
    private String joinChatRoom(UserLoginResponse user, int roomId) {
        // The token from the app server identifies this user to the IM endpoints. Connecting comes
        // before joining the room.
        String token = backend.call("/message/getimtoken", Map.of(), user.getUserKey())
                .getAsJsonObject("RspJson").get("Token").getAsString();
        backend.call("/im/connect", Map.of("Token", token), null);
        assertEquals(200, Backend.errNo(backend.call("/im/joinchatroom",
                Map.of("Token", token, "ChatRoomId", String.valueOf(roomId), "Exist", true), null)));
        return token;
    }

    /** The contents of the messages the IM member got since the last poll. */
    private String poll(String token) {
        // A Wait of 0 asks for no waiting. The whole JSON answer becomes one string, so contains
        // searches every message in it.
        return backend.call("/im/poll", Map.of("Token", token, "Wait", 0), null).toString();
    }

    private static void tap(View view) {
        // A down event and an up event 10 ms apart at (10,10) are fed straight to onTouchEvent,
        // skipping dispatch through the parents.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Counts the views the layout gets from now on. */
    private static List<View> added(ViewGroup layout) {
        List<View> views = new ArrayList<>();
        // This replaces any listener already on the layout. The returned list keeps growing while
        // the test runs.
        layout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                views.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return views;
    }

    @Test
    public void likesAddHeartsAndReachTheRoom() {
        UserLoginResponse anchor = anchor(backend, "13912000031", "Gina");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        UserLoginResponse other = backend.newUser("13912000033", "secret1", "Hal");
        backend.loggedInUser("13912000032", "Ivy");
        LivePlayerActivity room = watch("Gina");
        String otherIm = joinChatRoom(other, roomId);
        List<View> hearts = added(room.getPeriscopeLayout());
        View video = room.findViewById(R.id.drag_layout);
        // Two taps add two hearts at once, before anything reaches the server.
        tap(video);
        tap(video);
        assertEquals(2, hearts.size());
        // the taps of the merge time go to /room/clicklike as one like of 2, which the room hears
        assertTrue(driver.runUntil(() -> poll(otherIm).contains("Ivy"), 5000));
        // The other user likes 3 through the server, which answers with the room total: 2 from the
        // taps plus 3 gives 5.
        JsonObject liked = backend.call("/room/clicklike", Map.of("ClickLike", Map.of("RoomId", roomId, "Num", 3)),
                other.getUserKey());
        assertEquals(5, liked.getAsJsonObject("RspJson").get("Num").getAsInt());
        // The room hears the other user's 3 likes, so the hearts reach 2 + 3 = 5.
        assertTrue(driver.runUntil(() -> hearts.size() == 5, 5000));

        // in the answer mode (-2) the like goes over IM to the chat room, not through the server
        GlobalInfo.setClickLikeType(-2);
        try {
            tap(video);
            assertTrue(driver.runUntil(() -> poll(otherIm).contains("Ivy"), 5000));
        } finally {
            // Restoring the like type in finally keeps a failed assert from leaving the answer
            // mode set for later tests in the same process.
            GlobalInfo.setClickLikeType(-100);
        }
        liked = backend.call("/room/clicklike", Map.of("ClickLike", Map.of("RoomId", roomId, "Num", 1)), other.getUserKey());
        // The total is 5 + 1 = 6, so the tap made in answer mode was not counted by the server.
        assertEquals(6, liked.getAsJsonObject("RspJson").get("Num").getAsInt());
    }

    @Test
    public void audienceStripCountAndViewerCard() {
        UserLoginResponse anchor = anchor(backend, "13912000041", "Jade");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        UserLoginResponse other = backend.newUser("13912000043", "secret1", "Kim");
        backend.loggedInUser("13912000042", "Lou");
        LivePlayerActivity room = watch("Jade");
        // OperType 1 enters the room and 2 quits it. Here the other user joins beside the viewer.
        backend.call("/room/userenterorquitroom", Map.of("RoomId", roomId, "OperType", 1), other.getUserKey());
        TextView count = room.findViewById(R.id.tv_watcher_num);
        RecyclerView strip = room.findViewById(R.id.fans_recyclerview);
        // Both the counter text and the strip's item count must read 2: the viewer and the other
        // user.
        assertTrue(driver.runUntil(() -> "2".contentEquals(count.getText()) && strip.getAdapter().getItemCount() == 2, 5000));
        assertTrue(driver.runUntil(() -> shows(room, "Kim"), 5000));

        // The strip is measured and laid out at 400 by 100 by hand so that its child views exist.
        strip.measure(0, 0);
        strip.layout(0, 0, 400, 100);
        View kim = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            // Matches the adapter position against the user's index in the server list. If the
            // user is absent the index is -1, which no child has, so no view is picked.
            if (strip.getChildAdapterPosition(item) == indexOf(roomId, other.getOpenId(), anchor)) {
                kim = item;
            }
        }
        assertTrue(clickable(kim).performClick());
        assertTrue(driver.runUntil(() -> {
            // The card is the newest popup window the application shadow saw, and it must be
            // showing the other user's name.
            PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return card != null && card.isShowing() && texts(card.getContentView()).contains("Kim");
        }, 5000));

        backend.call("/room/userenterorquitroom", Map.of("RoomId", roomId, "OperType", 2), other.getUserKey());
        // After the other user quits, both the counter and the strip return to 1.
        assertTrue(driver.runUntil(() -> "1".contentEquals(count.getText()) && strip.getAdapter().getItemCount() == 1, 5000));
    }

    /** Where a user stands in the room's audience list, as the stand-in orders it. */
    private int indexOf(int roomId, int openId, UserLoginResponse anchor) {
        com.google.gson.JsonArray list = backend.call("/room/queryroomuserlist", Map.of("RoomId", roomId),
                anchor.getUserKey()).getAsJsonObject("RspJson").getAsJsonArray("RoomUserList");
        for (int i = 0; i < list.size(); i++) {
            // Returns the first index whose OpenId matches, or -1.
            if (list.get(i).getAsJsonObject().get("OpenId").getAsInt() == openId) {
                return i;
            }
        }
        return -1;
    }

    private static View clickable(View view) {
        // Depth-first, the view itself before its children, returning the first view with a click
        // listener or null.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void roomNoticesShowInTheChat() {
        UserLoginResponse anchor = anchor(backend, "13912000051", "Mona");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        // One room rule is set through the admin endpoint, and it must show in the chat when the
        // viewer enters.
        backend.call("/admin/roomrules", Map.of("RuleList", new Object[]{Map.of("Content", "Be kind in the rooms")}), null);
        UserLoginResponse other = backend.newUser("13912000053", "secret1", "Ned");
        UserLoginResponse viewer = backend.loggedInUser("13912000052", "Olga");
        LivePlayerActivity room = watch("Mona");
        assertTrue(driver.runUntil(() -> shows(room, "Be kind in the rooms"), 5000));
        // Two notices are posted with different flags, and both must appear in the chat.
        assertTrue(backend.server().roomNotice(roomId, true, "Service pause at midnight"));
        assertTrue(backend.server().roomNotice(roomId, false, "Mona is on the front page"));
        assertTrue(driver.runUntil(() -> shows(room, "Service pause at midnight") && shows(room, "Mona is on the front page"), 5000));

        // a viewer who spends enough goes up a level, which the room hears
        JsonObject t = backend.call("/financial/createtransaction", Map.of("TransactionType", 1, "TradeWay", 1,
                "FeeAmount", 3000, "VirtualAmount", 300), other.getUserKey()).getAsJsonObject("RspJson");
        backend.server().markPaid(t.get("TransactionId").getAsString());
        backend.call("/room/userenterorquitroom", Map.of("RoomId", roomId, "OperType", 1), other.getUserKey());
        backend.call("/gift/sendgift", Map.of("GiftId", 4, "GiftNum", 1, "DestOpenId", anchor.getOpenId()), other.getUserKey());
        assertTrue(driver.runUntil(() -> shows(room, "Ned 升级到2级"), 5000));

        // A warning to the viewer must come up as a dialog that carries its text.
        backend.server().warnUser(viewer.getOpenId(), "Mind your words");
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Mind your words"), 5000));
    }

    /** What the system tells the app about its place: in front (with this screen on top) or behind. */
    private static void phoneShows(Activity top, boolean foreground) {
        // Replaces the process list with one process named after the app's package and marked
        // foreground or background.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(List.of(process));
        // Replaces the task list with one task whose top activity is the given screen.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top, top.getClass());
        shadowOf(am).setTasks(List.of(task));
    }

    @Test
    public void theShowEndsOnTheLiveOverScreen() {
        UserLoginResponse anchor = anchor(backend, "13912000061", "Pia");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        backend.loggedInUser("13912000062", "Quin");
        LivePlayerActivity room = watch("Pia");
        // The app reports the foreground with the room on top before the show ends, so the end is
        // handled at once.
        phoneShows(room, true);
        backend.call("/room/endlive", Map.of("RoomId", roomId), anchor.getUserKey());
        LiveOverActivity over = driver.awaitScreen(LiveOverActivity.class);
        // An end type of 0 is expected, while -1 would mean the extra is missing. The room screen
        // must be finishing, and the summary shows the anchor's name.
        assertEquals(0, over.getIntent().getIntExtra("KEY_END_TYPE", -1));
        assertTrue(room.isFinishing());
        assertTrue(AppDriver.texts(over).contains("Pia"));
        // a room whose show is over when entered goes straight to the summary
        driver.launch(LivePlayerActivity.class, room.getIntent());
        assertEquals(0, driver.awaitScreen(LiveOverActivity.class).getIntent().getIntExtra("KEY_END_TYPE", -1));
    }

    @Test
    public void theShowEndingBehindIsShownOnReturn() {
        UserLoginResponse anchor = anchor(backend, "13912000063", "Rex");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        backend.loggedInUser("13912000064", "Sue");
        LivePlayerActivity room = watch("Rex");
        ActivityController<?> controller = controllerOf(room);
        // Pausing and stopping through the driver's own controller makes the room go through its
        // real lifecycle into the background.
        controller.pause().stop();
        phoneShows(room, false);
        backend.call("/room/endlive", Map.of("RoomId", roomId), anchor.getUserKey());
        // A condition that is never true just lets the looper run for 1.5 seconds.
        driver.runUntil(() -> false, 1500);
        // While in the background the room stays current and does not finish, even though the show
        // has ended.
        assertTrue(room == driver.current() && !room.isFinishing());
        phoneShows(room, true);
        // restart, start, then resume is the order for coming back from stop, and it must lead to
        // the summary screen.
        controller.restart().start().resume();
        driver.awaitScreen(LiveOverActivity.class);
    }

    @Test
    public void leavingByBackConfirmsAndQuitsTheRoom() {
        UserLoginResponse anchor = anchor(backend, "13912000065", "Tia");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        UserLoginResponse other = backend.newUser("13912000067", "secret1", "Uma");
        backend.loggedInUser("13912000066", "Val");
        LivePlayerActivity room = watch("Tia");
        // Only a back key down event is sent. It brings up a confirm dialog, and the confirm
        // button is clicked in that dialog.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(clickText(dialog, room.getString(R.string.confirm)));
        // Leaving must finish the screen and bring the server's audience count to 0.
        assertTrue(driver.runUntil(() -> room.isFinishing() && audience(roomId, anchor) == 0, 5000));
        driver.runUntil(() -> false, 1000);
        // out of the chat room: what the room says now does not reach the screen
        backend.call("/room/sendcomment", comment(roomId, "still there?", 1), other.getUserKey());
        driver.runUntil(() -> false, 1500);
        assertFalse(shows(room, "still there?"));
    }

    private int audience(int roomId, UserLoginResponse anchor) {
        return backend.call("/room/queryroomuserlist", Map.of("RoomId", roomId), anchor.getUserKey())
                .getAsJsonObject("RspJson").get("Total").getAsInt();
    }

    /** The controller the driver started this screen with. */
    @SuppressWarnings("unchecked")
    private ActivityController<?> controllerOf(Activity screen) {
        try {
            // Reads AppDriver's private controllers field by reflection. This breaks if that field
            // is renamed or is not a list of controllers.
            java.lang.reflect.Field field = AppDriver.class.getDeclaredField("controllers");
            field.setAccessible(true);
            for (ActivityController<?> c : (List<ActivityController<?>>) field.get(driver)) {
                // Compares by identity, so only the exact screen instance matches.
                if (c.get() == screen) {
                    return c;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so a test stops at once with the cause
            // attached.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("not started by the driver");
    }

    /** A chat-room message as the room's members send it: a comment with the room id it claims. */
    private void imComment(String token, int chatRoom, int claimedRoom, UserLoginResponse from, String text) {
        // The message claims claimedRoom both at its top level and inside CommentMsg, while
        // TargetId below decides the chat room it actually goes to.
        String content = new com.google.gson.Gson().toJson(Map.of("MsgType", 1, "Time", 1, "No", 1, "RoomId", claimedRoom,
                "CommentMsg", Map.of("RoomId", claimedRoom, "OpenId", from.getOpenId(), "Text", text, "Name", "Wes",
                        "PresentType", 1, "BusinessId", 1011)));
        assertEquals(200, Backend.errNo(backend.call("/im/send", Map.of("Token", token, "ConversationType", "CHATROOM",
                "TargetId", String.valueOf(chatRoom), "Content", content), null)));
    }

    @Test
    public void commentsOfOtherRoomsAndBlackListedUsersAreDroppedAndMutedViewersAreTold() {
        UserLoginResponse anchor = anchor(backend, "13912000071", "Wanda");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        UserLoginResponse other = backend.newUser("13912000073", "secret1", "Wes");
        UserLoginResponse pest = backend.newUser("13912000074", "secret1", "Xan");
        UserLoginResponse viewer = backend.loggedInUser("13912000072", "Yul");
        // The viewer blacklists the pest before entering (type 1), so the pest's comments should
        // not reach the viewer's screen.
        backend.call("/account/operrelationblacklist", Map.of("OpenId", pest.getOpenId(), "OperBlackListType", 1),
                viewer.getUserKey());
        LivePlayerActivity room = watch("Wanda");
        String otherIm = joinChatRoom(other, roomId);
        // Sent to this room's chat but claiming room id + 1000, so it must be dropped.
        imComment(otherIm, roomId, roomId + 1000, other, "meant elsewhere");
        backend.call("/room/sendcomment", comment(roomId, "from the black list", 1), pest.getUserKey());
        // The valid comment is sent last, so by the time it shows the two earlier ones would have
        // had their chance to appear.
        imComment(otherIm, roomId, roomId, other, "meant here");
        assertTrue(driver.runUntil(() -> shows(room, "meant here"), 5000));
        assertFalse(shows(room, "meant elsewhere"));
        assertFalse(shows(room, "from the black list"));

        // The anchor mutes the viewer, and the room must show the mute notice.
        backend.call("/room/forbidcomment", Map.of("RoomId", roomId, "AudienceOpenId", viewer.getOpenId()), anchor.getUserKey());
        assertTrue(driver.runUntil(() -> shows(room, "被管理员禁言"), 5000));
        // A normal chat line (barrage off) must bring a toast about being muted.
        type(room, "let me speak", false);
        assertTrue(driver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("muted"), 5000));
        // the muted viewer still sees the own line; the room does not get it
        assertTrue(driver.runUntil(() -> shows(room, "Yul: let me speak"), 5000));
        // The other member's poll must not contain the line, so the muted text stays on the
        // viewer's screen only.
        assertFalse(poll(otherIm).contains("let me speak"));
    }

    /** The phone loses or gets back its network, and says so as the system does. */
    private static void network(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up means a connected Wi-Fi network is the active one, and down means there is no active
        // network.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is what lets the app's connectivity receivers notice the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void networkLossIsToldAndTheStreamReconnectsOnRecovery() {
        UserLoginResponse anchor = anchor(backend, "13912000091", "Adela");
        int roomId = beginLive(backend, anchor).get("RoomId").getAsInt();
        backend.loggedInUser("13912000092", "Ben");
        LivePlayerActivity room = watch("Adela");
        phoneShows(room, true);
        PhoneLiveMediaPlayerTextureView player = room.findViewById(R.id.textureView);
        // Two simulated seconds let the playback position move on, so the restart can be seen as a
        // smaller position later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long before = player.getCurrentPosition();
        network(false);
        // Losing the network must bring a toast with exactly the no-network hint.
        assertTrue(driver.runUntil(() -> room.getString(R.string.no_network_hint).equals(ShadowToast.getTextOfLatestToast()), 5000));
        network(true);
        // the stream is opened again from its start
        assertTrue(driver.runUntil(() -> player.isPlaying() && player.getCurrentPosition() < before, 5000));

        // the anchor's stream pauses: the room hears it (MsgType 23); the overlay waits for the player to stall
        backend.call("/userstate/reportuserstate", Map.of("RoomId", roomId, "UserState", 1, "PushStreamStat", 3,
                "LiveEventType", 1), anchor.getUserKey());
        // After the pause report and 1.5 seconds, the pause overlay is still hidden because the
        // player has not stalled.
        driver.runUntil(() -> false, 1500);
        assertEquals(View.GONE, room.findViewById(R.id.anchor_man_pause_layout).getVisibility());
    }
}
