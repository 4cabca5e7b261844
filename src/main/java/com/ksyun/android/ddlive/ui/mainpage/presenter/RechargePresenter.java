/*
 * Checks the recharge data and WeChat support, then hands the purchase to FinancialManager. The
 * result becomes a toast for the user and a JSON answer for the calling page, and on success also
 * a balance refresh event. Every outcome dismisses the loading view before it shows its message
 * and answers the page.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.bridge.JSRechargeModel;
import com.ksyun.android.ddlive.event.AppEvents;
import com.ksyun.android.ddlive.gift.ChargeCallback;
import com.ksyun.android.ddlive.gift.FinancialConstant;
import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.jsbridge.JSCallback;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.ui.mainpage.contract.RechargeContract;
import com.ksyun.android.ddlive.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a recharge that an H5 page asked for (JS event 201) through WeChat pay and answers the page
 * with {"Result":"SUCCESS"} or {"Result":"FAIL","Reason":code}, code being one of
 * FinancialConstant.FAIL_REASON_* (0 when WeChat is not available).
 */
public class RechargePresenter {

    private static final String TAG = "RechargePresenter";
    /**
     * Client system type sent with every charge, taken from FinancialConstant.
     */
    private static final int CLIENT_TYPE_ANDROID = FinancialConstant.ENUM_ClientSysType;
    /**
     * Reason code reported when the WeChat check fails, before any transaction is started.
     */
    private static final int FAIL_REASON_NO_WECHAT = 0;

    private Context mContext;
    private RechargeContract.RechargeView mView;

    public RechargePresenter(Context context, RechargeContract.RechargeView view) {
        mContext = context;
        mView = view;
    }

    public void recharge(JSRechargeModel rechargeModel, final JSCallback callback) {
        if (rechargeModel == null) {
            LogUtil.e(TAG, "recharge: no recharge data");
            mView.dismissLoading();
            mView.showMessage(mContext.getResources().getString(R.string.my_account_recharge_fail));
            // A missing model is reported to the page as a failure to create the transaction.
            answer(callback, false, FinancialConstant.FAIL_REASON_CREATE_TRANSACTION);
            return;
        }
        if (!Utils.isWXAppInstalledAndSupported(mContext, FinancialManager.getInstance().msgApi)) {
            mView.dismissLoading();
            mView.showMessage(mContext.getResources().getString(R.string.wechat_client_inavailable));
            answer(callback, false, FAIL_REASON_NO_WECHAT);
            return;
        }
        LogUtil.d(TAG, "recharge " + rechargeModel.getGoodsName() + " diamonds " + rechargeModel.getDiamondAmount()
                + " price " + rechargeModel.getDiamondPrice() + " tradeWay " + rechargeModel.getTradeWay());
        // The price list, transaction type and trade way all come from the model; the outcome
        // arrives through ChargeCallback.
        FinancialManager.getInstance().chargeAccount(rechargeModel.generatePriceListBean(),
                rechargeModel.getTransactionType(), rechargeModel.getTradeWay(), CLIENT_TYPE_ANDROID,
                new ChargeCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d(TAG, "recharge onSuccess");
                        mView.dismissLoading();
                        mView.showMessage(mContext.getResources().getString(R.string.my_account_recharge_success));
                        // The page is answered before RefreshBalanceEvent is posted to the default
                        // EventBus, so subscribers reload the balance after the purchase.
                        answer(callback, true, 0);
                        EventBus.getDefault().post(new AppEvents.RefreshBalanceEvent());
                    }

                    @Override
                    public void onFailed(int failReason) {
                        LogUtil.e(TAG, "recharge onFailed " + failReason);
                        mView.dismissLoading();
                        mView.showMessage(mContext.getResources().getString(R.string.my_account_recharge_fail));
                        // The reason from FinancialManager goes to the page unchanged.
                        answer(callback, false, failReason);
                    }
                });
    }

    /**
     * Does nothing when there is no callback. Success gives {"Result":"SUCCESS"} and ignores
     * failReason, while a failure with reason 3 gives {"Result":"FAIL","Reason":3}. If put throws,
     * the object built so far is still sent.
     */
    private void answer(JSCallback callback, boolean success, int failReason) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("Result", success ? "SUCCESS" : "FAIL");
            if (!success) {
                result.put("Reason", failReason);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "answer " + e);
        }
        callback.apply(result.toString());
    }
}
