package com.ksyun.android.ddlive.bean.business;

/**
 * One manager of the anchor's room, as listed by /room/queryroommanagerlist. Field names follow
 * the server's keys.
 */
public class RoomManagerInfo {

    /**
     * Names must match the server's keys. Renaming a field breaks its match with that key.
     */
    public int OpenId;       // 用户的唯一标识
    public String NickName;  // 用户名字
    public String Url;       // 头像地址
    public int Level;        // 用户的直播等级
    /**
     * Any value other than 1 or 2, including the default 0 of an unset field, is neither.
     */
    public int Sex;          // 性别  1 男, 2 女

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

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }
}
