/*
 * Backs the personal-page tab. It asks HomePageApi for a user's homepage info, parses the JSON
 * reply into a HomePageInfoResponse and hands it to the view. Every click method only forwards to
 * the matching jump method on the view. The presenter keeps no state between calls, and the view
 * changes only when a reply arrives and reports success.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.TabMyInfoFragmentContract;

import org.json.JSONObject;

/**
 * <p/>
 * Description ：Tab个人主页数据交互类
 * <p>
 */
public class TabMyInfoFragmentPresenter implements TabMyInfoFragmentContract.Presenter {

    private static final String TAG = TabMyInfoFragmentPresenter.class.getSimpleName();
    private HomePageApi mHomePageApi;
    private TabMyInfoFragmentContract.View mView;
    private Context mContext;
    private OtherInfo otherInfo;

    public TabMyInfoFragmentPresenter(HomePageApi homePageApi, TabMyInfoFragmentContract.View tabMyInfo, Context context) {
        mHomePageApi = homePageApi;
        mView = tabMyInfo;
        mContext = context;
    }

    @Override
    public void queryHomePageInfoData(int openId) {
        // The reply comes back through the callback, so this method returns before any data is
        // shown.
        mHomePageApi.doQueryHomepageInfoReq(openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                LogUtil.d(TAG, "resp.isSuccess() = " + resp.isSuccess());
                // A reply that parses but is not marked successful is only logged, and a transport
                // failure below is ignored, so in both cases the view keeps what it had.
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
    public void menuChanged(int tabId) {
        // The tab id is passed through unchanged, and the view decides which list to open.
        mView.jumpToRelationList(tabId);
    }


    @Override
    public void my_accountClick() {
        mView.jumpToMy_account();
    }

    @Override
    public void my_gradeClick() {
        mView.jumpToMy_grade();
    }

    @Override
    public void set_upClick() {
        mView.jumpToSet_up();
    }

    @Override
    public void my_profitClick() {
        mView.jumpToMy_profit();
    }

    /**
     * 赚钻石界面
     */
    @Override
    public void share_drillClick() {
        mView.jumpToShareGetDrill();
    }
}
