/*
 * Bundles one VOD session's anchor, audience and playback data: the anchor's id, name, avatar and
 * follow flag, charm value, total audience, share and M3u8 URLs, live duration and a list of room
 * users. Every field is public and mirrored by a getter and setter with no checks. toString joins
 * all the fields into one line.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STBeginVodRsp {

  /** 用户OpenId，长整数 主播编号 */
  public int AnchorOpenId;
  /**
   * 用户昵称，最大10个字 主播昵称
   */
  public String AnchorName;
  /**
   * 是否关注，0：未关注，1：己关注
   */
  public int IsConcern;
  /**
   * 用户魅力值，整数
   */
  public int CharmValue;
  /**
   * 免费头像
   */
  public String AnchorUrl;

  /**
   * 总人数
   */
  public int MatchAllPeopleNum;

  /**
   * Share link for the video, stored as given; no format is enforced here.
   */
  public String VideoShareUrl;

  /**
   * Plain int with no unit fixed by this class, copied unchanged into toString.
   */
  public int LiveTime;

  /**
   * Address of the M3u8 playlist; it stays null until set.
   */
  public String M3u8Url;

  /**
   * The setter stores the caller's list itself, so later edits to that list show through
   * getRoomUserList.
   */
  public List<RoomUserInfo> RoomUserList;

  public int getAnchorOpenId() {
    return AnchorOpenId;
  }

  public void setAnchorOpenId(int anchorOpenId) {
    AnchorOpenId = anchorOpenId;
  }

  public String getAnchorName() {
    return AnchorName;
  }

  public void setAnchorName(String anchorName) {
    AnchorName = anchorName;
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

  public String getAnchorUrl() {
    return AnchorUrl;
  }

  public void setAnchorUrl(String anchorUrl) {
    AnchorUrl = anchorUrl;
  }

  public int getMatchAllPeopleNum() {
    return MatchAllPeopleNum;
  }

  public void setMatchAllPeopleNum(int matchAllPeopleNum) {
    MatchAllPeopleNum = matchAllPeopleNum;
  }

  public String getVideoShareUrl() {
    return VideoShareUrl;
  }

  public void setVideoShareUrl(String videoShareUrl) {
    VideoShareUrl = videoShareUrl;
  }

  public int getLiveTime() {
    return LiveTime;
  }

  public void setLiveTime(int liveTime) {
    LiveTime = liveTime;
  }

  public String getM3u8Url() {
    return M3u8Url;
  }

  public void setM3u8Url(String m3u8Url) {
    M3u8Url = m3u8Url;
  }


  public List<RoomUserInfo> getRoomUserList() {
    return RoomUserList;
  }

  public void setRoomUserList(List<RoomUserInfo> roomUserList) {
    RoomUserList = roomUserList;
  }

  /**
   * Lists every field in one line, ending with M3u8Url and LiveTime; RoomUserList is rendered by
   * the list's own toString, and a null field prints as the word null.
   */
  @Override public String toString() {
    return "STBeginVodRsp {" +
        "AnchorOpenId=" + AnchorOpenId +
        ", AnchorName='" + AnchorName + '\'' +
        ", IsConcern=" + IsConcern +
        ", CharmValue=" + CharmValue +
        ", AnchorUrl=" + AnchorUrl +
        ", MatchAllPeopleNum='" + MatchAllPeopleNum + '\'' +
        ", VideoShareUrl=" + VideoShareUrl +
        ", RoomUserList=" + RoomUserList +
        ", M3u8Url='" + M3u8Url + '\'' +
        ", LiveTime='" + LiveTime + '\'' +
        '}';
  }

}
