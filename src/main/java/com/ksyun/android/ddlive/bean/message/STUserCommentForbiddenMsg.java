/*
 * Holds a notice that a user's comments are blocked for a time: open id, nickname, business id,
 * level and the length of the block. Five fields are private and reached only through accessors,
 * while IsOfficial is public and also has its own accessor pair.
 */
package com.ksyun.android.ddlive.bean.message;

public class STUserCommentForbiddenMsg {
    private int OpenId;
    private String NickName;
    private int BusinessId;
    private int Level;
    /**
     * Whole seconds as an int; a caller needing milliseconds must multiply, so 60 becomes 60000.
     */
    private int DurationSecond;
    public boolean IsOfficial;

    public int getDurationSecond() {
        return DurationSecond;
    }

    public void setDurationSecond(int durationSecond) {
        DurationSecond = durationSecond;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }
}
