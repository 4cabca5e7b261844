/*
 * Holds a search keyword and a paging window of start position and count. The constructor fills
 * these public fields, and accessors also expose them.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 搜索用户
 */
public class STSearchUserListReq {
    public String Keyword;
    public int QueryBegin;
    public int QueryNum;
    /**
     * keyWord is stored in Keyword exactly as given, so a null or empty keyword is kept unchanged.
     */
    public STSearchUserListReq(String keyWord,int queryBegin,int queryNum){
        this.Keyword = keyWord;
        this.QueryBegin = queryBegin;
        this.QueryNum = queryNum;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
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
