/*
 * Seeds a block and a room manager over HTTP, opens each list from the settings screen, and
 * removes the only entry through a long press and the confirm dialog. Each test then checks the
 * screen's empty view and the server's answer, and the black list test also checks the client-side
 * BlackListCacheApi.
 */
package com.ksyun.android.ddlive.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.BlackListActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyManagerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MySetUpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The settings' lists of other users: the black list and the room managers, each emptied by
 * removing its last entry after a confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsListsTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Launches settings and taps the row with the given view id; nothing here waits, so the caller
     * awaits the screen that row opens.
     */
    private void openFromSettings(int row) {
        MySetUpActivity settings = driver.launch(MySetUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySetUpActivity.class));
        settings.findViewById(row).performClick();
    }

    @Test
    public void removingTheLastBlockedUserEmptiesTheBlackList() {
        UserLoginResponse zed = backend.newUser("13908000301", "secret1", "Zed");
        UserLoginResponse vic = backend.loggedInUser("13908000302", "Vic");
        // Vic blocks Zed on the server before any screen opens, so the list holds only what the
        // screen loads.
        Users.ok(backend, "/account/operrelationblacklist", Map.of("BusinessId", 1011, "OpenId", zed.getOpenId(),
                "RoomId", 0, "OperBlackListType", 1), vic.getUserKey());

        openFromSettings(R.id.ll_my_blacklist);
        BlackListActivity list = driver.awaitScreen(BlackListActivity.class);
        RecyclerView rows = list.findViewById(R.id.mRecycleView);
        assertTrue(driver.runUntil(() -> rows.getChildCount() == 1, 10000));
        assertTrue(Users.texts(rows.getChildAt(0)).startsWith("Zed|"));
        // Once the list shows Zed, the client-side block cache holds him too; the removal below
        // must clear both.
        assertTrue(BlackListCacheApi.isInUserBlackList(zed.getOpenId()));

        // The long press goes to the row's user_info_ll, not the row root; Users.confirmDialog
        // then taps the right button of the newest dialog.
        rows.getChildAt(0).findViewById(R.id.user_info_ll).performLongClick();
        Users.confirmDialog();
        View empty = list.findViewById(R.id.black_list_no_data_view);
        // Emptying the list swaps the views: the no-data view shows and the RecyclerView goes
        // GONE.
        assertTrue(driver.runUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, rows.getVisibility());
        // Per Users.blackListStat, 1 means Vic no longer blocks Zed on the server.
        assertEquals(1, Users.blackListStat(backend, vic, zed.getOpenId()));
        assertFalse(BlackListCacheApi.isInUserBlackList(zed.getOpenId()));
    }

    @Test
    public void removingTheLastManagerEmptiesMyManagers() {
        UserLoginResponse mia = backend.newUser("13908000311", "secret1", "Mia");
        UserLoginResponse ada = Users.anchor(backend, "13908000312", "Ada");
        // Ada's approved anchor application gives her a room; its id is read from her home page
        // info.
        JsonObject home = Users.ok(backend, "/homepage/queryhomepageinfo", Map.of("OpenId", 0), ada.getUserKey());
        int roomId = home.get("RoomId").getAsInt();
        Users.ok(backend, "/room/operroommanager", Map.of("RoomId", roomId, "OpenId", mia.getOpenId(), "OperType", 1),
                ada.getUserKey());
        // Instead of loggedInUser, the app's stored user is set directly to Ada: her key, her
        // profile and her room id, so the manager screen lists her room's managers.
        UserInfoManager.setCookie(ada.getUserKey());
        UserInfoManager.setUserInfo(ada);
        UserInfoManager.getUserInfo().setAnchorRoomId(roomId);

        openFromSettings(R.id.ll_my_manager);
        MyManagerActivity managers = driver.awaitScreen(MyManagerActivity.class);
        RecyclerView rows = managers.findViewById(R.id.recyclerview);
        TextView count = managers.findViewById(R.id.tv_manager_num);
        assertTrue(driver.runUntil(() -> rows.getChildCount() == 1, 10000));
        assertTrue(Users.texts(rows.getChildAt(0)).contains("Mia|"));
        // The count label is built from the screen's own format string, with 1 for Mia alone;
        // after the removal it is expected with 0.
        String one = String.format(managers.getString(R.string.activity_my_manager_num_format), 1);
        assertEquals(one, count.getText().toString());

        // Unlike the black list, this long press goes to the row root itself.
        rows.getChildAt(0).performLongClick();
        Users.confirmDialog();
        View empty = managers.findViewById(R.id.ll_no_manager);
        assertTrue(driver.runUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));
        assertEquals(String.format(managers.getString(R.string.activity_my_manager_num_format), 0),
                count.getText().toString());
        // The server's manager list for the room must be empty too, not only the screen.
        JsonObject left = Users.ok(backend, "/room/queryroommanagerlist", Map.of("RoomId", roomId), ada.getUserKey());
        assertEquals(0, left.getAsJsonArray("RoomManagerList").size());
    }
}
