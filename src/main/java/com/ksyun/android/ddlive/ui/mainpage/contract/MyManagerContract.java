/*
 * Contract for the room manager list screen. The Presenter fetches the list, checks connectivity
 * and removes an entry. The View shows the list, a no-network or empty state, and the removal
 * outcome.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;

import java.util.List;

public interface MyManagerContract {

     interface View{
        /**
         * 绑定房管数据到recyclerview
         *
         */
        void setRecyclerView(List<RoomManagerInfo>managerList);

        /**
         * 显示无网络的界面
         */
        void showNoNetworkView();

        /**
         * 显示空白界面
         */
        void emptyView();

        /**
         * 显示移除房管结果
         *
         * @param result
         */
        void showDeleteResult(boolean result);

        /**
         * 移除view
         * @param position
         */
        void removeItem(int position);

     }

    /**
     * removeManager takes the row position along with the RoomManagerInfo, and that position is
     * the same index View.removeItem expects.
     */
    interface Presenter{
        /**
         * 获取网络数据
         */
        void fetchManagerList();

        /**
         * 判断是否有网
         */
        void ifNetWorkAvailable();

        /**
         * 移除房管
         *
         * @param position
         * @param managerInfo
         */
        void removeManager(int position,RoomManagerInfo managerInfo);

    }
}
