/*
 * Holds a user's OpenId plus a paging window of QueryBegin and QueryNum. All three fields are
 * private and are set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 获取回放
 */
public class STGetVodListReq {
    private int OpenId;
    private int QueryBegin;
    private int QueryNum;
    /**
     * The argument order is openId, then start position, then count. Because all three are int,
     * swapping any two of them still compiles, so callers must follow this order.
     */
    public STGetVodListReq(int openId,int queryBegin,int queryNum){
        this.OpenId = openId;
        this.QueryBegin = queryBegin;
        this.QueryNum = queryNum;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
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
