/*
 * Contract for the main tab: four Presenter jump methods mirror same-named View methods.
 * getSyncMessage has no same-named View counterpart, and the View also offers showShockPoint.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface TabMainFragmentContract {

    interface View {

        void jumpToFollowFragment();

        void jumpToNewsLiveFragment();

        void jumpToRecommendFragment();

        void jumpToMessage();

        void showShockPoint();
    }

    interface Presenter {

        void getSyncMessage();

        void jumpToFollowFragment();

        void jumpToNewsLiveFragment();

        void jumpToRecommendFragment();

        void jumpToMessage();
    }

}
