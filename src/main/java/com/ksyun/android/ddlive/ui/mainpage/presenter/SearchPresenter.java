/*
 * Drives a user-search screen: it reads the query from the view, fetches one page of matching
 * users from SearchApi, and follows or unfollows users through RelationApi. Follow and unfollow
 * results reach the view as numeric message codes, and a confirmed change re-runs the current
 * search so the list reflects the new relation. All results arrive in KsvcHttpCallback callbacks,
 * and the view's loading indicator is hidden on both success and failure of a search.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserListRsp;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.protocol.apiImp.SearchApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.SearchContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchPresenter implements SearchContract.Presenter {

    private final SearchContract.View mvpView;

    private final SearchApi mSearchApi;

    private RelationApi mRelationApi;

    /**
     * Holds the results of the latest successful search; it is cleared at the start of every
     * successful response and handed to the view as this same instance.
     */
    private final List<STSearchUserInfo> mList;

    /**
     * Paging start and page size are never changed in this class, so each search asks for results
     * 0 to 49, that is, the first 50 users.
     */
    private int mBeginIndex = 0;

    private int mNum = 50;

    /**
     * Relation type sent with both follow and unfollow requests.
     */
    public static final int USERRELATIONTYPE = 1;

    public SearchPresenter(SearchContract.View view) {
        this.mvpView = view;
        this.mList = new ArrayList<>();
        this.mRelationApi = new RelationApi();
        this.mSearchApi = new SearchApi();
    }



    @Override
    public void doSearchAction() {
        // An empty query skips the request entirely and only dismisses the keyboard, so the
        // loading indicator is never shown for it.
        if (!TextUtils.isEmpty(mvpView.getSearchStr())) {
            mvpView.showLoading();
            mvpView.hideKeyboard();
            searchResult();
        } else {
            mvpView.hideKeyboard();
        }

    }

    @Override
    public void deleteRelation(final int openId) {
        mRelationApi.DeleteRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> baseResponse =
                        BaseParser.parseJsonObject(response, IsRelatedResponse.class);

                // enableFollowingNotify runs whenever the server accepts the call, even if the
                // result flag is false; only a true result updates the view, shows message 1 and
                // refreshes the list.
                if (baseResponse.isSuccess()) {
                    if (baseResponse.getRspObject().isResult()) {
                        mvpView.isUserRelated(false);
                        mvpView.showMessage(1);
                        doSearchAction();
                    }

                    NotifyCacheApi.enableFollowingNotify(openId);

                } else {

                    // A rejected unfollow still refreshes the search before showing message code
                    // 2.
                    doSearchAction();
                    mvpView.showMessage(2);
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Code -1 maps to message 3 here and in createRelation; other failures map to 4
                // for unfollow.
                if (ksvcHttpError.getCode() == -1){
                    mvpView.showMessage(3);
                } else {
                    mvpView.showMessage(4);
                }
            }
        });
    }

    @Override
    public void createRelation(int openId) {

        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback(){
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> baseResponse =
                        BaseParser.parseJsonObject(response, IsRelatedResponse.class);

                if (baseResponse.isSuccess()) {
                    // A successful call with a false result flag shows nothing, unlike a
                    // rejection, which shows code 6.
                    if (baseResponse.getRspObject().isResult()) {
                        mvpView.isUserRelated(true);
                        mvpView.showMessage(5);
                        doSearchAction();
                    }
                } else {
                    mvpView.showMessage(6);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                if (ksvcHttpError.getCode() == -1){
                    mvpView.showMessage(3);
                } else {
                    mvpView.showMessage(6);
                }
            }
        });

    }

    private void searchResult() {

        mSearchApi.doSearchUserList(mvpView.getSearchStr(),
                mBeginIndex,
                mNum, new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        mvpView.hideLoading();
                        // Cleared before parsing, so a successful response with no users leaves an
                        // empty list, while a transport failure keeps the previous results.
                        mList.clear();

                        BaseResponse<STSearchUserListRsp> rsp =
                                BaseParser.parseJsonObject(response, STSearchUserListRsp.class);
                        if (rsp.isSuccess()) {
                            // A null list, an empty list and a rejected response all end in
                            // emptyData.
                            if(rsp.getRspObject().getSearchUserList()!= null){
                                if (rsp.getRspObject().getSearchUserList().size() > 0) {
                                    mList.addAll(rsp.getRspObject().getSearchUserList());
                                    mvpView.loadListData(mList);

                                } else {
                                    mvpView.emptyData();
                                }

                            }else{
                                mvpView.emptyData();
                            }

                        } else {
                            mvpView.emptyData();
                        }

                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        mvpView.hideLoading();
                        mvpView.emptyData();
                    }
                });
    }
}
