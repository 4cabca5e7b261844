/*
 * Holds the single Url of an HTML advertisement message.
 */
package com.ksyun.android.ddlive.bean.push;

public class STHtmlAdvertiseMsg {
    public String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String mUrl) {
        this.Url = mUrl;
    }
}
