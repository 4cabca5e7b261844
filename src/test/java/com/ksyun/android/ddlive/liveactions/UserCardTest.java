/*
 * Opens the anchor's user card from the live player as a viewer and drives its follow, report and
 * private-letter buttons. A follow is checked twice: the card's fan count changes at once on the
 * click, and the server's /relation/isrelated answer is polled until it agrees. A second click
 * undoes the follow. A report goes through the more menu and a list where the fourth entry is
 * picked, and the server must record it. The private-letter button must open the chat screen with
 * the anchor's open id in its "otherInfo" extra.
 */
package com.ksyun.android.ddlive.liveactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    private final Room room = new Room(backend, driver);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void followReportAndWriteToTheAnchorFromTheCard() {
        UserLoginResponse anchor = room.anchor("13913000031", "Olga");
        room.beginLive(anchor);
        UserLoginResponse viewer = backend.loggedInUser("13913000032", "Pat");
        LivePlayerActivity live = room.watch("Olga");

        View card = openAnchorCard(live);
        TextView fans = card.findViewById(R.id.pop_member_fassnum);
        // The fan count is read straight after each click, with no wait: "0" before the follow,
        // "1" after it.
        assertEquals("0", fans.getText().toString());
        card.findViewById(R.id.btn_follow).performClick();
        assertEquals("1", fans.getText().toString());
        assertTrue(driver.runUntil(() -> follows(viewer, anchor), 10000));
        card.findViewById(R.id.btn_follow).performClick();
        assertTrue(driver.runUntil(() -> !follows(viewer, anchor), 10000));

        card.findViewById(R.id.btn_more).performClick();
        Room.window(R.id.ll_report).findViewById(R.id.ll_report).performClick();
        View report = Room.window(R.id.mRecycleView);
        // The report list is ready only once it shows the confirm text, so its entries are clicked
        // after that.
        assertTrue(driver.runUntil(() -> Room.shows(report, live.getString(R.string.confirm)), 5000));
        // Index 3 is the fourth entry of ReportPopupList, which the server is expected to list as
        // "Pat: 4".
        assertTrue(Room.clickText(report, live.getResources().getStringArray(R.array.ReportPopupList)[3]));
        report.findViewById(R.id.tv_confirm).performClick();
        assertTrue(driver.runUntil(() -> backend.server().reportsAbout(anchor.getOpenId()).contains("Pat: 4"), 10000));

        // The card stays open under the report.
        assertTrue(card.isShown());
        card.findViewById(R.id.btn_private_letter).performClick();
        PrivateLetterChatActivity letter = driver.awaitScreen(PrivateLetterChatActivity.class);
        OtherInfo other = letter.getIntent().getParcelableExtra("otherInfo");
        assertEquals(anchor.getOpenId(), other.getTopenId());
        assertTrue(Room.shows(letter.getWindow().getDecorView(), "Olga"));
    }

    private View openAnchorCard(LivePlayerActivity live) {
        live.findViewById(R.id.iv_live_headimage).performClick();
        View[] card = new View[1];
        // The card is the window holding btn_follow that also shows "Olga", so this helper only
        // fits that anchor's name.
        assertTrue(driver.runUntil(() -> (card[0] = Room.window(R.id.btn_follow)) != null && Room.shows(card[0], "Olga"), 10000));
        return card[0];
    }

    private boolean follows(UserLoginResponse fan, UserLoginResponse anchor) {
        // The request sends RelationType 1 with the anchor's open id under the fan's key; the
        // answer is read from RspJson.Result.
        return backend.call("/relation/isrelated", Map.of("RelationType", 1, "OpenId", anchor.getOpenId()),
                fan.getUserKey()).getAsJsonObject("RspJson").get("Result").getAsBoolean();
    }
}
