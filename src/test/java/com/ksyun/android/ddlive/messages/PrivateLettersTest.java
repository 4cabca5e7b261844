/*
 * Exercises the private letter screens for the app's logged-in user, with other users played
 * through backend calls. mail() posts a letter as one user to another. lettersOf() reads what a
 * user's IM client receives by fetching that user's IM token, connecting and polling once.
 * openLetters() starts the main screen before sending any mail, then opens the letter list and
 * waits for the newest letter. The three tests cover a reply reaching the sender's IM, two chat
 * screens keeping their own letters apart, and ignore-unread together with the friends and
 * strangers pages.
 */
package com.ksyun.android.ddlive.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyMessageActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.PrivateLetterChatActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.StrangerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Private letters: another user's mail arrives over IM into the list and the chat, the reply goes
 * through /message/sendmail to that user's IM; "ignore unread" clears the unread counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateLettersTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    private void mail(UserLoginResponse from, UserLoginResponse to, String text) {
        // The send is made with the sender's own user key; checking errNo for 200 makes a rejected
        // send fail here instead of as a timeout in a later wait.
        assertEquals(200, Backend.errNo(backend.call("/message/sendmail", Map.of("MailMsg", Map.of(
                "FromOpenId", from.getOpenId(), "ToOpenId", to.getOpenId(), "Content", text,
                "FromName", from.getName())), from.getUserKey())));
    }

    /** The contents of the letters a user's IM client gets, as another phone would poll them. */
    private List<String> lettersOf(UserLoginResponse user) {
        // The token is read from RspJson.Token of the token call made with this user's key, so the
        // poll sees that user's messages.
        String token = backend.call("/message/getimtoken", Map.of(), user.getUserKey())
                .getAsJsonObject("RspJson").get("Token").getAsString();
        backend.call("/im/connect", Map.of("Token", token), null);
        // Polls once with a Wait of 1000, so only messages already queued or arriving within that
        // wait are returned.
        JsonArray messages = backend.call("/im/poll", Map.of("Token", token, "Wait", 1000), null)
                .getAsJsonObject("RspJson").getAsJsonArray("Messages");
        List<String> out = new ArrayList<>();
        // Each message's Content is itself a JSON string; it is parsed again and MailMsg.Content
        // is taken. For example, a reply of "Hello Carl" becomes the list ["Hello Carl"].
        for (JsonElement m : messages) {
            out.add(JsonParser.parseString(m.getAsJsonObject().get("Content").getAsString()).getAsJsonObject()
                    .getAsJsonObject("MailMsg").get("Content").getAsString());
        }
        return out;
    }

    /** Logs in a user, connects the app's IM as the main screen does and opens the letter list. */
    private MyMessageActivity openLetters(UserLoginResponse me, UserLoginResponse from, String... mails) {
        // The mails are sent only after the main screen has started, so they arrive while the app
        // is running.
        driver.launch(LiveMainActivity.class, new Intent());
        for (String text : mails) {
            mail(from, me, text);
        }
        MyMessageActivity letters = driver.launch(MyMessageActivity.class, new Intent());
        // Only the last mail's text is awaited, so callers must pass at least one mail, or
        // mails[mails.length - 1] throws ArrayIndexOutOfBoundsException.
        assertTrue(driver.runUntil(() -> AppDriver.texts(letters).contains(mails[mails.length - 1]), 10000));
        return letters;
    }

    @Test
    public void mailArrivesOverImAndTheReplyReachesItsSender() {
        UserLoginResponse carl = backend.newUser("13907000011", "secret1", "Carl");
        UserLoginResponse me = backend.loggedInUser("13907000012", "Dora");
        MyMessageActivity letters = openLetters(me, carl, "Hi Dora");
        // One letter from Carl gives an unread badge of "1".
        assertEquals("1", ((TextView) letters.findViewById(R.id.text_add_message)).getText().toString());

        letters.findViewById(R.id.message_list_layout).performClick();
        PrivateLetterChatActivity chat = driver.awaitScreen(PrivateLetterChatActivity.class);
        assertTrue(driver.runUntil(() -> AppDriver.texts(chat).contains("Hi Dora"), 10000));
        // A refresh before replying; the later check that both texts are present shows it keeps
        // the received letter.
        chat.onRefresh();
        ((EditText) chat.findViewById(R.id.et_send_message)).setText("Hello Carl");
        chat.findViewById(R.id.text_send).performClick();
        assertTrue(driver.runUntil(() -> AppDriver.texts(chat).containsAll(List.of("Hi Dora", "Hello Carl")), 10000));
        // pulling again once the list has been reloaded finds nothing older to page in
        chat.onRefresh();
        // Carl's IM receives exactly the reply, and not his own letter to Dora.
        assertEquals(List.of("Hello Carl"), lettersOf(carl));
    }

    @Test
    public void aChatKeepsItsOwnLettersWhenAnotherChatOpens() {
        UserLoginResponse gus = backend.newUser("13907000015", "secret1", "Gus");
        UserLoginResponse hal = backend.newUser("13907000016", "secret1", "Hal");
        UserLoginResponse me = backend.loggedInUser("13907000017", "Ida");
        MyMessageActivity letters = openLetters(me, gus, "Hi from Gus");
        letters.findViewById(R.id.message_list_layout).performClick();
        PrivateLetterChatActivity gusChat = driver.awaitScreen(PrivateLetterChatActivity.class);
        assertTrue(driver.runUntil(() -> AppDriver.texts(gusChat).contains("Hi from Gus"), 10000));

        mail(hal, me, "Hi from Hal");
        // Hal's chat is opened directly with an OtherInfo built from the current business id and
        // Hal's open id, not through the list.
        OtherInfo other = new OtherInfo(UserInfoManager.getBusinessId(), hal.getOpenId(), "Hal", "", 0, 0);
        PrivateLetterChatActivity halChat = driver.launch(PrivateLetterChatActivity.class,
                new Intent().putExtra("otherInfo", other));
        assertTrue(driver.runUntil(() -> AppDriver.texts(halChat).contains("Hi from Hal"), 10000));

        gusChat.onRefresh();
        // A condition that is never true makes runUntil simply let the app run for 500 before the
        // checks.
        driver.runUntil(() -> false, 500);
        assertTrue(AppDriver.texts(gusChat).contains("Hi from Gus"));
        // Hal's letter must not have leaked into Gus's chat after Gus's chat refreshed.
        assertFalse(AppDriver.texts(gusChat).contains("Hi from Hal"));
    }

    @Test
    public void ignoreUnreadClearsTheCountsAndTheStrangerPageIsThere() {
        UserLoginResponse eve = backend.newUser("13907000013", "secret1", "Eve");
        UserLoginResponse me = backend.loggedInUser("13907000014", "Finn");
        MyMessageActivity letters = openLetters(me, eve, "one", "two");
        View badge = letters.findViewById(R.id.text_add_message);
        // Two letters from the same sender give a badge of "2".
        assertEquals("2", ((TextView) badge).getText().toString());

        letters.findViewById(R.id.tv_ignore_not_read).performClick();
        // The badge is hidden and then reset to "0", so both its visibility and its text are
        // checked.
        assertTrue(driver.runUntil(() -> letters.findViewById(R.id.text_add_message).getVisibility() != View.VISIBLE, 10000));
        assertEquals("0", ((TextView) letters.findViewById(R.id.text_add_message)).getText().toString());

        ViewPager pager = letters.findViewById(R.id.vpager);
        // The pager holds two pages, and the radio buttons switch between them.
        assertEquals(2, pager.getAdapter().getCount());
        letters.findViewById(R.id.rb_stranger).performClick();
        assertEquals(MyMessageActivity.PAGE_TWO, pager.getCurrentItem());
        letters.findViewById(R.id.rb_friends).performClick();
        assertEquals(MyMessageActivity.PAGE_ONE, pager.getCurrentItem());
        // Swiping to each page with smooth scrolling, with a pause to settle after each, must
        // leave a StrangerFragment among the activity's fragments.
        pager.setCurrentItem(MyMessageActivity.PAGE_TWO, true);
        driver.runUntil(() -> false, 500);
        pager.setCurrentItem(MyMessageActivity.PAGE_ONE, true);
        driver.runUntil(() -> false, 500);
        assertTrue(letters.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StrangerFragment));
    }
}
