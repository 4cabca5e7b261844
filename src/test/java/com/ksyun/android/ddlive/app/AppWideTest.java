/*
 * Exercises app-wide behaviour through real activities and a shared backend. For the update tests
 * it also starts a small loopback HTTP server that serves the new package bytes. The update tests
 * run in a fixed order: publish a version and its digest, switch to Wi-Fi, launch the splash
 * screen, wait for the download to reach full size, then make the about page's web bridge post a
 * message and check whether an install dialog follows. The embedded-entry tests configure
 * KsyunLiveClient with a token and a host user, enter from a bare host activity, and read the
 * profile back from the backend.
 */
package com.ksyun.android.ddlive.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.ShowHtmlActivity;
import com.ksyun.android.ddlive.base.config.AppConfigActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.KsyunLiveConfiguration;
import com.ksyun.android.ddlive.sdk.entity.KsyunClientUserInfo;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.AboutActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyGradeActivity;
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * App-wide work: the worker's heartbeat, the forced log-out, the web viewer, self-update, the
 * environment screen and the embedded entrance.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWideTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    /**
     * Set only by publishVersion, and stopped in tear-down when present.
     */
    private HttpServer files;

    @After
    public void tearDown() {
        driver.close();
        if (files != null) {
            files.stop(0);
        }
    }

    @Test
    public void mainScreenStartsTheWorkersHeartbeat() {
        UserLoginResponse me = backend.loggedInUser("13916000001", "Heart");
        driver.launch(LiveMainActivity.class, new Intent());
        // The server's last report time for this user must become positive within 20000 ms of the
        // main screen starting.
        assertTrue(driver.runUntil(() -> backend.server().lastReport(me.getOpenId()) > 0, 20000));
    }

    @Test
    public void rejectedCookieLogsOutToPhoneLogin() {
        UserLoginResponse me = backend.loggedInUser("13916000002", "Gone");
        driver.launch(LiveMainActivity.class, new Intent());
        // Logs the user out on the server only, so the cookie still stored in the app is now
        // rejected.
        backend.call("/account/userlogout", "{}", me.getUserKey());
        // A screen that calls the backend meets the rejected cookie. The app must then land on
        // phone login with its cookie emptied and its user id reset to 0.
        driver.launch(MyGradeActivity.class, new Intent());
        driver.awaitScreen(LoginNewActivity.class);
        assertEquals("", UserInfoManager.getCookie());
        assertEquals(0, UserInfoManager.getUserInfo().getUserId());
    }

    @Test
    public void webViewerStartedDirectlyShowsItsPage() {
        Intent intent = new Intent().putExtra(ShowHtmlActivity.URL, AppDriver.hostOf(backend.server()) + "/feedback/GetUserProtocol?BusinessId=1011");
        ShowHtmlActivity viewer = driver.launch(ShowHtmlActivity.class, intent);
        // The viewer must have loaded exactly the URL it was given in its extra.
        assertEquals(intent.getStringExtra(ShowHtmlActivity.URL), shadowOf(viewer.mWebView).getLastLoadedUrl());
        // Back is pressed with no assertion after it, so this step only requires the key handling
        // not to throw.
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void newVersionIsDownloadedCheckedAndOfferedForInstall() throws IOException {
        byte[] apk = "a new build".getBytes(StandardCharsets.UTF_8);
        // The digest is computed by FileUtil from a temp file holding the same bytes the server
        // will send, so the check after download should pass.
        publishVersion(apk, FileUtil.getFileMD5(write(apk).getPath()));
        try {
            // Set before launch, so the splash screen sees a connected Wi-Fi network when it looks
            // for the update.
            onWifi();
            driver.launch(SplashActivity.class, new Intent());
            File downloaded = new File(AppUpdateUtils.getUpdateApkPath());
            // The download counts as complete once the file length matches the number of bytes
            // served. This is polled for up to 20000 ms.
            assertTrue(driver.runUntil(() -> downloaded.length() == apk.length, 20000));
            AboutActivity about = driver.launch(AboutActivity.class, new Intent().putExtra("url", page()));
            // In this test, bridge message type 302 is what must lead the about screen to offer
            // the downloaded update.
            pageSends(about, 302);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            dialog.findViewById(R.id.dialog_update_right_btn).performClick();
            // Confirming must start an ACTION_VIEW activity on the application.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
        } finally {
            // Runs even on failure. It puts back version 2.1.5 with update method 0, so later
            // tests on the same backend are not offered this build.
            unpublishVersion();
        }
    }

    @Test
    public void downloadWithWrongChecksumIsNotOffered() throws IOException {
        byte[] apk = "a tampered build".getBytes(StandardCharsets.UTF_8);
        // The published digest is not computed from the served bytes, so the download completes
        // but its check must fail.
        publishVersion(apk, "0123456789abcdef0123456789abcdef");
        try {
            onWifi();
            driver.launch(SplashActivity.class, new Intent());
            File downloaded = new File(AppUpdateUtils.getUpdateApkPath());
            assertTrue(driver.runUntil(() -> downloaded.length() == apk.length, 20000));
            AboutActivity about = driver.launch(AboutActivity.class, new Intent().putExtra("url", page()));
            // Clears dialogs left from earlier steps, so a null latest dialog below means the
            // bridge message opened none.
            ShadowDialog.reset();
            pageSends(about, 302);
            assertEquals(null, ShadowDialog.getLatestDialog());
            // The rejected download must also be gone from the update path.
            assertFalse(downloaded.exists());
        } finally {
            unpublishVersion();
        }
    }

    @Test
    public void environmentScreenSavesTheBusinessAndRestartsTheApp() {
        backend.loggedInUser("13916000003", "Config");
        AppConfigActivity config = driver.launch(AppConfigActivity.class, new Intent());
        TextView bid = config.findViewById(R.id.config_bid_tv);
        bid.performClick();
        // The business chooser is the latest dialog. Its first item is picked and then confirmed.
        android.app.AlertDialog chooser = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        chooser.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the chooser's queued callbacks run before the confirm button
        // reads the choice.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        config.findViewById(R.id.config_confirm_btn).performClick();
        // For the first list item, confirming must store 1002 under ENV_BID, empty the cookie and
        // return to phone login.
        assertEquals(1002, PreferencesUtil.getInt("ENV_BID", 0));
        assertEquals("", UserInfoManager.getCookie());
        driver.awaitScreen(LoginNewActivity.class);
    }

    @Test
    public void embeddedEntryTakesTheHostsUserToTheMainScreen() throws Exception {
        UserLoginResponse user = backend.newUser("13916000004", "secret1", "Guest");
        // The token is the new user's key, and the host name differs from the registered one. The
        // later profile read therefore shows whether entering uploaded the host's name.
        KsyunLiveClient.setConfiguration(embedded(user.getUserKey(), "Host name"));
        KsyunLiveClient.enterEmbeddedApp(hostActivity());
        driver.awaitScreen(LiveMainActivity.class);
        assertEquals("Host name", profile(user).get("Name").getAsString());
    }

    @Test
    public void embeddedEntryStoresTheHostsSexInTheAppsCodingAndUploadsAnUnchangedProfileOnce() throws Exception {
        UserLoginResponse woman = backend.newUser("13916000005", "secret1", "Woman");
        LiveMainActivity main = enter(woman, "Ann", KsyunClientUserInfo.SEX_WOMAN, "http://127.0.0.1/ann.png");
        // The host's woman constant is stored by the app as 2, and further down the man constant
        // is stored as 1.
        assertEquals(2, profile(woman).get("Sex").getAsInt());
        main.findViewById(R.id.live_main_tab_me).performClick();
        assertTrue(driver.runUntil(() -> AppDriver.texts(main).contains("Ann"), 10000));
        // Once the profile has loaded, the me tab's sex icon must be selected.
        assertTrue(main.findViewById(R.id.iv_sex).isSelected());

        // Entering again with the same name and sex but a new avatar URL must leave the first
        // stored URL in place.
        enter(woman, "Ann", KsyunClientUserInfo.SEX_WOMAN, "http://127.0.0.1/another.png");
        assertEquals("http://127.0.0.1/ann.png", profile(woman).get("Url").getAsString());

        UserLoginResponse man = backend.newUser("13916000006", "secret1", "Man");
        enter(man, "Bob", KsyunClientUserInfo.SEX_MAN, "http://127.0.0.1/bob.png");
        assertEquals(1, profile(man).get("Sex").getAsInt());
    }

    /** Enters the live module as the README's example does, and waits for its main screen. */
    private LiveMainActivity enter(UserLoginResponse user, String name, int sex, String avatar) throws Exception {
        // Builds a configuration from the user's key and a host user with name, sex and avatar. It
        // then enters from a fresh host activity and returns the main screen once that screen is
        // showing.
        KsyunClientUserInfo host = new KsyunClientUserInfo();
        host.setName(name);
        host.setSex(sex);
        host.setAvatarUrl(avatar);
        KsyunLiveClient.setConfiguration(new KsyunLiveConfiguration.Builder().setToken(user.getUserKey())
                .setClientUserInfo(host).build());
        KsyunLiveClient.enterEmbeddedApp(hostActivity());
        return driver.awaitScreen(LiveMainActivity.class);
    }

    /**
     * The host app's screen that enters the live module.
     */
    private static android.app.Activity hostActivity() {
        // A plain Activity taken through setup(), which covers create, start and resume, used as
        // the launching context.
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    private String page() {
        // A backend page, passed to the about screen as its url extra.
        return AppDriver.hostOf(backend.server()) + "/feedback/GetUserProtocol?BusinessId=1011";
    }

    private static KsyunLiveConfiguration embedded(String token, String name) {
        // Sets only the name and a fixed woman sex, with no avatar.
        KsyunClientUserInfo host = new KsyunClientUserInfo();
        host.setName(name);
        host.setSex(KsyunClientUserInfo.SEX_WOMAN);
        return new KsyunLiveConfiguration.Builder().setToken(token).setClientUserInfo(host).build();
    }

    private JsonObject profile(UserLoginResponse user) {
        // Reads the user's home page info with the user's own key and ClientSysType 2, and returns
        // its RspJson object.
        return backend.call("/homepage/queryhomepageinfo", Map.of("OpenId", user.getOpenId(), "ClientSysType", 2),
                user.getUserKey()).getAsJsonObject("RspJson");
    }

    private static void pageSends(AboutActivity about, int type) {
        BridgeWebView page = about.findViewById(R.id.webView);
        // JSInterface is an inner class, so it is created on the page instance. The message is
        // posted with an empty JSON body.
        page.new JSInterface().postMessage(type, "{}");
        // Idles the main looper so work the bridge posted runs before the caller checks for a
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow sets the active network info that ConnectivityManager returns, here
        // a connected Wi-Fi link.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static File write(byte[] bytes) throws IOException {
        // The bytes are written to a temp file because getFileMD5 takes a path.
        File file = File.createTempFile("apk", ".bin");
        Files.write(file.toPath(), bytes);
        return file;
    }

    private void publishVersion(byte[] apk, String md5) throws IOException {
        // Port 0 lets the system pick a free loopback port. The published Url reads that port back
        // from getAddress().
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/new.apk", exchange -> {
            // The content length equals the bytes served, which matches the length the download
            // tests wait for.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        // Published with a null key. An errNo of 200 marks success.
        JsonObject answer = backend.call("/admin/newversion", Map.of("AppNewVersion", "2.2.0", "UpdateMethod", 1,
                "Url", "http://127.0.0.1:" + files.getAddress().getPort() + "/new.apk", "ApkMd5", md5,
                "ReleaseNotes", "faster"), null);
        assertEquals(200, Backend.errNo(answer));
    }

    private void unpublishVersion() {
        backend.call("/admin/newversion", Map.of("AppNewVersion", "2.1.5", "UpdateMethod", 0,
                "Url", "http://127.0.0.1/none.apk"), null);
    }
}
