/*
 * Carries one long TopicId, readable as a public field or through its getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/** 添加话题的响应实体 */
public class STAddTopicRsp {
  public long TopicId;

  public long getTopicId() {
    return TopicId;
  }

  public void setTopicId(long topicId) {
    TopicId = topicId;
  }
}
