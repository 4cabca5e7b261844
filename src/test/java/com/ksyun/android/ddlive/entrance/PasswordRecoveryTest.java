/*
 * Follows password recovery from the phone login screen. The typed phone carries over to the
 * recovery screen, a verification code is requested and read back from the test server, and
 * setting a new password logs the user in. The last step confirms the change on the backend by
 * logging in through the API with the new password.
 */
package com.ksyun.android.ddlive.entrance;

import static com.ksyun.android.ddlive.entrance.Screens.tap;
import static com.ksyun.android.ddlive.entrance.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunGetbackPswActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void verifyCodeSetsANewPasswordAndLogsIn() {
        backend.newUser("13905000401", "secret1", "Eve");
        LoginNewActivity login = driver.launch(LoginNewActivity.class, new Intent());
        type(login, R.id.et_phone, "13905000401");
        // The phone is typed before leaving, so the recovery screen can be checked for it.
        tap(login, R.id.tv_login_have_problems);
        KsyunGetbackPswActivity recover = driver.awaitScreen(KsyunGetbackPswActivity.class);
        assertEquals("13905000401", ((TextView) recover.findViewById(R.id.et_phone)).getText().toString());

        tap(recover, R.id.btn_send_verify);
        // The send button turning disabled marks the request as sent. Only then is the code read
        // from the server.
        assertTrue(driver.runUntil(() -> !recover.findViewById(R.id.btn_send_verify).isEnabled(), 5000));
        type(recover, R.id.et_verification_code, backend.server().verifyCode("13905000401"));
        type(recover, R.id.et_password, "secret2");
        tap(recover, R.id.btn_login);
        driver.awaitScreen(LiveMainActivity.class);

        // A direct API login with secret2 must return errNo 200.
        assertEquals(200, Backend.errNo(backend.call("/account/userlogin", Map.of("BusinessId", 1011,
                "UserAccount", "13905000401", "UserPassword", "secret2", "ClientSysType", 2), null)));
    }
}
