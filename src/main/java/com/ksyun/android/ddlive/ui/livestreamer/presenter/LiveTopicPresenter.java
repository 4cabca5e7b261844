/*
 * Drives a topic picker view. It fetches the topic list from TopicApi and hands it to the view,
 * and it turns the three ways of closing the picker (choose a listed topic, cancel, or add a typed
 * topic) into setTopicResult calls, each with its own integer code. Network replies arrive through
 * KsvcHttpCallback and are parsed with BaseParser before the view is told what to show. The
 * presenter owns mList, clears and refills it on each successful list reply, and passes that same
 * list object to the view.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STAddTopicRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryTopicListRsp;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.TopicApi;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveTopicContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveTopicPresenter implements LiveTopicContract.Presenter {

    private final LiveTopicContract.View mView;
    private final TopicApi mApi;
    /**
     * Kept by this presenter for its whole life; loadListData receives this same object, not a
     * copy.
     */
    private final List<TopicInfo> mList;

    public LiveTopicPresenter(LiveTopicContract.View view) {
        mView = view;
        mApi = new TopicApi();
        mList = new ArrayList<>();
    }

    @Override
    public void doQueryTopicInfo() {
        // The loading indicator shown here is hidden inside both callbacks of queryTopicInfo, so
        // every reply path ends with hideLoading.
        mView.showLoading();
        queryTopicInfo();
    }

    @Override
    public void chooseHotTopicResult(String topicName, long topicId) {
        // A listed topic keeps its server id and is reported with code 3.
        mView.setTopicResult(topicName, topicId, 3);
    }

    @Override
    public void chooseTopicCancel() {
        // Cancelling reports an empty name, id 0 and code 1.
        mView.setTopicResult("", 0, 1);
    }

    @Override
    public void chooseTopicSelfAddResult() {
        // Blank input never reaches the server and is reported with showError(2).
        if (!TextUtils.isEmpty(mView.getTopicFieldStr())) {
            mApi.addTopic(mView.getTopicFieldStr(), new KsvcHttpCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse<STAddTopicRsp> rsp = BaseParser.parseJsonObject(response, STAddTopicRsp.class);
                    if (rsp.isSuccess()) {
                        // The name is read from the field again when the reply arrives, so it is
                        // whatever the field holds at that moment. The id comes from the server
                        // reply.
                        mView.setTopicResult(mView.getTopicFieldStr(), rsp.getRspObject().getTopicId(), 2);
                    } else if (rsp.getErrNo() == 1250) {
                        mView.showErrorMsg(rsp.getRspHeader().getErrMsg());
                    } else {
                        mView.showError(1);
                    }
                }

                @Override
                public void onFailure(KsvcHttpError ksvcHttpError) {
                    mView.showError(1);
                }
            });
        } else {
            mView.showError(2);
        }
    }

    private void queryTopicInfo() {
        mApi.queryTopicList(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                mView.hideLoading();
                // The list is cleared before parsing, so a failed or empty reply leaves mList
                // empty and does not keep stale topics.
                mList.clear();
                BaseResponse<STQueryTopicListRsp> queryTopicListRspBaseResponse = BaseParser.parseJsonObject(response, STQueryTopicListRsp.class);
                if (queryTopicListRspBaseResponse.isSuccess()) {
                    // A null list and a zero-length list are both shown as empty data, the same as
                    // a failed reply.
                    if (queryTopicListRspBaseResponse.getRspObject().TopicInfoList != null){
                        if (queryTopicListRspBaseResponse.getRspObject().TopicInfoList.size() > 0) {
                            mList.addAll(queryTopicListRspBaseResponse.getRspObject().TopicInfoList);
                            mView.loadListData(mList);
                        }else{
                            mView.emptyData();
                        }
                    }else {
                        mView.emptyData();
                    }

                }else {
                    mView.emptyData();
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {
                // A network failure still hides the loading indicator and shows the empty state.
                mView.hideLoading();
                mView.emptyData();
            }
        });
    }
}
