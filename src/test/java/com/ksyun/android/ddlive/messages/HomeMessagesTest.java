/*
 * Checks that a server system message and a reminder that a followed anchor went live reach the
 * home tab's message entry. The follow, the live and the system message are all set up on the
 * backend before the main screen opens. The test waits for the message badge, opens the message
 * screen, which must hide the badge, and then opens the system list and the live list in turn. The
 * system list must show the notice text and the live list the anchor's name. Before the system
 * list is opened, systemMessageStored polls the IM client until the message is in its store.
 */
package com.ksyun.android.ddlive.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.HomePageMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.SystemOrLiveMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Home messages: the system message the server sends and the "anchor went live" reminder reach
 * the home tab's message entry, and each row opens its list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMessagesTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /** Makes an approved anchor of a new user and returns its log-in answer. */
    private static UserLoginResponse anchor(Backend backend, String phone, String name) {
        // The anchor starts as a new user with the password "secret1"; the application below runs
        // under that user's key.
        UserLoginResponse a = backend.newUser(phone, "secret1", name);
        String key = a.getUserKey();
        // the contact phone must be one with no account
        String contact = "1390719" + phone.substring(7);
        backend.call("/account/sendrecaptcha", Map.of("Phone", contact, "BusinessId", 1011, "Type", 3), key);
        // The captcha sent to the contact phone is read back from the test server and sent with
        // step 1.
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 1, "Phone", contact, "TureName", name,
                "Captcha", backend.server().verifyCode(contact)), key);
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 2, "AnchorIDCard", "1101" + phone + "000"), key);
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 3, "LifePhotoUrl", new String[0]), key);
        // approveAnchor must return true, or the test stops here.
        assertTrue(backend.server().approveAnchor(a.getOpenId()));
        return a;
    }

    @Test
    public void systemMessageAndLiveReminderReachTheMessageScreens() {
        UserLoginResponse anchor = anchor(backend, "13907000001", "Anna");
        UserLoginResponse me = backend.loggedInUser("13907000002", "Bob");
        // The follow, the live and the system message are all in place before the main screen
        // launches.
        backend.call("/relation/createrelation", Map.of("OpenId", anchor.getOpenId()), me.getUserKey());
        backend.call("/room/beginlive", Map.of("LiveName", "hello"), anchor.getUserKey());
        backend.server().sendSystemMessage(me.getOpenId(), "Notice", "Maintenance tonight", "");

        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        View badge = main.findViewById(R.id.fg_tab_main_shock_point);
        // The badge turns visible once the app has picked up the pending messages.
        assertTrue(driver.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));

        main.findViewById(R.id.fg_tab_main_message_iv).performClick();
        HomePageMessageActivity messages = driver.awaitScreen(HomePageMessageActivity.class);
        // The badge is hidden as soon as the message screen opens, with no wait.
        assertEquals(View.GONE, badge.getVisibility());

        // The system list reads the IM store once; its message may land after the sync that lit the badge.
        assertTrue(driver.runUntil(HomeMessagesTest::systemMessageStored, 10000));
        messages.findViewById(R.id.ll_system_message).performClick();
        SystemOrLiveMessageActivity system = driver.awaitScreen(SystemOrLiveMessageActivity.class);
        assertTrue(driver.runUntil(() -> AppDriver.texts(system).contains("Maintenance tonight"), 10000));

        messages.findViewById(R.id.ll_live_message).performClick();
        SystemOrLiveMessageActivity live = driver.awaitScreen(SystemOrLiveMessageActivity.class);
        // The live row must open a new activity instance rather than reuse the system list.
        assertTrue(live != system);
        // The texts are joined with toString, so the name is found even inside a longer line;
        // contains on the list itself would need an exact element.
        assertTrue(driver.runUntil(() -> AppDriver.texts(live).toString().contains("Anna"), 10000));
    }

    private static boolean systemMessageStored() {
        // A one-element array lets the anonymous callback set the result, since it can only
        // capture effectively final locals.
        boolean[] stored = {false};
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.SYSTEM,
                String.valueOf(UserInfoManager.getUserInfo().getUserId()), 1, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        stored[0] = !messages.isEmpty();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        // Idling the main looper lets a callback posted there run before stored[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return stored[0];
    }
}
