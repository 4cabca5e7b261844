/*
 * Completes an account created without a profile. The test logs in, hits the empty-nickname check,
 * picks and crops an avatar by answering the screen's two result requests, then sets a nickname
 * and sex and continues to the main screen. It then reads the saved attributes back from the
 * backend by attribute type, and opens the avatar URL to check that the upload can be fetched.
 */
package com.ksyun.android.ddlive.entrance;

import static com.ksyun.android.ddlive.entrance.Screens.message;
import static com.ksyun.android.ddlive.entrance.Screens.tap;
import static com.ksyun.android.ddlive.entrance.Screens.type;
import static com.ksyun.android.ddlive.entrance.Screens.unnamedAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.enterance.view.KsyunRegisterInfoActivity;
import com.ksyun.android.ddlive.ui.enterance.view.LoginNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /** Waits for the screen to ask another app for a result, and answers it. */
    private void answer(Activity screen, Intent result) {
        // Polls until the screen has started an activity for result, then answers that request
        // with RESULT_OK and the given data.
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(driver.runUntil(() -> shadow.peekNextStartedActivityForResult() != null, 5000));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void nicknameSexAndCroppedAvatarCompleteTheAccount() throws Exception {
        int openId = unnamedAccount(backend, "13905000301");
        LoginNewActivity login = driver.launch(LoginNewActivity.class, new Intent());
        type(login, R.id.et_phone, "13905000301");
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.btn_login);
        KsyunRegisterInfoActivity info = driver.awaitScreen(KsyunRegisterInfoActivity.class);

        // Tapping continue before a nickname is typed must show the empty-nickname message.
        tap(info, R.id.btn_goLiveMain);
        assertEquals(info.getString(R.string.register_info_nickname_empty), message());

        tap(info, R.id.iv_showheadimage);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_photoalbum).performClick();
        // The first request is the album pick, answered with a content Uri. The second is the
        // crop, answered with a 60 by 60 bitmap in the data extra.
        answer(info, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Bitmap cropped = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        answer(info, new Intent().putExtra("data", cropped));
        String uploaded = info.getString(R.string.register_info_upload_avatar_success);
        // The upload finishes asynchronously, so its success message is polled for up to 10000 ms.
        assertTrue(driver.runUntil(() -> uploaded.equals(message()), 10000));

        type(info, R.id.et_nickname, "Dora");
        // iv_woman picks the sex that is checked below as value 2.
        tap(info, R.id.iv_woman);
        tap(info, R.id.btn_goLiveMain);
        driver.awaitScreen(LiveMainActivity.class);

        JsonObject attrs = backend.call("/account/queryuserattr", Map.of("OpenIdList", new int[]{openId},
                "AttrIdList", new int[]{1, 2, 3}), null).getAsJsonObject("RspJson");
        // Indexed by AttrType, so a size of 4 fits types 1 to 3 and slot 0 stays null.
        JsonObject[] byType = new JsonObject[4];
        attrs.getAsJsonArray("UserAttrList").get(0).getAsJsonObject().getAsJsonArray("UserAttrList")
                .forEach(a -> byType[a.getAsJsonObject().get("AttrType").getAsInt()] = a.getAsJsonObject());
        // Type 1 holds the nickname, type 3 the sex as an int, and type 2 the avatar URL.
        assertEquals("Dora", byType[1].get("ValueString").getAsString());
        assertEquals(2, byType[3].get("ValueInt").getAsInt());
        // The avatar URL must serve a non-empty body.
        try (InputStream in = new URL(byType[2].get("ValueString").getAsString()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
