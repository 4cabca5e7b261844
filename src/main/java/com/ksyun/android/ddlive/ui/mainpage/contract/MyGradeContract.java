package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.MyGradeResponse;

/**
 * Contract for the grade screen (level and experience ring).
 */
public interface MyGradeContract {

    interface View {

        void showLoading();

        void hideLoading();

        /**
         * The capital S is part of the method name, and implementers must match it.
         */
        void ShowToast(String message);

        /**
         * 显示等级信息
         */
        void showMyGrade(MyGradeResponse myGradeResponse);
    }

    interface Presenter {

        /**
         * 获取我的等级
         */
        void doGetMyGradeAction();
    }
}
