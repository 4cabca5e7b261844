package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

/**
 * main page api
 */
public interface IMainPageAPi {
    /**
     * 返回recommendlist
     *
     * @param sequence      第几个
     * @param groupId       找分类
     * @param startPageNum  分页
     * @param numberPerPage 每页个数
     * @param sortType      往后台写的分类id
     * @param callback
     */
    void doQueryRecommendListAction(int sequence, int groupId, int startPageNum, int numberPerPage, int sortType, KsvcHttpCallback callback);


}
