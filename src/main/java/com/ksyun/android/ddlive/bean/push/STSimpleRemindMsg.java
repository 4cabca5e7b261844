/*
 * Carries only a reminder's text, null until set through the field or the setter.
 */
package com.ksyun.android.ddlive.bean.push;

/**
 * 这里仅仅是简单的提醒文字。
 */
public class STSimpleRemindMsg {
    public String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String mContent) {
        this.Content = mContent;
    }
}
