/*
 * Describes one user found by search: avatar, charm, level, sex, open id, AnchorInfo text, follow
 * flag, nickname, thumbnail, pull-stream URL, live flag, room id and room audience, plus an
 * official marker. Fields are public, and each has a getter and setter; the boolean uses
 * isOfficial and setOfficial.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STSearchUserInfo {
  public String HeadUrl;
  public int CharmValue;
  public int Level;
  public int Sex;
  /**
   * OpenId is long here, while other entries such as RoomUserInfo keep it as int.
   */
  public long OpenId;
  public String AnchorInfo;
  public int IsConcern;
  public String NickName;
  public String Thumbnail;
  /**
   * Stream address stored as given; this class does not check it against IsLive.
   */
  public String PullStreamUrl;
  /**
   * IsLive and IsConcern are int flags while IsOfficial is a boolean, so callers test them
   * differently.
   */
  public int IsLive;
  public int RoomId;
  public int RoomUserNumber;
  public boolean IsOfficial;      //官方状态

  public String getHeadUrl() {
    return HeadUrl;
  }

  public void setHeadUrl(String headUrl) {
    HeadUrl = headUrl;
  }

  public int getCharmValue() {
    return CharmValue;
  }

  public void setCharmValue(int charmValue) {
    CharmValue = charmValue;
  }

  public int getLevel() {
    return Level;
  }

  public void setLevel(int level) {
    Level = level;
  }

  public int getSex() {
    return Sex;
  }

  public void setSex(int sex) {
    Sex = sex;
  }

  public long getOpenId() {
    return OpenId;
  }

  public void setOpenId(long openId) {
    OpenId = openId;
  }

  public String getAnchorInfo() {
    return AnchorInfo;
  }

  public void setAnchorInfo(String anchorInfo) {
    AnchorInfo = anchorInfo;
  }

  public int getIsConcern() {
    return IsConcern;
  }

  public void setIsConcern(int isConcern) {
    IsConcern = isConcern;
  }

  public String getNickName() {
    return NickName;
  }

  public void setNickName(String nickName) {
    NickName = nickName;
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

  public int getIsLive() {
    return IsLive;
  }

  public void setIsLive(int isLive) {
    IsLive = isLive;
  }

  public int getRoomId() {
    return RoomId;
  }

  public void setRoomId(int roomId) {
    RoomId = roomId;
  }

  public int getRoomUserNumber() {
    return RoomUserNumber;
  }

  public void setRoomUserNumber(int roomUserNumber) {
    RoomUserNumber = roomUserNumber;
  }

  /**
   * Named isOfficial and setOfficial instead of getIsOfficial, which follows the boolean getter
   * form.
   */
  public boolean isOfficial() {
    return IsOfficial;
  }

  public void setOfficial(boolean official) {
    IsOfficial = official;
  }
}
