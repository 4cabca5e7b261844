package com.ksyun.android.ddlive;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherWithoutStoredLoginEndsOnPhoneLogin() {
        AppDriver driver = new AppDriver(AppDriver.hostOf(server));
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(driver.runUntilScreen(LoginNewActivity.class, 20000));
    }
}
