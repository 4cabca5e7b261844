/*
 * Loads the user's share-reward data from UserApi and shows it on the view, or shows a toast when
 * the request fails. queryShareGetDrill shows the loading indicator first, and every callback path
 * hides it again; invite clicks are passed straight through to the view. Strings are looked up
 * through the activity given to the constructor.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.ShareGetDrillResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ShareGetDrillContract;

import org.json.JSONObject;

public class ShareGetDrillPresenter implements ShareGetDrillContract.Presenter {


    private Context mContext;
    private UserApi mIUserApi;
    private ShareGetDrillContract.View mView;
    /**
     * Used as the resource source for every toast string in the callbacks.
     */
    private final BaseActivity shareActivity;

    public ShareGetDrillPresenter(UserApi mIUserApi, ShareGetDrillContract.View mView, BaseActivity shareActivity) {
        this.mIUserApi = mIUserApi;
        this.mView = mView;
        this.shareActivity = shareActivity;

    }

    @Override
    public void inviteClick() {
        mView.jumpToInvite();
    }

    @Override
    public void queryShareGetDrill() {
        mView.showLoading();

        mIUserApi.doQueryShareGetDrill(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                mView.hideLoading();
                BaseResponse<ShareGetDrillResponse> rsp =
                        BaseParser.parseJsonObject(response, ShareGetDrillResponse.class);
                // A parsed response the server marks as failed gets the generic fetch-failed
                // toast; only a successful one reaches showShareData.
                if (!rsp.isSuccess()) {
                    mView.showToast(shareActivity.getResources().getString(R.string.get_share_data_failed));
                } else {

                    mView.showShareData(rsp.getRspObject());
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Code -1 picks the app_not_have_network string; any other failure gets the same
                // fetch-failed text as a server rejection.
                if(ksvcHttpError.getCode() == -1){
                    mView.hideLoading();
                    mView.showToast(shareActivity.getString(R.string.app_not_have_network));

                }else {
                    mView.hideLoading();
                    mView.showToast(shareActivity.getResources().getString(R.string.get_share_data_failed));
                }

            }

        });

    }
}
