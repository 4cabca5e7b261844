package com.ksyun.android.ddlive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyAccountActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * My account (native): balance and price list from the "me" tab, and a WeChat recharge through
 * the pay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @Before
    public void setUp() {
        // The pay client must be bound to this test's application before any pay button is tapped.
        AccountScenes.freshPayClient();
    }

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Each caller passes its own phone number, because users stay on the shared backend for the
     * whole run.
     */
    private MyAccountActivity openAccount(String phone, String name) {
        backend.loggedInUser(phone, name);
        AccountScenes.openMeTab(driver, name).findViewById(R.id.ll_my_account).performClick();
        MyAccountActivity account = driver.awaitScreen(MyAccountActivity.class);
        RecyclerView prices = (RecyclerView) account.findViewById(R.id.mRecycleView);
        // Waits for both the price rows and the user's name, so the checks that follow run on a
        // filled screen; the failure message prints the row count and texts.
        boolean shown = driver.runUntil(() -> prices.getChildCount() > 0 && AppDriver.texts(account).contains(name), 10000);
        assertTrue(prices.getChildCount() + " " + AppDriver.texts(account), shown);
        return account;
    }

    private static String balance(MyAccountActivity account) {
        return ((TextView) account.findViewById(R.id.tv_account_balance)).getText().toString();
    }

    /**
     * The row is a child index of the RecyclerView, so only rows that are already laid out can be
     * tapped.
     */
    private static void tapPrice(MyAccountActivity account, int row) {
        RecyclerView prices = (RecyclerView) account.findViewById(R.id.mRecycleView);
        prices.getChildAt(row).findViewById(R.id.btn_DiamondPrice).performClick();
    }

    @Test
    public void paidRechargeRaisesBalance() {
        MyAccountActivity account = openAccount("13909000101", "Ada");
        assertEquals("0", balance(account));
        assertTrue(AppDriver.texts(account).containsAll(List.of("60", "6.0元", "1.0元=10钻=10魅力值")));

        // Set before the tap, so the pay request that follows gets this answer.
        WXAPIFactory.setNextPayResult(BaseResp.ErrCode.ERR_OK);
        tapPrice(account, 0);
        // WeChat's server tells the backend the order is paid before WeChat answers the app
        assertTrue(backend.server().markPaid(AccountScenes.awaitPayRequest()));

        // The balance moves from 0 to 60 once the app finds the order paid.
        assertTrue(driver.runUntil(() -> "60".equals(balance(account)), 10000));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargeStaysUnpaidWhenCancelledOrNotPaid() {
        MyAccountActivity account = openAccount("13909000102", "Bea");

        // the stand-in answers "not paid" unless told otherwise
        tapPrice(account, 1);
        // The returned transaction is not marked paid, so the backend keeps it unpaid.
        AccountScenes.awaitPayRequest();
        assertTrue(driver.runUntil(() -> "充值失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // WeChat says paid but the backend never was: the status check says not paid
        ShadowToast.reset();
        // This time WeChat answers OK but nothing marks the order paid, so the app's status check
        // still fails.
        WXAPIFactory.setNextPayResult(BaseResp.ErrCode.ERR_OK);
        tapPrice(account, 1);
        AccountScenes.awaitPayRequest();
        assertTrue(driver.runUntil(() -> "充值失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Gives any late balance update 300 ms to arrive before checking that it stayed at 0.
        driver.runUntil(() -> false, 300);
        assertEquals("0", balance(account));

        // Choosing Alipay deselects WeChat: the two pay buttons are exclusive.
        account.findViewById(R.id.btn_alipay_pay).performClick();
        assertTrue(account.findViewById(R.id.btn_alipay_pay).isSelected());
        assertFalse(account.findViewById(R.id.btn_weChat_pay).isSelected());
    }
}
