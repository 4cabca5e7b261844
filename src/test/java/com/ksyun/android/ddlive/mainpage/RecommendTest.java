/*
 * Drives the home tab's recommended list against a backend seeded through its own calls. It adds a
 * banner whose link points at the backend's server host. An approved anchor then goes live twice,
 * with a watcher entering each room and the first show ended in between. Finally the main screen
 * is launched as a separate viewer, and the test waits until both shows and the banner carousel
 * are on screen. Clicks on a live row, its avatar, the first banner page and the finished show's
 * row are each checked against the screen or intent they start.
 */
package com.ksyun.android.ddlive.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RecommendFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.SimpleHtmlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The home tab's recommended page: banner carousel, live rooms and replays.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh driver over the
     * backend returned by Backend.shared().
     */
    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so a test never leaves its driver open.
        driver.close();
    }

    @Test
    public void bannerRoomReplayAndAvatarOpenTheirScreens() {
        // The link is built from the backend's own server host, so the exact string handed to the
        // HTML screen can be compared; the banner image is the same link with ".png" appended.
        String link = AppDriver.hostOf(backend.server()) + "/page/about";
        backend.call("/admin/banner", Map.of("ImageUrl", link + ".png", "LinkUrl", link, "Title", "Spring Fest"), null);
        UserLoginResponse rita = HomeTabs.approvedAnchor(backend, "13906000001", "Rita");
        // A watcher ranks both the show and its replay first on a backend with many shows
        UserLoginResponse watcher = backend.newUser("13906000003", "secret1", "Watcher");
        HomeTabs.enterRoom(backend, watcher, HomeTabs.goLive(backend, rita, "Rita show"));
        // Ending the first show before the second starts leaves "Rita show" finished, which is why
        // its row later opens the video player while "Rita again" opens the live player.
        HomeTabs.endLive(backend, rita);
        HomeTabs.enterRoom(backend, watcher, HomeTabs.goLive(backend, rita, "Rita again"));
        backend.loggedInUser("13906000002", "Viewer");
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        RecyclerView list = HomeTabs.page(main, RecommendFragment.class).getView().findViewById(R.id.mRecycleView);
        // The list fills asynchronously; the result of runUntil is not asserted, so a timeout
        // shows up as a null row in the clicks below.
        driver.runUntil(() -> HomeTabs.row(list, "Rita show") != null && HomeTabs.row(list, "Rita again") != null
                && list.findViewById(R.id.cycle_view) != null, 10000);

        HomeTabs.row(list, "Rita again").performClick();
        // A missing extra reads as the default 0, which fails the comparison with Rita's open id.
        assertEquals(rita.getOpenId(), driver.awaitScreen(LivePlayerActivity.class).getIntent().getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
        // The avatar inside the same row opens the anchor's profile instead of the room.
        HomeTabs.row(list, "Rita again").findViewById(R.id.iv_player_header).performClick();
        assertEquals(rita.getOpenId(), driver.awaitScreen(UserInfoActivity.class).getIntent().getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
        // The carousel's first child is taken to be the ViewPager, and its first page is the one
        // seeded banner.
        ViewPager banners = (ViewPager) ((ViewGroup) list.findViewById(R.id.cycle_view)).getChildAt(0);
        banners.getChildAt(0).performClick();
        assertEquals(link, driver.awaitScreen(SimpleHtmlActivity.class).getIntent().getStringExtra("url"));
        // read from the request, since the short replay may play to its end before it is seen
        HomeTabs.row(list, "Rita show").performClick();
        Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started component's class name shows which player the click chose for the finished
        // show.
        assertEquals(LivePlayerVideoActivity.class.getName(), replay.getComponent().getClassName());
    }
}
