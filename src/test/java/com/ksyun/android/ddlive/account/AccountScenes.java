package com.ksyun.android.ddlive.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.ui.mainpage.view.LiveMainActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * What the account tests share: diamonds and gifts made by other users over HTTP, the "me" tab
 * opened as a user would, and the pay request the WeChat stand-in is about to answer.
 */
final class AccountScenes {

    /**
     * Static helpers only.
     */
    private AccountScenes() {
    }

    /**
     * The pay client is made once per process with the application of its time; Robolectric makes
     * a new application for each test.
     */
    static void freshPayClient() {
        // Without this, the pay client would still hold the application of an earlier test.
        FinancialManager.getInstance().msgApi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), null);
    }

    /** Buys the 60-diamond package over HTTP and has it paid, as the user's own phone would. */
    static void giveDiamonds(Backend backend, UserLoginResponse user) {
        // FeeAmount 600 for 60 diamonds is 10 per diamond, the 6.0元 shown for 60 on the price
        // list.
        JsonObject order = backend.call("/financial/createtransaction", Map.of("FeeAmount", 600, "VirtualAmount", 60,
                "TransactionType", 1, "TradeWay", 1, "ExtraInfo", "60 diamonds", "CurrentPlatform", 2), user.getUserKey());
        // Fails the test unless the server accepts the new transaction as paid.
        assertTrue(backend.server().markPaid(order.getAsJsonObject("RspJson").get("TransactionId").getAsString()));
    }

    /** Sends num roses (1 diamond each) from one user to another. */
    static void sendRoses(Backend backend, UserLoginResponse from, int toOpenId, int num) {
        // Each rose costs 1 diamond. Callers keep the total within the 60 that giveDiamonds buys
        // (31 at most in these tests).
        JsonObject answer = backend.call("/gift/sendgift", Map.of("GiftId", 1, "DestOpenId", toOpenId, "GiftNum", num),
                from.getUserKey());
        // The whole answer becomes the failure message.
        assertTrue(answer.toString(), Backend.errNo(answer) == 200);
    }

    /** Opens the main screen of the logged-in user on its "me" tab, once the profile has come. */
    static LiveMainActivity openMeTab(AppDriver driver, String name) {
        // The main screen reads the session stored by Backend.loggedInUser, so that call must come
        // first.
        LiveMainActivity main = driver.launch(LiveMainActivity.class, new Intent());
        main.findViewById(R.id.live_main_tab_me).performClick();
        // The name appears only once the profile answer has come. Fails after 10 seconds.
        assertTrue(driver.runUntil(() -> AppDriver.texts(main).contains(name), 10000));
        return main;
    }

    /**
     * Runs the main thread until the app has sent a pay request to WeChat, and returns the
     * transaction it pays (the stand-in hands the prepay id "prepay" + transaction id back).
     */
    static String awaitPayRequest() {
        // A wall-clock deadline, because the app's HTTP calls finish on other threads while the
        // main looper is idled.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Matched by the end of the class name, since the pay entry activity lives in the
            // app's own package.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity")) {
                // The prepay id is "prepay" followed by the transaction id, so cutting the prefix
                // gives the id: "prepay42" gives "42".
                return next.getStringExtra("wxstandin.prepayId").substring("prepay".length());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("no pay request reached WeChat");
    }
}
