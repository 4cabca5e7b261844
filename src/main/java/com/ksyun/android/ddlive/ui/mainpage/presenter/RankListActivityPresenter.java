/*
 * Declares an empty presenter class with no fields or behavior.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

public class RankListActivityPresenter  {
}
