/*
 * Fetches the current user's grade once per call to doGetMyGradeAction and shows it in the view.
 * Every outcome other than success ends in a toast, and a network-specific message is used only
 * for error code -1.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyGradeContract;

import org.json.JSONObject;

public class MyGradePresenter implements MyGradeContract.Presenter {
    private UserApi mIUserApi;
    private MyGradeContract.View mView;
    /**
     * Used only to look up the toast strings.
     */
    private Context mContext;

    public MyGradePresenter(UserApi api, MyGradeContract.View view,Context context) {
        mIUserApi = api;
        mView = view;
        mContext = context;
    }

    @Override
    public void doGetMyGradeAction() {
        mIUserApi.doQueryMyGrade(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<MyGradeResponse> resp = BaseParser.parseJsonObject(response, MyGradeResponse.class);
                if (resp.isSuccess()) {
                    // The parsed grade response is passed to the view unchanged.
                    mView.showMyGrade(resp.getRspObject());
                } else {
                    // A server-side failure shows the same generic error message as a non-network
                    // request failure.
                    mView.ShowToast(mContext.getResources().getString(R.string.myleval_request_error));
                }
            }
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // code -1 means no network connection
                if (ksvcHttpError.getCode() == -1) {
                    mView.ShowToast(mContext.getResources().getString(R.string.app_not_have_network));
                } else {
                    mView.ShowToast(mContext.getResources().getString(R.string.myleval_request_error));
                }
            }
        });
    }
}
