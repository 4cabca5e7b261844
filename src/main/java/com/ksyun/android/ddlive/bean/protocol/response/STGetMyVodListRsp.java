/*
 * Holds a total count and a list of MyReleaseInfo items, both private and reached only through the
 * getters and setters; nothing here ties the count to the list's size.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public class STGetMyVodListRsp {
  private int TotalCount;
  private List<MyReleaseInfo> VoddList;

  public int getTotalCount() {
    return TotalCount;
  }

  public void setTotalCount(int totalCount) {
    TotalCount = totalCount;
  }

  public List<MyReleaseInfo> getVoddList() {
    return VoddList;
  }

  public void setVoddList(List<MyReleaseInfo> voddList) {
    VoddList = voddList;
  }
}
