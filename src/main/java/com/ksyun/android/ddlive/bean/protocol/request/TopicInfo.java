package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * One topic an anchor can give a live show.
 */
public class TopicInfo {
    /**
     * This is a long, unlike the int ids in the other beans; keep the type wherever it is copied.
     */
    public long TopicId;
    public String TopicName;

    public long getTopicId() {
        return TopicId;
    }

    public void setTopicId(long topicId) {
        TopicId = topicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }
}
