/*
 * Holds a paging window made of a start position, QueryBegin, and a count, QueryNum, both set by
 * the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 获取个人里的回放
 */
public class STGetMyVodListReq {
    private int QueryBegin ;
    private int QueryNum;
    /**
     * The arguments go in as begin first, then count, and both are stored as given, negative
     * values included.
     */
    public STGetMyVodListReq(int queryBegin,int queryNum){
        this.QueryBegin = queryBegin;
        this.QueryNum = queryNum;
    }

    public int getQueryBegin() {
        return QueryBegin;
    }

    public void setQueryBegin(int queryBegin) {
        QueryBegin = queryBegin;
    }

    public int getQueryNum() {
        return QueryNum;
    }

    public void setQueryNum(int queryNum) {
        QueryNum = queryNum;
    }
}
