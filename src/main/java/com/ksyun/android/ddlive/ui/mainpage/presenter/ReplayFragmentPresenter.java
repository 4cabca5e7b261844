/*
 * Loads an anchor's replay list in pages of QUERYNUMBER, starting at offset QUERYSTARTPOS.
 * getListData either resets the offset for a refresh or turns load-more off for a load-more call,
 * then getFollowData requests the page. The response decides whether the offset advances and
 * whether load-more is turned back on, and the loadingMore flag is passed through to the view with
 * the data.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STGetMyVodListRsp;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.ReplayApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.ReplayFragmentContract;

import org.json.JSONObject;

public class ReplayFragmentPresenter implements ReplayFragmentContract.Presenter {

    private ReplayApi mReplayApi;
    private ReplayFragmentContract.View mView;
    private Context mContext;
    private boolean loadingMore=false;
    /**
     * Offset of the next page; it advances by QUERYNUMBER only after a full page.
     */
    public int QUERYSTARTPOS = 0;
    public int QUERYNUMBER = 50;
    private int anchorOpenId;

    public ReplayFragmentPresenter(ReplayFragmentContract.View view, Context context,int anchorId){
        mView = view;
        mContext = context;
        mReplayApi = new ReplayApi();
        anchorOpenId = anchorId;
    }
    /**
     * Turning load-more off before the request means only a response that returns a full page
     * turns it back on.
     */
    @Override
    public void getListData(boolean loadingMore) {
        this.loadingMore=loadingMore;
        //如果不是加载更多就刷新
        if(!this.loadingMore){
            QUERYSTARTPOS=0;
        }else{
            mView.setIsLoadingMore(false);
        }
        mView.showLoading();
        getFollowData();
    }

    /**
     * 查询主播回放列表数据
     */
    private void getFollowData() {
        mReplayApi.queryAnchorReplayList(anchorOpenId ,QUERYSTARTPOS,QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<STGetMyVodListRsp> resp = BaseParser.parseJsonObject(response, STGetMyVodListRsp.class);
                // An unsuccessful response only hides loading; load-more stays as getListData left
                // it.
                if (resp.isSuccess()) {
                    if (resp.getRspObject().getVoddList() == null ) {
                        mView.emptyView();
                    }else{
                        //如果当前请求不满数量，下一次不需要去服务器请求
                        if (resp.getRspObject().getVoddList().size() < QUERYNUMBER) {
                            mView.setIsLoadingMore(false);
                        }else {
                            QUERYSTARTPOS+=QUERYNUMBER;
                            mView.setIsLoadingMore(true);
                        }
                        mView.setRecyclerViewData(resp.getRspObject().getVoddList(),loadingMore);
                    }
                }

            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.hideLoading();
                mView.showToast(mContext.getResources().getString(R.string.my_release_activity_query_failed));
                mView.emptyView();
            }
        });
    }
}
