/*
 * Opens the main screen, either directly through a Robolectric controller or through the shared
 * scenes, switches to the "me" tab, and checks the views against what the backend holds. One test
 * drives the controller's pause and resume to show that a backend change appears without
 * relaunching. The other follows the charm count into the contribution list and on to a
 * contributor's page. The controller is kept in a field so tear-down can take it through pause,
 * stop and destroy.
 */
package com.ksyun.android.ddlive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.liveplayer.view.CloudTicketActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/**
 * The "me" tab: the own profile, refreshed on each resume, and the contribution list behind the
 * charm count.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTabTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    /**
     * Set only by the resume test and null otherwise, which is why tear-down checks it.
     */
    private ActivityController<LiveMainActivity> mainController;

    @After
    public void tearDown() {
        driver.close();
        if (mainController != null) {
            // Ends the lifecycle that setup() began, after the driver has been closed.
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void meTabShowsProfileAndRefreshesOnResume() {
        UserLoginResponse me = backend.loggedInUser("13909000201", "Mia");
        UserLoginResponse fan = backend.newUser("13909000202", "secret1", "Fay");
        // The fan follows me through the API using the fan's own key, so me starts with one fan.
        backend.call("/relation/createrelation", Map.of("OpenId", me.getOpenId()), fan.getUserKey());

        // Built directly rather than through AppDriver, so the test can later pause and resume
        // this same instance.
        mainController = Robolectric.buildActivity(LiveMainActivity.class, new Intent()).setup();
        LiveMainActivity main = mainController.get();
        main.findViewById(R.id.live_main_tab_me).performClick();
        // The tab loads the profile asynchronously. The nickname appearing marks the load as done
        // before the other texts are checked.
        assertTrue(driver.runUntil(() -> AppDriver.texts(main).contains("Mia"), 10000));
        List<String> texts = AppDriver.texts(main);
        // The open id, the default signature text and the labels must all be present. The text
        // list itself is the failure message.
        assertTrue(texts.toString(), texts.containsAll(List.of(String.valueOf(me.getOpenId()),
                "这个人很懒，什么都没有留下", "魅力值", "关注", "粉丝")));
        assertEquals("1", text(main, R.id.tv_fanNumber));

        UserLoginResponse fan2 = backend.newUser("13909000203", "secret1", "Gus");
        backend.call("/relation/createrelation", Map.of("OpenId", me.getOpenId()), fan2.getUserKey());
        // A second follower is added behind the screen's back. Pausing and then resuming must
        // refetch the profile, which moves the fan count from 1 to 2.
        mainController.pause().resume();
        assertTrue(driver.runUntil(() -> "2".equals(text(main, R.id.tv_fanNumber)), 10000));
    }

    @Test
    public void charmCountOpensContributionList() {
        UserLoginResponse me = backend.loggedInUser("13909000211", "Ivy");
        UserLoginResponse fan = backend.newUser("13909000212", "secret1", "Jon");
        AccountScenes.giveDiamonds(backend, fan);
        AccountScenes.sendRoses(backend, fan, me.getOpenId(), 7);

        LiveMainActivity main = AccountScenes.openMeTab(driver, "Ivy");
        // The charm count is read without polling, so this relies on the tab being loaded by the
        // time openMeTab returns.
        assertEquals("7", text(main, R.id.tv_charmValue));
        main.findViewById(R.id.ll_charmValue).performClick();
        CloudTicketActivity list = driver.awaitScreen(CloudTicketActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_recyclerview);
        // The list fills asynchronously. The contributor's name marks it as loaded, and the title
        // is checked afterwards.
        assertTrue(driver.runUntil(() -> AppDriver.texts(list).contains("Jon"), 10000));
        assertTrue(AppDriver.texts(list).toString(), AppDriver.texts(list).contains("贡献榜"));

        // The contributor is expected at child index 1 of the recycler view. Tapping its photo
        // opens that user's page, whose intent must carry the fan's open id.
        rows.getChildAt(1).findViewById(R.id.iv_photo).performClick();
        UserInfoActivity page = driver.awaitScreen(UserInfoActivity.class);
        assertEquals(fan.getOpenId(), page.getIntent().getExtras().getInt("KEY_ANCHOR_OPEN_ID"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
