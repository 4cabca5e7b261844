/*
 * Holds one UserKey string that starts empty, so an unset key reads as empty rather than null.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class UserGetbackPswResponce {
    String UserKey="";

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
    }
}
