package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

import java.util.List;

/**
 * Contract for the screen that lists the users the current user has blocked.
 */
public interface BlackListContract {

    interface View {

        /**
         * @param loadingMore false replaces the rows, true appends them
         */
        void onLoadedData(List<UserBlackListInfo> items, boolean loadingMore);

        /**
         * Called by BlackListPresenter when the loaded list is null or empty, and when a failed
         * load finds the cached list empty.
         */
        void emptyView();

        void showInfo(String content);

        /**
         * Called only after the server accepted the unblock and the cache entry was dropped. The
         * position is the one given to removeFromList.
         */
        void blackPeopleRemoved(int position, UserBlackListInfo userInfo);
    }

    interface Presenter {

        void fetchData();

        /**
         * Unblocks the user (/account/operrelationblacklist type 2).
         */
        void removeFromList(int position, UserBlackListInfo userInfo);
    }
}
