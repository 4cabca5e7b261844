/*
 * Holds a recharge request that the account screen's bridge handler builds from the page's JSON
 * with Gson, whose default mapping ties each JSON key to the capitalized field of the same name.
 * generatePriceListBean copies only the amount, price and goods name into a price-list bean;
 * TradeWay and TransactionType stay here.
 */
package com.ksyun.android.ddlive.bean.bridge;

import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;

public class JSRechargeModel {

    private int DiamondAmount;
    private int DiamondPrice;
    private String GoodsName;
    private int TradeWay;
    private int TransactionType;


    /**
     * Each call returns a new bean; for fields absent from the JSON, the ints copied are 0 and the
     * name is null.
     */
    public GetRechargeInfoResponse.PriceListBean generatePriceListBean(){
        GetRechargeInfoResponse.PriceListBean bean = new GetRechargeInfoResponse.PriceListBean();
        bean.setDiamondAmount(DiamondAmount);
        bean.setDiamondPrice(DiamondPrice);
        bean.setGoodsName(GoodsName);
        return bean;
    }
    public int getDiamondAmount() {
        return DiamondAmount;
    }

    public int getDiamondPrice() {
        return DiamondPrice;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public int getTradeWay() {
        return TradeWay;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setDiamondAmount(int DiamondAmount) {
        this.DiamondAmount = DiamondAmount;
    }

    public void setDiamondPrice(int DiamondPrice) {
        this.DiamondPrice = DiamondPrice;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public void setTradeWay(int TradeWay) {
        this.TradeWay = TradeWay;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }
}
