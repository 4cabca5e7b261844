/*
 * Reads the shop URL settings for the current user and saves a new shop URL entered in the view.
 * The query keeps the list of allowed base URLs in shopBaseUrlList and sends the default URL to
 * the view. showUrlPop later hands that list to a popup. Saving first checks that the view's URL
 * is not empty, then sends it and reports success or a generic failure toast.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryShopUrlListRsp;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyShopsContract;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyShopsPresenter implements MyShopsContract.Presenter{

    private UserApi mIUserApi;
    private MyShopsContract.View mView;
    private Context mContext;
    /**
     * Stays null until a query succeeds with a non-null list, so the popup can receive null if it
     * opens first.
     */
    private ArrayList<String> shopBaseUrlList;

    public MyShopsPresenter(UserApi iUserApi, MyShopsContract.View myShopsView, Context context) {
        this.mIUserApi = iUserApi;
        this.mView = myShopsView;
        mContext = context;
    }

    @Override
    public void queryBusinessShopList() {
        mIUserApi.doQueryshopurllist(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<STQueryShopUrlListRsp> baseResponse = BaseParser.parseJsonObject(response, STQueryShopUrlListRsp.class);
                if (baseResponse.isSuccess()) {
                    String defaultUrl = baseResponse.getRspObject().getShopUrlInfo().getDefaultUrl();
                    // A null list in the response keeps any list stored earlier instead of
                    // clearing it.
                    if(baseResponse.getRspObject().getShopUrlInfo().getShopBaseUrlList()!=null){
                        shopBaseUrlList = baseResponse.getRspObject().getShopUrlInfo().getShopBaseUrlList();
                    }
                    // An empty or null default URL is not pushed, so the view keeps whatever it
                    // already shows.
                    if (!TextUtils.isEmpty(defaultUrl)) {
                        mView.setMyshopDefaultUrl(defaultUrl);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    @Override
    public void SetBusinessShopList() {
        // The URL is read from the view once for the check and again for the request.
        if (TextUtils.isEmpty(mView.getMyUrl())) {
            mView.showErrorToast(mContext.getResources().getString(R.string.myshopurl_not_null));
        } else {
            mIUserApi.doSetbusinessshoplist(mView.getMyUrl(), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // No response type is given because only the success flag matters for saving.
                    BaseResponse baseResponse = BaseParser.parseJsonObject(response, null);
                    if (baseResponse.isSuccess()) {
                        mView.SaveSuccess();
                    } else {
                        mView.showErrorToast(mContext.getResources().getString(R.string.submission_failed));
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mView.showErrorToast(mContext.getResources().getString(R.string.submission_failed));
                }
            });
        }
    }

    @Override
    public void showUrlPop() {
        mView.showUrlPop(shopBaseUrlList);
    }
}
