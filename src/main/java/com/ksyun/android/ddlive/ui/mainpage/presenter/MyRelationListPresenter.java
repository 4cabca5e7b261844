/*
 * Loads the home-page info for one user id and hands the parsed payload to the view so it can show
 * relation counts. The API call runs asynchronously, and the view is updated only from the success
 * callback.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationListContract;

import org.json.JSONObject;

public class MyRelationListPresenter implements MyRelationListContract.Presenter{

    private HomePageApi mHomePageApi;
    private MyRelationListContract.View mView;
    private Context mContext;

    public MyRelationListPresenter(HomePageApi mHomePageApi,MyRelationListContract.View view, Context context){
        this.mHomePageApi=mHomePageApi;
        this.mView=view;
        mContext=context;
    }

    @Override
    public void queryHomePageInfoData(int openId) {
        // The request is asynchronous, so this method returns before the view changes.
        mHomePageApi.doQueryHomepageInfoReq(openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<HomePageInfoResponse> resp = BaseParser.parseJsonObject(response, HomePageInfoResponse.class);
                // A response that parses but is not marked successful leaves the view unchanged.
                if (resp.isSuccess()) {
                    mView.showRelationNumber(resp.getRspObject());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }
}
