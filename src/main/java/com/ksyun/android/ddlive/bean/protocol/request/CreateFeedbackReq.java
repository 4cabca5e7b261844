/*
 * Collects a feedback submission: the message content, a cellphone number, the phone model and the
 * system version. The constructor fills all four strings in that order, so swapped arguments of
 * the same type still compile but land in the wrong fields; the getters and setters only read or
 * write single fields.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class CreateFeedbackReq {
    String Content;
    String Cellphone;
    String PhoneModel;
    String SystemVersion;

    public CreateFeedbackReq(String content, String cellphone, String phoneModel, String systemVersion) {
        Content = content;
        Cellphone = cellphone;
        PhoneModel = phoneModel;
        SystemVersion = systemVersion;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        SystemVersion = systemVersion;
    }
}
