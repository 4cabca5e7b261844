/*
 * Gathers what a start-live request sends: a live name, whether to resume, a topic id and name,
 * and a place. The single constructor sets all five fields, the setters change one each
 * afterwards, and because the fields are package-private other packages read them only through the
 * getters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class BeginLiveReq {

    String LiveName;
    /**
     * Filled from the constructor's needLiveResume argument; its accessor pair is isResume and
     * setResume.
     */
    boolean IsResume;
    long TopicId;
    String TopicName;
    String Place;

    public String getLiveName() {
        return LiveName;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public BeginLiveReq(String liveName, boolean needLiveResume, long topicId,String topicName, String place) {
        LiveName = liveName;
        IsResume = needLiveResume;
        TopicId = topicId;
        TopicName = topicName;
        Place = place;
    }

    public boolean isResume() {
        return IsResume;
    }

    public void setResume(boolean resume) {
        IsResume = resume;
    }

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

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }
}
