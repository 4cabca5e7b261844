/*
 * Wraps the topic list reply, where each TopicInfo entry pairs a topic id with its name; it has
 * plain accessors only.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;

import java.util.List;

/**
 * 话题列表
 */
public class STQueryTopicListRsp {
    public List<TopicInfo> TopicInfoList;

    public List<TopicInfo> getTopicInfoList() {
        return TopicInfoList;
    }

    public void setTopicInfoList(List<TopicInfo> topicInfoList) {
        TopicInfoList = topicInfoList;
    }
}
