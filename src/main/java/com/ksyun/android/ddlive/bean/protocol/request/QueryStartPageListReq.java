package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 启动页列表; the request has no parameters.
 */
public class QueryStartPageListReq {
    /**
     * With no fields, this serializes to an empty JSON object.
     */
    public QueryStartPageListReq() {
    }
}
