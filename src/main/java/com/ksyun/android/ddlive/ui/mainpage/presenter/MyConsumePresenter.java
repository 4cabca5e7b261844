/*
 * Loads the user's consumption records page by page, QUERYNUMBER rows per request. loadData either
 * resets the cursor for a fresh load or keeps the cursor the server returned last time, and
 * getConsumeList sends the request. Each response gives the view only the latest page, the
 * loadingMore flag and the server's total consumption, and the view's load-more switch follows the
 * server's next position.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryConsumeListRsp;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyConsumeContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyConsumePresenter implements MyConsumeContract.Presenter {
    private UserApi mUserApi;
    private MyConsumeContract.View mView;
    private List<STQueryConsumeListRsp.STConsumeInfo> mList;
    /**
     * Set by loadData and read when the response arrives, so the callback uses the value from the
     * most recent loadData call.
     */
    private boolean loadingMore = false;
    /**
     * Paging cursor: reset to 0 on a fresh load and advanced to the server's next number after
     * each page that has more rows after it.
     */
    private int QUERYSTARTPOS = 0;
    private int QUERYNUMBER = 30;
    private final BaseActivity mActivity;

    public MyConsumePresenter(UserApi api, MyConsumeContract.View view,
                              BaseActivity activity) {
        mUserApi = api;
        mView = view;
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public void loadData(boolean isLoadingMore) {
        loadingMore = isLoadingMore;
        if (!loadingMore){
            QUERYSTARTPOS = 0;
        }else {
            // Load-more is switched off while this request is in flight; the response or a failure
            // turns it back on when more pages may follow.
            mView.setIsLoadingMore(false);
        }
        mView.showLoading();
        getConsumeList();
    }


    private void getConsumeList() {
        mUserApi.QueryConsumeList(QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<STQueryConsumeListRsp> resp = BaseParser.parseJsonObject(response, STQueryConsumeListRsp.class);
                if (resp.isSuccess()) {
                    // mList holds only the page just received, not the running total of rows.
                    mList.clear();
                    if (resp.getRspObject().getConsumeInfoList() != null) {
                        mList.addAll(resp.getRspObject().getConsumeInfoList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // -1 means there are no more pages
                        if(mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        }else{
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                        mView.loadedData(mList,loadingMore,resp.getRspObject().getAllConsume());
                    }else{
                        // A null row list still delivers the server total, with an empty page.
                        mView.loadedData(mList,loadingMore,resp.getRspObject().getAllConsume());
                    }
                }else{
                    mView.loadedData(mList,loadingMore,resp.getRspObject().getAllConsume());
                }
            }
            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Load-more is re-enabled on failure so the user can retry the same cursor, which
                // was not changed.
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
                // On a fresh load the total is passed as 0 because no server value is available
                // on failure; a failed load-more leaves the rows and total already shown.
                if (!loadingMore) {
                    mView.loadedData(mList,loadingMore,0);
                }
            }
        });
    }

    @Override
    public void jumpToUserHomePage(int openId) {
        mView.jumpToUserHomePage(openId);
    }
}
