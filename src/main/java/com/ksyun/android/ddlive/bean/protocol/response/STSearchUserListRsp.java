/*
 * Holds a total match count and a list of STSearchUserInfo results, as public fields with getters
 * and setters; the count is not tied to the list's size.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STSearchUserListRsp {
  public int TotalCount;
  public List<STSearchUserInfo> SearchUserList;

  public int getTotalCount() {
    return TotalCount;
  }

  public void setTotalCount(int totalCount) {
    TotalCount = totalCount;
  }

  public List<STSearchUserInfo> getSearchUserList() {
    return SearchUserList;
  }

  public void setSearchUserList(List<STSearchUserInfo> searchUserList) {
    SearchUserList = searchUserList;
  }
}
