/*
 * Checks the relation list screen against a server seeded over HTTP. Users and follows are created
 * first, then screens are launched and tapped, and each check waits on the driver until the views
 * or the server reach the expected state. The first test reaches a fans list from a user page,
 * toggles follow per row and opens a user; the second pages through a long follow list.
 */
package com.ksyun.android.ddlive.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyRelationNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Follows and fans of a user (MyRelationNewActivity): rows, follow per row, a row opens the user
 * page, and the paged list's end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class RelationListTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void fansFromTheUserPageFollowPerRowAndOpenAUser() {
        // Lee gets exactly two fans, Ann and Ben, so the fan count on Lee's page should read 2.
        UserLoginResponse lee = backend.newUser("13908000101", "secret1", "Lee");
        UserLoginResponse ann = backend.newUser("13908000102", "secret1", "Ann");
        UserLoginResponse ben = backend.newUser("13908000103", "secret1", "Ben");
        Users.follow(backend, ann, lee.getOpenId());
        Users.follow(backend, ben, lee.getOpenId());
        // Vic is the user the app acts as: the row buttons below change Vic's relations, and Vic
        // follows Ben but not Ann.
        UserLoginResponse vic = backend.loggedInUser("13908000104", "Vic");
        Users.follow(backend, vic, ben.getOpenId());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("KEY_ANCHOR_OPEN_ID", lee.getOpenId());
        UserInfoActivity page = driver.launch(UserInfoActivity.class, intent);
        // Users.texts ends each text with '|', so the count view alone yields "2|"; waiting lets
        // the count load before the fans row is tapped.
        driver.runUntil(() -> Users.texts(page.findViewById(R.id.item_user_info_fans_num_tv)).equals("2|"), 10000);
        page.findViewById(R.id.item_user_info_fans_ll).performClick();
        MyRelationNewActivity fans = driver.awaitScreen(MyRelationNewActivity.class);
        RecyclerView rows = fans.findViewById(R.id.mRecycleView);
        // getChildCount counts laid-out rows, not adapter items; with two fans and the fixed
        // screen size both rows are laid out.
        assertTrue(driver.runUntil(() -> rows.getChildCount() == 2, 10000));
        assertTrue(Users.texts(rows.getChildAt(0)).startsWith("Ann|"));
        assertTrue(Users.texts(rows.getChildAt(1)).startsWith("Ben|"));

        // Each button toggles against Vic's current state: Ann's row becomes a follow, and Ben's
        // row, followed since the setup, becomes an unfollow.
        rows.getChildAt(0).findViewById(R.id.btn_follow).performClick();
        rows.getChildAt(1).findViewById(R.id.btn_follow).performClick();
        assertTrue(driver.runUntil(() -> Users.follows(backend, vic, ann.getOpenId())
                && !Users.follows(backend, vic, ben.getOpenId()), 10000));

        // The photo of Ann's row opens her page with her open id in the extra this page was
        // launched with.
        rows.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        UserInfoActivity annPage = driver.awaitScreen(UserInfoActivity.class);
        assertEquals(ann.getOpenId(), annPage.getIntent().getIntExtra("KEY_ANCHOR_OPEN_ID", 0));
    }

    @Test
    public void scrollingLoadsTheLastPageOnce() {
        UserLoginResponse vic = backend.loggedInUser("13908000200", "Vic");
        for (int i = 1; i <= 51; i++) {
            // For i from 1 to 51 the phones run 13908000201 to 13908000251, so none clashes with
            // Vic's 13908000200.
            UserLoginResponse u = backend.newUser(String.format("139080002%02d", i), "secret1", "F" + i);
            Users.follow(backend, vic, u.getOpenId());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRelationNewActivity.class);
        intent.putExtra("OpenId", vic.getOpenId());
        intent.putExtra("RELATION_TYPE", 1);
        MyRelationNewActivity follows = driver.launch(MyRelationNewActivity.class, intent);
        RecyclerView rows = follows.findViewById(R.id.mRecycleView);
        // The first load is expected to stop at 50 of the 51 follows, leaving one for the next
        // page.
        assertTrue(driver.runUntil(() -> rows.getAdapter().getItemCount() == 50, 10000));

        rows.scrollBy(0, 100000);
        assertTrue(driver.runUntil(() -> rows.getAdapter().getItemCount() == 51, 10000));
        rows.scrollBy(0, 100000);
        // After a second scroll the count must stay at 51 for a whole second, so runUntil should
        // time out and return false; loading the last page again would push the count past 51.
        assertFalse(driver.runUntil(() -> rows.getAdapter().getItemCount() != 51, 1000));
        assertTrue(Users.texts(rows.getChildAt(rows.getChildCount() - 1)).startsWith("F51|"));
    }
}
