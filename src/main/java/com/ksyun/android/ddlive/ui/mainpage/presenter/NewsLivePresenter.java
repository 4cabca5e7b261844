/*
 * Loads the recommended live list for the news page and guards navigation to a live room or a
 * replay. PAGE_INDEX is the paging cursor: a pull-to-refresh resets it to 0, and each successful
 * page moves it to the next number the server returns. mList holds only the latest page and is
 * used to decide whether jumping is allowed.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.NewsLiveContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsLivePresenter implements NewsLiveContract.Presenter{

    private IMainPageAPi mIMainPageAPi;
    private NewsLiveContract.View mView;
    private Context mContext;
    /**
     * Start position for the next request; it changes only on a refresh reset or on a successful
     * page with a next number other than -1.
     */
    private int PAGE_INDEX = 0;

    private List<QueryRecommendListResponse.RecommendInfo> mList;

    public NewsLivePresenter(IMainPageAPi iMainPageAPi, NewsLiveContract.View view, Context context){
        this.mIMainPageAPi=iMainPageAPi;
        this.mView=view;
        mContext=context;
        mList = new ArrayList<>();
    }

    @Override
    public void doQueryNewsLiveListAction(boolean pullToRefresh) {
        // Without a refresh the request continues from the cursor left by the last successful
        // page.
        if (pullToRefresh ){
            PAGE_INDEX = 0;
        }
        getNewsLiveList(pullToRefresh);
    }

    @Override
    public void jumpToLive(int currentItem, QueryRecommendListResponse.RecommendInfo mAnchor) {
        // Navigation is blocked while the latest loaded page is empty, including before any page
        // has loaded.
        if (!mList.isEmpty()){
            mView.jumpToLive(currentItem,mAnchor);
        }
    }

    @Override
    public void jumpToLiveReplay(int currentItem, QueryRecommendListResponse.RecommendInfo mAnchor) {
        if (!mList.isEmpty()){
            mView.jumpToLiveReplay(currentItem,mAnchor);
        }

    }

    private void getNewsLiveList(final boolean isPullToRefresh){
        // PAGE_INDEX is the start position and 50 is the page size; the other numeric arguments
        // are passed through as they are.
        mIMainPageAPi.doQueryRecommendListAction(PAGE_INDEX, 50, 3, 1, 320, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryRecommendListResponse> resp = BaseParser.parseJsonObject(response, QueryRecommendListResponse.class);
                if(resp.isSuccess()){
                    mList.clear();
                    if(resp.getRspObject().getRecommendList()!=null){
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // A next number of -1 leaves the cursor unchanged, so a later load-more
                        // sends the same start again. A page that returns 50 moves the next
                        // request to start at 50.
                        if(mNextNumber!=-1){
                            PAGE_INDEX=mNextNumber;
                        }
                        mList.addAll(resp.getRspObject().getRecommendList());
                    }
                    // The view gets just this page, and the refresh flag tells it whether the page
                    // came from a pull-to-refresh.
                    mView.setRecyclerViewData(mList,isPullToRefresh);
                    mView.stopRefresh(isPullToRefresh);
                }else{
                    mView.stopRefresh(isPullToRefresh);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A transport failure stops the refresh indicator and shows the empty view. An
                // unsuccessful response only stops the indicator.
                mView.stopRefresh(isPullToRefresh);
                mView.showEmptyView();
            }
        });
    }

}
