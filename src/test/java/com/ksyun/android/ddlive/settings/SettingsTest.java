/*
 * Checks the settings screen reached from the "me" tab: logging out, the rows that open other
 * screens, the push-notification switches, and feedback. Each test logs a user in through
 * openSettings, which also keeps that user in a field for later backend calls. The test then
 * clicks through the views and checks the app's local state (user info, cookie, push, preferences,
 * notification cache), the backend's stored fields and the latest toast.
 */
package com.ksyun.android.ddlive.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.BlackListActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.FeedBackActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MessageSettActivity;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyManagerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.SimpleHtmlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    /**
     * Set by openSettings; it stays null until a test has called openSettings or openFeedback.
     */
    private UserLoginResponse user;

    @After
    public void tearDown() {
        driver.close();
    }

    /** Start, the "me" tab, its settings row. */
    private MySetUpActivity openSettings(String phone) {
        // The user is logged in on the backend before the app starts, so meTab opens as this user.
        user = backend.loggedInUser(phone, "Setter");
        MeScreens.meTab(driver).findViewById(R.id.ll_set_up).performClick();
        return driver.awaitScreen(MySetUpActivity.class);
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartAsksForALogIn() {
        MySetUpActivity setUp = openSettings("13910000002");
        setUp.findViewById(R.id.exit_login_btn).performClick();
        // Logging out asks for confirmation; the confirm button is the right button of the newest
        // dialog.
        MeScreens.confirmDialog(driver);
        driver.awaitScreen(LoginNewActivity.class);
        // The local session must be wiped: user id 0, empty cookie, and push stopped.
        assertEquals(0, UserInfoManager.getUserInfo().getUserId());
        assertEquals("", UserInfoManager.getCookie());
        assertTrue(JPushInterface.isPushStopped(setUp));
        // Asks the server, without a user key, about the old key; its AccountStat must no longer
        // be 1.
        JsonObject check = backend.call("/account/querycookiestat", Map.of("UserKey", user.getUserKey()), null);
        assertNotEquals(1, check.getAsJsonObject("RspJson").get("AccountStat").getAsInt());

        // A fresh start must land on the login screen again, so no session survived the log out.
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LoginNewActivity.class);
    }

    @Test
    public void settingsRowsOpenAboutBlackListAndManagers() {
        MySetUpActivity setUp = openSettings("13910000001");
        setUp.findViewById(R.id.ll_about).performClick();
        SimpleHtmlActivity about = driver.awaitScreen(SimpleHtmlActivity.class);
        // The about page is a generic HTML screen; which page it shows comes from its "url" extra,
        // checked only by its ending.
        String url = about.getIntent().getStringExtra("url");
        assertTrue(url, url.endsWith("/page/about"));
        // The next rows are clicked on the settings activity's own views, with no return from the
        // screen opened on top.
        setUp.findViewById(R.id.ll_my_blacklist).performClick();
        driver.awaitScreen(BlackListActivity.class);
        setUp.findViewById(R.id.ll_my_manager).performClick();
        driver.awaitScreen(MyManagerActivity.class);
    }

    @Test
    public void pushSettingsSwitchFansFollowAndOneAnchor() {
        UserLoginResponse anchor = backend.newUser("13910000003", "secret1", "Followed");
        MySetUpActivity setUp = openSettings("13910000004");
        // The follow is created on the backend before the push screen opens, so the screen's list
        // includes the followed anchor.
        MeScreens.ok(backend.call("/relation/createrelation", Map.of("OpenId", anchor.getOpenId()), user.getUserKey()));
        setUp.findViewById(R.id.ll_message_alert).performClick();
        MessageSettActivity sett = driver.awaitScreen(MessageSettActivity.class);
        RecyclerView list = (RecyclerView) sett.findViewById(R.id.mRecycleView);
        assertTrue(driver.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));
        assertTrue(AppDriver.texts(sett).contains("Followed"));

        // Row 0 is the one followed anchor; its switch starts on.
        ToggleButton anchorSwitch = (ToggleButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.togglebutton);
        assertTrue(anchorSwitch.isChecked());
        anchorSwitch.performClick();
        // Turning one anchor off is checked right after the click in the local notification cache,
        // with no wait.
        assertTrue(NotifyCacheApi.isFollowingDisableNotify(anchor.getOpenId()));

        sett.findViewById(R.id.tb_fans).performClick();
        sett.findViewById(R.id.tb_follow).performClick();
        // The two global switches end up on the server; the test waits up to 5000 ms for both
        // stored flags to become false.
        assertTrue(driver.runUntil(() -> !(boolean) MeScreens.stored(backend, user.getOpenId(), "notifyFollowed")
                && !(boolean) MeScreens.stored(backend, user.getOpenId(), "notifyFollowedLive"), 5000));
        // The preferences are read with a default of true, so false shows each switch was actually
        // written.
        assertFalse(PreferencesUtil.getBoolean(sett, "ToggleFans", true));
        assertFalse(PreferencesUtil.getBoolean(sett, "ToggleFollow", true));
        // With both global switches off, the per-anchor list is no longer visible.
        assertFalse(MeScreens.shown(list));
    }

    /** The feedback texts the backend holds from this user. */
    private List<Object> feedbacksOf(int openId) {
        // Goes through the backend's whole feedback list and keeps, in order, the content of each
        // entry whose open id matches.
        List<Object> texts = new ArrayList<>();
        for (Object f : MeScreens.<List<Object>>stored(backend, "feedbacks")) {
            // The open id is read from each entry's field and compared as an int.
            if ((int) AppDriver.field(f, "openId") == openId) {
                texts.add(AppDriver.field(f, "content"));
            }
        }
        return texts;
    }

    private FeedBackActivity openFeedback(String phone, String content) {
        // openSettings sets the user field, which the feedback tests later use to find this user's
        // entries.
        openSettings(phone).findViewById(R.id.ll_feedback).performClick();
        FeedBackActivity feedback = driver.awaitScreen(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedBack)).setText(content);
        ((EditText) feedback.findViewById(R.id.et_phoneNumber)).setText(phone);
        // Returns right after submitting, without waiting, so each test decides what to wait for.
        feedback.findViewById(R.id.tv_right_title).performClick();
        return feedback;
    }

    @Test
    public void feedbackIsSent() {
        // The content has leading and trailing spaces; the stored text checked below has none.
        FeedBackActivity feedback = openFeedback("13910000005", " The replay list is great ");
        assertTrue(driver.runUntil(feedback::isFinishing, 5000));
        assertEquals(List.of("The replay list is great"), feedbacksOf(user.getOpenId()));
        assertEquals(feedback.getString(R.string.feed_back_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithAnEmptyFieldIsNotSent() {
        FeedBackActivity feedback = openFeedback("13910000006", "   ");
        // There is nothing to wait for, so it runs 300 ms to give any request that was sent time
        // to reach the backend.
        driver.runUntil(() -> false, 300);
        assertEquals(feedback.getString(R.string.feed_back_feedback_content_error), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(feedbacksOf(user.getOpenId()).isEmpty());
        // The send button must stay enabled after the rejected submit.
        assertTrue(feedback.findViewById(R.id.tv_right_title).isEnabled());
    }
}
