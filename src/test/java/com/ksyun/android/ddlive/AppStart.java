package com.ksyun.android.ddlive;

import android.app.Activity;
import android.content.Intent;

import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher would, against the backend at -Dhost.address, and prints the
 * screen it comes to and the texts it shows. Run by the README's start command; not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Without -Dhost.address the local default is used. Nothing here starts a backend, so one
        // must already be listening at that address.
        AppDriver driver = new AppDriver(System.getProperty("host.address", "http://127.0.0.1:18080/v2.0"));
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        // Either screen means the start page is done. The wait gives up after 20 seconds without
        // failing, so the screen printed may then be some other one.
        driver.runUntil(() -> driver.current() instanceof LoginNewActivity
                || driver.current() instanceof LiveMainActivity, 20000);
        Activity screen = driver.current();
        // One more second on the main thread lets the screen's first answers fill its texts before
        // they are printed.
        driver.runUntil(() -> false, 1000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppDriver.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
