/*
 * Carries an STBannerInfo list with a total count and a show time, as public fields mirrored by
 * getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;

import java.util.List;

public class STQueryBannerListRsp {
  public int Total;
  public List<STBannerInfo> BannerList;
  /**
   * No unit is fixed here; the value is returned as received.
   */
  public int ShowTime;

  public int getTotal() {
    return Total;
  }

  public void setTotal(int total) {
    Total = total;
  }

  public List<STBannerInfo> getBannerList() {
    return BannerList;
  }

  public void setBannerList(List<STBannerInfo> bannerList) {
    BannerList = bannerList;
  }

  public int getShowTime() {
    return ShowTime;
  }

  public void setShowTime(int showTime) {
    ShowTime = showTime;
  }
}
