package com.ksyun.android.ddlive.mitaoxiu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Receives the result of a WeChat payment (WeChat starts <application id>.wxapi.WXPayEntryActivity)
 * and hands it to {@link FinancialManager#onWxPayResp}, which confirms the order with the server.
 * It shows nothing and finishes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent passes WeChat's answer to this activity's onReq or onResp.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent on the latest answer when this activity is reused.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent without a WeChat answer has nothing to hand on.
        if (!FinancialManager.getInstance().msgApi.handleIntent(intent, this)) {
            LogUtil.e(TAG, "no WeChat answer in the intent");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d(TAG, "onResp type = " + resp.getType() + " errCode = " + resp.errCode + " errStr = " + resp.errStr);
        // Only payment results go to FinancialManager; other response types only close the
        // activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            FinancialManager.getInstance().onWxPayResp(resp);
        }
        // finish on every path, so the invisible activity never stays open.
        finish();
    }
}
