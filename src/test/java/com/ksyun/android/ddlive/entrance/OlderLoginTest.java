/*
 * Covers the older login hub. A helper walks from the hub to the account login screen and submits
 * a phone with the fixed password secret1, leaving each test to wait for the screen that follows.
 * A named account must land on the main screen, and one created without a profile on the profile
 * form.
 */
package com.ksyun.android.ddlive.entrance;

import static com.ksyun.android.ddlive.entrance.Screens.tap;
import static com.ksyun.android.ddlive.entrance.Screens.type;
import static com.ksyun.android.ddlive.entrance.Screens.unnamedAccount;

import android.content.Intent;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunLoginActivity;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OlderLoginTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Only submits and does not wait, so the caller's awaitScreen sets the expected outcome.
     */
    private void logIn(String phone) {
        LoginActivity hub = driver.launch(LoginActivity.class, new Intent());
        tap(hub, R.id.tv_login);
        KsyunLoginActivity login = driver.awaitScreen(KsyunLoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_login);
    }

    @Test
    public void olderHubPhoneLogInOpensTheMainScreen() {
        backend.newUser("13905000701", "secret1", "Gus");
        logIn("13905000701");
        driver.awaitScreen(LiveMainActivity.class);
    }

    @Test
    public void olderPhoneLogInOfAnUnnamedAccountAsksForTheProfile() {
        // Creates an account with no nickname, and the login must then route to profile
        // completion.
        unnamedAccount(backend, "13905000702");
        logIn("13905000702");
        driver.awaitScreen(KsyunRegisterInfoActivity.class);
    }
}
