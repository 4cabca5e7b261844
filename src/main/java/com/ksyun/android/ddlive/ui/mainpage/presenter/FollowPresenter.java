/*
 * Loads the recommendation list for the follow page and passes navigation clicks straight through
 * to the view. doQueryFollowListAction resets the page cursor on pull-to-refresh and then calls
 * getFollowList. getFollowList queries from the stored cursor and moves the cursor to the server's
 * next number. The same list object is cleared and refilled on each successful response, then
 * handed to the view together with the refresh flag.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;
import com.ksyun.android.ddlive.ui.mainpage.contract.FollowContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowPresenter implements FollowContract.Presenter {

    private Context mContext;
    private FollowContract.View mView;
    private IMainPageAPi mIMainPageAPi;
    /**
     * Holds only the latest response's items; the same instance is passed to the view on every
     * successful load.
     */
    private List<QueryRecommendListResponse.RecommendInfo> mList;
    //当前页码
    private int PAGE_INDEX = 0;

    public FollowPresenter(IMainPageAPi mIMainPageAPi,FollowContract.View view, Context context){
        this.mIMainPageAPi = mIMainPageAPi;
        mView = view;
        mContext = context;
        mList = new ArrayList<>();
    }

    @Override
    public void doQueryFollowListAction(boolean isPullToRefresh) {
        if (isPullToRefresh){
            // Only a refresh resets the cursor to 0; a load-more call keeps whatever cursor the
            // previous response left.
            PAGE_INDEX = 0;
        }
        getFollowList(isPullToRefresh);
    }

    @Override
    public void jumpToMoreLive() {
        mView.jumpToMoreLive();
    }

    @Override
    public void jumpToAnchorUserInfo(int position, QueryRecommendListResponse.RecommendInfo mAnchor) {
        mView.jumpToAnchorUserInfo(position,mAnchor);
    }

    @Override
    public void jumpToLive(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        mView.jumpToLive(position,roomInfo);
    }

    @Override
    public void jumpToLiveReplay(int position, QueryRecommendListResponse.RecommendInfo roomInfo) {
        mView.jumpToLiveReplay(position,roomInfo);
    }

    public void getFollowList(final boolean isPullToRefresh){
        // The current cursor is sent as the first argument; the other arguments are the same
        // constants on every call.
        mIMainPageAPi.doQueryRecommendListAction(PAGE_INDEX,50,1,1,480, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryRecommendListResponse> resp = BaseParser.parseJsonObject(response,QueryRecommendListResponse.class);
                if(resp.isSuccess()){
                    mList.clear();
                    // When the list is null, mList stays empty after the clear, and the view still
                    // gets that empty list and its refresh stop.
                    if(resp.getRspObject().getRecommendList()!=null) {
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        // A next number of -1 leaves the cursor unchanged. Example: a reply with
                        // 50 sets the cursor to 50; a later reply with -1 keeps it at 50, so the
                        // next load-more asks for 50 again.
                        if(mNextNumber!=-1) {
                            PAGE_INDEX  = mNextNumber ;
                        }
                        mList.addAll(resp.getRspObject().getRecommendList());
                    }
                    mView.setRecyclerViewData(mList,isPullToRefresh);
                    mView.stopRefresh(isPullToRefresh);
                }else {
                    // Both the error path here and onFailure stop the refresh indicator, so it
                    // never stays spinning.
                    mView.showEmptyView();
                    mView.stopRefresh(isPullToRefresh);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpErr) {
                mView.stopRefresh(isPullToRefresh);
                mView.showEmptyView();
            }
        });

    }
}
