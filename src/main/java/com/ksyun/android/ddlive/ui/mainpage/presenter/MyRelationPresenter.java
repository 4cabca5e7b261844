/*
 * Loads a user's follow or fans list page by page and follows or unfollows users on the server.
 * The view picks the tab and target user with setData. It then calls getListData, which sends the
 * request for that tab. Each response moves the shared paging cursor QUERYSTARTPOS forward and
 * tells the view whether more pages exist. Every server call is asynchronous, and all view updates
 * happen in the callbacks.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyRelationContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyRelationPresenter implements MyRelationContract.Presenter {

    /**
     * Relation type sent with create and delete requests; the list queries use FOLLOWTYPE or
     * FANSTYPE instead.
     */
    public static final int USERRELATIONTYPE=1;

    public int FOLLOWTYPE =1;
    public int FANSTYPE =2;
    /**
     * Paging cursor: 0 means the first page, and after each successful page it holds the next
     * start position returned by the server.
     */
    public int QUERYSTARTPOS=0;
    public int QUERYNUMBER=50;

    /**
     * Picks the list to load: 1 means follows and 2 means fans. Any other value makes getListData
     * send no request.
     */
    private int tab_relation;
    private int openId;
    /**
     * Records whether the request in flight is a load-more call, so the success callback can pass
     * the same flag to the view.
     */
    private boolean loadingMore=false;

    /**
     * Holds only the most recent page, because each successful response clears it before adding
     * the new users.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;


    /**
     * Must be called before getListData; otherwise the tab is 0 and openId is 0, and no list is
     * loaded.
     */
    public void setData(int location, int openid) {
        this.tab_relation=location;
        this.openId=openid;
    }

    @Override
    public void getListData(boolean LoadingMore) {
        this.loadingMore=LoadingMore;
        // A fresh load restarts paging at 0. A load-more keeps the current cursor and turns
        // load-more off in the view until the response decides whether more pages remain.
        if (!LoadingMore){
            QUERYSTARTPOS=0;
        }else {
            mView.setIsLoadingMore(false);
        }
        if(tab_relation ==1){
            getFollowData();
        }else if(tab_relation ==2){
            getFansData();
        }
    }



    private RelationApi mRelationApi;
    private MyRelationContract.View mView;
    private Context mContext;


    public MyRelationPresenter(RelationApi relationApi,MyRelationContract.View view,Context context){
        this.mRelationApi=relationApi;
        this.mView=view;
        mContext=context;
        mList=new ArrayList<>();
    }

    public void getFollowData(){
        mView.showLoading();
        mRelationApi.QueryRelationList(FOLLOWTYPE,
                openId, QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                        mView.hideLoading();
                        if(resp.isSuccess()){
                            // Clearing here means the view receives just this page, and the
                            // loadingMore flag tells it whether the page came from a load-more
                            // call.
                            mList.clear();
                            // When the server returns no user list, the cursor and the load-more
                            // state are left as they were, and the view still gets an empty list.
                            if(resp.getRspObject().getRelationUserList()!=null){
                                mList.addAll(resp.getRspObject().getRelationUserList());
                                int mNextNumber = resp.getRspObject().getNextNumber();
                                // A next number of -1 marks the last page. Any other value becomes
                                // the next start, so a first page that returns 50 makes the next
                                // load-more query from 50.
                                if (mNextNumber == -1) {
                                    mView.setIsLoadingMore(false);
                                }else {
                                    QUERYSTARTPOS = mNextNumber;
                                    mView.setIsLoadingMore(true);
                                }
                            }
                            mView.setRecyclerViewData(mList,loadingMore);
                        }else{
                            mView.emptyView();
                            mView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(KsvcHttpError ksvcHttpError) {
                        // Error code -1 adds a no-network toast. In both branches load-more is
                        // turned back on, so the user can try again.
                        if(ksvcHttpError.getCode()==-1){
                            mView.setIsLoadingMore(true);
                            mView.showToast(mContext.getString(R.string.app_not_have_network));
                            mView.hideLoading();
                            mView.emptyView();

                        }else {
                            mView.setIsLoadingMore(true);
                            mView.hideLoading();
                            mView.emptyView();
                        }
                    }
                });
    }

    /**
     * Works the same way as getFollowData but queries with FANSTYPE and shares the same cursor and
     * list.
     */
    public void getFansData(){
        mView.showLoading();
        mRelationApi.QueryRelationList(FANSTYPE, openId, QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                mView.hideLoading();
                if(resp.isSuccess()){
                    mList.clear();
                    if(resp.getRspObject().getRelationUserList()!=null){
                        mList.addAll(resp.getRspObject().getRelationUserList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        if(mNextNumber==-1){
                            mView.setIsLoadingMore(false);
                        }else {
                            QUERYSTARTPOS=mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                    }
                    mView.setRecyclerViewData(mList,loadingMore);
                }else{
                    mView.emptyView();
                    mView.hideLoading();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                if(ksvcHttpError.getCode()==-1){
                    mView.setIsLoadingMore(true);
                    mView.showToast(mContext.getString(R.string.app_not_have_network));
                    mView.hideLoading();
                    mView.emptyView();
                }else {
                    mView.setIsLoadingMore(true);
                    mView.hideLoading();
                    mView.emptyView();
                }
            }
        });
    }

    /**
     * The position is not sent to the server; it is only handed back to the view so the row can be
     * updated. The view is told only when the response is successful and its result flag is true.
     */
    @Override
    public void deleteRelation(int openid, final int position) {
        mRelationApi.DeleteRelation(USERRELATIONTYPE,openid,new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if(resp.isSuccess()){
                    if (resp.getRspObject().isResult()) {
                        mView.cancelFollowSuccess(position);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // Only the no-network code gives feedback; other errors and unsuccessful responses
                // are silent.
                if(ksvcHttpError.getCode()==-1){
                    mView.showToast(mContext.getString(R.string.app_not_have_network));
                }
            }
        });

    }

    /**
     * Mirrors deleteRelation: on a successful, true result it reports the given position to
     * addFollowSuccess.
     */
    @Override
    public void createRelation(int openid, final int position) {
        mRelationApi.CreateRelation(USERRELATIONTYPE, openid, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if(resp.isSuccess()){
                    if (resp.getRspObject().isResult()) {
                        mView.addFollowSuccess(position);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                if(ksvcHttpError.getCode()==-1){
                    mView.showToast(mContext.getString(R.string.app_not_have_network));
                }

            }
        });
    }
}
