/*
 * Drives the account recharge screen. getRechargeList fetches the recharge options and a price
 * conversion line, queryHomePageInfoData fetches home page info for the user id captured at
 * construction, and accountRecharge starts a WeChat payment through the FinancialManager
 * singleton. FinancialApi comes from the caller, while HomePageApi is created here. Recharge
 * attempts and their results are reported as analytics events through UmengUtils, and the outcome
 * reaches the view as a balance refresh or a toast.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.gift.ChargeCallback;
import com.ksyun.android.ddlive.gift.FinancialApi;
import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyAccountContract;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyAccountPresenter implements MyAccountContract.Presenter {

    private FinancialApi mFinancialApi;
    private MyAccountContract.View mView;
    private Context mContext;
    /**
     * Reused across loads: cleared and refilled on each successful recharge-info response, then
     * passed to the view by reference.
     */
    private List<GetRechargeInfoResponse.PriceListBean> mList;
    private int openId;
    private HomePageApi mHomePageApi;

    public MyAccountPresenter(FinancialApi api, MyAccountContract.View view, Context context) {
        mFinancialApi = api;
        mView = view;
        mContext = context;
        mList = new ArrayList<>();
        mHomePageApi = new HomePageApi();
        openId = UserInfoManager.getUserInfo().getUserId();
    }

    @Override
    public void getRechargeList() {
        mFinancialApi.getRechargeInfo(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Loading is hidden before parsing, so it ends whether or not the server reports
                // success.
                mView.hideLoading();
                BaseResponse<GetRechargeInfoResponse> resp = BaseParser.parseJsonObject(response, GetRechargeInfoResponse.class);
                if (resp.isSuccess()) {
                    GetRechargeInfoResponse getRechargeInfo = resp.getRspObject();
                    // Joins the three prices into one display string, e.g. priceInYuan 1,
                    // diamondPrice 10 and charmPrice 10 give "1元=10钻=10魅力值".
                    String equivalent_conversion = getRechargeInfo.getPriceInYuan() + "元=" + getRechargeInfo.getDiamondPrice() + "钻=" + getRechargeInfo.getCharmPrice() + "魅力值";
                    mView.showEquivalentConversion(equivalent_conversion);
                    mList.clear();
                    // A null price list leaves mList empty, which leads to the empty state below.
                    if (getRechargeInfo.getPriceList() != null) {
                        mList.addAll(resp.getRspObject().getPriceList());
                    }

                    // setRecyclerViewData is called only when there is at least one price option.
                    if (mList.size() <= 0) {
                        mView.emptyView();
                    } else {
                        mView.showRecyclerView();
                        mView.setRecyclerViewData(mList);
                    }
                }else{
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }


    @Override
    public void queryHomePageInfoData() {
        mHomePageApi.doQueryHomepageInfoReq(openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                // A non-success response is dropped without telling the view.
                if (resp.isSuccess()) {
                    mView.showInfo(resp.getRspObject());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
            }
        });
    }


    @Override
    public void accountRecharge(GetRechargeInfoResponse.PriceListBean itemInfo, int payType) {
        // Payment is started only when the WeChat client passes the check against
        // FinancialManager's msgApi; otherwise loading is hidden and an unavailable-client toast
        // is shown.
        if (Utils.isWXAppInstalledAndSupported(mContext, FinancialManager.getInstance().msgApi)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "wechat");
            // The reported amount is the item's diamond price, e.g. an item priced at 60 diamonds
            // is reported as "60".
            params.put("amount", String.valueOf(itemInfo.getDiamondPrice()));
            // Sent before the charge starts, so it records every attempt, whatever the outcome.
            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_recharge_event", params);
            FinancialManager.getInstance().chargeAccount(itemInfo,
                    1, payType, 2,
                    new ChargeCallback() {
                        @Override
                        public void onSuccess() {
                            // On success the result is reported and the view is asked to refresh
                            // the balance.
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_recharge_event_result", "type", "success");
                            mView.refreshBalance();
                        }

                        @Override
                        public void onFailed(int failCode) {
                            // On failure the result is reported as "failure", loading is hidden
                            // and a recharge-failed toast is shown.
                            UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "money_recharge_event_result", "type", "failure");
                            mView.hideLoading();
                            mView.showToast(mContext.getResources().getString(R.string.my_account_recharge_fail));
                        }
                    });

        } else {
            mView.hideLoading();
            mView.showToast(mContext.getResources().getString(R.string.wechat_client_inavailable));

        }

    }

}
