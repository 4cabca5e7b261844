/*
 * Holds one Url string, initialized to "" so getUrl returns empty rather than null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class QueryPullStreamAddrResponse {

    public String Url = "";

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
