/*
 * Checks replays of recorded shows by driving the app under Robolectric against the shared
 * backend. In one test another user opens the anchor's page, taps the only replay in its replay
 * tab and waits for the summary screen. In the other test the replay is deleted on the backend
 * before the tap, and the player must not start. `recordedShow` builds the show over HTTP, while
 * `userPage`, `replayList` and `clickReplayOnUserPage` reach the list through the UI. `passes`
 * moves the main looper's clock forward so that polling waits can let the player advance.
 */
package com.ksyun.android.ddlive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReplayTest {

    /**
     * The backend is shared between tests, so each test here uses its own phone numbers to keep
     * its users and rooms apart.
     */
    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /** An anchor's show of about two seconds, begun and ended on the stand-in: its replay (RoomId, LiveId, the anchor's UserKey). */
    private JsonObject recordedShow(String phone, String name) throws InterruptedException {
        UserLoginResponse anchor = LiveRoomTest.anchor(backend, phone, name);
        JsonObject live = LiveRoomTest.beginLive(backend, anchor);
        // The show is given its length by this two-second wait, and the summary test expects a
        // duration of 00:02 from it.
        Thread.sleep(2000);
        backend.call("/room/endlive", Map.of("RoomId", live.get("RoomId").getAsInt()), anchor.getUserKey());
        // UserKey and OpenId are added so the tests can later delete the replay as the anchor and
        // open the anchor's page by OpenId.
        live.addProperty("UserKey", anchor.getUserKey());
        live.addProperty("OpenId", anchor.getOpenId());
        return live;
    }

    @Test
    public void aReplayPlaysToItsEndAndTheSummaryShows() throws InterruptedException {
        JsonObject show = recordedShow("13912000081", "Zoey");
        // A second user is logged in, so the replay is opened by a viewer and not by the anchor
        // who recorded it.
        backend.loggedInUser("13912000082", "Abe");
        // runUntil polls until the call returns true or 10000 ms pass. The first poll launches the
        // page, and later polls wait for the list to fill.
        assertTrue(driver.runUntil(() -> clickReplayOnUserPage(show), 10000));

        // the replay plays to its end, and its summary opens
        assertTrue(driver.runUntil(() -> passes(500) && driver.current() instanceof LiveOverActivity, 20000));
        // In the wait above, each poll moves the clock 500 ms before checking, so the two-second
        // replay can reach its end within the budget. The summary's intent must then carry end
        // type 2.
        LiveOverActivity over = (LiveOverActivity) driver.current();
        assertEquals(2, over.getIntent().getIntExtra("KEY_END_TYPE", -1));
        // The summary's visible strings must include the replay-over label, the anchor's name and
        // the 00:02 length of the two-second show.
        List<String> summary = AppDriver.texts(over);
        assertTrue(summary.toString(), summary.contains(over.getString(R.string.live_replay_over))
                && summary.contains("Zoey") && summary.contains("00:02"));
    }

    @Test
    public void aReplayTheStandInNoLongerHasDoesNotPlay() throws InterruptedException {
        JsonObject show = recordedShow("13912000083", "Bonnie");
        backend.loggedInUser("13912000084", "Di");
        // The page is launched here, not through clickReplayOnUserPage, because the replay must be
        // deleted after the row appears and before it is tapped.
        UserInfoActivity page = userPage(show);
        // Waits for exactly one row, the replay just recorded. replayList returns null until the
        // page's answer has given the pager its adapter.
        assertTrue(driver.runUntil(() -> {
            RecyclerView list = replayList(page);
            return list != null && list.getChildCount() == 1;
        }, 10000));
        RecyclerView replays = replayList(page);
        // the anchor deletes the replay while it is still in the viewer's list
        assertEquals(200, Backend.errNo(backend.call("/vod/delmyvod", Map.of("LiveId", show.get("LiveId").getAsInt()),
                show.get("UserKey").getAsString())));
        // The row was built before the delete, so this tap still opens the player for a replay the
        // backend no longer has.
        replays.getChildAt(0).performClick();
        LivePlayerVideoActivity replay = driver.awaitScreen(LivePlayerVideoActivity.class);
        PhoneLiveMediaPlayerTextureView player = replay.findViewById(R.id.textureView);
        // This wait is expected to time out: over 3000 ms, with each poll moving the clock 500 ms,
        // the player never reports playing.
        assertFalse(driver.runUntil(() -> passes(500) && player.isPlaying(), 3000));
        // After the failed replay, the player screen is still current and is not finishing.
        assertTrue(driver.current() == replay && !replay.isFinishing());
    }

    /** The anchor's page; its tabs come with the page's answer. */
    private UserInfoActivity userPage(JsonObject show) {
        // The page is keyed by the anchor's OpenId, which recordedShow copied into the show
        // object.
        return driver.launch(UserInfoActivity.class,
                new Intent().putExtra("KEY_ANCHOR_OPEN_ID", show.get("OpenId").getAsInt()));
    }

    /** The replay tab's list, with that tab shown, once the page's answer has made the tabs; null before. */
    private static RecyclerView replayList(UserInfoActivity page) {
        ViewPager pager = page.findViewById(R.id.view_pager);
        if (pager.getAdapter() == null) {
            return null;
        }
        // Item 1 of the pager, the replay tab, is selected without smooth scrolling before its
        // list is looked up.
        pager.setCurrentItem(1, false);
        return page.findViewById(R.id.recyclerView);
    }

    private UserInfoActivity replayPage;

    /** Opens the anchor's page once, then taps its replay as soon as the list shows it. */
    private boolean clickReplayOnUserPage(JsonObject show) {
        // The page is launched only on the first poll, so runUntil's retries reuse one page
        // instead of opening a new one each time.
        if (replayPage == null) {
            replayPage = userPage(show);
        }
        RecyclerView replays = replayList(replayPage);
        // The result of performClick ends the wait, so the tap happens once, when the single row
        // is present.
        return replays != null && replays.getChildCount() == 1 && replays.getChildAt(0).performClick();
    }

    /** Lets the phone's clock run on (the player's position follows it). */
    private static boolean passes(long ms) {
        // idleFor runs the main-looper tasks that fall due within the span and moves the clock by
        // it. Returning true lets the call lead an && condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }
}
