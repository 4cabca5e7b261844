/*
 * Wraps a nested STQueryShopUrlList holding a list of shop base URLs and a default URL, all
 * private and reached through getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

/**
 * QUERY_SHOP_URL_LIST 的响应实体
 */
public class STQueryShopUrlListRsp {
  /**
   * Null until set, so callers should check it before reading the URLs.
   */
  private STQueryShopUrlList ShopUrlInfo;

  public STQueryShopUrlList getShopUrlInfo() {
    return ShopUrlInfo;
  }

  public void setShopUrlInfo(STQueryShopUrlList shopUrlInfo) {
    ShopUrlInfo = shopUrlInfo;
  }

  public static class STQueryShopUrlList{
    private ArrayList<String> ShopBaseUrlList;
    private String DefaultUrl;

    /**
     * Returns the stored ArrayList itself, so edits by the caller change this object.
     */
    public ArrayList<String> getShopBaseUrlList() {
      return ShopBaseUrlList;
    }

    public void setShopBaseUrlList(ArrayList<String> shopBaseUrlList) {
      ShopBaseUrlList = shopBaseUrlList;
    }

    public String getDefaultUrl() {
      return DefaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
      DefaultUrl = defaultUrl;
    }
  }
}
