/*
 * Tests gifts in a live room against the shared backend. A viewer sends gifts from the gift window
 * and sees the balance, banners and charm change. A viewer with no diamonds is sent to recharge.
 * Tapping the charm value opens a ranking page served by the backend. The `Room` helper makes the
 * approved anchor, starts the live, tops up viewers and opens the room from the home list, and
 * runUntil then polls the UI. The `banners` helper records banners as the stage adds them, so it
 * must be attached before a gift is sent.
 */
package com.ksyun.android.ddlive.liveactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.gift.ui.PopWindowGiftList;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.ui.widget.PeriscopeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.webkit.WebView;

import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;
import com.ksyun.android.ddlive.ui.widget.PopWindowLiveCharmRankList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    /**
     * Room shares this test's backend and driver, so its setup calls and the UI checks act on the
     * same app and server.
     */
    private final Room room = new Room(backend, driver);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void sendAGiftAndSeeOthersGifts() {
        UserLoginResponse anchor = room.anchor("13913000001", "Gina");
        int roomId = room.beginLive(anchor);
        UserLoginResponse viewer = backend.loggedInUser("13913000002", "Hal");
        // The viewer is topped up with 60 diamonds. The balance then reads 59, 58 and 57, so each
        // of the three gifts costs one.
        room.pay(viewer);
        LivePlayerActivity live = room.watch("Gina");

        live.findViewById(R.id.iv_gift).performClick();
        // The gift window is held in the bottom fragment's field named menuWindow, which is read
        // through AppDriver.field.
        PopWindowGiftList gifts = AppDriver.field(live.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom), "menuWindow");
        assertTrue(gifts.isShowing());
        View pop = gifts.getContentView();
        // A one-element array lets the lambda keep the grid it finds, because a lambda can capture
        // only effectively final locals.
        RecyclerView[] grid = new RecyclerView[1];
        assertTrue(driver.runUntil(() -> (grid[0] = Room.first(pop, RecyclerView.class)) != null
                && grid[0].getChildCount() > 0, 10000));
        // The catalogue is kept in the database and each gift's picture is fetched by the worker.
        List<GiftItem> stored = OrmPersistManager.getInstance().readObjects(GiftItem.class);
        // The stored catalogue must hold six gifts. The next wait polls until every gift's local
        // picture file is non-empty; File.length is 0 for a missing file.
        assertEquals(6, stored.size());
        assertTrue(driver.runUntil(() -> stored.stream().allMatch(g -> new File(g.getLocalSetUri()).length() > 0), 10000));

        // Recording starts here, before the send, so the first banner is caught when the stage
        // adds it.
        List<String> banners = banners(live.getPeriscopeLayout());
        grid[0].getChildAt(0).performClick();
        pop.findViewById(R.id.btn_send_gift).performClick();
        TextView balance = pop.findViewById(R.id.tv_amount_of_diamond);
        // The wait ends only when the debit shows in the window (60 - 1 = 59) and the stage has
        // shown the first banner with count 1.
        assertTrue(driver.runUntil(() -> "59".contentEquals(balance.getText()) && banners.contains("Hal Rose 1"), 10000));

        // A gift sent in a row: the repeat button in the list, then the bubble left on the stage.
        View again = pop.findViewById(R.id.rel_gift_lianfa);
        // The repeat button shows only after a send, so the test waits until it is shown and
        // clickable before tapping it.
        assertTrue(driver.runUntil(() -> again.isShown() && again.isClickable(), 10000));
        again.performClick();
        assertTrue(driver.runUntil(() -> "58".contentEquals(balance.getText()) && banners.contains("Hal Rose 2"), 10000));
        // Dismissing the window leaves the repeat bubble on the stage, and tapping it sends the
        // same gift a third time in a row.
        gifts.dismiss();
        View bubble = live.getPeriscopeLayout().findViewById(R.id.pop_repeat_send_gift_rpb);
        assertTrue(bubble.isShown());
        bubble.performClick();
        assertTrue(driver.runUntil(() -> banners.contains("Hal Rose 3"), 10000));
        // The backend's profile matches the screen: three one-diamond gifts leave 60 - 3 = 57.
        assertEquals(57, room.profile(viewer, viewer).get("AccountBalance").getAsInt());

        // Another viewer's gift comes over the chat room and adds to the charm value.
        UserLoginResponse other = backend.newUser("13913000003", "secret1", "Ivy");
        room.pay(other);
        backend.call("/gift/sendgift", Map.of("GiftId", 2, "GiftNum", 1, "DestOpenId", anchor.getOpenId(),
                "ClientSysType", 2), other.getUserKey());
        TextView charm = live.findViewById(R.id.tv_cloud_ticket_num);
        // The charm counter must read 13 once this gift lands, along with a banner counted 1 for
        // the new sender.
        assertTrue(driver.runUntil(() -> "13".contentEquals(charm.getText()) && banners.contains("Ivy Heart 1"), 10000));
    }

    @Test
    public void withoutDiamondsAGiftOpensTheRechargeScreen() {
        UserLoginResponse anchor = room.anchor("13913000011", "Jade");
        room.beginLive(anchor);
        // This viewer gets no pay() call, so it has no diamonds when the send is tried.
        backend.loggedInUser("13913000012", "Kim");
        LivePlayerActivity live = room.watch("Jade");

        View pop = openGifts(live);
        ((RecyclerView) Room.first(pop, RecyclerView.class)).getChildAt(1).performClick();
        // With no diamonds, sending the second gift brings up the recharge prompt and no debit.
        pop.findViewById(R.id.btn_send_gift).performClick();
        // getLatestDialog stays null until a dialog has been shown, so the wait ends when the
        // prompt appears.
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null, 10000));
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Room.shows(prompt, live.getString(R.string.no_noey_please_charge)));
        // The prompt's right button leads to the account screen.
        prompt.findViewById(R.id.btnRight).performClick();
        driver.awaitScreen(MyAccountActivity.class);
        // The anchor's charm stays 0, which shows the refused send reached no one.
        assertEquals(0, room.profile(anchor, anchor).get("CharmValue").getAsInt());
    }

    @Test
    public void theCharmValueOpensTheRankingOfGivers() throws IOException {
        UserLoginResponse anchor = room.anchor("13913000021", "Lou");
        room.beginLive(anchor);
        // The gift is sent over HTTP before the viewer opens the room, so the charm shown must
        // come from the room's state on entry.
        UserLoginResponse giver = backend.newUser("13913000022", "secret1", "Max");
        room.pay(giver);
        backend.call("/gift/sendgift", Map.of("GiftId", 3, "GiftNum", 1, "DestOpenId", anchor.getOpenId(),
                "ClientSysType", 2), giver.getUserKey());
        backend.loggedInUser("13913000023", "Ned");
        LivePlayerActivity live = room.watch("Lou");

        TextView charm = live.findViewById(R.id.tv_cloud_ticket_num);
        // One gift of GiftId 3 gives a charm value of 50, read right after watch returns.
        assertEquals("50", charm.getText().toString());
        live.findViewById(R.id.rl_charm_value).performClick();
        PopWindowLiveCharmRankList ranking = AppDriver.field(live.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_top), "mPopWindowCharm");
        assertTrue(ranking.isShowing());
        // The ranking is a WebView. Its shadow reports the last URL it was asked to load, because
        // Robolectric does not render the page.
        String url = shadowOf((WebView) ranking.getContentView().findViewById(R.id.popwindow_charm_list_wb)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppDriver.hostOf(backend.server()) + "/page/contribution?Type=2"));
        // The page is fetched straight from the backend and checked as raw HTML, which is why the
        // dash is matched as the &mdash; entity.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("Lou: 50 charm") && page.contains("Max &mdash; 50"));
        }
    }

    /**
     * Opens the gift window from the gift button and waits until its grid has at least one cell.
     * It repeats the opening steps of the first test and returns the window's content view.
     */
    private View openGifts(LivePlayerActivity live) {
        live.findViewById(R.id.iv_gift).performClick();
        PopWindowGiftList gifts = AppDriver.field(live.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom), "menuWindow");
        assertTrue(gifts.isShowing());
        View pop = gifts.getContentView();
        assertTrue(driver.runUntil(() -> Room.first(pop, RecyclerView.class) != null
                && Room.first(pop, RecyclerView.class).getChildCount() > 0, 10000));
        return pop;
    }

    /** The gift banners the stage shows, as "sender gift count", recorded as each comes up. */
    private static List<String> banners(PeriscopeLayout stage) {
        // The listener fills this list as children are added, and the caller holds the same list,
        // so its contains checks see banners as they arrive.
        List<String> shown = new ArrayList<>();
        stage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only children that hold a sender-name view are treated as gift banners; other
                // children of the stage are skipped.
                TextView name = child.findViewById(R.id.gift_sender_name);
                if (name != null) {
                    String msg = ((TextView) child.findViewById(R.id.gift_sender_msg)).getText().toString();
                    // A single gift shows no count; a gift in a row shows "X n".
                    TextView num = child.findViewById(R.id.gift_sender_num);
                    // For example, sender Hal and a message with the send-a-gift text removed,
                    // leaving Rose. A visible count showing "X 2" becomes "2" after substring(2),
                    // so the entry is "Hal Rose 2". With the count hidden, the entry ends in 1.
                    shown.add(name.getText() + " " + msg.replace(child.getContext().getString(R.string.send_a_gift), "") + " "
                            + (num.getVisibility() == View.VISIBLE ? num.getText().toString().substring(2) : "1"));
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }
}
