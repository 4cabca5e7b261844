package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;

/**
 * Builds a transaction request from one recharge price item plus the caller's transaction type,
 * trade way and platform codes. The only constructor assigns all six fields, so every field
 * initializer is replaced at construction; the accessors then read or change single fields.
 */
public class CreateTransactionReq {
    public int FeeAmount = 1;
    public int TransactionType = 3;
    public int TradeWay = 4;
    public int VirtualAmount = 5;
    public String ExtraInfo = "";
    public int CurrentPlatform = 2;

    /**
     * Maps the item's diamond price to FeeAmount, its diamond amount to VirtualAmount and its
     * goods name to ExtraInfo; a null itemInfo throws NullPointerException at the first call. The
     * parameters share the field names, which is why the assignments need the this prefix.
     */
    public CreateTransactionReq(GetRechargeInfoResponse.PriceListBean itemInfo, int TransactionType, int TradeWay, int CurrentPlatform) {
        this.FeeAmount = itemInfo.getDiamondPrice();
        this.VirtualAmount = itemInfo.getDiamondAmount();
        this.TransactionType = TransactionType;
        this.TradeWay = TradeWay;
        this.ExtraInfo = itemInfo.getGoodsName();
        this.CurrentPlatform = CurrentPlatform;
    }

    public int getFeeAmount() {
        return FeeAmount;
    }

    public void setFeeAmount(int feeAmount) {
        FeeAmount = feeAmount;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public int getTradeWay() {
        return TradeWay;
    }

    public void setTradeWay(int tradeWay) {
        TradeWay = tradeWay;
    }

    public int getVirtualAmount() {
        return VirtualAmount;
    }

    public void setVirtualAmount(int virtualAmount) {
        VirtualAmount = virtualAmount;
    }

    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }

    public int getCurrentPlatform() {
        return CurrentPlatform;
    }

    public void setCurrentPlatform(int currentPlatform) {
        CurrentPlatform = currentPlatform;
    }


}
