/*
 * Declares a start page whose presenter sets up the IM connection and checks the cookie, after
 * which the view picks a target from a jump type and a cookie-empty flag.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

/**
 * 启动界面的契约类
 */

public interface StartPageConstract {

    interface View{
        void WhichToJump(int jump_type, boolean isCookieEmpty);
    }

    interface Presenter{
        void initIMConnection();

        void judgeCookie();

    }
}
