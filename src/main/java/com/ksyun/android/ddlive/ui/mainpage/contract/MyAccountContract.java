package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.GetRechargeInfoResponse;
import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

import java.util.List;

/**
 * Contract for the account screen: balance, recharge price list and WeChat recharge.
 */
public interface MyAccountContract {

    interface View {

        /**
         * 显示账户信息（余额）
         */
        void showInfo(HomePageInfoResponse homePageInfoResponse);

        /**
         * 充值成功后刷新余额
         */
        void refreshBalance();

        void showLoading();

        void hideLoading();

        void showToast(String toast);

        void emptyView();

        void showRecyclerView();

        /**
         * One of these price items is what accountRecharge receives as itemInfo.
         */
        void setRecyclerViewData(List<GetRechargeInfoResponse.PriceListBean> list);

        /**
         * 显示兑换比例，例如 "1元=10钻=10魅力值"
         */
        void showEquivalentConversion(String text);
    }

    /**
     * The balance reaches showInfo. refreshBalance follows a successful recharge.
     */
    interface Presenter {

        /**
         * 获取充值价格列表
         */
        void getRechargeList();

        /**
         * 获取自己的主页信息（余额）
         */
        void queryHomePageInfoData();

        /**
         * 充值
         *
         * @param itemInfo 充值项
         * @param payType  支付方式，作为 TradeWay 发给服务器
         */
        void accountRecharge(GetRechargeInfoResponse.PriceListBean itemInfo, int payType);
    }
}
