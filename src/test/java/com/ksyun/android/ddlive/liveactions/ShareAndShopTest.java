/*
 * Drives the live player as a viewer against the shared backend to check sharing and the anchor's
 * shop link. The first test has one user begin a live and a second watch it. It then shares to the
 * WeChat and moments targets and waits for the server's share count for the room to reach 1, then
 * 2. A third user entering and calling /room/sharedone must put "shared this live" on the viewer's
 * screen. The second test stores a shop URL for the anchor before the live, and the shop button
 * must load exactly that URL.
 */
package com.ksyun.android.ddlive.liveactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareAndShopTest {

    /**
     * JUnit makes a new instance for each test, so the driver and room below are fresh per test
     * while the backend is the shared one.
     */
    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    private final Room room = new Room(backend, driver);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void shareTheRoomToWeChatAndMomentsAndSeeOthersShare() {
        UserLoginResponse anchor = room.anchor("13913000061", "Uma");
        int roomId = room.beginLive(anchor);
        backend.loggedInUser("13913000062", "Vin");
        LivePlayerActivity live = room.watch("Uma");
        // This anchor has set no shop URL, so the viewer's shop button must stay hidden.
        assertFalse(live.findViewById(R.id.iv_myshop).isShown());

        // The share window is looked up by the target's id after each click on iv_share, so the
        // second share reopens it before clicking the moments target.
        live.findViewById(R.id.iv_share).performClick();
        Room.window(R.id.share_wechat_image).findViewById(R.id.share_wechat_image).performClick();
        // The server's count for the room is cumulative: 1 after the WeChat share, 2 after the
        // moments share.
        assertTrue(driver.runUntil(() -> backend.server().shares(roomId) == 1, 10000));
        live.findViewById(R.id.iv_share).performClick();
        Room.window(R.id.share_wechatmontent_image).findViewById(R.id.share_wechatmontent_image).performClick();
        assertTrue(driver.runUntil(() -> backend.server().shares(roomId) == 2, 10000));

        UserLoginResponse other = backend.newUser("13913000063", "secret1", "Wes");
        room.enter(other, roomId);
        backend.call("/room/sharedone", Map.of("QuDaoId", 1, "RoomId", roomId, "NickName", "Wes", "Level", 1), other.getUserKey());
        assertTrue(driver.runUntil(() -> Room.shows(live.getWindow().getDecorView(), "shared this live"), 10000));
    }

    @Test
    public void theAnchorsShopLinkOpensTheShop() {
        UserLoginResponse anchor = room.anchor("13913000071", "Xia");
        // The URL is built from the test server's host and the anchor's open id, so the last
        // assertion can compare it exactly.
        String shop = AppDriver.hostOf(backend.server()) + "/page/shop?OpenId=" + anchor.getOpenId();
        // An errNo of 200 is the success answer; the URL is stored before the live begins.
        assertEquals(200, Backend.errNo(backend.call("/account/setusershopurl", Map.of("ShopUrl", shop), anchor.getUserKey())));
        room.beginLive(anchor);
        backend.loggedInUser("13913000072", "Yul");
        LivePlayerActivity live = room.watch("Xia");

        View shopButton = live.findViewById(R.id.iv_myshop);
        // The button shows at once; the link is used once the room has found it answers.
        assertTrue(driver.runUntil(() -> shopButton.isShown() && shop.equals(AppDriver.field(live.getRoomPresenter(), "myShopUrl")), 10000));
        shopButton.performClick();
        // A one-element array lets the lambda hand back the window it found, since a lambda can
        // only capture effectively final locals.
        View[] page = new View[1];
        assertTrue(driver.runUntil(() -> (page[0] = Room.window(R.id.myshop_webview)) != null, 10000));
        WebView web = page[0].findViewById(R.id.myshop_webview);
        // Robolectric's WebView shadow records the last URL loaded into it.
        assertEquals(shop, shadowOf(web).getLastLoadedUrl());
    }
}
