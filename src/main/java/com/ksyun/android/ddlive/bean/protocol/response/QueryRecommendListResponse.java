/*
 * Holds a list of RecommendInfo entries and a NextNumber. Each RecommendInfo carries room, anchor,
 * stream URL, location and topic fields. RecommendInfo overrides equals and hashCode so two
 * entries count as equal when AnchorOpenId, AnchorName and PlayType match, whatever their room,
 * stream or topic fields hold. As a result, HashSet, HashMap and List.contains treat such entries
 * as the same element.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class QueryRecommendListResponse {
    public List<RecommendInfo> RecommendList;
    public int NextNumber;


    public List<RecommendInfo> getRecommendList() {
        return RecommendList;
    }

    public void setRecommendList(List<RecommendInfo> recommendList) {
        RecommendList = recommendList;
    }

    public int getNextNumber() {
        return NextNumber;
    }

    public void setNextNumber(int nextNumber) {
        NextNumber = nextNumber;
    }

    /**
     * All eighteen fields are private, so outside code uses only the accessors below. Of these
     * fields, equals and hashCode read just three.
     */
    public static class RecommendInfo {
        private String AnchorInfo;
        private int AnchorLevel;
        private String AnchorName;
        private int AnchorOpenId;
        private String AnchorPos;
        private int AnchorSex;
        private String AnchorTitle;
        private String AnchorUrl;
        private String HlsPlayUrl;
        private String Location;
        private int LiveId;
        private int PlayType;
        private String PullStreamUrl;
        private int RoomId;
        private int RoomUserNumber;
        private String Thumbnail;
        private int TopicId;
        private String TopicName;

        public int getRoomId() {
            return RoomId;
        }

        public void setRoomId(int roomId) {
            RoomId = roomId;
        }

        public int getAnchorOpenId() {
            return AnchorOpenId;
        }

        public void setAnchorOpenId(int anchorOpenId) {
            AnchorOpenId = anchorOpenId;
        }

        public String getAnchorUrl() {
            return AnchorUrl;
        }

        public void setAnchorUrl(String anchorUrl) {
            AnchorUrl = anchorUrl;
        }

        public int getRoomUserNumber() {
            return RoomUserNumber;
        }

        public void setRoomUserNumber(int roomUserNumber) {
            RoomUserNumber = roomUserNumber;
        }

        public String getAnchorPos() {
            return AnchorPos;
        }

        public void setAnchorPos(String anchorPos) {
            AnchorPos = anchorPos;
        }

        public String getAnchorName() {
            return AnchorName;
        }

        public void setAnchorName(String anchorName) {
            AnchorName = anchorName;
        }

        public String getAnchorInfo() {
            return AnchorInfo;
        }

        public void setAnchorInfo(String anchorInfo) {
            AnchorInfo = anchorInfo;
        }

        public String getThumbnail() {
            return Thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            Thumbnail = thumbnail;
        }

        public String getPullStreamUrl() {
            return PullStreamUrl;
        }

        public void setPullStreamUrl(String pullStreamUrl) {
            PullStreamUrl = pullStreamUrl;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public String getAnchorTitle() {
            return AnchorTitle;
        }

        public void setAnchorTitle(String anchorTitle) {
            AnchorTitle = anchorTitle;
        }

        public int getAnchorLevel() {
            return AnchorLevel;
        }

        public void setAnchorLevel(int anchorLevel) {
            AnchorLevel = anchorLevel;
        }

        public int getAnchorSex() {
            return AnchorSex;
        }

        public void setAnchorSex(int anchorSex) {
            AnchorSex = anchorSex;
        }

        public int getPlayType() {
            return PlayType;
        }

        public void setPlayType(int playType) {
            PlayType = playType;
        }

        public String getHlsPlayUrl() {
            return HlsPlayUrl;
        }

        public void setHlsPlayUrl(String hlsPlayUrl) {
            HlsPlayUrl = hlsPlayUrl;
        }

        public int getLiveId() {
            return LiveId;
        }

        public void setLiveId(int liveId) {
            LiveId = liveId;
        }


        public int getTopicId() {
            return TopicId;
        }

        public void setTopicId(int topicId) {
            TopicId = topicId;
        }

        public String getTopicName() {
            return TopicName;
        }

        public void setTopicName(String topicName) {
            TopicName = topicName;
        }

        @Override
        public boolean equals(Object obj) {
            RecommendInfo temp = (RecommendInfo) obj;
            // When this entry's AnchorName is null, the other entry must also have a null
            // AnchorName and matching AnchorOpenId and PlayType. This branch keeps
            // getAnchorName().equals from being called on null.
            if (getAnchorName() == null) {
                return temp.getAnchorName() == null && temp.getAnchorOpenId() == getAnchorOpenId()
                        && getPlayType() == temp.getPlayType();
            }
            // Otherwise names are compared with String.equals, which returns false when the other
            // name is null. Example: two entries with AnchorOpenId 7, name "a" and PlayType 1 are
            // equal even if their RoomId or PullStreamUrl differ.
            if (temp.getAnchorOpenId() == getAnchorOpenId() && getAnchorName().equals(temp.getAnchorName())
                    && getPlayType() == temp.getPlayType()) {
                return true;
            }
            return false;
        }

        /**
         * Concatenates AnchorOpenId, AnchorName and PlayType into one string and hashes it, so
         * entries equal under equals get equal hashes. Example: OpenId 12, name "ab" and PlayType
         * 3 give "12ab3", and a null name gives "12null3". With no separator, different entries
         * can share a string, which only produces a hash collision.
         */
        @Override
        public int hashCode() {
            String hasCode = getAnchorOpenId() + getAnchorName() + getPlayType();
            return hasCode.hashCode();
        }
    }

}
