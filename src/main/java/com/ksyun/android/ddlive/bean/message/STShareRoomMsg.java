/*
 * Holds a room-share notice: the sharer's open id, nickname, level, business id and official flag,
 * plus the text to show. Fields are public and each accessor only reads or writes its own field.
 */
package com.ksyun.android.ddlive.bean.message;

public class STShareRoomMsg {
    public int OpenId;
    public String NickName;
    public String Text;
    /**
     * Starts at 0 explicitly, which is also the Java default for an int, so an unset level reads
     * as 0 either way.
     */
    public int Level=0;
    public int BusinessId;
    public boolean IsOfficial;

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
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
