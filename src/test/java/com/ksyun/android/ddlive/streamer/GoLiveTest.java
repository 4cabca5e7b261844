/*
 * Tests an approved anchor going live, end to end, against the backend and the streamer inside the
 * app. Each test makes an anchor with anchor(), opens the prepare panel from the main screen, and
 * then either works the panel or uses goLive to get to the room view. Outcomes are read from
 * server calls: liveOf finds the running show in the newest-shows list, liveType reads the room's
 * state and myCovers lists uploaded covers; streamer() reaches the KSYStreamer held by the
 * activity's presenter. Results the app waits for (image pick, crop, topic page) are fed back by
 * hand through Robolectric's activity shadows. The resume tests start a show on the backend alone
 * and then start the app to reach the resume offer.
 */
package com.ksyun.android.ddlive.streamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveOverActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LivePrepareFragment;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveTopicActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.media.streamer.kit.KSYStreamer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

/**
 * Going live as an approved anchor: the prepare panel (cover, title, topic, share), the countdown
 * and the stream with the room's events, the anchor's tools, a broken stream started again, the
 * end of the show, and a show cut off that is resumed or given up at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        // Runs after every test so the driver opened for this test instance is closed.
        driver.close();
    }

    @Test
    public void prepareWithCoverTitleAndShareStartsTheShow() throws IOException {
        UserLoginResponse user = anchor("13915000001", "Ann");
        LiveStreamerActivity live = openPrepare();

        live.findViewById(R.id.top_cover_img).performClick();
        LivePrepareFragment prepare = prepareFragment(live);
        // The cover choice popup is read from the fragment's field and its upper choice is
        // clicked.
        ChoosePopup popup = AppDriver.field(prepare, "mChoosePopup");
        popup.getContentView().findViewById(R.id.above_choice_btn).performClick();
        // Waits for the next intent the activity starts for a result; the first one must be an
        // image pick.
        Intent pick = driver.awaitForResult(live);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with the URI of an image file written by the driver, and the app then
        // asks for a crop.
        shadowOf(live).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.writeImage("cover.jpg"))));
        Intent crop = driver.awaitForResult(live);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        // The crop answer carries a 60 by 60 green bitmap in the "data" extra.
        shadowOf(live).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The cover upload is asynchronous; waits up to 10 seconds for the server to list at least
        // one cover.
        assertTrue(driver.runUntil(() -> !myCovers(user).isEmpty(), 10000));

        ((EditText) live.findViewById(R.id.et_live_name)).setText("Evening songs");
        live.findViewById(R.id.iv_wechat).performClick();
        // Tapping the share icon selects it, and selection is what marks that share as chosen.
        assertTrue(live.findViewById(R.id.iv_wechat).isSelected());
        live.findViewById(R.id.start_live_btn).performClick();
        // The show has started once the room view is shown; the prepare fragment must then be
        // hidden.
        assertTrue(driver.runUntil(() -> live.findViewById(R.id.room_view).isShown(), 10000));
        assertTrue(prepareFragment(live).isHidden());

        JsonObject show = liveOf(user);
        assertEquals("Evening songs", show.get("AnchorTitle").getAsString());
        // The show's thumbnail must be the first cover the server lists for this user.
        assertEquals(myCovers(user).get(0).getAsJsonObject().get("CoverPicUrl").getAsString(),
                show.get("Thumbnail").getAsString());
        int roomId = show.get("RoomId").getAsInt();
        // Starting the show must also put the anchor into the room's chat room on the server.
        assertTrue(backend.server().inChatRoom(roomId, user.getOpenId()));
    }

    @Test
    public void ownTopicAddedOnTheTopicPageGoesIntoTheTitleAndTheShow() {
        UserLoginResponse user = anchor("13915000002", "Bo");
        // This topic is added on the server beforehand so the topic page has a known entry to wait
        // for.
        backend.call("/topic/addtopic", Map.of("TopicName", "Karaoke"), user.getUserKey());
        LiveStreamerActivity live = openPrepare();
        ((EditText) live.findViewById(R.id.et_live_name)).setText("with me");

        LiveTopicActivity topics = openTopics(live);
        // Only waits for the list to load; the position it returns is not used.
        topicAt(topics, "#Karaoke#");
        ((EditText) topics.findViewById(R.id.et_topic)).setText("Walks");
        // Adding the typed topic closes the topic page with a result, which returnResult then
        // delivers.
        topics.findViewById(R.id.btn_add_topic).performClick();
        returnResult(live, topics);
        EditText title = live.findViewById(R.id.et_live_name);
        // The topic goes in front of the typed title, wrapped in hashes: "#Walks#" + "with me".
        assertEquals("#Walks#with me", title.getText().toString());

        live.findViewById(R.id.start_live_btn).performClick();
        assertTrue(driver.runUntil(() -> live.findViewById(R.id.room_view).isShown(), 10000));
        JsonObject show = liveOf(user);
        // The server gets the title without the topic part, and the topic separately without
        // hashes.
        assertEquals("with me", show.get("AnchorTitle").getAsString());
        assertEquals("Walks", show.get("TopicName").getAsString());
    }

    @Test
    public void longListedTopicPickedFirstStandsInTheTitleAndTheShow() {
        UserLoginResponse user = anchor("13915000011", "Flo");
        LiveStreamerActivity live = openPrepare();
        ((EditText) live.findViewById(R.id.et_live_name)).setText("by the lake");

        LiveTopicActivity topics = openTopics(live);
        // The position found is clicked in the list below, with a null view and the position also
        // used as the id.
        int at = topicAt(topics, "#Outdoors#");
        ((ListView) topics.findViewById(R.id.lv_topic_list)).performItemClick(null, at, at);
        returnResult(live, topics);
        assertEquals("#Outdoors#by the lake", ((EditText) live.findViewById(R.id.et_live_name)).getText().toString());

        live.findViewById(R.id.start_live_btn).performClick();
        assertTrue(driver.runUntil(() -> live.findViewById(R.id.room_view).isShown(), 10000));
        // A topic picked from the list reaches the server the same way as an added one: its name
        // alone, without hashes.
        assertEquals("Outdoors", liveOf(user).get("TopicName").getAsString());
    }

    @Test
    public void titleIsCutAtSixteenCharactersOrTwentyThreeWithATopic() {
        UserLoginResponse user = anchor("13915000003", "Cy");
        backend.call("/topic/addtopic", Map.of("TopicName", "Jazz"), user.getUserKey());
        LiveStreamerActivity live = openPrepare();
        EditText title = live.findViewById(R.id.et_live_name);
        title.setText("A");
        title.setText("A title that is far too long");
        // The 28-character text is cut to its first 16 characters, "A title that is ", trailing
        // space included.
        assertEquals("A title that is ", title.getText().toString());

        LiveTopicActivity topics = openTopics(live);
        // The topic's position is clicked on the list below, as in the previous test.
        int at = topicAt(topics, "#Jazz#");
        ((ListView) topics.findViewById(R.id.lv_topic_list)).performItemClick(null, at, at);
        returnResult(live, topics);
        // With the topic the text is "#Jazz#" (6) plus "A title that is" (15), 21 characters; the
        // title's trailing space is no longer there.
        assertEquals("#Jazz#A title that is", title.getText().toString());
        // Exactly one colour span is in the title, checked over its whole length.
        assertEquals(1, title.getText().getSpans(0, title.length(), ForegroundColorSpan.class).length);
        title.setText("#Jazz#A title that is far too long");
        // With a topic the limit is 23 characters: "#Jazz#" (6) plus "A title that is f" (17).
        assertEquals("#Jazz#A title that is f", title.getText().toString());
    }

    @Test
    public void countdownThenStreamAndTheRoomShowsViewersCommentsLikes() {
        UserLoginResponse user = anchor("13915000004", "Di");
        LiveStreamerActivity live = goLive("Warm up");
        KSYStreamer streamer = streamer(live);
        assertTrue(driver.runUntil(streamer::isRecording, 10000));
        // The activity's flag must be set once recording runs, and the countdown text must be
        // hidden.
        assertTrue(live.isCountDownOver);
        assertFalse(live.findViewById(R.id.tv_playlive_countdown).isShown());
        int roomId = liveOf(user).get("RoomId").getAsInt();
        assertEquals("rtmp://127.0.0.1/live/room" + roomId + "_" + liveOf(user).get("LiveId").getAsInt(), streamer.getUrl());

        UserLoginResponse viewer = backend.newUser("13915100004", "secret1", "Vic");
        // OperType 1 is used to enter the room; the call must answer 200.
        assertEquals(200, Backend.errNo(backend.call("/room/userenterorquitroom",
                Map.of("RoomId", roomId, "OperType", 1), viewer.getUserKey())));
        backend.call("/room/sendcomment", Map.of("CommentType", 1, "CommentMsg",
                Map.of("RoomId", roomId, "Text", "Great voice!")), viewer.getUserKey());
        backend.call("/room/clicklike", Map.of("ClickLike", Map.of("RoomId", roomId, "Num", 3)), viewer.getUserKey());
        // Waits for the line of the event sent last; by then the lines for entering and for the
        // comment are checked without waiting.
        assertTrue(driver.runUntil(() -> AppDriver.texts(live).contains(" Vic: 点亮了红心"), 10000));
        assertTrue(AppDriver.texts(live).contains(" Vic: 进入了房间"));
        assertTrue(AppDriver.texts(live).contains(" Vic: Great voice!"));
    }

    @Test
    public void brokenStreamIsReportedAndStartedAgainOnAFreshAddress() {
        UserLoginResponse user = anchor("13915000005", "Ed");
        LiveStreamerActivity live = goLive("Rainy day");
        KSYStreamer streamer = streamer(live);
        assertTrue(driver.runUntil(streamer::isRecording, 10000));
        int roomId = liveOf(user).get("RoomId").getAsInt();
        // LiveType 1 is the running state, as liveType's comment gives it.
        assertEquals(1, liveType(user, roomId));

        // Cutting the stream's connection must make the server report the room as paused (3).
        streamer.breakConnection();
        assertTrue(driver.runUntil(() -> liveType(user, roomId) == 3, 10000));
        assertFalse(streamer.isRecording());
        // Recording must then start again by itself, and the room must return to state 1.
        assertTrue(driver.runUntil(streamer::isRecording, 10000));
        assertTrue(driver.runUntil(() -> liveType(user, roomId) == 1, 10000));
    }

    @Test
    public void toolsSwitchTheCameraTheTorchAndTheBeautyFilter() {
        anchor("13915000006", "Fay");
        LiveStreamerActivity live = goLive("Tools");
        KSYStreamer streamer = streamer(live);
        assertTrue(driver.runUntil(streamer::isRecording, 10000));
        // Streaming starts with filter type 19; the beauty item later sets it to 0.
        assertEquals(19, streamer.getImgTexFilterMgt().getFilterType());

        live.findViewById(R.id.iv_open_light).performClick();
        // A torch click while the front camera is in use leaves the torch off; after the switch to
        // the other camera each click toggles it.
        assertFalse(streamer.isTorchOn());
        live.findViewById(R.id.iv_switch_camera).performClick();
        assertFalse(streamer.isFrontCamera());
        live.findViewById(R.id.iv_open_light).performClick();
        assertTrue(streamer.isTorchOn());
        live.findViewById(R.id.iv_open_light).performClick();
        assertFalse(streamer.isTorchOn());

        live.findViewById(R.id.iv_streamer_more_tool).performClick();
        // The tools menu is found as the application's latest popup window.
        PopupWindow tools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tools.isShowing());
        tools.getContentView().findViewById(R.id.pop_more_tool_beauty_tv).performClick();
        assertEquals(0, streamer.getImgTexFilterMgt().getFilterType());
        // Picking the beauty item sets filter type 0 and also closes the tools menu.
        assertFalse(tools.isShowing());
    }

    @Test
    public void endingTheShowShowsItsNumbersAndTellsTheViewers() {
        UserLoginResponse user = anchor("13915000007", "Gus");
        LiveStreamerActivity live = goLive("Short one");
        assertTrue(driver.runUntil(streamer(live)::isRecording, 10000));
        int roomId = liveOf(user).get("RoomId").getAsInt();
        UserLoginResponse viewer = backend.newUser("13915100007", "secret1", "Hal");
        // The viewer gets an IM token and joins the room's chat room, so the end-of-show message
        // reaches it and can be polled later.
        String token = backend.call("/message/getimtoken", Map.of(), viewer.getUserKey())
                .getAsJsonObject("RspJson").get("Token").getAsString();
        backend.call("/im/connect", Map.of("Token", token), null);
        backend.call("/im/joinchatroom", Map.of("Token", token, "ChatRoomId", String.valueOf(roomId), "Exist", true), null);
        // The viewer also enters the room with OperType 1; this is the one viewer the end screen
        // counts.
        backend.call("/room/userenterorquitroom", Map.of("RoomId", roomId, "OperType", 1), viewer.getUserKey());

        live.findViewById(R.id.iv_liveover).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The end of show needs confirming; the positive button of the latest dialog confirms it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LiveOverActivity over = driver.awaitScreen(LiveOverActivity.class);
        assertTrue(live.isFinishing());
        // The end screen shows one viewer and zero charm.
        assertEquals("1", ((TextView) over.findViewById(R.id.tv_viewer_num)).getText().toString());
        assertEquals("0", ((TextView) over.findViewById(R.id.tv_charm_value)).getText().toString());
        // Leaving the chat room happens later, so it is awaited; the show must then be gone from
        // the newest-shows list.
        assertTrue(driver.runUntil(() -> !backend.server().inChatRoom(roomId, user.getOpenId()), 10000));
        assertEquals(null, liveOf(user));

        boolean told = false;
        // Polls the viewer's IM messages, waiting up to 1000 ms.
        for (JsonElement m : backend.call("/im/poll", Map.of("Token", token, "Wait", 1000), null)
                .getAsJsonObject("RspJson").getAsJsonArray("Messages")) {
            // Any message whose content contains the quoted "EndLiveMsg" name sets told; the flag
            // stays true once set.
            told |= m.getAsJsonObject().get("Content").getAsString().contains("\"EndLiveMsg\"");
        }
        assertTrue(told);
    }

    @Test
    public void showCutOffIsOfferedAtTheNextStartAndResumed() {
        UserLoginResponse user = anchor("13915000008", "Ida");
        // The show is begun on the backend and never ended, so the server still counts it as
        // running when the app starts.
        int liveId = cutOffShow(user);
        AlertDialog offer = startTheAppToTheResumeOffer();
        // Accepting the offer must reopen the same show and skip the prepare panel.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        LiveStreamerActivity live = driver.awaitScreen(LiveStreamerActivity.class);
        assertTrue(driver.runUntil(() -> live.findViewById(R.id.room_view).isShown(), 10000));
        assertTrue(prepareFragment(live).isHidden());
        assertTrue(driver.runUntil(streamer(live)::isRecording, 10000));
        JsonObject show = liveOf(user);
        // The resumed show keeps the live id and title that cutOffShow created.
        assertEquals(liveId, show.get("LiveId").getAsInt());
        assertEquals("Cut off", show.get("AnchorTitle").getAsString());
        assertTrue(backend.server().inChatRoom(show.get("RoomId").getAsInt(), user.getOpenId()));
    }

    @Test
    public void resumeGivenUpEndsTheShowCutOff() {
        UserLoginResponse user = anchor("13915000009", "Jo");
        cutOffShow(user);
        AlertDialog offer = startTheAppToTheResumeOffer();
        // Refusing must end the show on the server and leave the app on the main screen.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(driver.runUntil(() -> liveOf(user) == null, 10000));
        assertTrue(driver.current() instanceof LiveMainActivity);
    }

    // ---- helpers ----

    /** A show begun from the phone that was then cut off: the server still has it running. */
    private int cutOffShow(UserLoginResponse user) {
        // Only beginlive is called, with no endlive, which leaves the show running on the server.
        JsonObject begun = backend.call("/room/beginlive", Map.of("LiveName", "Cut off"), user.getUserKey());
        assertEquals(200, Backend.errNo(begun));
        return begun.getAsJsonObject("RspJson").get("LiveId").getAsInt();
    }

    private AlertDialog startTheAppToTheResumeOffer() {
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        driver.awaitScreen(LiveMainActivity.class);
        // A one-slot array holds the dialog, because the lambda cannot assign a local variable.
        AlertDialog[] offer = new AlertDialog[1];
        assertTrue(driver.runUntil(() -> {
            // Polls the latest alert dialog until one is showing, for up to 10 seconds after the
            // main screen appears.
            offer[0] = ShadowAlertDialog.getLatestAlertDialog();
            return offer[0] != null && offer[0].isShowing();
        }, 10000));
        return offer[0];
    }

    /** 1 live, 3 paused (the push is lost), 2 ended, as the server tells the room's viewers. */
    private int liveType(UserLoginResponse asker, int roomId) {
        // Asks the server as the given user and reads LiveType from the room info.
        return backend.call("/room/queryroominfo", Map.of("RoomId", roomId), asker.getUserKey())
                .getAsJsonObject("RspJson").get("LiveType").getAsInt();
    }

    /** Opens the prepare panel, names the show and starts it, up to the room. */
    private LiveStreamerActivity goLive(String title) {
        LiveStreamerActivity live = openPrepare();
        ((EditText) live.findViewById(R.id.et_live_name)).setText(title);
        live.findViewById(R.id.start_live_btn).performClick();
        // Waits up to 10 seconds for the room view, which shows the show has started.
        assertTrue(driver.runUntil(() -> live.findViewById(R.id.room_view).isShown(), 10000));
        return live;
    }

    private static KSYStreamer streamer(LiveStreamerActivity live) {
        // The streamer is read from the presenter's mStreamer field by reflection.
        return AppDriver.field(live.getStreamerPresenter(), "mStreamer");
    }

    private LiveTopicActivity openTopics(LiveStreamerActivity live) {
        live.findViewById(R.id.iv_add_topic).performClick();
        return driver.awaitScreen(LiveTopicActivity.class);
    }

    /** Waits for the topic list and returns the position of the topic in it. */
    private int topicAt(LiveTopicActivity topics, String shown) {
        ListView list = topics.findViewById(R.id.lv_topic_list);
        // Same one-slot trick as above; -1 means the topic has not been found yet.
        int[] at = {-1};
        assertTrue(shown, driver.runUntil(() -> {
            // The whole adapter is scanned on each poll, so if the text appears more than once the
            // last position wins.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shown.equals(list.getAdapter().getItem(i))) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10000));
        return at[0];
    }

    /** Hands the finished topic page's answer to the prepare panel that asked for it. */
    private void returnResult(LiveStreamerActivity live, LiveTopicActivity topics) {
        assertTrue(driver.runUntil(topics::isFinishing, 10000));
        // Takes the next intent the prepare panel started for a result, and answers it with the
        // code and intent the topic page set.
        ShadowActivity.IntentForResult asked = shadowOf(live).getNextStartedActivityForResult();
        shadowOf(live).receiveResult(asked.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The condition never holds; it runs 100 ms so the panel can handle the result before the
        // next check.
        driver.runUntil(() -> false, 100);
    }

    /** The user's running show as the newest-shows list gives it, or null. */
    private JsonObject liveOf(UserLoginResponse anchor) {
        // Asks for up to 200 newest shows; an anchor's show placed beyond that count would not be
        // found.
        for (JsonElement e : backend.call("/recommend/queryrecommendlist",
                Map.of("QueryType", 3, "QueryNumber", 200), anchor.getUserKey()).getAsJsonObject("RspJson")
                .getAsJsonArray("RecommendList")) {
            JsonObject item = e.getAsJsonObject();
            // Both the anchor's open id and PlayType 1 must match; otherwise the loop ends and
            // null is returned.
            if (item.get("AnchorOpenId").getAsInt() == anchor.getOpenId() && item.get("PlayType").getAsInt() == 1) {
                return item;
            }
        }
        return null;
    }

    private JsonArray myCovers(UserLoginResponse user) {
        return backend.call("/account/getmycoverpic", Map.of(), user.getUserKey())
                .getAsJsonObject("RspJson").getAsJsonArray("CoverPicUrlList");
    }

    /** An approved anchor, logged in on the phone. */
    private UserLoginResponse anchor(String phone, String name) {
        UserLoginResponse user = backend.loggedInUser(phone, name);
        // Step 0 submits the whole application in one call. For "13915000001" the phone becomes
        // "13915900001" and the ID card becomes "110101199015000001".
        JsonObject r = backend.call("/account/anchorsubmitaudit", Map.of("Step", 0, "TureName", name + " Real",
                "Phone", "139159" + phone.substring(6), "AgentId", 0, "AnchorIDCard", "1101011990" + phone.substring(3),
                "Url", "a"), user.getUserKey());
        assertEquals(r.toString(), 200, Backend.errNo(r));
        // The approval must report success, otherwise the test stops here.
        assertTrue(backend.server().approveAnchor(user.getOpenId()));
        // The audio-settings permission is granted on the application before any streaming screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return user;
    }

    /** The go-live button of the main screen, up to the prepare panel. */
    private LiveStreamerActivity openPrepare() {
        // The main screen is launched directly, with no start page, and its go-live button is
        // clicked.
        driver.launch(LiveMainActivity.class, new Intent()).findViewById(R.id.live_main_live_btn).performClick();
        LiveStreamerActivity live = driver.awaitScreen(LiveStreamerActivity.class);
        // A visible start button means the prepare panel is up.
        assertTrue(live.findViewById(R.id.start_live_btn).isShown());
        return live;
    }

    private static LivePrepareFragment prepareFragment(LiveStreamerActivity live) {
        // The prepare panel is found by its container id in the activity's support fragment
        // manager.
        return (LivePrepareFragment) live.getSupportFragmentManager().findFragmentById(R.id.fragment_prepare);
    }
}
