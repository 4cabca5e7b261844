package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Contract for the report popup.
 */
public interface ReportPopupContract {

    interface View {
        void showToast(String msg);
    }

    interface Presenter {

        /**
         * 添加记录
         * @param reason 举报理由
         * @param type 举报类型
         * @param forId 举报ID
         */
        void addReport(String reason, int type, String forId);

    }

}
