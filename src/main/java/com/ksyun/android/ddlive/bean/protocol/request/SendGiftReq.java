/*
 * Holds a gift id, a gift count and a target open id, plus a ClientSysType code, all in public
 * fields.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class SendGiftReq {
    public int GiftId ;
    public int GiftNum;
    public int DestOpenId;
    public int ClientSysType;

    public SendGiftReq(int mGiftId, int mGiftNum, int mDestOpenId) {
        GiftId = mGiftId;
        GiftNum = mGiftNum;
        DestOpenId = mDestOpenId;
        // The constructor always sets ClientSysType to 2 rather than taking it as an argument.
        // After construction, only setClientSysType or a write to the public field changes it.
        ClientSysType = 2;
    }

    public int getGiftId() {
        return GiftId;
    }

    public void setGiftId(int giftId) {
        GiftId = giftId;
    }

    public int getGiftNum() {
        return GiftNum;
    }

    public void setGiftNum(int giftNum) {
        GiftNum = giftNum;
    }

    public int getDestOpenId() {
        return DestOpenId;
    }

    public void setDestOpenId(int destOpenId) {
        DestOpenId = destOpenId;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
