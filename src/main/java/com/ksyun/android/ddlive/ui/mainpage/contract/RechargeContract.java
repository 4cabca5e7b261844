package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Contract for a recharge started from an H5 page through the JS bridge.
 */
public interface RechargeContract {

    /**
     * There is no presenter here. The recharge reports back only through these two calls.
     */
    interface RechargeView {

        /**
         * 关闭充值进度框
         */
        void dismissLoading();

        void showMessage(String message);
    }
}
