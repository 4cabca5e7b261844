/*
 * Holds an account status answer: an AccountStat code, a CanResume flag, and the account's Name,
 * Url, Sex, OpenId and IsOfficial flag. Each is a public field with a getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class QueryCookieStatResponse {
    public int AccountStat;
    public boolean CanResume;
    public String Name;
    public String Url;
    public int Sex;
    public int OpenId;
    public boolean IsOfficial;

    public int getAccountStat() {
        return AccountStat;
    }

    public void setAccountStat(int accountStat) {
        AccountStat = accountStat;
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

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    /**
     * Boolean accessors use the is prefix, so CanResume is read by isCanResume and IsOfficial by
     * isOfficial. Their setters are setCanResume and setOfficial.
     */
    public boolean isCanResume() {
        return CanResume;
    }

    public void setCanResume(boolean canResume) {
        CanResume = canResume;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }
}
