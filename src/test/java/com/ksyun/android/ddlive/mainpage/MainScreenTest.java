/*
 * Checks the main screen's own behaviour under Robolectric: where the go-live button leads by
 * audit state, the dialog offering to resume a cut-off show, and that closing the screen
 * unregisters its presenter from EventBus. Sessions come from backend.loggedInUser or from
 * HomeTabs helpers stored through storeSession, and streamer starts are read with
 * HomeTabs.awaitStartRequest, never opened.
 */
package com.ksyun.android.ddlive.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.karumi.dexter.DexterActivity;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.ApplyAnchorCampaignActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * The main screen itself: the go-live button and the offer to resume a cut-off show. The live
 * streamer screen belongs to another area: the tests read the main screen's request for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void goLiveButtonFollowsTheAuditState() {
        backend.loggedInUser("13906000401", "NotYet");
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        main.findViewById(R.id.live_main_live_btn).performClick();
        // A user who never applied is first shown the anchor agreement.
        driver.awaitScreen(ApplyAnchorCampaignActivity.class);

        // An anchor approved through HomeTabs replaces the session, and the main screen is
        // launched again so it reads the new state.
        storeSession(HomeTabs.approvedAnchor(backend, "13906000402", "Ready"));
        // A normal permission, granted on install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        main = driver.launch(LiveMainActivity.class, new Intent());
        main.findViewById(R.id.live_main_live_btn).performClick();
        // The permission library's screen answers, then the main screen asks for the streamer
        driver.launch(DexterActivity.class, HomeTabs.awaitStartRequest(10000));
        assertEquals(LiveStreamerActivity.class.getName(), HomeTabs.awaitStartRequest(10000).getComponent().getClassName());
    }

    @Test
    public void cutOffShowIsOfferedForResumingOrEnded() {
        UserLoginResponse anchor = HomeTabs.anchorOnAir(backend, "13906000403", "Cutoff");
        storeSession(anchor);
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LiveMainActivity.class);
        // Accepting resumes, so the streamer request carries KEY_CAN_RESUME set to true.
        resumeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent resume = HomeTabs.awaitStartRequest(5000);
        assertEquals(LiveStreamerActivity.class.getName(), resume.getComponent().getClassName());
        assertTrue(resume.getBooleanExtra("KEY_CAN_RESUME", false));

        // The driver is closed and the app started again so the dialog comes back for the
        // declining path.
        driver.close();
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LiveMainActivity.class);
        resumeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining ends the show on the server, seen as CanResume turning false in
        // querycookiestat.
        assertTrue(driver.runUntil(() -> !backend.call("/account/querycookiestat", Map.of(), anchor.getUserKey())
                .getAsJsonObject("RspJson").get("CanResume").getAsBoolean(), 10000));
    }

    @Test
    public void closedMainScreenLetsGoOfItsPresenter() {
        backend.loggedInUser("13906000404", "Closer");
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        // The presenter is read from its private field before closing, so its EventBus
        // registration can be checked afterwards.
        Object presenter = AppDriver.field(main, "mPresenter");
        driver.close();
        assertFalse(EventBus.getDefault().isRegistered(presenter));
    }

    private AlertDialog resumeDialog() {
        // Returns the latest alert dialog after waiting up to 5000 ms for one to appear.
        driver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Stores the anchor's session in the app as its log-in did.
     */
    private static void storeSession(UserLoginResponse anchor) {
        // Both the cookie and the user info are set, as a log-in would, so the next launch treats
        // the anchor as logged in.
        UserInfoManager.setCookie(anchor.getUserKey());
        UserInfoManager.setUserInfo(anchor);
    }
}
