/*
 * Checks where the launcher entry ends up: with no stored session the start page leads to phone
 * login, and with a session stored as a log-in would store it, it leads to the main screen.
 */
package com.ksyun.android.ddlive;

import android.content.Intent;

import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The backend and the users it makes last for the whole run, so the phone number used here
     * must not be used by any other test.
     */
    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void launcherWithoutStoredLoginEndsOnPhoneLogin() {
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LoginNewActivity.class);
    }

    @Test
    public void launcherWithStoredLoginEndsOnMainScreen() {
        // The session must be stored before the launch so that the start page finds it when it
        // checks for a login.
        backend.loggedInUser("13800000001", "Ann");
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LiveMainActivity.class);
    }
}
