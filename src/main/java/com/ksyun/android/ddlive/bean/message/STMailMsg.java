/*
 * Holds one private mail message: the sender's business id, open id, name, avatar, level, sex and
 * description, the receiver's open id, the content, and official flags for sender and receiver. It
 * can be built empty and filled through setters, or built with the nine-argument constructor.
 * Either way the official flags start false, and only their setters change them. Open ids are
 * stored as long, although the receiver id enters as an int in both the constructor and the
 * setter.
 */
package com.ksyun.android.ddlive.bean.message;

public class STMailMsg {

    /**
     * FromBusinessId : 123456
     * FromOpenId : 123456
     * ToOpenId : 654321
     * Content : fhaskjffhsajk
     * FromName : test
     * FromAvatarUrl : url
     * FromLevel : 10
     * FromSex : 1
     */

    public int FromBusinessId;
    public long FromOpenId;
    public long ToOpenId;
    public String Content;
    public String FromName;
    public String FromAvatarUrl;
    public int FromLevel;
    public int FromSex;
    public String FromDescription;
    public boolean SenderIsOfficial;
    public boolean ReceiverIsOfficial;

    /**
     * Leaves numbers at 0, strings null and both official flags false, so every field has to be
     * set afterwards.
     */
    public STMailMsg(){

    }
    /**
     * toOpenId is an int widened to long on assignment, so receiver ids above Integer.MAX_VALUE
     * cannot be passed here, while fromOpenId is already a long.
     */
    public STMailMsg(int fromBusinessId, long fromOpenId, int toOpenId, String content, String fromName, String fromAvatarUrl, int fromLevel, int fromSex , String FromDescription) {
        FromBusinessId = fromBusinessId;
        FromOpenId = fromOpenId;
        ToOpenId = toOpenId;
        Content = content;
        FromName = fromName;
        FromAvatarUrl = fromAvatarUrl;
        FromLevel = fromLevel;
        FromSex = fromSex;
        // The parameter has the same name as the field, so this. is required; without it the
        // parameter would just be assigned to itself.
        this.FromDescription = FromDescription;
    }

    public int getFromBusinessId() {
        return FromBusinessId;
    }

    public void setFromBusinessId(int fromBusinessId) {
        FromBusinessId = fromBusinessId;
    }

    public String getFromDescription() {
        return FromDescription;
    }

    public void setFromDescription(String FromDescription) {
        this.FromDescription = FromDescription;
    }

    public long getFromOpenId() {
        return FromOpenId;
    }

    public void setFromOpenId(long fromOpenId) {
        FromOpenId = fromOpenId;
    }

    public long getToOpenId() {
        return ToOpenId;
    }

    /**
     * Accepts an int and widens it into the long field, so 654321 is stored as 654321L. A value
     * set this way always stays within int range.
     */
    public void setToOpenId(int toOpenId) {
        ToOpenId = toOpenId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFromName() {
        return FromName;
    }

    public void setFromName(String fromName) {
        FromName = fromName;
    }

    public String getFromAvatarUrl() {
        return FromAvatarUrl;
    }

    public void setFromAvatarUrl(String fromAvatarUrl) {
        FromAvatarUrl = fromAvatarUrl;
    }

    public int getFromLevel() {
        return FromLevel;
    }

    public void setFromLevel(int fromLevel) {
        FromLevel = fromLevel;
    }

    public int getFromSex() {
        return FromSex;
    }

    public void setFromSex(int fromSex) {
        FromSex = fromSex;
    }

    public boolean isSenderIsOfficial() {
        return SenderIsOfficial;
    }

    public void setSenderIsOfficial(boolean senderIsOfficial) {
        SenderIsOfficial = senderIsOfficial;
    }

    public boolean isReceiverIsOfficial() {
        return ReceiverIsOfficial;
    }

    public void setReceiverIsOfficial(boolean receiverIsOfficial) {
        ReceiverIsOfficial = receiverIsOfficial;
    }

    @Override
    public String toString() {
        // Prints all eleven fields and quotes the String ones.
        return "STMailMsg{" +
                "FromBusinessId=" + FromBusinessId +
                ", FromOpenId=" + FromOpenId +
                ", ToOpenId=" + ToOpenId +
                ", Content='" + Content + '\'' +
                ", FromName='" + FromName + '\'' +
                ", FromAvatarUrl='" + FromAvatarUrl + '\'' +
                ", FromLevel=" + FromLevel +
                ", FromSex=" + FromSex +
                ", FromDescription='" + FromDescription + '\'' +
                ", SenderIsOfficial=" + SenderIsOfficial +
                ", ReceiverIsOfficial=" + ReceiverIsOfficial +
                '}';
    }
}
