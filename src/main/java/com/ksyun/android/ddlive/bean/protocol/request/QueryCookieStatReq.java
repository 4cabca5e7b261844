package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Carries one user key string, set by the only constructor.
 */
public class QueryCookieStatReq {

    public String UserKey = "";

    public QueryCookieStatReq(String UserKey) {
        this.UserKey = UserKey;
    }

}
