package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * 系统、私信、直播消息接口
 */
public interface ISystemorLiveMessageAPi {
    /**
     * 返回系统消息列表
     *
     * @param sequence      第几个
     * @param startPageNum  分页
     * @param numberPerPage 每页个数
     * @param callback
     */
    void doQuerySystemMessageListAction(int sequence, int startPageNum, int numberPerPage, KsvcHttpCallback callback);


    /**
     * 返回主播通知列表
     *
     * @param sequence      第几个
     * @param startPageNum  分页
     * @param numberPerPage 每页个数
     * @param callback
     */
    void doQueryLiveMessageListAction(int sequence, int startPageNum, int numberPerPage, KsvcHttpCallback callback);
}
