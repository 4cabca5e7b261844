package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Contract for the feedback screen (content and phone number).
 */
public interface FeedBackContract {

    interface View {

        String getFeedBackContent();

        String getPhoneNumber();

        void showToast(String message);

        /**
         * 提交成功
         */
        void submitSuccess();

        /**
         * Lets the presenter disable the button while a submission is running, so it cannot be
         * sent twice.
         */
        void setFeedBackBtnEnabled(boolean enabled);

        void showLoading();

        void hideLoading();
    }

    /**
     * Takes no arguments: the content and phone number come from the View getters.
     */
    interface Presenter {

        /**
         * 提交反馈
         */
        void submitFeedback();
    }
}
