/*
 * Loads a paged contribution list for an openId and relation through RelationApi and passes the
 * accumulated rows to the view. A first load resets the offset to zero. Each successful reply
 * either stores the server's next offset or, when that offset is -1, turns load-more off. Pages
 * are appended to one shared list that is cleared only when a fresh load succeeds, so the view
 * keeps its old rows while a refresh is in flight.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RelationApi;
import com.ksyun.android.ddlive.ui.liveplayer.contract.CloudTicketContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudTicketPresenter implements CloudTicketContract.Presenter {
    private RelationApi mRelationApi;
    private CloudTicketContract.View mView;
    private BaseActivity mActivity;

    /**
     * Offset of the next page to request; reset to 0 on a fresh load and replaced by the server's
     * next number after each page.
     */
    public int QUERYSTARTPOS = 0;
    public int QUERYNUMBER = 50;

    /**
     * Rows from every page fetched since the last fresh load, passed whole to the view each time.
     */
    private List<STQueryContributionListRsp.STContributionInfo> mList;

    public CloudTicketPresenter(RelationApi relationApi, CloudTicketContract.View mView, BaseActivity activity) {
        mRelationApi = relationApi;
        this.mView = mView;
        mActivity = activity;
        mList = new ArrayList<>();
    }

    @Override
    public void getListData(final int openId, final int relation, final boolean isLoadingMore) {
        if (isLoadingMore == false) {
            QUERYSTARTPOS = 0;
        } else {
            // Load-more is switched off while this page request is outstanding, so a second one is
            // not started; the reply switches it back on or leaves it off.
            mView.setIsLoadingMore(false);
        }
        mView.showLoading();
        mRelationApi.DoquerycontributionList(openId, QUERYSTARTPOS, QUERYNUMBER, relation, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                BaseResponse<STQueryContributionListRsp> res = BaseParser.parseJsonObject(response, STQueryContributionListRsp.class);
                if (res.isSuccess()) {
                    if (res.getRspObject().getContributionList() != null) {
                        int mNextNumber = res.getRspObject().getNextNumber();
                        // -1 means the server has no further page, so the offset is left
                        // unchanged.
                        if (mNextNumber == -1) {
                            mView.setIsLoadingMore(false);
                        } else {
                            QUERYSTARTPOS = mNextNumber;
                            mView.setIsLoadingMore(true);
                        }
                        if (!isLoadingMore) {
                            mList.clear();
                        }
                        mList.addAll(res.getRspObject().getContributionList());
                        mView.setRecyclerViewData(mList,res.getRspObject().getTotalCount());
                    } else {
                        // A null page still refreshes the view, using the rows already held and
                        // the new total.
                        mView.setRecyclerViewData(mList,res.getRspObject().getTotalCount());
                    }
                } else {
                    mView.emptyView();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // -1: no network connection
                if (ksvcHttpError.getCode() == -1) {
                    // With no network the held rows are shown again with a total of 0 before the
                    // toast.
                    mView.setRecyclerViewData(mList,0L);
                    mView.showToast(mActivity.getString(R.string.app_not_have_network));
                }
                // Load-more is re-enabled on every failure, and QUERYSTARTPOS was not advanced, so
                // a retry asks for the same page.
                mView.setIsLoadingMore(true);
                mView.hideLoading();
                mView.emptyView();
            }
        });
    }

    @Override
    public void jumpToUserHomePage(int openId) {
        mView.jumpToUserHomePage(openId);
    }
}
