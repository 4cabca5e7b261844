/*
 * Queries one attribute of the logged-in user, merges the answer into the shared UserInfo held by
 * UserInfoManager, saves it and tells the view to redraw. The view gets no value back, so
 * showProfit relies on the view reading the stored user afterwards. Every failure ends with a
 * toast: no logged-in user, a failed parse, a non-success response or a failed request.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.UserInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryUserAttrResponse;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyProfitContract;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the profit screen: reloads the user's charm value (attribute 16) from the server
 * into the stored user info, then lets the view show it.
 */
public class MyProfitPresenter implements MyProfitContract.Presenter {

    private static final String TAG = "MyProfitPresenter";
    /**
     * Attribute id sent in the query; the value that comes back is read through
     * userInfo.getUserCharm().
     */
    private static final int ATTR_CHARM = 16;

    private UserApi mUserApi;
    private MyProfitContract.View mView;
    private Context mContext;

    public MyProfitPresenter(UserApi userApi, MyProfitContract.View view, Context context) {
        mUserApi = userApi;
        mView = view;
        mContext = context;
    }

    @Override
    public void getProfit() {
        // The callback updates this same object, which is why it is final and can be used inside
        // the inner class.
        final UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            LogUtil.e(TAG, "getProfit: nobody is logged in");
            mView.showToast(mContext.getResources().getString(R.string.net_request_failed));
            return;
        }
        // Each list holds one entry, so the request asks for one attribute of one user.
        List<Integer> openIdList = new ArrayList<>();
        openIdList.add(userInfo.getUserId());
        List<Integer> attrIdList = new ArrayList<>();
        attrIdList.add(ATTR_CHARM);
        mUserApi.doQueryUserInfo(openIdList, attrIdList, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryUserAttrResponse> resp = BaseParser.parseJsonObject(response, QueryUserAttrResponse.class);
                if (resp != null && resp.isSuccess()) {
                    // Fills the charm value into the stored user, which the view reads.
                    BaseParser.parseRoomInfo(resp, userInfo);
                    // The updated user is saved before showProfit, so the view reads the value
                    // that was just stored.
                    UserInfoManager.saveUserInfo();
                    LogUtil.d(TAG, "getProfit charm = " + userInfo.getUserCharm());
                    mView.showProfit();
                } else {
                    mView.showToast(mContext.getResources().getString(R.string.net_request_failed));
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                LogUtil.e(TAG, "getProfit onFailure " + ksvcHttpError);
                // Code -1 means no network connection.
                if (ksvcHttpError != null && ksvcHttpError.getCode() == -1) {
                    mView.showToast(mContext.getResources().getString(R.string.app_not_have_network));
                } else {
                    mView.showToast(mContext.getResources().getString(R.string.net_request_failed));
                }
            }
        });
    }
}
