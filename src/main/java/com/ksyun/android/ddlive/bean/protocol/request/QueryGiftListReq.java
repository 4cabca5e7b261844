package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Requests gifts by id; the no-argument constructor leaves GiftId at -1, while the other stores
 * the given id.
 */
public class QueryGiftListReq {
    public int GiftId = -1;

    public QueryGiftListReq() {

    }
    public QueryGiftListReq(int giftId) {
        this.GiftId = giftId;
    }


    public int getGiftId() {
        return GiftId;
    }

    public void setGiftId(int giftId) {
        GiftId = giftId;
    }
}
