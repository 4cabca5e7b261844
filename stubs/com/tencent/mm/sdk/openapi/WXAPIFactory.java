// Stand-in for the WeChat SDK (billing). No payment is ever made: sendReq(PayReq) answers, through
// the app's activity <package>.wxapi.WXPayEntryActivity, with errCode ERR_USER_CANCEL (not paid).
// Only a test's own call to setNextPayResult may make the next answer something else (e.g.
// ERR_OK).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";

    private static final String EXTRA_COMMAND = "wxstandin.command";
    private static final String EXTRA_ERR_CODE = "wxstandin.errCode";
    private static final String EXTRA_ERR_STR = "wxstandin.errStr";
    private static final String EXTRA_TRANSACTION = "wxstandin.transaction";
    private static final String EXTRA_PREPAY_ID = "wxstandin.prepayId";

    private static int sNextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** For tests only: the errCode of the next pay answer (once); afterwards back to not paid. */
    public static synchronized void setNextPayResult(int errCode) {
        sNextPayResult = errCode;
    }

    private static synchronized int takeNextPayResult() {
        int result = sNextPayResult;
        sNextPayResult = BaseResp.ErrCode.ERR_USER_CANCEL;
        return result;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub, whereas the real SDK reports whether WeChat is actually
            // installed on the device.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Always true here; the real SDK answers according to whether the installed WeChat
            // supports the open API.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only a PayReq is handled here, and any other request returns false without starting
            // anything, whereas the real SDK passes login, share and other requests on to WeChat.
            if (!(req instanceof PayReq) || context == null) {
                return false;
            }
            PayReq pay = (PayReq) req;
            int errCode = takeNextPayResult();
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_ERR_CODE, errCode);
            intent.putExtra(EXTRA_ERR_STR, errCode == BaseResp.ErrCode.ERR_OK ? "" : "not paid");
            intent.putExtra(EXTRA_TRANSACTION, pay.transaction);
            intent.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "no pay entry activity in " + pkg, e);
                return false;
            }
            Log.d(TAG, "pay request " + pay.prepayId + " (app " + appId + ") answers errCode " + errCode);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null
                    || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            handler.onResp(resp);
            return true;
        }
    }
}
