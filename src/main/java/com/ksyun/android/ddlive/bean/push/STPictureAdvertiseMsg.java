/*
 * Holds a picture advertisement's image url and its link target; setHref takes a parameter named
 * mUrl but writes Href.
 */
package com.ksyun.android.ddlive.bean.push;

public class STPictureAdvertiseMsg {
    public String PicUrl;
    public String Href;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String mPicUrl) {
        this.PicUrl = mPicUrl;
    }

    public String getHref() {
        return Href;
    }

    public void setHref(String mUrl) {
        this.Href = mUrl;
    }
}
