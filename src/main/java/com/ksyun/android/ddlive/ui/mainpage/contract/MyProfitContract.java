/*
 * Minimal contract for the profit screen: the Presenter requests the profit data, and the View
 * shows it or a toast. showProfit takes no argument, so the data is not passed through this
 * interface.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface MyProfitContract {

    interface View {

        /**
         * 显示收益
         */
        void showProfit();

        /**
         * Toast
         *
         * @param content Toast 内容
         */
        void showToast(String content);

    }

    interface Presenter {


        /**
         * 获取收益网络请求数据
         */
        void getProfit();

    }
}
