/*
 * Loads the follow, fans and contribution lists for one anchor page by page, and lets the user
 * follow or unfollow people from those lists. setData picks the tab and anchor, and getListData
 * dispatches on the tab to one of three request methods. Each reply is parsed with BaseParser,
 * copied into the shared mList and pushed to the view together with the load-more state.
 * QUERYSTARTPOS carries the paging position between calls: a fresh load resets it to 0, and each
 * successful reply moves it to the server's next number. A confirmed follow or unfollow reloads
 * the list from the first page.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;
import android.util.Log;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.IsRelatedResponse;
import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.UserInfoFragmentContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p/>
 * Description ：关注粉丝贡献值listView数据 Presenter
 * <p>
 */
public class UserInfoFragmentPresenter implements UserInfoFragmentContract.Presenter {
    /**
     * These are the relation type codes that QueryRelationList receives for the follow and fans
     * tabs.
     */
    public int FOLLOWTYPE = 1;
    public int FANSTYPE = 2;
    /**
     * 关注列表
     */
    public static final int USERRELATIONTYPE = 1;
    /**
     * 贡献值类型
     */
    public static final int CONTRIBUTIONTYPE = 2;
    /**
     * This is the paging window: QUERYSTARTPOS is the offset of the next request and QUERYNUMBER
     * the page size, so a fresh load asks for entries from 0 with 50 per page.
     */
    public int QUERYSTARTPOS = 0;
    public int QUERYNUMBER = 50;
    private int tab;
    private RelationApi mRelationApi;
    private UserInfoFragmentContract.View mView;
    private Context mContext;
    /**
     * Each getListData call sets this flag, and the callbacks read it when the reply arrives, not
     * when the request was sent.
     */
    private boolean loadingMore = false;
    private int anchorOpenId;
    /**
     * The list holds only the latest page, because each successful reply clears it before adding,
     * so the view gets one page at a time along with the loadingMore flag.
     */
    private List<RelationLisResponse.AnchorRelationUserInfo> mList;

    public UserInfoFragmentPresenter(RelationApi relationApi, UserInfoFragmentContract.View userInfoFragment, Context context) {
        mRelationApi = relationApi;
        mView = userInfoFragment;
        mContext = context;
        mList = new ArrayList<>();

    }

    /**
     * Call this before getListData; with the defaults of tab 0 and anchor 0, the contribution list
     * would be requested.
     */
    public void setData(int tab, int anchorOpenId) {
        this.anchorOpenId = anchorOpenId;
        this.tab = tab;
    }


    /**
     * 通过Tab的位置获取关注或者粉丝的列表
     *
     * @param loadingMore 是否是加载更多
     */
    @Override
    public void getListData(boolean loadingMore) {
        // A fresh load restarts paging at 0, while a load-more keeps the offset from the last
        // reply and first turns the view's load-more flag off. The reply handlers then set the
        // flag from the server's next number, or to true on failure.
        this.loadingMore = loadingMore;
        if (!loadingMore) {
            QUERYSTARTPOS = 0;
        } else {
            mView.setIsLoadingMore(false);
        }
        mView.showLoading();
        // Tab 0 is contributions, 1 is follows and 2 is fans; any other value shows the loading
        // state but sends no request.
        if (tab == 0) {
            getCharmValueData();
        } else if (tab == 1) {
            getFollowData();
        } else if (tab == 2) {
            getFansData();
        }
    }

    /**
     * 处理获取关注列表数据
     */
    public void getFollowData() {
        mRelationApi.QueryRelationList(FOLLOWTYPE, anchorOpenId, QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                if (resp.isSuccess()) {
                    mList.clear();
                    if (resp.getRspObject().getRelationUserList() != null) {
                        Log.e("ListSize---->", String.valueOf(resp.getRspObject().getRelationUserList().size()));
                        mList.addAll(resp.getRspObject().getRelationUserList());
                        // A next number of -1 ends paging, and any other value becomes the start
                        // of the next request. For example, a first page from 0 that returns 50
                        // makes the next load-more ask from 50.
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        if (mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        } else {
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                        mView.setRecyclerViewData(mList, loadingMore);
                    } else {
                        Log.e("ListSize---->", "null");
                        mView.emptyView();
                    }
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // On failure the load-more flag is set back to true and the empty view is shown,
                // the same as in the other two list requests.
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

    /**
     * 处理获取粉丝列表数据
     */
    public void getFansData() {
        mRelationApi.QueryRelationList(FANSTYPE, anchorOpenId, QUERYSTARTPOS, QUERYNUMBER, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                if (resp.isSuccess()) {
                    mList.clear();
                    // A null user list leaves mList empty and paging unchanged, and the empty list
                    // is still handed to the view below.
                    if (resp.getRspObject().getRelationUserList() != null) {
                        mList.addAll(resp.getRspObject().getRelationUserList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        if (mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        } else {
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                    }
                    mView.setRecyclerViewData(mList, loadingMore);
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

    /**
     * 获取贡献值
     */
    public void getCharmValueData() {
        // The contribution query sends CONTRIBUTIONTYPE as its type and reads getContributionList
        // instead of the relation list, but pages and fills mList the same way.
        mRelationApi.DoquerycontributionList(anchorOpenId, QUERYSTARTPOS, QUERYNUMBER, CONTRIBUTIONTYPE, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<RelationLisResponse> resp = BaseParser.parseJsonObject(response, RelationLisResponse.class);
                if (resp.isSuccess()) {
                    mList.clear();
                    if (resp.getRspObject().getContributionList() != null) {
                        mList.addAll(resp.getRspObject().getContributionList());
                        int mNextNumber = resp.getRspObject().getNextNumber();
                        if (mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        } else {
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                        mView.setRecyclerViewData(mList, loadingMore);
                    } else {
                        mView.emptyView();
                    }
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

    /**
     * 取消关注某人
     *
     * @param openId 要取消关注人的openid
     */
    @Override
    public void deleteRelation(final int openId) {
        // The openId is final because the callback passes it to the notify cache.
        mRelationApi.DeleteRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    // Only a confirmed result shows the toast and reloads from the first page, but
                    // enableFollowingNotify runs for any successful reply, confirmed or not.
                    if (resp.getRspObject().isResult()) {
                        mView.showToast(mContext.getResources().getString(R.string.cancel_follow_success_text));
                        getListData(false);
                    }
                    NotifyCacheApi.enableFollowingNotify(openId);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    /**
     * 关注某人
     *
     * @param openId 要关注某人的Openi
     */
    @Override
    public void createRelation(int openId) {
        // On success this mirrors deleteRelation but makes no notify-cache call, and neither
        // method reacts to a failed request.
        mRelationApi.CreateRelation(USERRELATIONTYPE, openId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<IsRelatedResponse> resp = BaseParser.parseJsonObject(response, IsRelatedResponse.class);
                if (resp.isSuccess()) {
                    if (resp.getRspObject().isResult()) {
                        mView.showToast(mContext.getResources().getString(R.string.follow_success_text));
                        getListData(false);
                    }
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }
}
