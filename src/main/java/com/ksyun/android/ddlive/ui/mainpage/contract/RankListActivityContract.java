/*
 * Declares empty Presenter and View interfaces, so implementing them adds no required methods.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface RankListActivityContract {

    interface Presenter{

    }

    interface View{

    }
}
