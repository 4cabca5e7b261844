/*
 * Tests room moderation from both sides. From the anchor's screen, the viewer's card makes a
 * viewer a manager, mutes them and blacklists them, and each step is checked by querying the
 * backend. From the viewer's screen, the same three actions arrive as HTTP calls by the anchor,
 * and the test checks the prompts, the refused chat and the refused re-entry. `operations` opens
 * the card and its sheet, `confirm` accepts the confirmation dialog, `dialogSays` checks the
 * newest dialog, and `isManager` and `muted` read the state back.
 */
package com.ksyun.android.ddlive.liveactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ModerationTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);
    private final Room room = new Room(backend, driver);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void theAnchorMakesAManagerMutesAndBlackListsFromAViewersCard() {
        // The anchor is the logged-in user, because goLive starts the app as that user. approved
        // then turns it into an approved anchor.
        UserLoginResponse anchor = room.approved(backend.loggedInUser("13913000041", "Quinn"), "13913000041", "Quinn");
        LiveStreamerActivity live = room.goLive();
        // goLive returns only the screen, so the room id is read from the app's stored user info.
        int roomId = UserInfoManager.getUserInfo().getAnchorRoomId();
        UserLoginResponse viewer = backend.newUser("13913000042", "secret1", "Rex");
        // The viewer enters over HTTP. A result of 200 admits it and gives the audience strip a
        // row to tap.
        assertEquals(200, room.enter(viewer, roomId));

        // operations is called again for each action because each action opens the card and sheet
        // anew.
        operations(live, "Rex").findViewById(R.id.ll_set_manager).performClick();
        assertTrue(driver.runUntil(() -> isManager(anchor, roomId, viewer), 10000));

        operations(live, "Rex").findViewById(R.id.ll_forbid).performClick();
        confirm();
        // muted returns the forbidden list as JSON text, so the viewer's OpenId is checked as a
        // substring.
        assertTrue(driver.runUntil(() -> muted(anchor, roomId).contains(String.valueOf(viewer.getOpenId())), 10000));

        operations(live, "Rex").findViewById(R.id.ll_black).performClick();
        confirm();
        // The blacklist is confirmed when re-entry returns 1380 instead of 200.
        assertTrue(driver.runUntil(() -> room.enter(viewer, roomId) == 1380, 10000));
    }

    @Test
    public void theViewerIsToldOfBeingManagerMutedAndSentOutAndCannotComeBack() {
        UserLoginResponse anchor = room.anchor("13913000051", "Sue");
        int roomId = room.beginLive(anchor);
        UserLoginResponse viewer = backend.loggedInUser("13913000052", "Tom");
        LivePlayerActivity live = room.watch("Sue");
        // In this test the anchor acts only over HTTP with its key, and the viewer's running app
        // must react to each action.
        String key = anchor.getUserKey();

        backend.call("/room/operroommanager", Map.of("RoomId", roomId, "OpenId", viewer.getOpenId(), "OperType", 1), key);
        assertTrue(driver.runUntil(() -> dialogSays(live.getString(R.string.set_manager_success_prompt)), 10000));
        // The viewer's success prompt is dismissed with its right button, so the later checks see
        // fresh dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();

        backend.call("/room/forbidcomment", Map.of("RoomId", roomId, "AudienceOpenId", viewer.getOpenId(),
                "AudienceNickName", "Tom", "CancelForbid", false), key);
        // The notice is matched as a substring of any visible text in the player window.
        assertTrue(driver.runUntil(() -> Room.shows(live.getWindow().getDecorView(), "被管理员禁言"), 10000));
        live.findViewById(R.id.iv_liveroom_chat).performClick();
        // Tapping the chat button brings up the input, and the wait lets it appear before text is
        // entered.
        assertTrue(driver.runUntil(() -> live.findViewById(R.id.et_mb_liveroom_input) != null, 5000));
        ((EditText) live.findViewById(R.id.et_mb_liveroom_input)).setText("may I speak");
        live.findViewById(R.id.btn_mb_liveroom_input_send).performClick();
        // The refused send is seen as a toast, checked by polling the latest toast's text.
        assertTrue(driver.runUntil(() -> "you are muted in this room".equals(ShadowToast.getTextOfLatestToast()), 10000));

        backend.call("/account/operrelationblacklist", Map.of("BusinessId", 1011, "OpenId", viewer.getOpenId(),
                "OperBlackListType", 1, "RoomId", roomId), key);
        assertTrue(driver.runUntil(() -> dialogSays("You have been removed from this room."), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        // Confirming the removal dialog finishes the player screen.
        assertTrue(live.isFinishing());

        // Relaunching with the same intent repeats the room join, which must now show the
        // blacklisted prompt.
        LivePlayerActivity again = driver.launch(LivePlayerActivity.class, live.getIntent());
        assertTrue(driver.runUntil(() -> dialogSays(again.getString(R.string.blacked_due_to_join_room_fail)), 10000));
    }

    /**
     * This returns false when there is no dialog yet, when the latest one is already dismissed, or
     * when it shows other text.
     */
    private static boolean dialogSays(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Room.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the viewer in the audience strip, then the card's more button; returns the operations sheet. */
    private View operations(LiveStreamerActivity live, String name) {
        // Row 0 is tapped, and in this test it is the one viewer who entered the room.
        RecyclerView audience = live.findViewById(R.id.fans_recyclerview);
        assertTrue(driver.runUntil(() -> audience.getChildCount() > 0, 10000));
        audience.getChildAt(0).findViewById(R.id.id_index_gallery_item_image).performClick();
        View[] card = new View[1];
        // Room.window returns the newest shown window holding btn_more. Requiring the viewer's
        // name in it as well keeps an earlier card from matching.
        assertTrue(driver.runUntil(() -> (card[0] = Room.window(R.id.btn_more)) != null && Room.shows(card[0], name), 10000));
        card[0].findViewById(R.id.btn_more).performClick();
        View sheet = Room.window(R.id.ll_set_manager);
        // The sheet is looked up once, right after the tap, and the wait polls until its blacklist
        // entry is shown.
        assertTrue(driver.runUntil(() -> sheet.findViewById(R.id.ll_black).isShown(), 10000));
        return sheet;
    }

    private void confirm() {
        // The action only takes effect after its confirmation, so this waits for a showing dialog
        // and presses its right button.
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
    }

    private boolean isManager(UserLoginResponse anchor, int roomId, UserLoginResponse u) {
        // The manager state is read back from the backend as the anchor, so the check does not
        // depend on anything the UI shows.
        return backend.call("/room/queryroomuserismanager", Map.of("RoomId", roomId, "OpenId", u.getOpenId()),
                anchor.getUserKey()).getAsJsonObject("RspJson").get("IsManager").getAsBoolean();
    }

    private String muted(UserLoginResponse anchor, int roomId) {
        // An empty OpenIdList is sent, and the answer's ForbiddenOpenIdList is returned as raw
        // JSON text.
        JsonObject answer = backend.call("/room/queryforbidcomment", Map.of("RoomId", roomId, "OpenIdList", new int[0]),
                anchor.getUserKey());
        return answer.getAsJsonObject("RspJson").get("ForbiddenOpenIdList").toString();
    }
}
