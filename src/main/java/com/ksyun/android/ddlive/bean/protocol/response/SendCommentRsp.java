/*
 * Holds two private int values from sending a comment, the charm value and the diamonds assigned,
 * read and written only through getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * {@link ProtocolMethod#SEND_COMMENT} 的响应实体
 */
public class SendCommentRsp {
  // 魅力值
  private int CharmValue;
  // 对用户分配的钻石数
  private int Diamond;

  public int getCharmValue() {
    return CharmValue;
  }

  public void setCharmValue(int charmValue) {
    CharmValue = charmValue;
  }

  public int getDiamond() {
    return Diamond;
  }

  public void setDiamond(int diamond) {
    Diamond = diamond;
  }
}
