/*
 * Response body for recharge pricing: a cash price, diamond and charm prices, and a list of
 * purchasable diamond packages. Both this class and each package can format their price as a
 * decimal string.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class GetRechargeInfoResponse {

    private int CashPrice;
    private int DiamondPrice;
    private int CharmPrice;
    private List<PriceListBean> PriceList;

    /**
     * Multiplies by 100, rounds, then divides by 10000 as a float, which nets out to dividing by
     * 100. For example, 1234 gives "12.34" and 1200 gives "12.0". Products above the int range,
     * from CashPrice 21474837 upward, wrap before rounding.
     */
    public String getPriceInYuan() {
        return String.valueOf(Math.round(getCashPrice() * 100) / 10000f);
    }

    public int getCashPrice() {
        return CashPrice;
    }

    public void setCashPrice(int CashPrice) {
        this.CashPrice = CashPrice;
    }

    public int getDiamondPrice() {
        return DiamondPrice;
    }

    public void setDiamondPrice(int DiamondPrice) {
        this.DiamondPrice = DiamondPrice;
    }

    public int getCharmPrice() {
        return CharmPrice;
    }

    public void setCharmPrice(int CharmPrice) {
        this.CharmPrice = CharmPrice;
    }

    public List<PriceListBean> getPriceList() {
        return PriceList;
    }

    public void setPriceList(List<PriceListBean> PriceList) {
        this.PriceList = PriceList;
    }

    public static class PriceListBean {


        public PriceListBean() {
        }

        private int DiamondAmount;
        private int DiamondPrice;
        private String GoodsName;

        public int getDiamondAmount() {
            return DiamondAmount;
        }

        public void setDiamondAmount(int DiamondAmount) {
            this.DiamondAmount = DiamondAmount;
        }

        public int getDiamondPrice() {
            return DiamondPrice;
        }

        /**
         * Uses the same arithmetic on DiamondPrice: 600 gives "6.0" and 99 gives "0.99".
         */
        public String getPriceInYuan() {
            return String.valueOf(Math.round(getDiamondPrice() * 100) / 10000f);
        }

        public void setDiamondPrice(int DiamondPrice) {
            this.DiamondPrice = DiamondPrice;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }
    }
}
