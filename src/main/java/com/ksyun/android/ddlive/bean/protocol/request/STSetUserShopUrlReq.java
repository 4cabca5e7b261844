/*
 * Holds one shop URL string, which the constructor sets and setShopUrl can replace.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 设置店铺地址
 */
public class STSetUserShopUrlReq {
    private String ShopUrl;
    public STSetUserShopUrlReq(String url){
        this.ShopUrl = url;
    }

    public String getShopUrl() {
        return ShopUrl;
    }

    public void setShopUrl(String shopUrl) {
        ShopUrl = shopUrl;
    }
}
