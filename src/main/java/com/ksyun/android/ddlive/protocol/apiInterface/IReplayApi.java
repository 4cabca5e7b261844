package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * 回放通讯录
 */
public interface IReplayApi {
    /**
     * 发起查询个人回放列表
     *
     * @param startPage     第几页
     * @param numberPerPage 多少个
     * @param callback
     */
    void queryMyReplayList(int startPage, int numberPerPage, KsvcHttpCallback callback);

    /**
     * 发起查询主播回放列表
     *
     * @param openId   主播openid
     * @param startPage     第几页
     * @param numberPerPage 多少个
     * @param callback
     */
    void queryAnchorReplayList(int openId, int startPage, int numberPerPage, KsvcHttpCallback callback);

    /**
     * 删除回放
     * @param replayId 回放ID
     * @param callback 回调监听
     */
    void deleteReplay(int replayId, KsvcHttpCallback callback);
}
