/*
 * Drives the anchor application flows end to end under Robolectric: each test logs a user in on
 * the backend from Backend.shared(), launches a screen through the AppDriver, taps views, then
 * checks what the screens show and what backend.server() recorded. Verify codes, uploads and
 * screen starts finish asynchronously, so the helpers at the bottom poll through driver.runUntil
 * with a ten-second limit and fail with an assertion when the condition never holds. Each test
 * uses its own phone numbers and ID suffix, so records on the server never collide between tests.
 * The driver is closed after every test.
 */
package com.ksyun.android.ddlive.anchor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityExamineNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthoritySecondStepFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorAuthorityThirdStepFragment;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorServiceActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.AnchorSubmitActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.ApplyAnchorCampaignActivity;
import com.ksyun.android.ddlive.ui.widget.ChoosePopup;
import com.ksyun.android.ddlive.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Becoming an anchor: the go-live button by audit state, the stepped application with its photo
 * uploads, the review the backend's admin decides, and the older one-page application.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorApplyTest {

    /**
     * Prefix of the ID number; each test appends four different digits, so every application the
     * server stores carries a distinct number.
     */
    private static final String ID_CARD = "11010119900101";

    private final Backend backend = Backend.shared();
    /**
     * The driver is built on the same backend the assertions query, so what the app sends is what
     * backend.server() reports back.
     */
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void goLiveButtonLeadsThroughTheAgreementToTheApplication() {
        UserLoginResponse user = backend.loggedInUser("13911000001", "Ada");
        driver.launch(StartPageActivity.class, new Intent(Intent.ACTION_MAIN));
        // For a logged-in user the start page hands off to the main screen, and for one who never
        // applied, the go-live button leads to the campaign screen.
        driver.awaitScreen(LiveMainActivity.class).findViewById(R.id.live_main_live_btn).performClick();
        ApplyAnchorCampaignActivity campaign = driver.awaitScreen(ApplyAnchorCampaignActivity.class);
        campaign.findViewById(R.id.btn_apply_anchor).performClick();
        AnchorServiceActivity agreement = driver.awaitScreen(AnchorServiceActivity.class);
        // The agreement page is loaded with the user's OpenId in its query; passing the URL as the
        // message shows the actual address when it differs.
        assertTrue(shadowOf(agreement.mWebView).getLastLoadedUrl(),
                shadowOf(agreement.mWebView).getLastLoadedUrl().contains("/page/liveagreement?OpenId=" + user.getOpenId()));
        // Rejecting only finishes the agreement screen, and the campaign screen stays, which is
        // why the same button can be tapped again below.
        agreement.findViewById(R.id.tv_reject).performClick();
        assertTrue(agreement.isFinishing());

        campaign.findViewById(R.id.btn_apply_anchor).performClick();
        // awaitNew rather than awaitScreen, since the finishing agreement instance could still be
        // current; this waits for a different AnchorServiceActivity.
        agreement = awaitNew(AnchorServiceActivity.class, agreement);
        agreement.findViewById(R.id.tv_agree).performClick();
        AnchorAuthorityExamineNewActivity form = driver.awaitScreen(AnchorAuthorityExamineNewActivity.class);
        // Agreeing opens the stepped form, which starts on step one.
        awaitShown(form, R.id.ksyun_authority_first_step_commit_btn);
    }

    @Test
    public void applicationInThreeStepsUploadsThePhotosAndWaitsForTheReview() throws IOException {
        UserLoginResponse user = backend.loggedInUser("13911000002", "Bo");
        AnchorAuthorityExamineNewActivity form = driver.launch(AnchorAuthorityExamineNewActivity.class, new Intent());
        passFirstStep(form, "Bo Real", "13911100002");

        // The fragment is fetched so pickPhoto can poll its has-image flags, which turn true when
        // each upload has finished.
        AnchorAuthoritySecondStepFragment second = fragment(form, AnchorAuthoritySecondStepFragment.class);
        ((EditText) form.findViewById(R.id.ksyun_authority_second_step_identify_num_et)).setText(ID_CARD + "1234");
        // Each slot gets its own file name; the app keeps its compressed copy in the cache dir as
        // ksyun_ plus that name, which the checks below compare with the server's URLs.
        pickPhoto(form, R.id.ksyun_authority_second_step_identify_first_img, "front.jpg", second::hasFrontIdentifyImg);
        pickPhoto(form, R.id.ksyun_authority_second_step_identify_second_img, "back.jpg", second::hasBackIdentifyImg);
        pickPhoto(form, R.id.ksyun_authority_second_step_identify_third_img, "hand.jpg", second::hasThirdIdentifyImg);
        form.findViewById(R.id.ksyun_authority_second_step_commit_btn).performClick();
        // Step three is reached only once all three photos and the ID number are in.
        awaitShown(form, R.id.ksyun_authority_third_step_commit_btn);

        AnchorAuthorityThirdStepFragment third = fragment(form, AnchorAuthorityThirdStepFragment.class);
        pickPhoto(form, R.id.ksyun_authority_third_step_life_img, "life.jpg", third::hasUploadedLifeImg);
        form.findViewById(R.id.ksyun_authority_third_step_commit_btn).performClick();
        // The commit page's jump button shows once the third step is accepted.
        awaitShown(form, R.id.fg_commit_jump_btn);

        JsonObject application = backend.server().anchorApplication(user.getOpenId());
        assertEquals(2, application.get("Type").getAsInt());
        assertEquals("Bo Real", application.get("TureName").getAsString());
        assertEquals(ID_CARD + "1234", application.get("AnchorIDCard").getAsString());
        // Each recorded URL is fetched and compared byte for byte with the app's cached file,
        // proving the server holds the compressed copy the app made.
        assertStored(application.get("Url").getAsString(), cached("ksyun_front.jpg"));
        assertStored(application.get("IdCardReverseUrl").getAsString(), cached("ksyun_back.jpg"));
        assertStored(application.get("IdCardWithHandUrl").getAsString(), cached("ksyun_hand.jpg"));
        assertStored(application.getAsJsonArray("LifePhotoUrl").get(0).getAsString(), cached("ksyun_life.jpg"));

        TextView close = form.findViewById(R.id.fg_commit_jump_btn);
        // After submitting, the jump button carries the closing wording and finishes the form
        // instead of moving on.
        assertEquals(form.getString(R.string.anchor_audit_commit_jump_2), close.getText().toString());
        close.performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aTurnedFormShowsOnePage() {
        backend.loggedInUser("13911000006", "Cy");
        AnchorAuthorityExamineNewActivity form = driver.launch(AnchorAuthorityExamineNewActivity.class, new Intent());
        passFirstStep(form, "Cy Real", "13911100006");

        // recreate mimics a rotation; the restored step fragments must not all show at once, so
        // exactly one is left unhidden.
        AnchorAuthorityExamineNewActivity turned = driver.recreate(form);
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).count());
    }

    @Test
    public void wrongSmsCodeKeepsStepOneAndAMissingPhotoKeepsStepTwo() {
        backend.loggedInUser("13911000003", "Cy");
        AnchorAuthorityExamineNewActivity form = driver.launch(AnchorAuthorityExamineNewActivity.class, new Intent());
        fillFirstStep(form, "Cy Real", "13911100003");
        // The issued code is read so a wrong one can be built from it: 222222 if the code is
        // 111111, otherwise 111111, so the wrong code never matches.
        String code = backend.server().verifyCode("13911100003");
        // an agent number too long for an int is refused on the form, not sent
        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_agent_et)).setText("99999999999");
        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_verify_et)).setText(code);
        form.findViewById(R.id.ksyun_authority_first_step_commit_btn).performClick();
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647), so the form answers with
        // agent_not_found even though the code is right.
        awaitToast(form.getString(R.string.agent_not_found));
        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_agent_et)).setText("");
        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_verify_et)).setText(code.equals("111111") ? "222222" : "111111");
        form.findViewById(R.id.ksyun_authority_first_step_commit_btn).performClick();
        awaitToast(form.getString(R.string.verify_code_error));
        // A wrong code must leave step one on screen.
        assertTrue(form.findViewById(R.id.ksyun_authority_first_step_commit_btn).isShown());

        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_verify_et)).setText(code);
        form.findViewById(R.id.ksyun_authority_first_step_commit_btn).performClick();
        awaitShown(form, R.id.ksyun_authority_second_step_commit_btn);
        ((EditText) form.findViewById(R.id.ksyun_authority_second_step_identify_num_et)).setText(ID_CARD + "2234");
        // Only the ID number is filled; with no front photo the second step answers with the
        // front-image toast and stays put.
        form.findViewById(R.id.ksyun_authority_second_step_commit_btn).performClick();
        awaitToast(form.getString(R.string.anchor_authority_presenter_enable_front_img));
        assertTrue(form.findViewById(R.id.ksyun_authority_second_step_commit_btn).isShown());
    }

    @Test
    public void goLiveShowsTheReviewTheServerKeeps() {
        UserLoginResponse user = backend.loggedInUser("13911000004", "Di");
        // The application is made over HTTP, bypassing the form, so the server already holds a
        // pending review when the main screen starts.
        submitByHttp(user, "13911100004", ID_CARD + "3234");
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());

        main.findViewById(R.id.live_main_live_btn).performClick();
        AnchorAuthorityExamineNewActivity waiting = driver.awaitScreen(AnchorAuthorityExamineNewActivity.class);
        // With a pending review the go-live button opens the stepped form on its loading page, and
        // that page's back button closes the form.
        awaitShown(waiting, R.id.fg_loading_back_btn).performClick();
        assertTrue(waiting.isFinishing());

        // The rejection reason must come back word for word on the result page of the next form.
        assertTrue(backend.server().rejectAnchor(user.getOpenId(), "The ID photo is blurred"));
        main.findViewById(R.id.live_main_live_btn).performClick();
        AnchorAuthorityExamineNewActivity failed = awaitNew(AnchorAuthorityExamineNewActivity.class, waiting);
        TextView reason = (TextView) awaitShown(failed, R.id.fg_result_reason_tv);
        assertEquals("The ID photo is blurred", reason.getText().toString());
        failed.findViewById(R.id.fg_result_retry_btn).performClick();
        // Retry restarts at step one within the same screen.
        awaitShown(failed, R.id.ksyun_authority_first_step_commit_btn);

        // A second application is sent after the rejection so approveAnchor has a pending one to
        // approve.
        submitByHttp(user, "13911200004", ID_CARD + "3234");
        assertTrue(backend.server().approveAnchor(user.getOpenId()));
        // MODIFY_AUDIO_SETTINGS is a normal permission, granted here as an install would, so going
        // live is not held up by it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        main.findViewById(R.id.live_main_live_btn).performClick();
        // The live screen is only waited for, not checked further.
        awaitStarted(LiveStreamerActivity.class);
    }

    @Test
    public void olderOnePageApplicationSendsEverythingAtOnce() throws IOException {
        UserLoginResponse user = backend.loggedInUser("13911000005", "Ed");
        // Started with a fail_reason extra, the result screen shows that reason, and apply-again
        // opens the one-page form.
        AnchorSubmitActivity result = driver.launch(AnchorSubmitActivity.class,
                new Intent().putExtra("fail_reason", "The name does not match the ID"));
        assertTrue(AppDriver.texts(result).contains("The name does not match the ID"));
        result.findViewById(R.id.btn_apply_again).performClick();
        AnchorAuthorityExamineActivity form = driver.awaitScreen(AnchorAuthorityExamineActivity.class);

        ((EditText) form.findViewById(R.id.et_inputname)).setText("Ed Real");
        ((EditText) form.findViewById(R.id.et_inputphone)).setText("13911000005");
        ((EditText) form.findViewById(R.id.et_inputqq)).setText("12345");
        ((EditText) form.findViewById(R.id.et_inputidcard)).setText(ID_CARD + "5234");
        form.findViewById(R.id.iv_upload_idcard).performClick();
        Intent pick = choosePhoto(form);
        // The picked image comes back as a file URI; the form answers with a crop request.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.writeImage("old.jpg"))));
        Intent crop = driver.awaitForResult(form);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result is a 60 by 60 bitmap in the data extra, which the form saves and shows
        // in the drawee.
        Bitmap cropped = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        SimpleDraweeView photo = form.findViewById(R.id.iv_upload_idcard);
        // The photo counts as shown once the drawee has a controller.
        assertTrue(driver.runUntil(() -> photo.getController() != null, 10000));
        ((EditText) form.findViewById(R.id.et_input_agentid)).setText("99999999999");
        form.findViewById(R.id.submit_application).performClick();
        // The same too-long agent number as on the stepped form is refused here with this form's
        // own toast.
        awaitToast("经纪人信息无效");
        ((EditText) form.findViewById(R.id.et_input_agentid)).setText("");

        form.findViewById(R.id.submit_application).performClick();
        // The form finishes after a successful submit, and only then is the server record read.
        assertTrue(driver.runUntil(form::isFinishing, 10000));
        JsonObject application = backend.server().anchorApplication(user.getOpenId());
        assertEquals(2, application.get("Type").getAsInt());
        assertEquals("12345", application.get("AnchorQQ").getAsString());
        // The test expects the crop file in the external files dir when Utils.hasSdcard() reports
        // one, otherwise in the cache dir.
        File dir = Utils.hasSdcard() ? form.getExternalFilesDir(null) : form.getCacheDir();
        assertStored(application.get("Url").getAsString(), new File(dir, "ksyun_temp_authority_crop.jpg"));
    }

    // ---- helpers ----

    /**
     * Types name and contact phone on step one and has the verify code sent. The code is sent
     * without the session, so the contact phone must be one no account is registered with.
     */
    private void fillFirstStep(AnchorAuthorityExamineNewActivity form, String name, String phone) {
        // Step one may still be loading, so its commit button is awaited first.
        awaitShown(form, R.id.ksyun_authority_first_step_commit_btn);
        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_phone_num_et)).setText(phone);
        form.findViewById(R.id.btn_send_verify).performClick();
        // Both must hold before the code can be typed: the server has issued a code for this
        // phone, and the send button is disabled as the request went out.
        assertTrue(driver.runUntil(() -> backend.server().verifyCode(phone) != null
                && !form.findViewById(R.id.btn_send_verify).isEnabled(), 10000));
    }

    /**
     * Types the issued code and commits, returning only once step two's commit button shows.
     */
    private void passFirstStep(AnchorAuthorityExamineNewActivity form, String name, String phone) {
        fillFirstStep(form, name, phone);
        ((EditText) form.findViewById(R.id.ksyun_authority_first_step_verify_et)).setText(backend.server().verifyCode(phone));
        form.findViewById(R.id.ksyun_authority_first_step_commit_btn).performClick();
        awaitShown(form, R.id.ksyun_authority_second_step_commit_btn);
    }

    /** Taps a photo slot, picks the gallery in the chooser and returns a fresh image file. */
    private void pickPhoto(AnchorAuthorityExamineNewActivity form, int slot, String name, BooleanSupplier uploaded)
            throws IOException {
        form.findViewById(slot).performClick();
        Intent pick = choosePhoto(form);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AppDriver.writeImage(name))));
        // uploaded polls the fragment's flag; the file name in the message tells which photo
        // stalled.
        assertTrue(name + " uploaded", driver.runUntil(uploaded, 10000));
        // The slot must also show the picked image, not just report the upload.
        assertTrue(((ImageView) form.findViewById(slot)).getDrawable() != null);
    }

    /** Chooses the gallery in the open chooser and returns the picker request the app makes. */
    private Intent choosePhoto(Activity activity) {
        // The chooser popup is read from the private mChoosePopup field, the only handle the test
        // has on it.
        ChoosePopup popup = AppDriver.field(activity, "mChoosePopup");
        assertTrue(popup.isShowing());
        // above_choice_btn is the gallery option; the app then starts a picker for a result,
        // checked as ACTION_PICK.
        popup.getContentView().findViewById(R.id.above_choice_btn).performClick();
        Intent pick = driver.awaitForResult(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    private static File cached(String name) {
        // The app's cache dir, where the stepped form keeps its compressed photos.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** The storage stand-in serves back exactly the file the app compressed and uploaded. */
    private static void assertStored(String url, File uploaded) throws IOException {
        // Opens the URL the server recorded and compares its bytes with the app's file; the URL in
        // the message names the mismatch.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(url, Files.readAllBytes(uploaded.toPath()), in.readAllBytes());
        }
    }

    /** Sends the three steps of an application over HTTP as the user's phone would. */
    private void submitByHttp(UserLoginResponse user, String phone, String idCard) {
        String key = user.getUserKey();
        // A code is requested first so step one's Captcha can be read back from the server.
        backend.call("/account/sendrecaptcha", Map.of("Phone", phone, "BusinessId", 1011, "Type", 3), key);
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 1, "TureName", "Di Real", "Phone", phone,
                "AgentId", 0, "Captcha", backend.server().verifyCode(phone)), key);
        backend.call("/account/anchorsubmitaudit", Map.of("Step", 2, "AnchorIDCard", idCard, "Url", "a",
                "IdCardReverseUrl", "b", "IdCardWithHandUrl", "c"), key);
        JsonObject done = backend.call("/account/anchorsubmitaudit", Map.of("Step", 3,
                "LifePhotoUrl", new String[]{"d"}), key);
        // Only the last step's errNo is checked; 200 there means the server accepted the whole
        // application.
        assertEquals(200, Backend.errNo(done));
    }

    private android.view.View awaitShown(Activity activity, int id) {
        // isShown rather than mere presence, since step fragments stay attached while hidden; the
        // id's entry name makes the failure readable. The view is returned so callers can click
        // it.
        assertTrue(activity.getResources().getResourceEntryName(id) + " shown",
                driver.runUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000));
        return activity.findViewById(id);
    }

    /**
     * Runs the app, opening the screens it starts on the way (the permission screen), until it
     * starts this one, which is left unopened: the live screen belongs to the going-live jobs.
     */
    @SuppressWarnings("unchecked")
    private void awaitStarted(Class<? extends Activity> screen) {
        // Each pass idles the main looper and takes the next start request: the target ends the
        // wait, any other screen is launched so its work can go on, and an empty queue sleeps 20
        // ms. After 10000 ms without the target it fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return;
            }
            if (next != null) {
                try {
                    // The class is loaded by name from the intent, and the same intent with its
                    // extras reaches the launched screen.
                    driver.launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private <T extends Activity> T awaitNew(Class<T> screen, Activity old) {
        // Waits until the current screen is of the type and is not the old instance, which may
        // still be finishing.
        assertTrue(driver.runUntil(() -> screen.isInstance(driver.current()) && driver.current() != old, 10000));
        return screen.cast(driver.current());
    }

    private void awaitToast(String text) {
        // Only the latest toast is compared, so a matching toast already replaced by another does
        // not count.
        assertTrue(text, driver.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    private static <T> T fragment(AnchorAuthorityExamineNewActivity form, Class<T> type) {
        // Returns the first attached fragment of the type, or null when there is none.
        for (android.support.v4.app.Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
