package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * Reply of a login: the session cookie (UserKey), the account state (1 complete, 2 profile still to fill in) and the user's profile.
 */
public class UserLoginResponse {
    /**
     * UserInfoManager.setUserInfo copies only the profile, so the cookie must be stored from here
     * separately.
     */
    public String UserKey;
    /**
     * Not copied into UserInfo, so read it before the response is dropped.
     */
    public int AccountStat;
    public int OpenId;
    public String Name;
    public String Url;
    public int Sex;
    /**
     * Getter is named isOfficial, as in QueryCookieStatResponse.
     */
    public boolean IsOfficial;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public int getAccountStat() {
        return AccountStat;
    }

    public void setAccountStat(int accountStat) {
        AccountStat = accountStat;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }
}
