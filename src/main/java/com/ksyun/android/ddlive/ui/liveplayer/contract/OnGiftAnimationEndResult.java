/*
 * Carries the outcome of one finished gift animation, which
 * GiftContract.GiftPresenter.onGiftAnimationEnd returns. It holds the gift, its sequence number,
 * position, animation id, sender name and URL, and a type code that tells the caller how to handle
 * the result. Every field is public and also has a getter and a setter.
 */
package com.ksyun.android.ddlive.ui.liveplayer.contract;

import com.ksyun.android.ddlive.bean.business.GiftItem;

/**
 * 动画礼物结束的回调信息
 */
public class OnGiftAnimationEndResult {
    /**
     * Values for the type field: REMOVE is 0, NEW_ITEM is 1 and CONTUINES is 2. Nothing here
     * checks that type holds one of them.
     */
    public static final int REMOVE = 0;
    public static final int NEW_ITEM = 1;
    public static final int CONTUINES = 2;
    /**
     * 礼物信息
     */
    public GiftItem giftItem;
    /**
     * 礼物流水号
     */
    public int sequenceNum;

    public int position;

    public int animationId;
    /**
     * 回调信息处理类型
     */
    public int type;

    /**
     * 用户名
     */
    public String senderName;

    /**
     * 用户URL
     */
    public String senderUrl;

    public GiftItem getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(GiftItem giftItem) {
        this.giftItem = giftItem;
    }

    public int getSequenceNum() {
        return sequenceNum;
    }

    public void setSequenceNum(int sequenceNum) {
        this.sequenceNum = sequenceNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getAnimationId() {
        return animationId;
    }

    public void setAnimationId(int animationId) {
        this.animationId = animationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderUrl() {
        return senderUrl;
    }

    public void setSenderUrl(String senderUrl) {
        this.senderUrl = senderUrl;
    }

    @Override
    public String toString() {
        // Prints giftItem, sequenceNum under the label seqNum, position and type, and leaves out
        // animationId, senderName and senderUrl.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("giftItem=").append(giftItem);
        sb.append(", seqNum=").append(sequenceNum);
        sb.append(", position=").append(position);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
