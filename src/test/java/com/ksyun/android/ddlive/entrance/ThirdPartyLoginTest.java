/*
 * Logs in through WeChat twice. The first time the profile screen appears with a nickname
 * prefilled from WeChat, and confirming it opens the main screen. After the local user data is
 * cleared, a second WeChat login skips the profile screen and the stored user name must equal the
 * nickname from the first pass.
 */
package com.ksyun.android.ddlive.entrance;

import static com.ksyun.android.ddlive.entrance.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /** A first WeChat log-in names the new account from the WeChat profile; the next goes straight in. */
    @Test
    public void wechatLogInCompletesTheProfileThenEntersDirectly() {
        LoginNewActivity login = driver.launch(LoginNewActivity.class, new Intent());
        tap(login, R.id.login_wechat);
        KsyunRegisterInfoActivity info = driver.awaitScreen(KsyunRegisterInfoActivity.class);
        String wechatName = ((TextView) info.findViewById(R.id.et_nickname)).getText().toString();
        // The nickname itself is the failure message, so a wrong prefill is visible in the report.
        assertTrue(wechatName, wechatName.startsWith("Wechat user"));
        tap(info, R.id.btn_goLiveMain);
        driver.awaitScreen(LiveMainActivity.class);

        // Clearing local user info makes the second launch go through the login screen again
        // rather than a saved session.
        UserInfoManager.clearUserInfo();
        LoginNewActivity again = driver.launch(LoginNewActivity.class, new Intent());
        tap(again, R.id.login_wechat);
        driver.awaitScreen(LiveMainActivity.class);
        // The account kept the name chosen on the first pass.
        assertEquals(wechatName, UserInfoManager.getUserInfo().getUserName());
    }
}
