/*
 * Reports an avatar review result as a numeric state, a rejection reason and a pending future URL,
 * each a public field also reachable through a getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 获取待审状态的响应实体 {@link ProtocolMethod#QUERY_AVATAR_AUDIT} 的响应实体
 */
public class STQueryAvatarAuditRsp {
  /**
   * 审核状态：0=初始，1=进行中，2=已通过，3=未通过
   */
  public int ReviewStat;

  /**
   * 审核不通过时的原因
   */
  public String Reason;

  /**
   * 未来地址 审核中才有，待审核用户使用
   */
  public String FutureUrl;

  /**
   * Returns the raw code; nothing here checks it against the four states listed on the field.
   */
  public int getReviewStat() {
    return ReviewStat;
  }

  public void setReviewStat(int reviewStat) {
    ReviewStat = reviewStat;
  }

  public String getReason() {
    return Reason;
  }

  public void setReason(String reason) {
    Reason = reason;
  }

  public String getFutureUrl() {
    return FutureUrl;
  }

  public void setFutureUrl(String futureUrl) {
    FutureUrl = futureUrl;
  }
}
