/*
 * Carries a user's new level together with the open id, nickname, business id and official flag
 * that identify the user in a room. Fields are public and the accessors only read or write them;
 * the level is stored exactly as given, with no range check.
 */
package com.ksyun.android.ddlive.bean.message;

public class STRoomUserLevelupMsg {
    public int OpenId;
    public int Level;
    public String NickName;
    public int BusinessId;
    public boolean IsOfficial;

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }
}
