/*
 * Checks the feedback form held by the view and, if it passes and the device is online, sends the
 * content, phone number, device model and system version through the feedback API. Each path
 * through submitFeedback ends by re-enabling the view's submit button: failed validation, no
 * network, a server answer or a request failure. Validation problems appear as a single toast,
 * chosen by a fixed order of checks.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.FeedbackApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.FeedBackContract;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.ks3.util.NetworkUtil;

import org.json.JSONObject;

public class FeedBackPresenter implements FeedBackContract.Presenter{

    private Context mContext;
    private FeedBackContract.View mView;
    private FeedbackApi mFeedbackApi;

    public FeedBackPresenter(FeedbackApi feedbackApi, FeedBackContract.View view, Context context){
        mFeedbackApi = feedbackApi;
        mView = view;
        mContext = context;
    }

    @Override
    public void submitFeedback() {
        // When validation fails, checkVerification has already shown its toast, so this path only
        // needs to give the button back.
        if(checkVerification()){
            // Checking connectivity first means the user sees a specific no-network message
            // instead of the generic request-failed toast.
            if(NetworkUtil.isNetworkConnected(mContext)){
                mView.showLoading();
                // Content and phone number are read from the view again here, so the request
                // carries the field values at send time.
                mFeedbackApi.CreateFeedback(mView.getFeedBackContent(), mView.getPhoneNumber(), Utils.mobileModel(), Utils.systemVERSION(),
                        new KsvcHttpCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                mView.hideLoading();
                                // The loading state and button are restored before parsing, so
                                // they come back even when the server reports an error.
                                mView.setFeedBackBtnEnabled(true);
                                BaseResponse resp = BaseParser.parseJsonObject(response,null);
                                // When the server answers but does not report success, no toast is
                                // shown and submitSuccess is not called, leaving the form as it
                                // was.
                                if(resp.isSuccess()){
                                    mView.showToast(mContext.getResources().getString(R.string.feed_back_submit_success));
                                    mView.submitSuccess();
                                }
                            }

                            @Override
                            public void onFailure(KsvcHttpError ksvcHttpError) {
                                mView.hideLoading();
                                mView.setFeedBackBtnEnabled(true);
                                mView.showToast(mContext.getResources().getString(R.string.net_request_failed));
                            }
                        });
            }else {
                mView.showToast(mContext.getResources().getString(R.string.app_not_have_network));
                mView.setFeedBackBtnEnabled(true);
            }
        }else {
            mView.setFeedBackBtnEnabled(true);
        }
    }

    /**
     * Checks stop at the first failure, so at most one toast appears, in this order: empty
     * content, empty phone, bad phone format. Example: content "hi" with an empty phone gives the
     * empty-phone toast and never reaches isMobileNO.
     */
    private boolean checkVerification(){
        boolean result = false;
        if(!checkFeedBackContent()){
            mView.showToast(mContext.getResources().getString(R.string.feed_back_feedback_content_error));
        }else if(TextUtils.isEmpty(mView.getPhoneNumber())){
            mView.showToast(mContext.getResources().getString(R.string.getbackpsw_password_phone_is_empty));
        }else if(!checkPhoneNumBer()){
            mView.showToast(mContext.getResources().getString(R.string.register_phone_num_incorrect));
        }else {
            result = true;
        }
        return result;
    }

    private boolean checkPhoneNumBer(){
        // An empty number is already rejected by checkVerification before this runs, so only
        // format is decided here.
        return Utils.isMobileNO(mView.getPhoneNumber());
    }

    private boolean checkFeedBackContent(){
        return !TextUtils.isEmpty(mView.getFeedBackContent());
    }
}
