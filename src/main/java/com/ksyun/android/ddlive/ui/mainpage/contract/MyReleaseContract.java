/*
 * Contract for the current user's replay list: the Presenter loads the list and deletes a replay,
 * and the View shows MyReleaseInfo items, an empty state or a message.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public interface MyReleaseContract {
    /**
     * Presenter.removeReplay takes both the list position and the replay ID, while the View's
     * removeReplay takes only the position.
     */
    interface Presenter {
        // 请求回放列表
        void getReplayList();
        // 删除回放
        void removeReplay(int position, int replayId);
    }

    interface View {

        /**
         * 数据列表
         * @param lists
         */
        void setDataToRecyclerView(List<MyReleaseInfo> lists);

        /**
         * 删除回放
         * @param position
         */
        void removeReplay(int position);

        /**
         * 显示网络错误信息
         * @param message
         */
        void showInfo(String message);

        /**
         * 设置界面空白，并且没有加载UI
         */
        void showEmpty();
    }
}
