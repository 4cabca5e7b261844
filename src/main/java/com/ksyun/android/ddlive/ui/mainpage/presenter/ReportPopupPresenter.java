/*
 * Sends a user report to the server through FeedbackApi and turns the outcome into a toast on the
 * view. The reporter's nickname is read from UserInfoManager once, in the constructor, and sent
 * with every later report. Success, server-side rejection and network failure each pick a
 * different string resource.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReportPopupContract;

import org.json.JSONObject;

public class ReportPopupPresenter implements ReportPopupContract.Presenter {

    private  FeedbackApi mFeedbackApi;
    private  ReportPopupContract.View mView;
    private String reportNickName;
    private Context mContext;

    public ReportPopupPresenter(FeedbackApi feedbackApi, ReportPopupContract.View view, Context mContext) {
        mFeedbackApi = feedbackApi;
        mView = view;
        this.mContext = mContext;
        // Captured once here, so a name change after construction is not reflected in reports sent
        // by this presenter.
        this.reportNickName = UserInfoManager.getUserInfo().getUserName();

    }

    @Override
    public void addReport(String content, int openId, String passiveName) {


        mFeedbackApi.CreateReport(content, openId, passiveName, reportNickName, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Passing null as the class means only the common status is parsed; no response
                // body object is needed to decide success.
                BaseResponse baseResponse = BaseParser.parseJsonObject(response, null);

                if (baseResponse.isSuccess()) {

                   mView.showToast(mContext.getResources().getString(R.string.report_popup_text));

                } else {
                    mView.showToast(mContext.getResources().getString(R.string.report_popup_fail_text));
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Error code -1 selects the app_not_have_network string; any other code reuses the
                // generic report-failure text.
                if(ksvcHttpError.getCode() == -1){
                    mView.showToast(mContext.getString(R.string.app_not_have_network));

                }else {
                    mView.showToast(mContext.getResources().getString(R.string.report_popup_fail_text));
                }
            }
        });





    }

}
