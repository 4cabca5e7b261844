/*
 * Holds two strings, Signagture and Date, as public fields plus getters and setters that read and
 * write them directly.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class Ks3AuthResponse {
    public String Signagture;
    public String Date;

    public String getSignagture() {
        return Signagture;
    }

    public void setSignagture(String signagture) {
        Signagture = signagture;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
