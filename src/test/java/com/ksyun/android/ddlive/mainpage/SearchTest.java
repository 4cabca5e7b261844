/*
 * Searches "quill" from the main screen's search icon and checks two results: one user with a show
 * on the air and one without. Following from a result row is checked in two places, the row's
 * button drawable and the server, and then undone the same way. Clicking the user without a show
 * must open the user screen. Clicking the user on the air must open the player. Each screen must
 * carry the matching open id in KEY_ANCHOR_OPEN_ID.
 */
package com.ksyun.android.ddlive.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SearchActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Searching users from the home tab: follow and unfollow from the results, open a user or a show.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void searchFollowsUnfollowsAndOpensUserOrShow() {
        // The anchor gets a show on the air, while the second user is a plain user with no show.
        UserLoginResponse onAir = HomeTabs.anchorOnAir(backend, "13906000201", "Quillon");
        UserLoginResponse quiet = backend.newUser("13906000202", "secret1", "Quillquiet");
        UserLoginResponse me = backend.loggedInUser("13906000203", "Seeker");
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        main.findViewById(R.id.fg_tab_main_search_iv).performClick();
        SearchActivity search = driver.awaitScreen(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_et)).setText("quill");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        // Both rows are waited for in one condition, since each later step looks them up again by
        // name.
        driver.runUntil(() -> HomeTabs.row(results, "Quillquiet") != null && HomeTabs.row(results, "Quillon") != null, 10000);

        HomeTabs.row(results, "Quillquiet").findViewById(R.id.ksyun_search_result_item_favourite).performClick();
        // The follow state is read from the button's background resource, which must switch to the
        // followed mipmap.
        driver.runUntil(() -> followButton(results, "Quillquiet") == R.mipmap.ksyun_btn_search_followed, 10000);
        // The server's relation is checked only after the button has changed, so the request has
        // been answered.
        assertTrue(follows(me, quiet));
        HomeTabs.row(results, "Quillquiet").findViewById(R.id.ksyun_search_result_item_favourite).performClick();
        driver.runUntil(() -> followButton(results, "Quillquiet") == R.mipmap.ksyun_btn_search_follow, 10000);
        assertFalse(follows(me, quiet));

        // Rows are looked up afresh for each click; the user screen opened here does not stop the
        // next click on the results list.
        HomeTabs.row(results, "Quillquiet").performClick();
        assertEquals(quiet.getOpenId(), driver.awaitScreen(UserInfoActivity.class).getIntent().getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
        HomeTabs.row(results, "Quillon").performClick();
        assertEquals(onAir.getOpenId(), driver.awaitScreen(LivePlayerActivity.class).getIntent().getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
    }

    /**
     * Returns the resource id that the button's background drawable was created from, read through
     * Robolectric's shadow; a name with no row throws a NullPointerException.
     */
    private static int followButton(RecyclerView results, String name) {
        View button = HomeTabs.row(results, name).findViewById(R.id.ksyun_search_result_item_favourite);
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    private boolean follows(UserLoginResponse fan, UserLoginResponse other) {
        // Unlike the card test's check, this query sends no RelationType, only the other user's
        // open id.
        return backend.call("/relation/isrelated", Map.of("OpenId", other.getOpenId()), fan.getUserKey())
                .getAsJsonObject("RspJson").get("Result").getAsBoolean();
    }
}
