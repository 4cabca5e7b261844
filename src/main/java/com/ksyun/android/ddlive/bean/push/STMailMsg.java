/*
 * Describes one private message: a sender and a receiver, each identified by an int business id
 * and a long open id, plus the text and the sender's description, nickname, avatar url, level and
 * sex. All fields are public, so the getter and setter pairs are only one way to reach them.
 */
package com.ksyun.android.ddlive.bean.push;

public class STMailMsg {

    public int FromBusinessId;
    public long FromOpenId;// 发送人OpenId
    public int ToBusinessId;
    public long ToOpenId;// 接收者OpenId
    public String FromDescription;// 发送人描述
    public String Content;// 私信内容
    public String FromName;// 发送人昵称
    public String FromAvatarUrl;//发送人头像
    public int FromLevel;//发送人等级
    public int FromSex;//发送人性别

    public int getFromBusinessId() {
        return FromBusinessId;
    }

    public void setFromBusinessId(int fromBusinessId) {
        this.FromBusinessId = fromBusinessId;
    }

    public String getFromDescription() {
        return FromDescription;
    }

    public void setFromDescription(String fromDescription) {
        this.FromDescription = fromDescription;
    }

    public long getFromOpenId() {
        return FromOpenId;
    }

    public void setFromOpenId(long fromOpenId) {
        this.FromOpenId = fromOpenId;
    }

    public int getToBusinessId() {
        return ToBusinessId;
    }

    public void setToBusinessId(int toBusinessId) {
        this.ToBusinessId = toBusinessId;
    }

    public long getToOpenId() {
        return ToOpenId;
    }

    /**
     * Takes an int, which Java widens to long on assignment, so through this setter the id is
     * limited to the int range, -2147483648 to 2147483647; larger ids need a direct write to
     * ToOpenId, and getToOpenId still returns the long.
     */
    public void setToOpenId(int toOpenId) {
        this.ToOpenId = toOpenId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getFromName() {
        return FromName;
    }

    public void setFromName(String fromName) {
        this.FromName = fromName;
    }

    public String getFromAvatarUrl() {
        return FromAvatarUrl;
    }

    public void setFromAvatarUrl(String fromAvatarUrl) {
        this.FromAvatarUrl = fromAvatarUrl;
    }

    public int getFromLevel() {
        return FromLevel;
    }

    public void setFromLevel(int fromLevel) {
        this.FromLevel = fromLevel;
    }

    /**
     * Returns the raw int code; no meanings for its values are defined here.
     */
    public int getFromSex() {
        return FromSex;
    }

    public void setFromSex(int fromSex) {
        this.FromSex = fromSex;
    }

}
