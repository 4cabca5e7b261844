/*
 * Drives a WeChat recharge in two phases on one shared singleton. chargeAccount asks the server to
 * create a transaction and turns the reply into a WeChat PayReq. Once WeChat accepts the request,
 * it stores the callback, transaction and item and marks the charge as waiting. The WeChat result
 * must then be passed to onWxPayResp, which confirms the transaction with the server, credits
 * diamonds locally and reports to the ChargeCallback. clear resets the waiting fields after each
 * outcome, and a later chargeAccount overwrites any that are still pending.
 */
package com.ksyun.android.ddlive.gift;

import android.util.Log;

import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.CheckTransactionStatusResponse;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.CreateTransactionResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.MetaDataUtil;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FinancialManager  {
    private static final String TAG = "FinancialManager";
    /**
     * Created eagerly when the class loads; the msgApi initializer reads
     * KsyunLiveClient.sApplicationContext at that moment, so it must already be set.
     */
    private static FinancialManager financialManager = new FinancialManager();
    public IWXAPI msgApi = WXAPIFactory.createWXAPI(KsyunLiveClient.sApplicationContext, null);
    private static final int STATE_IDEL = 0;
    private static final int STATE_WAITING_FOR_WX_PAY = 10;

    private int state = STATE_IDEL;
    private ChargeCallback chargeCallback;
    /**
     * cachedCtr supplies the TransactionId for the status check; cachedItem supplies the diamond
     * amount credited on success.
     */
    private CreateTransactionResponse cachedCtr;
    private GetRechargeInfoResponse.PriceListBean cachedItem;

    public static FinancialManager getInstance() {
        return financialManager;
    }

    public void init() {
        // Registers the id from MetaDataUtil with the WeChat API, which sendReq relies on, so this
        // should run before chargeAccount.
        msgApi.registerApp(MetaDataUtil.getWeChatId());
    }

    /**
     * 充值下单
     *
     * @param itemInfo    充值项
     * @param clientType 客户端类型
     */
    public void chargeAccount(final GetRechargeInfoResponse.PriceListBean itemInfo, final int TransactionType, final int TradeWay, final int clientType, final ChargeCallback chargeCallback) {
          // The server reply feeds the WeChat pay request; the caller's callback is kept only if
          // WeChat accepts the request, otherwise it gets FAIL_REASON_CREATE_TRANSACTION at once.
          FinancialApi.createTransaction(itemInfo, TransactionType, TradeWay,clientType, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("wxpay", "createTransationSuccess");
                BaseResponse<CreateTransactionResponse> resp = BaseParser.parseJsonObject(response, CreateTransactionResponse.class);
                CreateTransactionResponse ctr = resp.getRspObject();
                if (resp.isSuccess() && ctr != null) {
                    PayReq request = new PayReq();
                    request.appId = ctr.getAppId();
                    request.partnerId = ctr.getPartnerId();
                    request.prepayId = ctr.getPrepayId();
                    request.packageValue = ctr.getPackage();
                    request.nonceStr = ctr.getNoncestr();
                    request.timeStamp = ctr.getTimeStamp();
                    request.sign = ctr.getSign();
                    // Pending state is recorded only after WeChat accepts the request; returning
                    // here skips the failure report below and leaves the outcome to onWxPayResp.
                    if(msgApi.sendReq(request)) {
                        state = STATE_WAITING_FOR_WX_PAY;
                        FinancialManager.this.chargeCallback = chargeCallback;
                        cachedCtr = ctr;
                        cachedItem = itemInfo;
                        return;
                    }
                }
                // Reached when the response is unsuccessful, has no body, or sendReq refuses the
                // request.
                chargeCallback.onFailed(FinancialConstant.FAIL_REASON_CREATE_TRANSACTION);
                 clear();
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                Log.d("wxpay", "createTransationFailed");
                chargeCallback.onFailed(FinancialConstant.FAIL_REASON_CREATE_TRANSACTION);
                 clear();
            }
        });
    }

    public void onWxPayResp(BaseResp resp) {
        Log.d("wxpay", "weichatResp");
        // Only a pending charge with an OK WeChat result is checked with the server; WeChat's OK
        // alone is not treated as success.
        if(state == STATE_WAITING_FOR_WX_PAY && cachedCtr != null && resp.errCode == BaseResp.ErrCode.ERR_OK && cachedItem != null) {
            FinancialApi.checkTransaction(cachedCtr.TransactionId, new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<CheckTransactionStatusResponse> baseResponse = BaseParser.parseJsonObject(response, CheckTransactionStatusResponse.class);
                    // The server's resultInfo must equal "SUCCESS" exactly; any other value, or a
                    // missing body, reports FAIL_REASON_WAITING_FOR_RESULT.
                    if(baseResponse.isSuccess() && baseResponse.getRspObject()!=null && "SUCCESS".equals(baseResponse.getRspObject().getResultInfo())) {
                        // 充值成功
                        UserInfo userInfo = UserInfoManager.getUserInfo();
                        if(userInfo != null) {
                            // Credits diamonds locally so listeners of OnRefreshMoney see the new
                            // balance at once, e.g. 100 plus a 60-diamond item gives 160;
                            // refreshFinancial then reloads the user data.
                            userInfo.setUserDiamond(userInfo.getUserDiamond() + cachedItem.getDiamondAmount());
                            EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
                        }
                        refreshFinancial();
                        chargeCallback.onSuccess();
                    } else {
                        LogUtil.e("FinancialManager", "baseResponse.getRspObject().getResultInfo()"
                                + (baseResponse.getRspObject() != null ? baseResponse.getRspObject().getResultInfo() : null));
                        chargeCallback.onFailed(FinancialConstant.FAIL_REASON_WAITING_FOR_RESULT);
                    }
                    clear();
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    chargeCallback.onFailed(FinancialConstant.FAIL_REASON_WAITING_FOR_RESULT);
                    clear();
                }
            });
        } else {
            // A non-OK result, such as a user cancel, fails with FAIL_REASON_WAITING_FOR_RESULT;
            // an OK result with no pending charge is dropped without a callback.
            if(resp.errCode != BaseResp.ErrCode.ERR_OK) {
                if(chargeCallback != null) {
                    chargeCallback.onFailed(FinancialConstant.FAIL_REASON_WAITING_FOR_RESULT);
                }
                clear();
            } else {
                clear();
            }
        }
    }

     private void refreshFinancial() {
         UserInfoManager.refreshUserData();
    }

    /**
     * Resets state, callback and cachedItem but leaves cachedCtr; the cachedItem check in
     * onWxPayResp still rejects a later response.
     */
    private void clear() {
        state = STATE_IDEL;
        chargeCallback = null;
        cachedItem = null;
    }
}
