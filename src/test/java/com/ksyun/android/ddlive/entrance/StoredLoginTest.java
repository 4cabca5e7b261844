/*
 * Checks that a stored login whose key the server has already logged out makes the start page end
 * on the phone login screen instead of going further.
 */
package com.ksyun.android.ddlive.entrance;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredLoginTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void expiredStoredLoginEndsOnPhoneLogin() {
        // Only the key of the signed-in user is kept, and it is used to end that session on the
        // server.
        String key = backend.loggedInUser("13905000601", "Fay").getUserKey();
        backend.call("/account/userlogout", "{}", key);
        // ACTION_MAIN starts the app the way the launcher would.
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LoginNewActivity.class);
    }
}
