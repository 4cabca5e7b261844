/*
 * Contract that requests a user's home page info by user ID and hands the whole
 * HomePageInfoResponse to the view, which reads the relation counts from it.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

public interface MyRelationListContract {

    interface View {

        /**
         * 显示关系数
         * @param relationInfoResponse 关系列表数据
         */
        void showRelationNumber(HomePageInfoResponse relationInfoResponse);

    }

    interface Presenter {

        /**
         * 获取网络数据
         * @param toUserId 查询用户ID
         */
        void queryHomePageInfoData(int toUserId);

    }

}
