/*
 * Drives the phone login screen through a helper that launches a fresh instance, types the phone
 * and password, taps login, and returns the screen so tests can keep using it. Outcomes are
 * checked through the next screen, the stored session, the message shown, or a dialog that offers
 * registration.
 */
package com.ksyun.android.ddlive.entrance;

import static com.ksyun.android.ddlive.entrance.Screens.message;
import static com.ksyun.android.ddlive.entrance.Screens.tap;
import static com.ksyun.android.ddlive.entrance.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    private LoginNewActivity logIn(String phone, String password) {
        LoginNewActivity login = driver.launch(LoginNewActivity.class, new Intent());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void phoneAndPasswordOpenTheMainScreen() {
        int openId = backend.newUser("13905000101", "secret1", "Bea").getOpenId();
        logIn("13905000101", "secret1");
        driver.awaitScreen(LiveMainActivity.class);
        // A session cookie must be stored, and the stored user id must equal the account's open
        // id.
        assertNotNull(UserInfoManager.getCookie());
        assertEquals(openId, UserInfoManager.getUserInfo().getUserId());
    }

    @Test
    public void wrongPasswordOrEmptyPhoneStaysWithAMessage() {
        backend.newUser("13905000102", "secret1", "Cid");
        LoginNewActivity login = logIn("13905000102", "secret2");
        // The server's wrong-password message is polled for, and the login button must be usable
        // again afterwards.
        assertTrue(driver.runUntil(() -> "登录密码错误".equals(message()), 5000));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        // Clears the earlier message, so the next read is the one produced by the empty phone.
        ShadowToast.reset();
        type(login, R.id.et_phone, "");
        tap(login, R.id.btn_login);
        // Read without polling, which requires the empty phone to be rejected on the screen
        // itself, before any request.
        assertEquals(login.getString(R.string.register_phone_num_incorrect), message());
        // Runs the loop for 300 ms with a condition that never holds, giving any navigation time
        // to happen before checking that login is still the current screen.
        driver.runUntil(() -> false, 300);
        assertSame(login, driver.current());
    }

    @Test
    public void unregisteredPhoneOffersToRegisterIt() {
        logIn("13905000103", "secret1");
        // Both the dialog and its right button are polled for, because the dialog appears only
        // after the server answers.
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnRight) != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        KsyunRegisterActivity register = driver.awaitScreen(KsyunRegisterActivity.class);
        // Accepting must carry the typed phone into the register screen.
        assertEquals("13905000103", ((TextView) register.findViewById(R.id.et_phone)).getText().toString());
    }
}
