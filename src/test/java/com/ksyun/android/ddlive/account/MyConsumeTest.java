/*
 * Checks the consumption list. Row 0 is a header showing the total charm value, and each gift
 * target follows as a row whose photo opens that user's page. An empty list shows a message row
 * instead. Rows come in pages of 30, scrolling to the end loads the next page, and once the last
 * page has come, further scrolling adds nothing.
 */
package com.ksyun.android.ddlive.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ksyun.android.ddlive.AppDriver;
import com.ksyun.android.ddlive.Backend;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.UserLoginResponse;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.myinfo.MyConsumeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My consumption: what the user gave to whom, in pages of 30, a row opening that user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyConsumeTest {

    private final Backend backend = Backend.shared();
    private final AppDriver driver = new AppDriver(backend);

    @After
    public void tearDown() {
        driver.close();
    }

    /**
     * Waits for more than one child, because row 0 is always the header and the list below it is
     * filled only after its data arrives.
     */
    private RecyclerView openList() {
        MyConsumeActivity screen = driver.launch(MyConsumeActivity.class, new Intent());
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.mRecycleView);
        assertTrue(driver.runUntil(() -> rows.getAdapter() != null && rows.getChildCount() > 1, 10000));
        return rows;
    }

    private static String text(RecyclerView rows, int child, int id) {
        return ((TextView) rows.getChildAt(child).findViewById(id)).getText().toString();
    }

    @Test
    public void consumeListShowsTotalAndRowOpensUserPage() {
        UserLoginResponse me = backend.loggedInUser("13909000401", "Olga");
        UserLoginResponse big = backend.newUser("13909000402", "secret1", "Pia");
        UserLoginResponse small = backend.newUser("13909000403", "secret1", "Quin");
        AccountScenes.giveDiamonds(backend, me);
        AccountScenes.sendRoses(backend, me, small.getOpenId(), 3);
        // Quin gets 3 roses before Pia gets 5; the checks below expect Pia in row 1 and Quin in
        // row 2.
        AccountScenes.sendRoses(backend, me, big.getOpenId(), 5);

        RecyclerView rows = openList();
        // The total is 3 + 5 = 8 roses at one diamond each.
        assertEquals("8", text(rows, 0, R.id.tv_charm_value));
        assertEquals("Pia", text(rows, 1, R.id.tv_name));
        assertEquals("打赏5魅力值", text(rows, 1, R.id.tv_content));
        assertEquals("Quin", text(rows, 2, R.id.tv_name));

        // Clicking Quin's photo opens the user page with his OpenId in the "KEY_ANCHOR_OPEN_ID"
        // extra.
        rows.getChildAt(2).findViewById(R.id.iv_photo).performClick();
        UserInfoActivity page = driver.awaitScreen(UserInfoActivity.class);
        assertEquals(small.getOpenId(), page.getIntent().getExtras().getInt("KEY_ANCHOR_OPEN_ID"));
    }

    @Test
    public void emptyConsumeListSaysSo() {
        backend.loggedInUser("13909000411", "Rex");
        RecyclerView rows = openList();
        assertEquals("0", text(rows, 0, R.id.tv_charm_value));
        // Two items: the header and the empty-list row.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(driver.current()).contains("暂无消费记录"));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheEnd() {
        UserLoginResponse me = backend.loggedInUser("13909000421", "Sue");
        AccountScenes.giveDiamonds(backend, me);
        // 31 anchors, one more than a page, with phones from "13909000500" (i = 0) to
        // "13909000530". Each gets one rose, 31 of the 60 diamonds.
        for (int i = 0; i < 31; i++) {
            UserLoginResponse anchor = backend.newUser(String.format("1390900%04d", 500 + i), "secret1", "A" + i);
            AccountScenes.sendRoses(backend, me, anchor.getOpenId(), 1);
        }
        RecyclerView rows = openList();
        // The first page holds 30 rows plus the header.
        assertEquals(1 + 30, rows.getAdapter().getItemCount());

        // Scrolling far past the end asks for the next page, which brings the 31st row.
        rows.scrollBy(0, 100000);
        assertTrue(driver.runUntil(() -> rows.getAdapter().getItemCount() == 1 + 31, 10000));

        // the last page said there is no more: scrolling again asks for nothing
        rows.scrollBy(0, -200);
        // Scrolling back up and down again would ask for another page if the list still expected
        // one; after 1 s the count is still 32.
        rows.scrollBy(0, 500);
        driver.runUntil(() -> false, 1000);
        assertEquals(1 + 31, rows.getAdapter().getItemCount());
    }
}
