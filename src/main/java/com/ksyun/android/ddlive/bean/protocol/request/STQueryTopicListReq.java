package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 话题列表; the request has no parameters.
 */
public class STQueryTopicListReq {
    /**
     * With no fields, this serializes to an empty JSON object.
     */
    public STQueryTopicListReq() {
    }
}
