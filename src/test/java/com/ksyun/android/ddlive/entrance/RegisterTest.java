/*
 * Drives phone registration under Robolectric, with each test reaching the register screen from
 * the login screen through registerScreen. Input goes through the shared Screens helpers while the
 * shared Backend answers the app's requests. sendCode reads the issued code straight from the
 * backend's server record, not from anything the app shows. The tests cover a correct code and
 * password reaching the profile screen with a cookie stored, a wrong code keeping the user on the
 * register screen with a toast, and the agreement link loading a page whose text is fetched from
 * its URL.
 */
package com.ksyun.android.ddlive.entrance;

import static com.ksyun.android.ddlive.entrance.Screens.message;
import static com.ksyun.android.ddlive.entrance.Screens.tap;
import static com.ksyun.android.ddlive.entrance.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterActivity;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.ServiceAgrementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Each test uses its own phone number, which keeps registrations apart if this backend keeps
     * accounts across tests.
     */
    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the driver is closed even when an assertion
        // throws.
        driver.close();
    }

    private KsyunRegisterActivity registerScreen() {
        // An empty Intent is enough to open the login screen, and the register link there leads to
        // the screen the tests drive.
        LoginNewActivity login = driver.launch(LoginNewActivity.class, new Intent());
        tap(login, R.id.tv_register);
        return driver.awaitScreen(KsyunRegisterActivity.class);
    }

    /** Asks for a code and waits until the send button counts down. */
    private String sendCode(KsyunRegisterActivity register, String phone) {
        // The number has to be in the field before the tap so the code request can carry it.
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_send_verify);
        Button send = register.findViewById(R.id.btn_send_verify);
        // A disabled send button marks the start of the countdown. runUntil returns false after
        // 5000 ms, which fails the assert instead of hanging.
        assertTrue(driver.runUntil(() -> !send.isEnabled(), 5000));
        // The lookup has to come after the wait so the server has already issued a code for this
        // phone.
        return backend.server().verifyCode(phone);
    }

    @Test
    public void phoneCodeAndPasswordOpenTheProfileScreen() {
        KsyunRegisterActivity register = registerScreen();
        String code = sendCode(register, "13905000201");
        Button send = register.findViewById(R.id.btn_send_verify);
        // Right after sending, the label ends in "(60)". The label itself is the failure message,
        // so a wrong countdown shows up in the report.
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("(60)"));
        // Advancing the main looper by 60 simulated seconds runs the countdown out without real
        // waiting, after which the button must be enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());

        type(register, R.id.et_verification_code, code);
        type(register, R.id.et_password, "secret1");
        tap(register, R.id.btn_register);
        driver.awaitScreen(KsyunRegisterInfoActivity.class);
        assertNotNull(UserInfoManager.getCookie());
    }

    @Test
    public void wrongVerifyCodeStaysWithAMessage() {
        KsyunRegisterActivity register = registerScreen();
        String code = sendCode(register, "13905000202");
        // Always types a code different from the real one: a real 123456 gets 654321, and any
        // other code gets 123456.
        type(register, R.id.et_verification_code, code.equals("123456") ? "654321" : "123456");
        type(register, R.id.et_password, "secret1");
        tap(register, R.id.btn_register);
        // message() turns "no toast yet" into "", so the comparison is safe to repeat until the
        // expected error text appears.
        assertTrue(driver.runUntil(() -> "验证码不正确".equals(message()), 5000));
        assertFalse(driver.current() instanceof KsyunRegisterInfoActivity);
    }

    @Test
    public void agreementLinkShowsTheUserProtocol() throws Exception {
        KsyunRegisterActivity register = registerScreen();
        tap(register, R.id.user_license_service_agreement);
        ServiceAgrementActivity agreement = driver.awaitScreen(ServiceAgrementActivity.class);
        // The shadow reports the URL the agreement screen last loaded into its WebView.
        String url = shadowOf((WebView) agreement.mWebView).getLastLoadedUrl();
        // The page is fetched for real over java.net, so this test needs that URL to be reachable.
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("User agreement"));
        }
    }
}
