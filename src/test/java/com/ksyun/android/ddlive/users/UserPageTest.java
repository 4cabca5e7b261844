/*
 * Opens UserInfoActivity for a user seeded over HTTP while Vic is the app's user, checks the
 * header and tabs against the seeded data, and taps the page's actions. Each test first waits for
 * the name to load. Follow and block also wait until the page's own state queries have answered
 * before they tap. Results are checked on screen and on the server, and for blocks also in
 * BlackListCacheApi. Started activities are read from Robolectric's record rather than run.
 */
package com.ksyun.android.ddlive.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Another user's page: its header, the contribution and replay tabs, follow, block, letter and
 * report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class UserPageTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * The user's open id goes in the KEY_ANCHOR_OPEN_ID extra.
     */
    private UserInfoActivity open(int openId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("KEY_ANCHOR_OPEN_ID", openId);
        return driver.launch(UserInfoActivity.class, intent);
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(UserInfoActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsHeaderContributionsAndOpensReplay() {
        UserLoginResponse ada = Users.anchor(backend, "13908000001", "Ada");
        Users.ok(backend, "/account/setuserattr", Map.of("UserAttrList", new Object[]{
                Map.of("AttrType", 11, "DataType", 2, "ValueInt", 0, "ValueString", "Sings at night")}), ada.getUserKey());
        Users.replay(backend, ada, "Evening show");
        UserLoginResponse fay = backend.newUser("13908000002", "secret1", "Fay");
        // Fay buys a package, pays, sends one rose and follows, so Ada has one fan and one gift;
        // Vic, who opens the page, has no relation to her.
        Users.rose(backend, fay, ada.getOpenId());
        Users.follow(backend, fay, ada.getOpenId());
        backend.loggedInUser("13908000003", "Vic");

        UserInfoActivity page = open(ada.getOpenId());
        driver.runUntil(() -> "Ada".equals(text(page, R.id.item_user_info_name_tv)), 10000);
        // The expected values follow from the setup: Ada follows no one, has one fan in Fay, spent
        // nothing, and her charm reads 1 after Fay's single rose.
        assertEquals("1", text(page, R.id.item_user_info_grade_tv));
        assertEquals(String.valueOf(ada.getOpenId()), text(page, R.id.item_user_info_id_tv));
        assertEquals("Sings at night", text(page, R.id.item_user_info_brief_tv));
        assertEquals("0", text(page, R.id.item_user_info_follow_num_tv));
        assertEquals("1", text(page, R.id.item_user_info_fans_num_tv));
        assertEquals("0", text(page, R.id.item_user_info_consume_num_tv));
        assertEquals("1", text(page, R.id.item_user_info_charm_num_tv));

        ViewPager pager = page.findViewById(R.id.view_pager);
        View contributions = pager.getChildAt(0);
        // The first pager page lists contributors; Fay is expected first, with 1 after her name.
        assertTrue(driver.runUntil(() -> Users.texts(contributions).startsWith("Fay|1|"), 10000));

        // The second tab's list should hold the one replay made by the setup.
        pager.setCurrentItem(1);
        RecyclerView replays = page.findViewById(R.id.recyclerView);
        assertTrue(driver.runUntil(() -> replays.getChildCount() == 1, 10000));
        replays.getChildAt(0).performClick();
        // Robolectric records started activities without running them. Taking the next one
        // consumes it, so the letter's intent below is the next one recorded.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayerVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(ada.getOpenId(), play.getIntExtra("KEY_ANCHOR_OPEN_ID", 0));

        page.findViewById(R.id.private_letter_layout).performClick();
        Intent letter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivateLetterChatActivity.class.getName(), letter.getComponent().getClassName());
    }

    @Test
    public void followThenUnfollow() {
        UserLoginResponse bob = backend.newUser("13908000011", "secret1", "Bob");
        UserLoginResponse vic = backend.loggedInUser("13908000012", "Vic");
        UserInfoActivity page = open(bob.getOpenId());
        assertTrue(driver.runUntil(() -> "Bob".equals(text(page, R.id.item_user_info_name_tv)), 10000));
        // The relation's own answer would turn a follow that is already shown back.
        assertTrue(driver.runUntilAnswered(10000));
        String follow = page.getString(R.string.live_player_topfragment_follow);
        String followed = page.getString(R.string.live_player_topfragment_have_follow);
        // Vic does not follow Bob yet, so the button shows the follow text.
        assertEquals(follow, text(page, R.id.tv_follow));

        page.findViewById(R.id.ll_follow).performClick();
        // The label and Bob's fan count must change together; the server then confirms that Vic
        // follows Bob.
        assertTrue(driver.runUntil(() -> followed.equals(text(page, R.id.tv_follow))
                && "1".equals(text(page, R.id.item_user_info_fans_num_tv)), 10000));
        assertTrue(Users.follows(backend, vic, bob.getOpenId()));

        // The same button toggles back, so the label, a fan count of 0 and the server's relation
        // return to the start.
        page.findViewById(R.id.ll_follow).performClick();
        assertTrue(driver.runUntil(() -> follow.equals(text(page, R.id.tv_follow))
                && "0".equals(text(page, R.id.item_user_info_fans_num_tv)), 10000));
        assertFalse(Users.follows(backend, vic, bob.getOpenId()));
    }

    @Test
    public void blockThenUnblock() {
        UserLoginResponse bea = backend.newUser("13908000021", "secret1", "Bea");
        UserLoginResponse vic = backend.loggedInUser("13908000022", "Vic");
        UserInfoActivity page = open(bea.getOpenId());
        assertTrue(driver.runUntil(() -> "Bea".equals(text(page, R.id.item_user_info_name_tv)), 10000));
        // The block state's own answer would turn a block that is already shown back.
        assertTrue(driver.runUntilAnswered(10000));

        page.findViewById(R.id.ll_pulBlack).performClick();
        // The label is compared with the literal the page sets. On the server the stat turns to 2
        // (blocked), and the client cache gains Bea.
        assertTrue(driver.runUntil(() -> "\u5df2\u62c9\u9ed1".equals(text(page, R.id.tv_pulBlack)), 10000));
        assertEquals(2, Users.blackListStat(backend, vic, bea.getOpenId()));
        assertTrue(BlackListCacheApi.isInUserBlackList(bea.getOpenId()));

        // A second tap unblocks: the stat goes back to 1 and the cache drops Bea.
        page.findViewById(R.id.ll_pulBlack).performClick();
        assertTrue(driver.runUntil(() -> "\u62c9\u9ed1".equals(text(page, R.id.tv_pulBlack)), 10000));
        assertEquals(1, Users.blackListStat(backend, vic, bea.getOpenId()));
        assertFalse(BlackListCacheApi.isInUserBlackList(bea.getOpenId()));
    }

    @Test
    public void reportFromTheUserPage() {
        UserLoginResponse rex = backend.newUser("13908000031", "secret1", "Rex");
        backend.loggedInUser("13908000032", "Vic");
        UserInfoActivity page = open(rex.getOpenId());
        driver.runUntil(() -> "Rex".equals(text(page, R.id.item_user_info_name_tv)), 10000);

        page.reportButton();
        // Runs the main looper's pending tasks so the popup opened by reportButton exists before
        // Robolectric's latest popup window is read.
        Users.idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView reasons = popup.findViewById(R.id.mRecycleView);
        assertTrue(Users.texts(reasons).contains("\u5e7f\u544a\u9a9a\u6270"));
        // Picks the fourth reason (index 3), then confirms.
        reasons.getChildAt(3).findViewById(R.id.ll_content).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        String done = page.getString(R.string.report_popup_text);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing until the report toast appears.
        assertTrue(driver.runUntil(() -> done.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
    }
}
