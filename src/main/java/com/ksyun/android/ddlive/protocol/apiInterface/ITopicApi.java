package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * 话题相关操作api
 */
public interface ITopicApi {
    /**
     * 查询话题列表
     *
     * @param callback 回调监听
     */
    void queryTopicList(KsvcHttpCallback callback);

    /**
     * 添加话题
     *
     * @param topicName 话题名
     * @param callback
     */
    void addTopic(String topicName, KsvcHttpCallback callback);
}
