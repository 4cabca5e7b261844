/*
 * Launches the main screen for a logged-in user against the shared backend and checks the home
 * tab's pages. Anchors, follows and lives are set up directly on the backend through HomeTabs
 * before the screen opens. Rows are then found by their text with HomeTabs.row and clicked, and
 * the player screen reached must carry the anchor's open id in KEY_ANCHOR_OPEN_ID. Other tests
 * check three things: that the empty follow page's button moves the pager from page 0 to 1, that
 * the ranking icon opens pages whose second one loads a Type=2 URL, and that the follow list
 * refreshes on a pull and pages on a push.
 */
package com.ksyun.android.ddlive.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.FollowFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.NewestFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.RankListActivity;
import com.ksyun.android.ddlive.ui.widget.PagerSlidingTabStrip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home tab's followed and newest pages, its ranking lists, and the pull/push of its lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void followedAnchorsShowOpensThePlayer() {
        UserLoginResponse fay = HomeTabs.anchorOnAir(backend, "13906000101", "Fay");
        HomeTabs.follow(backend, backend.loggedInUser("13906000102", "Fan"), fay);
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        RecyclerView list = HomeTabs.page(main, FollowFragment.class).getView().findViewById(R.id.mRecycleView);
        // The runUntil result is not asserted; if the row never binds, the lookup on the next line
        // returns null and the click throws a NullPointerException.
        driver.runUntil(() -> HomeTabs.row(list, "Fay show") != null, 10000);
        HomeTabs.row(list, "Fay show").performClick();
        assertEquals(fay.getOpenId(), driver.awaitScreen(LivePlayerActivity.class).getIntent().getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
    }

    @Test
    public void emptyFollowListLeadsToTheRecommendedPage() {
        // A user who follows nobody, so the follow page should show its rl_nolive view.
        backend.loggedInUser("13906000103", "Loner");
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        View follow = HomeTabs.page(main, FollowFragment.class).getView();
        ViewPager pages = main.findViewById(R.id.fg_tab_main_vp);
        driver.runUntil(() -> follow.findViewById(R.id.rl_nolive).getVisibility() == View.VISIBLE, 10000);
        ((PagerSlidingTabStrip) main.findViewById(R.id.fg_tab_main_hs)).getTextView(0).performClick();
        assertEquals(0, pages.getCurrentItem());
        follow.findViewById(R.id.btn_gomorelive).performClick();
        // btn_gomorelive moves the pager from page 0 to page 1.
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void newestShowOpensThePlayer() {
        UserLoginResponse nia = HomeTabs.anchorOnAir(backend, "13906000104", "Nia");
        backend.loggedInUser("13906000105", "Newcomer");
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        RecyclerView grid = HomeTabs.page(main, NewestFragment.class).getView().findViewById(R.id.recyclerview);
        driver.runUntil(() -> HomeTabs.row(grid, "Nia") != null, 10000);
        HomeTabs.row(grid, "Nia").performClick();
        assertEquals(nia.getOpenId(), driver.awaitScreen(LivePlayerActivity.class).getIntent().getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
    }

    @Test
    public void rankingIconOpensTheConfiguredRankingPages() {
        backend.loggedInUser("13906000106", "Ranker");
        // The main screen is reached through the start screen's ACTION_MAIN launch rather than
        // being launched directly.
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        LiveMainActivity main = driver.awaitScreen(LiveMainActivity.class);
        main.findViewById(R.id.fg_tab_main_ranklist_iv).performClick();
        RankListActivity ranks = driver.awaitScreen(RankListActivity.class);
        // The ranking screen must show both the "Charm" and "Wealth" tab texts.
        assertTrue(AppDriver.texts(ranks).containsAll(java.util.List.of("Charm", "Wealth")));
        RadioGroup tabs = ranks.findViewById(R.id.activity_rank_list_radiogroup);
        tabs.getChildAt(1).performClick();
        ViewPager pages = ranks.findViewById(R.id.activity_rank_list_viewpager);
        driver.runUntil(() -> pages.getCurrentItem() == 1, 5000);
        // instantiateItem gives the fragment the adapter holds for position 1, whose view holds
        // the web view of the second tab.
        WebView page = ((android.support.v4.app.Fragment) pages.getAdapter().instantiateItem(pages, 1)).getView()
                .findViewById(R.id.rank_list_webview);
        // The loaded URL doubles as the failure message, so a failure shows what was loaded
        // instead.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/page/ranking?Type=2"));
    }

    @Test
    public void followListPullsNewShowsAndLoadsMoreUntilItsEnd() {
        UserLoginResponse fan = backend.loggedInUser("13906000107", "Pager");
        // Each anchor has a replay and a show on the air: 25 anchors fill the page of 50
        for (int i = 0; i < 25; i++) {
            UserLoginResponse anchor = HomeTabs.anchorOnAir(backend, String.format("139060003%02d", i), "Pg" + i);
            HomeTabs.endLive(backend, anchor);
            HomeTabs.goLive(backend, anchor, "Pg" + i + " again");
            HomeTabs.follow(backend, fan, anchor);
        }
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        ((PagerSlidingTabStrip) main.findViewById(R.id.fg_tab_main_hs)).getTextView(0).performClick();
        View follow = HomeTabs.page(main, FollowFragment.class).getView();
        RecyclerView list = follow.findViewById(R.id.mRecycleView);
        View swipe = follow.findViewById(R.id.swipe_refresh);
        // A count of 50 is 25 anchors times one replay and one live show each.
        driver.runUntil(() -> list.getAdapter().getItemCount() == 50, 10000);

        // This anchor only goes live, with no replay, and is followed after the first load, so
        // only a pull (positive dy) can bring in its show.
        HomeTabs.follow(backend, fan, HomeTabs.anchorOnAir(backend, "13906000108", "Latecomer"));
        HomeTabs.drag(swipe, 400);
        driver.runUntil(() -> HomeTabs.row(list, "Latecomer show") != null, 10000);
        // The refreshed first page still holds 50 rows with the latecomer's show among them, so
        // one older row has moved to the next page.
        assertEquals(50, list.getAdapter().getItemCount());

        // settle lets the refresh close and scrolls to the end, so that the push (negative dy) can
        // start loading more.
        HomeTabs.settle(list);
        HomeTabs.drag(swipe, -400);
        // 51 is 25 × 2 + 1: the row pushed off the first page comes back on the second.
        driver.runUntil(() -> list.getAdapter().getItemCount() == 51, 10000);
        assertEquals(51, list.getAdapter().getItemCount());
        // The last page reports no next one: another push asks it again and adds nothing
        HomeTabs.settle(list);
        HomeTabs.drag(swipe, -400);
        // This condition should never come true, so runUntil runs out its 3000 before the count is
        // checked again.
        driver.runUntil(() -> list.getAdapter().getItemCount() != 51, 3000);
        assertEquals(51, list.getAdapter().getItemCount());
    }
}
