/*
 * Holds a blacklisted user's business id, open id, nickname, sex, image URL, detail text and
 * level. Instances are built in one step by the seven-argument constructor or by
 * STUserBlackListInfoBuilder. convertToUserBlackInfo copies every field into a fresh
 * UserBlackListInfo and widens the int open id to long.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

public class STUserBlackListInfo {
  public int BusinessId;    // 业务小号用户Id，投诉用
  public int OpenId;    // 用户的唯一标识
  public String NickName;   // 用户名字
  public int Sex;   // 性别    0, 女; 1, 男
  public String Url;
  public String Detail;
  public int Level;    //  用户的直播等级

  /**
   * Arguments are positional and several share the type int, so swapping businessId, openId, sex
   * or level compiles without error.
   */
  public STUserBlackListInfo(int businessId, int openId, String nickName, int sex, String url, String detail, int level) {
    BusinessId = businessId;
    OpenId = openId;
    NickName = nickName;
    Sex = sex;
    Url = url;
    Detail = detail;
    Level = level;
  }

  public int getBusinessId() {
    return BusinessId;
  }

  public void setBusinessId(int businessId) {
    BusinessId = businessId;
  }

  public int getOpenId() {
    return OpenId;
  }

  public void setOpenId(int openId) {
    OpenId = openId;
  }

  public String getNickName() {
    return NickName;
  }

  public void setNickName(String nickName) {
    NickName = nickName;
  }

  public int getSex() {
    return Sex;
  }

  public void setSex(int sex) {
    Sex = sex;
  }

  public String getUrl() {
    return Url;
  }

  public void setUrl(String url) {
    Url = url;
  }

  public String getDetail() {
    return Detail;
  }

  public void setDetail(String detail) {
    Detail = detail;
  }

  public int getLevel() {
    return Level;
  }

  public void setLevel(int level) {
    Level = level;
  }

  /**
   * Each call builds a new UserBlackListInfo through its setters; string fields are passed by
   * reference, not copied.
   */
  public UserBlackListInfo convertToUserBlackInfo() {
    UserBlackListInfo blackListInfo = new UserBlackListInfo();
    blackListInfo.setBusinessId(BusinessId);
    blackListInfo.setDetail(Detail);
    blackListInfo.setLevel(Level);
    blackListInfo.setNickName(NickName);
    // The cast widens int to long and never loses value; this line reads through getOpenId while
    // the others read fields directly.
    blackListInfo.setOpenId((long) getOpenId()); // 用户的唯一标识
    blackListInfo.setSex(Sex);   // 性别    0, 女; 1, 男
    blackListInfo.setUrl(Url);

    return blackListInfo;
  }
}
