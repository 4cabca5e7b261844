/*
 * Shows the user's blacklist and removes entries from it. fetchData hands paging to
 * BlackListLoader, which also replaces BlackListCacheApi after the last page, and falls back to
 * that cache when the load fails. removeFromList sends an unblock request and, on success, drops
 * the user from the cache and tells the view which row went.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.dao.api.BlackListCacheApi;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.BlackListContract;

import java.util.List;

import org.json.JSONObject;

/**
 * Presenter for the black list screen. The list is paged from the server by the same loader the
 * main screen uses at start-up (which also refreshes the local cache); when the server cannot be
 * reached the cached list is shown.
 */
public class BlackListPresenter implements BlackListContract.Presenter {
    private static final String TAG = "BlackListPresenter";

    /**
     * OperBlackListType of /account/operrelationblacklist: 1 block, 2 unblock.
     */
    public static final int OPER_TYPE_REMOVE = 2;

    private BlackListContract.View mView;
    private RelationApi mRelationApi;

    public BlackListPresenter(BlackListContract.View view) {
        mView = view;
        mRelationApi = new RelationApi();
    }

    @Override
    public void fetchData() {
        // Each call makes a new loader, so paging starts at index 0 with an empty list and two
        // fetches never share page indexes.
        new BlackListLoader().load(new BlackListLoader.OnLoadListener() {
            @Override
            public void onLoaded(List<UserBlackListInfo> list) {
                showList(list);
            }

            @Override
            public void onFailed() {
                LogUtil.d(TAG, "fetchData failed, showing the cached black list");
                // On failure the loader leaves the cache untouched, so this shows whatever the
                // last complete load saved, possibly nothing.
                showList(BlackListCacheApi.getUserBlackList());
            }
        });
    }

    private void showList(List<UserBlackListInfo> list) {
        // A server blacklist with no entries arrives as an empty list, so it lands here as the
        // empty view, not as an error.
        if (list == null || list.size() == 0) {
            mView.emptyView();
        } else {
            mView.onLoadedData(list, false);
        }
    }

    @Override
    public void removeFromList(final int position, final UserBlackListInfo userInfo) {
        mRelationApi.operaRelationBlackList(UserInfoManager.getBusinessId(), userInfo.getOpenId().intValue(),
                UserInfoManager.getUserInfo().getAnchorRoomId(), OPER_TYPE_REMOVE, new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse resp = BaseParser.parseJsonObject(response, null);
                        if (resp.isSuccess()) {
                            // The cache changes only after the server confirms, so it keeps
                            // mirroring the server when the request fails.
                            BlackListCacheApi.removeUserInBlackListIfExist(userInfo.getOpenId());
                            mView.blackPeopleRemoved(position, userInfo);
                            mView.showInfo("已移出黑名单");
                        } else {
                            // The server's error text is shown when present; a missing header or a
                            // null or empty message falls back to the fixed failure text.
                            String msg = resp.getRspHeader() != null ? resp.getRspHeader().getErrMsg() : null;
                            mView.showInfo(msg == null || msg.length() == 0 ? "移出黑名单失败" : msg);
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        LogUtil.d(TAG, "removeFromList onFailure " + ksvcHttpError.getMessage());
                        mView.showInfo("移出黑名单失败");
                    }
                });
    }
}
