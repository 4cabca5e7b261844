/*
 * Carries a Title string that Gson parses from a bridge message for the toolbar.
 */
package com.ksyun.android.ddlive.bean.bridge;

public class JSTitleModel {

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

}
