/*
 * Manages live topics: addTopic sends a new topic name, and queryTopicList fetches the list, each
 * through exeRequestWithCookie with results delivered to the callback.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STAddTopicReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryTopicListReq;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ITopicApi;

public class TopicApi extends BaseModelApi implements ITopicApi {


    @Override
    public void addTopic(String topicName, KsvcHttpCallback callback) {
        exeRequestWithCookie("/topic/addtopic", new STAddTopicReq(topicName), callback);
    }

    @Override
    public void queryTopicList(KsvcHttpCallback callback) {
        // STQueryTopicListReq is built with no arguments, so the caller cannot filter or page the
        // list.
        exeRequestWithCookie("/topic/querytopiclist", new STQueryTopicListReq(),
                callback);
    }
}
