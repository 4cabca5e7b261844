/*
 * Carries one page of a contribution ranking: a cursor for the next page, a list of
 * STContributionInfo rows and a long total count. All fields are public and also have getters and
 * setters. totalCount is lower-case, unlike its neighbours.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * {@link ProtocolMethod#QUERY_CONTRIBUTION_LIST} 请求的响应实体
 */
public class STQueryContributionListRsp {
  // 获取更多贡献榜列表的标识，从此参数起，取等于“此参数+N” (N为请求贡献榜列表的长度) 的贡献榜用户信息
  public int NextNumber;
  /**
   * Rows are kept as received; this class neither sorts nor checks them.
   */
  public List<STContributionInfo> ContributionList;

  /**
   * Held as long while NextNumber is int, so counts past the int range fit here.
   */
  public long totalCount;

  public long getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(long totalCount) {
    this.totalCount = totalCount;
  }

  public List<STContributionInfo> getContributionList() {
    return ContributionList;
  }

  public void setContributionList(List<STContributionInfo> contributionList) {
    this.ContributionList = contributionList;
  }

  /**
   * Example: NextNumber 40 with a request length of 20 means the next page covers 40 up to 60.
   */
  public int getNextNumber() {
    return NextNumber;
  }

  public void setNextNumber(int nextNumber) {
    NextNumber = nextNumber;
  }

  /**
   * One ranked user; SexType values outside 0 and 1 are stored without any check.
   */
  public static class STContributionInfo {
    public int OpenId; // 用户的唯一标识
    public String Name; // 用户的昵称
    public String Url; // 用户的头像
    public int SexType; // 性别 性别,1=男, 0=女,其它值无效
    public int Level; // 用户等级
    public int CharmValue;    // 用户贡献值

    public int getOpenId() {
      return OpenId;
    }

    public void setOpenId(int openId) {
      this.OpenId = openId;
    }

    public String getName() {
      return Name;
    }

    public void setName(String name) {
      this.Name = name;
    }

    public String getUrl() {
      return Url;
    }

    public void setUrl(String url) {
      this.Url = url;
    }

    public int getSexType() {
      return SexType;
    }

    public void setSexType(int sexType) {
      this.SexType = sexType;
    }

    public int getLevel() {
      return Level;
    }

    public void setLevel(int level) {
      this.Level = level;
    }

    public int getCharmValue() {
      return CharmValue;
    }

    /**
     * The parameter is named contributionValue, but it writes CharmValue, which holds the
     * contribution value per the field comment.
     */
    public void setCharmValue(int contributionValue) {
      this.CharmValue = contributionValue;
    }
  }
}
