package com.ksyun.android.ddlive.ui.mainpage.contract;

/**
 * Contract for the home-page message screen: system messages and "anchor went live" reminders.
 */
public interface HomePageMessageContract {

    interface View {

        /**
         * The misspelled name is the same in View and Presenter, so rename both together.
         */
        void jumpToSystemMesage();

        void jumpToLiveMessage();

        /**
         * A new "anchor went live" reminder arrived.
         */
        void showLivingMessageView();

        /**
         * A new system message arrived.
         */
        void showSystemMessageView();
    }

    interface Presenter {

        void jumpToSystemMesage();

        void jumpToLiveMessage();

        /**
         * Syncs the remind messages (type 3) from the server.
         */
        void getSyncMessage();

        void saveSystemMessage();

        /**
         * Reads the stored flags and tells the view which badges to show.
         */
        void checkLivingOrSystemMessage();
    }
}
