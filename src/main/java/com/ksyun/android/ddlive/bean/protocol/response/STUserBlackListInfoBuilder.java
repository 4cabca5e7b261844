/*
 * Collects the seven STUserBlackListInfo values through chained setters that each return this,
 * then passes them in order to the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STUserBlackListInfoBuilder {

  private int mBusinessId;    // 业务小号用户Id，投诉用
  private int mOpenId;    // 用户的唯一标识
  private String mNickName;   // 用户名字
  private int mSex;   // 性别    0, 女; 1, 男
  private String mUrl;
  private String mDetail;
  private int mLevel;    //  用户的直播等级
  /**
   * Unset fields keep Java defaults: 0 for ints and null for strings.
   */
  public STUserBlackListInfoBuilder setBusinessId(int businessId) {
    mBusinessId = businessId;
    return this;
  }

  public STUserBlackListInfoBuilder setOpenId(int openId) {
    mOpenId = openId;
    return this;
  }
  public STUserBlackListInfoBuilder setNickName(String nickName) {
    mNickName = nickName;
    return this;
  }

  public STUserBlackListInfoBuilder setSex(int sex) {
    mSex = sex;
    return this;
  }
  public STUserBlackListInfoBuilder setUrl(String url) {
    mUrl = url;
    return this;
  }
  public STUserBlackListInfoBuilder setDetail(String detail) {
    mDetail = detail;
    return this;
  }
  public STUserBlackListInfoBuilder setLevel(int level) {
    mLevel = level;
    return this;
  }

  /**
   * 创建一个新的对象
   */
  public STUserBlackListInfo createSTUserBlackListInfo() {
    // Each call makes a new instance from the current values, so one builder can produce several,
    // and later setter calls affect only later results.
    return new STUserBlackListInfo(mBusinessId, mOpenId, mNickName, mSex, mUrl, mDetail, mLevel);
  }
}
