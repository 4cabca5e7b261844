/*
 * Declares the splash screen: on create, the presenter checks the stored cookie and tells the view
 * to show an ad image, go to the live main screen, go to login, or go to registration info.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

/**
 *  Title:启动页的逻辑
 */

public interface SplashContract {

    interface View{
        /*广告图的加载*/
        void showAdImage(StartPageInfo startScreenInfo);

        /*跳转到LiveMain*/
        void jumpToLiveMain(boolean is_ad);

        /*跳转到登录*/
        void jumpToLogin();

        void jumpToKsyunRegisterInfo();
    }

    interface Presenter{

        void onCreate();

        /*判断是否跳转到登录或者直播*/
        void judgeCookie();
    }
}
