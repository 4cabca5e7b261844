/*
 * Carries three int amounts, DiamondAmount, DiamondAccount and CashPrice, each as a public field
 * with a getter and setter, and all are 0 until set.
 */
package com.ksyun.android.ddlive.bean.message;

public class STRechargeMsg {

    /**
     * DiamondAmount : 123
     * DiamondAccount : 456
     * CashPrice : 789
     */

    public int DiamondAmount;
    public int DiamondAccount;
    public int CashPrice;

    public int getDiamondAmount() {
        return DiamondAmount;
    }

    public void setDiamondAmount(int diamondAmount) {
        DiamondAmount = diamondAmount;
    }

    public int getDiamondAccount() {
        return DiamondAccount;
    }

    public void setDiamondAccount(int diamondAccount) {
        DiamondAccount = diamondAccount;
    }

    public int getCashPrice() {
        return CashPrice;
    }

    public void setCashPrice(int cashPrice) {
        CashPrice = cashPrice;
    }

}
