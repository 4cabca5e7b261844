/*
 * Holds a paging window, QueryBegin and QueryNum, in private fields set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询当前登录用户的黑名单好友
 */
public class STQueryRelationBlackListReq {
    private int QueryNum;
    private int QueryBegin;
    /**
     * The constructor takes begin first and count second, which is the reverse of the field
     * declaration order.
     */
    public STQueryRelationBlackListReq (int queryBegin,int queryNum){
        this.QueryBegin = queryBegin;
        this.QueryNum = queryNum;
    }

    public int getQueryNum() {
        return QueryNum;
    }

    public void setQueryNum(int queryNum) {
        QueryNum = queryNum;
    }

    public int getQueryBegin() {
        return QueryBegin;
    }

    public void setQueryBegin(int queryBegin) {
        QueryBegin = queryBegin;
    }
}
