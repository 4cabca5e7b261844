package com.ksyun.android.ddlive.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.SimpleHtmlActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /** Start, the "me" tab, its settings row. */
    private MySetUpActivity openSettings(String phone) {
        backend.loggedInUser(phone, "Setter");
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        LiveMainActivity main = driver.awaitScreen(LiveMainActivity.class);
        main.findViewById(R.id.live_main_tab_me).performClick();
        driver.runUntil(() -> false, 300);
        main.findViewById(R.id.ll_set_up).performClick();
        return driver.awaitScreen(MySetUpActivity.class);
    }

    @Test
    public void aboutRowOpensTheAboutPageOfTheGlobalConfig() {
        MySetUpActivity setUp = openSettings("13910000001");
        setUp.findViewById(R.id.ll_about).performClick();
        SimpleHtmlActivity about = driver.awaitScreen(SimpleHtmlActivity.class);
        String url = about.getIntent().getStringExtra("url");
        assertTrue(url, url.endsWith("/page/about"));
    }
}
