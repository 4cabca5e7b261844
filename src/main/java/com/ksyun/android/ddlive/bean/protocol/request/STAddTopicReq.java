/*
 * Holds one topic name, which the constructor stores in a public field.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 添加常用话题
 */

public class STAddTopicReq {
    public String TopicName;
    public STAddTopicReq(String mTopicName){
        this.TopicName = mTopicName;
    }
}
