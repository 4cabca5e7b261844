/*
 * Carries one page of spending records: a cursor for the next page, a list of STConsumeInfo
 * entries and an overall total. The outer fields are private, so callers go through
 * setConsumeInfoList and getConsumeInfoList, whose names differ from the ConsumeList field they
 * touch. The nested STConsumeInfo has public fields as well as accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STQueryConsumeListRsp {
  private int NextNumber;  // 获取更多消费清单的标识，从此参数起，取等于“此参数+N”(N为消费列表约定的长度)的消费信息
  private List<STConsumeInfo> ConsumeList; // 消费列表
  /**
   * Total spending as an int, kept apart from the list and never recomputed from it.
   */
  private int AllConsume;

  public void setNextNumber(int nextNumber) {
    NextNumber = nextNumber;
  }

  public void setConsumeInfoList(List<STConsumeInfo> consumeInfoList) {
    this.ConsumeList = consumeInfoList;
  }

  public void setAllConsume(int allConsume) {
    AllConsume = allConsume;
  }

  /**
   * Example: with NextNumber 20 and a list length N of 10, the next request starts at 20 and
   * reaches 30.
   */
  public int getNextNumber() {
    return NextNumber;
  }

  public List<STConsumeInfo> getConsumeInfoList() {
    return ConsumeList;
  }

  public int getAllConsume() {
    return AllConsume;
  }

  /**
   * One user's row in the consume list.
   */
  public static class STConsumeInfo {
    public int OpenId;    // 用户的唯一标识
    public String Name;   // 用户的名字
    public String Url;
    public int SexType;   // 性别    0, 女; 1, 男
    public int Level;    //  用户的直播等级
    /**
     * The spent value is a String here, unlike the int totals, so callers must parse it before
     * doing arithmetic.
     */
    public String ConsumeValue;    // 消费的财富值

    public int getOpenId() {
      return OpenId;
    }

    public void setOpenId(int openId) {
      OpenId = openId;
    }

    public String getName() {
      return Name;
    }

    public void setName(String name) {
      Name = name;
    }

    public String getUrl() {
      return Url;
    }

    public void setUrl(String url) {
      Url = url;
    }

    public int getSexType() {
      return SexType;
    }

    public void setSexType(int sexType) {
      SexType = sexType;
    }

    public int getLevel() {
      return Level;
    }

    public void setLevel(int level) {
      Level = level;
    }

    public String getConsumeValue() {
      return ConsumeValue;
    }

    public void setConsumeValue(String consumeValue) {
      ConsumeValue = consumeValue;
    }
  }
}
