/*
 * Each test seeds a giver and a receiver through the backend, has the giver send roses, then opens
 * the "me" tab as the logged-in user and taps one row. It then polls the opened screen's text
 * views until the backend's numbers appear. The grade test checks the sender's side and the profit
 * test checks the receiver's side.
 */
package com.ksyun.android.ddlive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyGradeActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyProfitActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "grade" and "profit" rows of the "me" tab: experience earned by giving, charm earned by
 * receiving.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGradeAndProfitTest {

    /**
     * Each test uses its own phone numbers, because the backend comes from Backend.shared() rather
     * than being built for each test.
     */
    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void gradeShowsLevelAndExperienceRing() {
        UserLoginResponse me = backend.loggedInUser("13909000301", "Kim");
        UserLoginResponse anchor = backend.newUser("13909000302", "secret1", "Lea");
        // The sender needs diamonds before roses can be sent. The 30 roses are expected to show as
        // 30 of the 100 experience points that level 1 needs.
        AccountScenes.giveDiamonds(backend, me);
        AccountScenes.sendRoses(backend, me, anchor.getOpenId(), 30);

        AccountScenes.openMeTab(driver, "Kim").findViewById(R.id.ll_my_grade).performClick();
        MyGradeActivity grade = driver.awaitScreen(MyGradeActivity.class);
        // The grade screen fills in asynchronously, so the ring text is polled for up to 10000 ms.
        // The level and the hint are read only once it has appeared.
        assertTrue(driver.runUntil(() -> "30/100".equals(text(grade, R.id.tv_value)), 10000));
        assertEquals("1", text(grade, R.id.tv_level));
        // The hint counts what remains to the next level: 100 - 30 = 70.
        assertEquals("70 more experience to level 2", text(grade, R.id.tv_experience_content));
    }

    @Test
    public void profitShowsCharmReceived() {
        UserLoginResponse me = backend.loggedInUser("13909000311", "Max");
        UserLoginResponse fan = backend.newUser("13909000312", "secret1", "Ned");
        AccountScenes.giveDiamonds(backend, fan);
        // Here the fan gives and the logged-in user receives, so the 12 roses are expected as
        // charm on the receiver's profit screen.
        AccountScenes.sendRoses(backend, fan, me.getOpenId(), 12);

        AccountScenes.openMeTab(driver, "Max").findViewById(R.id.ll_my_profit).performClick();
        MyProfitActivity profit = driver.awaitScreen(MyProfitActivity.class);
        assertTrue(driver.runUntil(() -> "12".equals(text(profit, R.id.tv_charmValue)), 10000));
    }

    /**
     * Reads a view's text by id. The cast assumes the id names a TextView on that screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
