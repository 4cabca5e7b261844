/*
 * Holds the open ids of users barred from commenting, as a private list of Integer values reached
 * through one getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * QUERY_FORBIDDEN_COMMENT_LIST 的响应实体
 */
public class STQueryForbidCommentRsp {
  private List<Integer> ForbiddenOpenIdList;

  public List<Integer> getForbiddenOpenIdList() {
    return ForbiddenOpenIdList;
  }

  public void setForbiddenOpenIdList(List<Integer> forbiddenOpenIdList) {
    ForbiddenOpenIdList = forbiddenOpenIdList;
  }
}
