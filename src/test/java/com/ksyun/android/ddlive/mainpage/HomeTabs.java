package com.ksyun.android.ddlive.mainpage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.TabMainFragment;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/**
 * Helpers of the main-page tests: anchors on the air, the home tab's pages, their rows and the
 * pull/push gestures of their refresh layouts.
 */
final class HomeTabs {

    private HomeTabs() {
    }

    /**
     * Makes an anchor (see approvedAnchor) and starts its show, named after it.
     */
    static UserLoginResponse anchorOnAir(Backend backend, String phone, String name) {
        UserLoginResponse anchor = approvedAnchor(backend, phone, name);
        goLive(backend, anchor, name + " show");
        return anchor;
    }

    /**
     * Makes a user and takes it through the anchor application and its approval.
     */
    static UserLoginResponse approvedAnchor(Backend backend, String phone, String name) {
        UserLoginResponse anchor = backend.newUser(phone, "secret1", name);
        String key = anchor.getUserKey();
        // Unlike Room.approved, the captcha goes to the login phone itself.
        backend.call("/account/sendrecaptcha", Map.of("Phone", phone, "BusinessId", 1011, "Type", 3), key);
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 1, "Phone", phone, "TureName", name,
                "Captcha", backend.server().verifyCode(phone)), key);
        // The card number is 6 + 11 + 1 = 18 characters long.
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 2, "AnchorIDCard", "110101" + phone + "1"), key);
        // An empty photo list is sent for step 3.
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 3, "LifePhotoUrl", new String[0]), key);
        // A false answer means the application was not pending approval, and it stops the test
        // here.
        if (!backend.server().approveAnchor(anchor.getOpenId())) {
            throw new IllegalStateException("anchor application of " + phone + " not pending");
        }
        return anchor;
    }

    /**
     * @return the anchor's room id
     */
    static int goLive(Backend backend, UserLoginResponse anchor, String liveName) {
        JsonObject answer = backend.call("/room/beginlive", Map.of("LiveName", liveName), anchor.getUserKey());
        if (Backend.errNo(answer) != 200) {
            throw new IllegalStateException("beginlive " + Backend.errNo(answer));
        }
        return answer.getAsJsonObject("RspJson").get("RoomId").getAsInt();
    }

    static void enterRoom(Backend backend, UserLoginResponse viewer, int roomId) {
        // The answer is not checked.
        backend.call("/room/userenterorquitroom", Map.of("RoomId", roomId, "OperType", 1), viewer.getUserKey());
    }

    static void endLive(Backend backend, UserLoginResponse anchor) {
        backend.call("/room/endlive", Map.of(), anchor.getUserKey());
    }

    static void follow(Backend backend, UserLoginResponse fan, UserLoginResponse anchor) {
        backend.call("/relation/createrelation", Map.of("OpenId", anchor.getOpenId()), fan.getUserKey());
    }

    /**
     * @return the home tab's page of this class (follow, recommend or newest)
     */
    static <T extends Fragment> T page(LiveMainActivity main, Class<T> pageClass) {
        // The home tab is found by its tag, and the page is searched among its child fragments; a
        // missing page fails the test.
        TabMainFragment home = (TabMainFragment) main.getSupportFragmentManager().findFragmentByTag(LiveMainActivity.TAB_HOME);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(f)) {
                return pageClass.cast(f);
            }
        }
        throw new AssertionError("no page " + pageClass.getSimpleName());
    }

    /**
     * @return the bound row of the list whose texts hold this text, or null
     */
    static View row(RecyclerView list, String text) {
        // Measured 480 by 100000 pixels so that the list lays out and binds every row; a smaller
        // height leaves later rows without views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row must hold a text equal to this one, unlike Room.shows, which matches
            // substrings.
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Runs the main thread until the app asks for a screen, and returns that request without
     * opening the screen (for screens of other areas that cannot open here yet).
     */
    static Intent awaitStartRequest(long timeoutMs) {
        // The deadline runs on the wall clock, and the looper is idled before each check.
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the request removes it from the started-activity queue, so it is returned
            // only once.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Pauses 20 ms between checks.
            SystemClock.sleep(20);
        }
        if (next == null) {
            throw new AssertionError("the app asked for no screen");
        }
        return next;
    }

    /**
     * Lets the list's refresh end (it closes half a second after the answer) and scrolls the list
     * to its end.
     */
    static void settle(RecyclerView list) {
        // One second covers the refresh's half-second close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Jumps to the last row, lets layout run for 100 ms, then scrolls 10000 px further to
        // reach the very bottom.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollBy(0, 10000);
    }

    /**
     * Drags a finger over the view by dy pixels (positive: pull down) and lifts it.
     */
    static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger starts 10 px inside the edge it moves away from: the top for a pull, the
        // bottom for a push.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each a tenth of dy: dy = 400 passes y + 40, y + 80 and so on
            // up to y + 400, and the finger lifts at 120 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
