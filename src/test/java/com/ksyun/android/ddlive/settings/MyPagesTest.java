/*
 * Checks three "me" screens by launching each one directly with an empty intent: the shop address,
 * the profile, and the invite-code share. Each test logs a user in on the backend and drives the
 * screen's views through the AppDriver. It then reads the outcome where the screen cannot show it:
 * the user's stored fields on the backend, or the log lines the share platform writes. The driver
 * is closed after every test, and each test uses its own phone number.
 */
package com.ksyun.android.ddlive.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyShopsActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.ShareGetDrillActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The "me" screens nothing in the app starts: my shop, edit my profile, invite code earnings. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, so the driver this test instance opened is
        // always closed.
        driver.close();
    }

    @Test
    public void myShopUrlIsSavedOnABaseUrlPicked() {
        UserLoginResponse user = backend.loggedInUser("13910000201", "Shopper");
        MyShopsActivity shops = driver.launch(MyShopsActivity.class, new Intent());
        // The condition never holds, so this just lets the screen run for one second before the
        // base-address row is clicked.
        driver.runUntil(() -> false, 1000);
        shops.findViewById(R.id.ll_baseurl).performClick();
        // The address picker opens in its own window, so it is found as the newest window-manager
        // view and not inside the activity's views.
        View popup = MeScreens.topWindow(shops);
        RecyclerView urls = (RecyclerView) popup.findViewById(R.id.showurl_recyclerview);
        // The list fills later; this waits up to 3000 ms for row 0 to be bound before it is
        // clicked.
        assertTrue(driver.runUntil(() -> urls.findViewHolderForAdapterPosition(0) != null, 3000));
        urls.findViewHolderForAdapterPosition(0).itemView.performClick();
        String base = ((TextView) shops.findViewById(R.id.tv_showurl)).getText().toString();
        assertTrue(base, base.startsWith("http://127.0.0.1:"));
        // Picking an address must also close the popup, besides filling in the base text.
        assertFalse(popup.isAttachedToWindow());

        ((EditText) shops.findViewById(R.id.et_myurl)).setText("my-shop");
        // The title bar's right button saves; a successful save finishes the screen, which is
        // awaited before the store is read.
        shops.findViewById(R.id.tv_right_title).performClick();
        assertTrue(driver.runUntil(shops::isFinishing, 5000));
        assertEquals(base + "/my-shop", MeScreens.stored(backend, user.getOpenId(), "shopUrl"));
    }

    @Test
    public void profileShowsAgentAndSavesNameAndBrief() {
        // A second user serves as the agent, and that user's open id goes into the anchor
        // application so the profile has an agent to show.
        UserLoginResponse agent = backend.newUser("13910000202", "secret1", "Agent Smith");
        UserLoginResponse user = backend.loggedInUser("13910000203", "Old name");
        MeScreens.approvedAnchor(backend, user, "13910000203", agent.getOpenId());
        MyInfoActivity info = driver.launch(MyInfoActivity.class, new Intent());
        TextView agentText = (TextView) info.findViewById(R.id.myinfo_agent_tv);
        // The agent line loads after the screen opens, so the test waits for the agent's name
        // instead of reading it at once.
        assertTrue(driver.runUntil(() -> agentText.getText().toString().contains("Agent Smith"), 5000));
        EditText name = (EditText) info.findViewById(R.id.myinfo_name_et);
        assertEquals("Old name", name.getText().toString());
        assertFalse(MeScreens.shown(info.findViewById(R.id.myinfo_avatar_audit_tv)));

        name.setText("New name");
        ((EditText) info.findViewById(R.id.myinfo_brief_et)).setText("Sings at night");
        info.findViewById(R.id.tv_right_title).performClick();
        // Saving is asynchronous; both stored fields are polled together until they match, for up
        // to 5000 ms.
        assertTrue(driver.runUntil(() -> "Sings at night".equals(MeScreens.stored(backend, user.getOpenId(), "brief"))
                && "New name".equals(MeScreens.stored(backend, user.getOpenId(), "name")), 5000));
    }

    @Test
    public void inviteCodeIsSharedToWechatAndMoments() {
        UserLoginResponse user = backend.loggedInUser("13910000204", "Inviter");
        // The expected code comes from this user's record on the backend, so the screen is checked
        // against the server's value and not a constant.
        int code = MeScreens.stored(backend, user.getOpenId(), "inviteCode");
        ShareGetDrillActivity drill = driver.launch(ShareGetDrillActivity.class, new Intent());
        TextView codeText = (TextView) drill.findViewById(R.id.invite_code);
        assertTrue(driver.runUntil(() -> String.valueOf(code).equals(codeText.getText().toString()), 5000));
        assertTrue(AppDriver.texts(drill).toString(), AppDriver.texts(drill).stream().anyMatch(t -> t.contains("invite code is " + code)));

        // Each round reopens the share popup, because tapping a target closes it, as the next
        // assertion requires.
        for (int image : new int[]{R.id.share_wechat_image, R.id.share_wechatmontent_image}) {
            drill.findViewById(R.id.invite_friend_btn).performClick();
            View popup = MeScreens.topWindow(drill);
            popup.findViewById(image).performClick();
            assertFalse(popup.isAttachedToWindow());
        }
        List<String> shares = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Platform")) {
            // Only log lines that carry this user's code are counted, so share lines with other
            // codes do not get in.
            if (item.msg.contains("InviteCode=" + code)) {
                // Keeps the text before the first space, the platform name; a line starting
                // "Wechat ..." gives "Wechat".
                shares.add(item.msg.substring(0, item.msg.indexOf(' ')));
            }
        }
        // List equality also checks the order, which follows the order of the image ids in the
        // loop.
        assertEquals(List.of("Wechat", "WechatMoments"), shares);
    }
}
