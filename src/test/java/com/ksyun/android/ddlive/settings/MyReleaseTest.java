/*
 * Tests the my-replays screen, reached from the me tab. openReplays() clicks the entry on the main
 * screen and waits for MyReleaseActivity, and replaysOnServer() reads the server's replay count
 * for a user key. The tests seed replays for an approved anchor through MeScreens, play one, and
 * delete by long click and a confirmed dialog. They then compare the list, its empty state and the
 * server count. A user with no replays gets the empty state, whose go-live button is followed to
 * the anchor agreement.
 */
package com.ksyun.android.ddlive.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.ApplyAnchorCampaignActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyReleaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** My replays: the list, playing one, deleting, and the empty state's "go live". */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    private MyReleaseActivity openReplays() {
        // meTab returns the main screen showing the me tab, where the view with id
        // ll_share_get_drill opens the replay list.
        LiveMainActivity main = MeScreens.meTab(driver);
        main.findViewById(R.id.ll_share_get_drill).performClick();
        return driver.awaitScreen(MyReleaseActivity.class);
    }

    private int replaysOnServer(String userKey) {
        JsonObject list = backend.call("/vod/getmyvodlist", Map.of("QueryBegin", 0, "QueryNum", 50), userKey);
        // TotalCount is read instead of counting the returned entries, so the figure does not
        // depend on the QueryNum of 50.
        return list.getAsJsonObject("RspJson").get("TotalCount").getAsInt();
    }

    @Test
    public void replaysArePlayedAndDeleted() {
        UserLoginResponse anchor = backend.loggedInUser("13910000101", "Replayer");
        MeScreens.approvedAnchor(backend, anchor, "13910000101");
        int first = MeScreens.replay(backend, anchor.getUserKey(), "First show");
        int second = MeScreens.replay(backend, anchor.getUserKey(), "Second show");
        MyReleaseActivity replays = openReplays();
        RecyclerView list = (RecyclerView) replays.findViewById(R.id.recyclerview);
        assertTrue(driver.runUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        // The adapter can report 2 items before the second row is laid out, so the test also waits
        // for position 1's view holder before clicking it.
        driver.runUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 2000);

        // newest first: the second show is on top
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_release_item).performClick();
        // read from the request, since the short replay may play to its end before it is seen
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayerVideoActivity.class.getName(), player.getComponent().getClassName());
        // Position 1 plays the replay created first, which matches newest-first ordering.
        assertEquals(first, player.getIntExtra("KEY_LIVE_ID", 0));

        // Position 0 holds "Second show", so the long click and confirmation delete the newer
        // replay.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_release_item).performLongClick();
        MeScreens.confirmDialog(driver);
        assertTrue(driver.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        // The server agrees with the list: one replay remains.
        assertEquals(1, replaysOnServer(anchor.getUserKey()));
        // The text list is passed as the failure message, so a failed check shows what the screen
        // held.
        assertTrue(AppDriver.texts(replays).toString(), AppDriver.texts(replays).contains("First show"));
        assertFalse(AppDriver.texts(replays).contains("Second show"));
        // The later replay carries the larger id, consistent with it being listed on top.
        assertTrue(second > first);
    }

    @Test
    public void deletingTheLastReplayShowsTheEmptyState() {
        UserLoginResponse anchor = backend.loggedInUser("13910000102", "Last");
        MeScreens.approvedAnchor(backend, anchor, "13910000102");
        MeScreens.replay(backend, anchor.getUserKey(), "Only show");
        MyReleaseActivity replays = openReplays();
        RecyclerView list = (RecyclerView) replays.findViewById(R.id.recyclerview);
        assertTrue(driver.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_release_item).performLongClick();
        MeScreens.confirmDialog(driver);
        // Deleting the only replay must switch to the no-data view and hide the list, and the
        // server count must drop to 0.
        assertTrue(driver.runUntil(() -> MeScreens.shown(replays.findViewById(R.id.rl_no_data)), 5000));
        assertFalse(MeScreens.shown(list));
        assertEquals(0, replaysOnServer(anchor.getUserKey()));
    }

    @Test
    public void withoutReplaysGoLiveAsksTheMainScreenForTheAnchorState() {
        // This user was never made an anchor and has no replays, so the screen opens straight to
        // its empty state.
        backend.loggedInUser("13910000103", "Newcomer");
        MyReleaseActivity replays = openReplays();
        assertTrue(driver.runUntil(() -> MeScreens.shown(replays.findViewById(R.id.rl_no_data)), 5000));

        replays.findViewById(R.id.btn_go_live).performClick();
        // A user who never applied is first shown the anchor agreement.
        driver.awaitScreen(ApplyAnchorCampaignActivity.class);
    }
}
