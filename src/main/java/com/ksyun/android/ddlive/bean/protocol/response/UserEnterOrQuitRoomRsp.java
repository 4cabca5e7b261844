/*
 * Holds the room state returned when a user enters or leaves a room: the anchor's identity and
 * charm, head counts, the audience list, live type, time and id, two addresses, and the caller's
 * manager and muted flags. Every field is public, so callers can read it directly or through the
 * getter and setter pairs, which only copy values in and out. toString builds a readable summary
 * of a subset of the fields.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class UserEnterOrQuitRoomRsp {

    // 主播魅力值
    public int CharmValue;
    // 当前房间人数
    public int RoomPeopleNum;
    // 观众列表
    public List<RoomUserInfo> RoomUserList;
    // 主播Id
    public int AnchorOpenId;
    // 头像url
    public String AnchorUrl;
    // 直播类型
    public int LiveType;
    // 主播姓名
    public String AnchorName;
    // 是否被当前用户关注 1-已经关注 0-未关注
    public int IsConcern;
    // 服务器连接地址
    public String ShopUrl;
    // 主播直播时长
    public int LiveTime;
    // 比赛的总观看人数
    public int MatchAllPeopleNum;
    // 用户是否为场控
    public boolean IsManager;
    // 是否被禁言
    public boolean IsForbid;
    public int LiveId;



    /**
     * getIsManager and isManager both read IsManager, and setIsManager and setManager both write
     * it, so either pair can be used and they always agree.
     */
    public boolean getIsManager(){
        return IsManager;
    }

    public void setIsManager(boolean isManager){
        IsManager = isManager;
    }

    /**
     * DefaultShopUrl is declared after the methods; Java lets method bodies use a field declared
     * later in the class.
     */
    public String getDefaultShopUrl() {
        return DefaultShopUrl;
    }

    public void setDefaultShopUrl(String defaultShopUrl) {
        this.DefaultShopUrl = defaultShopUrl;
    }

    public int getAnchorOpenId() {
        return AnchorOpenId;
    }

    public void setAnchorOpenId(int anchorOpenId) {
        this.AnchorOpenId = anchorOpenId;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public void setAnchorName(String anchorName) {
        this.AnchorName = anchorName;
    }

    /**
     * Nothing limits the value to 0 or 1; whatever was set is returned as is.
     */
    public int getIsConcern() {
        return IsConcern;
    }

    public void setIsConcern(int isConcern) {
        this.IsConcern = isConcern;
    }

    public int getRoomPeopleNum() {
        return RoomPeopleNum;
    }

    /**
     * The argument is stored into RoomPeopleNum, the current room head count.
     */
    public void setRoomPeopleNum(int concernedNum) {
        this.RoomPeopleNum = concernedNum;
    }

    public String getAnchorUrl() {
        return AnchorUrl;
    }

    public void setAnchorUrl(String anchorUrl) {
        this.AnchorUrl = anchorUrl;
    }

    public int getLiveType() {
        return LiveType;
    }

    public void setLiveType(int liveType) {
        this.LiveType = liveType;
    }

    /**
     * Returns the stored list itself, null until set; setRoomUserList keeps the caller's list, not
     * a copy.
     */
    public List<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public void setRoomUserList(List<RoomUserInfo> roomUserList) {
        this.RoomUserList = roomUserList;
    }

    public int getCharmValue() {

        return CharmValue;
    }

    public void setCharmValue(int charmValue) {
        this.CharmValue = charmValue;
    }

    public String getShopUrl() {
        return ShopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.ShopUrl = shopUrl;
    }

    public int getMatchAllPeopleNum() {
        return MatchAllPeopleNum;
    }

    public void setMatchAllPeopleNum(int matchAllPeopleNum) {
        this.MatchAllPeopleNum = matchAllPeopleNum;
    }

    public int getLiveTime() {
        return LiveTime;
    }

    public void setLiveTime(int liveTime) {
        this.LiveTime = liveTime;
    }

    public boolean isManager(){
        return IsManager;
    }

    public void setManager(boolean manager){
        this.IsManager = manager;
    }

    public boolean isForbid(){
        return IsForbid;
    }

    public void setForbid(boolean isForbid){
        this.IsForbid = isForbid;
    }

    public int getLiveId(){
        return LiveId;
    }

    public void setLiveId(int liveId){
        this.LiveId = liveId;
    }
    // 默认的url
    public String DefaultShopUrl;



    @Override
    public String toString() {
        // Includes AnchorOpenId, AnchorName, IsConcern, CharmValue, RoomPeopleNum, AnchorUrl,
        // LiveType, RoomUserList, ShopUrl, LiveTime and LiveId; IsManager, IsForbid,
        // MatchAllPeopleNum and DefaultShopUrl are left out. The int LiveTime and LiveId values
        // are quoted like strings, e.g. LiveTime='120', and null strings print as null.
        return "UserEnterOrQuitRoomRsp{" +
                "AnchorOpenId=" + AnchorOpenId +
                ", AnchorName='" + AnchorName + '\'' +
                ", IsConcern=" + IsConcern +
                ", CharmValue=" + CharmValue +
                ", RoomPeopleNum=" + RoomPeopleNum +
                ", AnchorUrl='" + AnchorUrl + '\'' +
                ", LiveType=" + LiveType +
                ", RoomUserList=" + RoomUserList +
                ", ShopUrl='" + ShopUrl + '\'' +
                ", LiveTime='" + LiveTime + '\'' +
		        ", LiveId='" + LiveId + '\''+
                '}';
    }
}
