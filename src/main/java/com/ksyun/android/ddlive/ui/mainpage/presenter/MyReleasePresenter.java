/*
 * Lists the current user's published replays and deletes them one at a time. It builds its own
 * ReplayApi, and both operations report back to the view through asynchronous callbacks.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STDelMyVodRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STGetMyVodListRsp;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.ReplayApi;
import com.ksyun.android.ddlive.ui.mainpage.contract.MyReleaseContract;

import org.json.JSONObject;

public class MyReleasePresenter implements MyReleaseContract.Presenter {

    private MyReleaseContract.View mView;
    private ReplayApi mReplayApi;
    private Context mContext;




    public MyReleasePresenter(MyReleaseContract.View mView, Context mContext) {
        this.mView = mView;
        mReplayApi = new ReplayApi();
        this.mContext=mContext;
    }


    @Override
    public void getReplayList() {
        // Always asks for the first 50 replays from offset 0; there is no paging here.
        mReplayApi.queryMyReplayList(0, 50, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
         BaseResponse<STGetMyVodListRsp> base = BaseParser.parseJsonObject(response, STGetMyVodListRsp.class);
              // An unsuccessful response leaves the view untouched, while a transport failure
              // shows the query-failed message.
              if (base.isSuccess()){

                  // No replays, as a missing or an empty list, shows the empty state.
                  if (base.getRspObject().getVoddList() == null || base.getRspObject().getVoddList().isEmpty()) {
                      mView.showEmpty();
                  } else {
                      mView.setDataToRecyclerView(base.getRspObject().getVoddList());
                  }

              }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
              mView.showInfo(mContext.getResources().getString(R.string.my_release_activity_query_failed));
            }
        });



    }




    /**
     * The liveId identifies the replay on the server, and the position only tells the view which
     * row to drop.
     */
    @Override
    public void removeReplay(final int position, final int liveId) {


        mReplayApi.deleteReplay(liveId, new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<STDelMyVodRsp> base = BaseParser.parseJsonObject(response,STDelMyVodRsp.class);
                // The row is removed only after the server confirms. An unsuccessful response
                // shows no message, while a transport failure shows the delete-failed text.
                if (base.isSuccess()){
                    mView.showInfo(mContext.getResources().getString(R.string.my_release_activity_delete_success));
                    mView.removeReplay(position);
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                mView.showInfo(mContext.getResources().getString(R.string.my_release_activity_delete_failed));
            }
        });


    }
}
