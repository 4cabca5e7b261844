/*
 * Holds grade data as public fields with getters and setters: OpenId, Name, Url, AnchorType,
 * Level, ExperienceValue and CriticalValue. It also has a private OtherText that is reachable only
 * through its accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class MyGradeResponse {
    public int OpenId;
    public String Name;
    public String Url;
    public int AnchorType;
    public int Level;
    public int ExperienceValue;
    public int CriticalValue;
    private String OtherText;

    /**
     * OtherText starts as an empty string rather than null, so getOtherText returns "" until
     * setOtherText is called. setOtherText(null) can still make it null. Name and Url start null.
     */
    public MyGradeResponse() {
        OtherText = "";
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getAnchorType() {
        return AnchorType;
    }

    public void setAnchorType(int anchorType) {
        AnchorType = anchorType;
    }

    public int getExperienceValue() {
        return ExperienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        ExperienceValue = experienceValue;
    }

    public int getCriticalValue() {
        return CriticalValue;
    }

    public void setCriticalValue(int criticalValue) {
        CriticalValue = criticalValue;
    }

    public String getOtherText() {
        return OtherText;
    }

    public void setOtherText(String otherText) {
        OtherText = otherText;
    }
}
