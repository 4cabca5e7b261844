/*
 * Covers the account as a web page. The recharge entry opens the plain page only while
 * GlobalInfo's flag is on and a page address is set, and the native screen otherwise. The bridge
 * page gets its messages from a thread other than the main thread, and its answers are read back
 * from the last URL the WebView loaded. A successful recharge reloads the page once, and a failed
 * one does not.
 */
package com.ksyun.android.ddlive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountHtmlActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountJSBridgeActivity;
import com.ksyun.android.ddlive.utils.JumpAccountAtyUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The account as a web page: the plain page the recharge entry opens when the config asks for it,
 * and the page that talks to the app through the JS bridge (201 recharge, 301 title, 901 back).
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountWebTest {

    /**
     * The body of a 201 message: the 60-diamond package at a price of 600, paid through WeChat.
     */
    private static final String RECHARGE_60 = "{\"DiamondAmount\":60,\"DiamondPrice\":600,"
            + "\"GoodsName\":\"60 diamonds\",\"TradeWay\":1,\"TransactionType\":1}";

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @Before
    public void setUp() {
        AccountScenes.freshPayClient();
    }

    @After
    public void tearDown() {
        driver.close();
        // The flag is static state that outlasts the test; turning it off lets the next test's
        // recharge entry open the native screen again.
        GlobalInfo.setEnumUsePlatformFuwuhao(false);
    }

    /** The account page address of the server's global config (204). */
    private String accountUrl() {
        // Asks for config 204 without a user key and takes the ValueString of the first entry in
        // the list.
        return backend.call("/universal/queryglobalconfiglist", Map.of("ConfigIdList", new int[]{204}), null)
                .getAsJsonObject("RspJson").getAsJsonArray("GlobalConfigList").get(0).getAsJsonObject()
                .get("ValueString").getAsString();
    }

    @Test
    public void rechargeEntryOpensWebAccountWhenConfigured() throws Exception {
        UserLoginResponse me = backend.loggedInUser("13909000601", "Tom");
        // Gives the user 60 diamonds, so the page fetched below has a balance to show.
        AccountScenes.giveDiamonds(backend, me);
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());

        // what the live room's recharge buttons call
        JumpAccountAtyUtil.jumpChargeAty(main);
        // While the flag is still off, the same entry opens the native screen.
        driver.awaitScreen(MyAccountActivity.class);

        GlobalInfo.setEnumUsePlatformFuwuhao(true);
        GlobalInfo.setMyAccountUrl(accountUrl());
        JumpAccountAtyUtil.jumpChargeAty(main);
        MyAccountHtmlActivity web = driver.awaitScreen(MyAccountHtmlActivity.class);
        assertEquals("我的账户", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page address has the user's OpenId and UserKey added to it.
        assertTrue(url, url.contains("OpenId=" + me.getOpenId()) && url.contains("UserKey="));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<b>60</b> diamonds"));
        }
    }

    private MyAccountJSBridgeActivity openBridgePage() {
        MyAccountJSBridgeActivity screen = driver.launch(MyAccountJSBridgeActivity.class,
                new Intent().putExtra("url", accountUrl()));
        // No page really loads, so the success callbacks are fired by hand, then the main thread
        // runs for 100 ms.
        shadowOf((WebView) screen.findViewById(R.id.webView)).performSuccessfulPageLoadClientCallbacks();
        driver.runUntil(() -> false, 100);
        return screen;
    }

    /** The page calls window.KsyunJSBridge.postMessage; the WebView does so on its own thread. */
    private static void pageSends(MyAccountJSBridgeActivity screen, int type, String data, String callbackId)
            throws InterruptedException {
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));
        BridgeWebView.JSInterface bridge = (BridgeWebView.JSInterface) web.getJavascriptInterface("KsyunJSBridge");
        // postMessage runs on its own thread, as the WebView would call it. join waits only for
        // that call, and any work it posts to the main thread runs during the later runUntil.
        Thread js = new Thread(() -> bridge.postMessage(type, data, callbackId));
        js.start();
        js.join();
    }

    private static String lastScript(MyAccountJSBridgeActivity screen) {
        // String.valueOf turns a missing URL into "null", so the contains checks fail instead of
        // throwing.
        return String.valueOf(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bridgePageRechargesAndHearsTheResult() throws Exception {
        backend.loggedInUser("13909000611", "Uma");
        MyAccountJSBridgeActivity screen = openBridgePage();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));

        WXAPIFactory.setNextPayResult(BaseResp.ErrCode.ERR_OK);
        // The callback id "pay1" lets the test pick out the answer to this request among the
        // loaded scripts.
        pageSends(screen, 201, RECHARGE_60, "pay1");
        assertTrue(backend.server().markPaid(AccountScenes.awaitPayRequest()));
        assertTrue(driver.runUntil(() -> lastScript(screen).contains("pay1"), 10000));
        assertTrue(lastScript(screen), lastScript(screen).contains("SUCCESS"));
        // the page shows the balance: it is loaded again
        assertEquals(1, web.getReloadInvocations());

        pageSends(screen, 201, RECHARGE_60, "pay2");
        AccountScenes.awaitPayRequest();
        assertTrue(driver.runUntil(() -> lastScript(screen).contains("pay2"), 10000));
        assertTrue(lastScript(screen), lastScript(screen).contains("FAIL"));
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void bridgePageSetsTitleFallsBackAndGoesBack() throws Exception {
        backend.loggedInUser("13909000621", "Vic");
        MyAccountJSBridgeActivity screen = openBridgePage();
        WebView web = (WebView) screen.findViewById(R.id.webView);
        View fallback = screen.findViewById(R.id.contentLayout);
        assertEquals(View.VISIBLE, web.getVisibility());

        // Type 301 sets the screen title; no callback id is needed.
        pageSends(screen, 301, "{\"Title\":\"Wallet\"}", null);
        assertTrue(driver.runUntil(() -> AppDriver.texts(screen).contains("Wallet"), 5000));

        // An error followed by the page finishing makes the screen show the fallback layout and
        // hide the WebView.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", accountUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, accountUrl());
        driver.runUntil(() -> false, 100);
        assertEquals(View.VISIBLE, fallback.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());

        // Type 901 makes the screen finish.
        pageSends(screen, 901, "{}", null);
        assertTrue(driver.runUntil(screen::isFinishing, 5000));
    }
}
