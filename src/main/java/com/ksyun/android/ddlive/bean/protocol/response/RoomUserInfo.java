/*
 * Holds one room user's open id, image URL and charm value, which are readable or replaceable
 * through public fields or the paired getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/** 用户房间用户信息对象 */
public class RoomUserInfo {
  public int OpenId;
  public String Url;
  public long CharmValue = 0;  // 消费值

  /**
   * No no-argument constructor is declared, so every instance must be built with all three values.
   */
  public RoomUserInfo(int openId, String url, long charmValue) {
    this.OpenId = openId;
    this.Url = url;
    this.CharmValue = charmValue;
  }

  public int getOpenId() {
    return OpenId;
  }

  public void setOpenId(int openId) {
    this.OpenId = openId;
  }

  public String getUrl() {
    return Url;
  }

  public void setUrl(String url) {
    this.Url = url;
  }

  public long getCharmValue() {
    return CharmValue;
  }

  public void setCharmValue(long charmValue) {
    CharmValue = charmValue;
  }
}
