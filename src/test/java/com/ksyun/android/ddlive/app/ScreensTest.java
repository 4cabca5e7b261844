/*
 * Reads every activity declared in the app's manifest through the PackageManager. It launches each
 * one as a logged-in user with a single shared intent of extras. Failures are collected rather
 * than thrown, each reduced to its deepest cause, and reported together at the end so one broken
 * screen does not hide the rest. KsyunLiveClient is configured with the session cookie first, so
 * screens that read that configuration find one.
 */
package com.ksyun.android.ddlive.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.KsyunLiveConfiguration;
import com.ksyun.android.ddlive.sdk.entity.KsyunClientUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen of the manifest opens for a logged-in user, with the layouts, views, strings and
 * styles it uses, whether or not the program routes to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredScreenOpens() throws Exception {
        // Logs a user in and keeps the open id for the intent extras.
        int me = backend.loggedInUser("13917000001", "Screens").getOpenId();
        KsyunClientUserInfo host = new KsyunClientUserInfo();
        // Only the name field is set on the host user.
        host.name = "Screens";
        KsyunLiveClient.setConfiguration(new KsyunLiveConfiguration.Builder()
                .setToken(UserInfoManager.getCookie()).setClientUserInfo(host).build());
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                // Activities whose names end in DexterActivity are skipped rather than launched.
                if (info.name.endsWith("DexterActivity")) {
                    continue;
                }
                // Called before every launch, so each screen starts from the driver's reset
                // permission state rather than from whatever the previous screen left.
                driver.resetPermissions();
                // The manifest gives only class names, so each class is loaded by name and cast,
                // unchecked, to an Activity class.
                driver.launch((Class<? extends Activity>) Class.forName(info.name), screenIntent(me));
            } catch (Throwable e) {
                Throwable root = e;
                // Walks the cause chain to its end, so the report shows the innermost failure
                // rather than its wrappers.
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failures.add(info.name + ": " + root);
            }
        }
        // A single AssertionError lists every failed screen, one per line.
        if (!failures.isEmpty()) {
            throw new AssertionError(String.join("\n", failures));
        }
    }

    /**
     * The extras that the screens read, for the logged-in user and a page of the backend.
     */
    private Intent screenIntent(int openId) {
        Intent intent = new Intent();
        intent.putExtra("url", AppDriver.hostOf(backend.server()) + "/feedback/GetUserProtocol?BusinessId=1011");
        // The same open id goes under several key spellings, so any screen reading one of those
        // keys gets the logged-in user.
        for (String key : new String[]{"KEY_ANCHOR_OPEN_ID", "KEY_OPEN_ID", "OpenId", "AnchorOpenId", "Anchor_openId"}) {
            intent.putExtra(key, openId);
        }
        intent.putExtra("RELATION_TYPE", 1);
        intent.putExtra("MessageType", 1);
        intent.putExtra("EAnchorAuditType", 0);
        // A home-page response with only the open id set is passed as the UserInfo extra.
        HomePageInfoResponse user = new HomePageInfoResponse();
        user.setOpenId(openId);
        intent.putExtra("UserInfo", user);
        return intent;
    }
}
