package com.ksyun.android.ddlive.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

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
        Thread.sleep(2000);
        backend.call("/room/endlive", Map.of("RoomId", live.get("RoomId").getAsInt()), anchor.getUserKey());
        live.addProperty("UserKey", anchor.getUserKey());
        return live;
    }

    @Test
    public void aReplayPlaysToItsEndAndTheSummaryShows() throws InterruptedException {
        recordedShow("13912000081", "Zoey");
        backend.loggedInUser("13912000082", "Abe");
        Activity main = driver.launch(LiveMainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.runUntil(() -> LiveRoomTest.clickText(main.getWindow().getDecorView(), "Zoey"), 20000));
        LivePlayerVideoActivity replay = driver.awaitScreen(LivePlayerVideoActivity.class);
        PhoneLiveMediaPlayerTextureView player = replay.findViewById(R.id.textureView);
        assertTrue(driver.runUntil(player::isPlaying, 10000));

        // pause, resume and seek with the player tools
        passes(500);
        View playPause = replay.findViewById(R.id.image_play);
        playPause.performClick();
        long pausedAt = player.getCurrentPosition();
        passes(1000);
        assertFalse(player.isPlaying());
        assertEquals(pausedAt, player.getCurrentPosition());
        playPause.performClick();
        assertTrue(player.isPlaying());
        SeekBar seek = replay.findViewById(R.id.common_seek_bar);
        seek.layout(0, 0, 1000 + seek.getPaddingLeft() + seek.getPaddingRight(), 40);
        touch(seek, MotionEvent.ACTION_DOWN, seek.getPaddingLeft() + 100);
        touch(seek, MotionEvent.ACTION_UP, seek.getPaddingLeft() + 100);
        assertTrue(player.getCurrentPosition() < pausedAt);

        // at the end the summary of the replay opens
        assertTrue(driver.runUntil(() -> passes(500) && driver.current() instanceof LiveOverActivity, 10000));
        LiveOverActivity over = (LiveOverActivity) driver.current();
        assertEquals(2, over.getIntent().getIntExtra("KEY_END_TYPE", -1));
        List<String> summary = AppDriver.texts(over);
        assertTrue(summary.toString(), summary.contains(over.getString(R.string.live_replay_over))
                && summary.contains("Zoey") && summary.contains("00:02"));
        assertTrue(replay.isFinishing());
    }

    @Test
    public void aReplayTheStandInNoLongerHasDoesNotPlay() throws InterruptedException {
        JsonObject show = recordedShow("13912000083", "Bonnie");
        backend.loggedInUser("13912000084", "Di");
        Activity main = driver.launch(LiveMainActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.runUntil(() -> LiveRoomTest.findOrScroll(main.getWindow().getDecorView(), "Bonnie") != null, 20000));
        // the anchor deletes the replay while it is still in the viewer's list
        assertEquals(200, Backend.errNo(backend.call("/vod/delmyvod", Map.of("LiveId", show.get("LiveId").getAsInt()),
                show.get("UserKey").getAsString())));
        assertTrue(LiveRoomTest.clickText(main.getWindow().getDecorView(), "Bonnie"));
        LivePlayerVideoActivity replay = driver.awaitScreen(LivePlayerVideoActivity.class);
        PhoneLiveMediaPlayerTextureView player = replay.findViewById(R.id.textureView);
        assertFalse(driver.runUntil(() -> passes(500) && player.isPlaying(), 3000));
        assertTrue(driver.current() == replay && !replay.isFinishing());
    }

    private static void touch(View view, int action, float x) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    /** Lets the phone's clock run on (the player's position follows it). */
    private static boolean passes(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return true;
    }
}
