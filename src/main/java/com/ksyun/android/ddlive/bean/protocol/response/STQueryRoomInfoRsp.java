/*
 * Describes a live room: the anchor's id, name and avatar, shop links and poster, follow flag,
 * charm value, time-slot type, current and total audience, a list of RoomUserInfo viewers and live
 * duration. Each field is public and has a matching getter and setter with no checks.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/** 获取用户房间信息 */
public class STQueryRoomInfoRsp {
  /**
   * 用户OpenId，长整数
   */
  public long AnchorOpenId;
  /**
   * 用户昵称，最大10个字
   */
  public String AnchorName;
  /**
   * 免费头像
   */
  public String AnchorUrl;
  /**
   * 商品地址
   */
  public String ShopUrl;
  /**
   * 商品默认地址
   */
  public String DefaultShopUrl;
  /**
   * 海报图
   */
  public String Poster;
  /**
   * 是否关注，0：未关注，1：己关注
   */
  public int IsConcern;
  /**
   * 用户魅力值，整数
   */
  public int CharmValue;
  /**
   * 房间类型 0.无时间限制 1.0-6点 2.6-8点 3.8-10点
   */
  public int LiveType;
  /**
   * 房间人数
   */
  public int RoomPeopleNum;
  /**
   * 总人数
   */
  public int MatchAllPeopleNum;
  /**
   * 观众列表
   */
  public List<RoomUserInfo> RoomUserList;

  /**
   * 直播时长
   */
  public int LiveTime;

  /**
   * AnchorOpenId is long here while RoomUserInfo.OpenId is int, so comparing them widens the int.
   */
  public long getAnchorOpenId() {
    return AnchorOpenId;
  }

  public void setAnchorOpenId(long anchorOpenId) {
    AnchorOpenId = anchorOpenId;
  }

  public String getAnchorName() {
    return AnchorName;
  }

  public void setAnchorName(String anchorName) {
    AnchorName = anchorName;
  }

  public String getAnchorUrl() {
    return AnchorUrl;
  }

  public void setAnchorUrl(String anchorUrl) {
    AnchorUrl = anchorUrl;
  }

  public String getShopUrl() {
    return ShopUrl;
  }

  public void setShopUrl(String shopUrl) {
    ShopUrl = shopUrl;
  }

  /**
   * Stored apart from ShopUrl; nothing here chooses between the two.
   */
  public String getDefaultShopUrl() {
    return DefaultShopUrl;
  }

  public void setDefaultShopUrl(String defaultShopUrl) {
    DefaultShopUrl = defaultShopUrl;
  }

  public String getPoster() {
    return Poster;
  }

  public void setPoster(String poster) {
    Poster = poster;
  }

  public int getIsConcern() {
    return IsConcern;
  }

  public void setIsConcern(int isConcern) {
    IsConcern = isConcern;
  }

  public int getCharmValue() {
    return CharmValue;
  }

  public void setCharmValue(int charmValue) {
    CharmValue = charmValue;
  }

  /**
   * Returns the raw slot code; values outside 0 to 3 pass through unchecked.
   */
  public int getLiveType() {
    return LiveType;
  }

  public void setLiveType(int liveType) {
    LiveType = liveType;
  }

  /**
   * RoomPeopleNum and MatchAllPeopleNum are separate counts, and neither is derived from the size
   * of RoomUserList.
   */
  public int getRoomPeopleNum() {
    return RoomPeopleNum;
  }

  public void setRoomPeopleNum(int roomPeopleNum) {
    RoomPeopleNum = roomPeopleNum;
  }

  public int getMatchAllPeopleNum() {
    return MatchAllPeopleNum;
  }

  public void setMatchAllPeopleNum(int matchAllPeopleNum) {
    MatchAllPeopleNum = matchAllPeopleNum;
  }

  public List<RoomUserInfo> getRoomUserList() {
    return RoomUserList;
  }

  /**
   * Stores the caller's list itself, so later changes to that list are visible through
   * getRoomUserList.
   */
  public void setRoomUserList(List<RoomUserInfo> roomUserList) {
    RoomUserList = roomUserList;
  }

  /**
   * No unit is fixed by this class.
   */
  public int getLiveTime() {
    return LiveTime;
  }

  public void setLiveTime(int liveTime) {
    LiveTime = liveTime;
  }
}
