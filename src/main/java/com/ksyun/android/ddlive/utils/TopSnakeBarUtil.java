/*
 * Shows the given text in a KsyunTopSnackBar built on the application context with a duration
 * value of 3500; both overloads display the text the same way.
 */
package com.ksyun.android.ddlive.utils;

import android.view.View;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;

public class TopSnakeBarUtil {

    public static final int SNAKE_BAR_SP_SIZE = 12;

    public static void showSnakeBar( String mSnakeBarContent, View view)
    {
        KsyunTopSnackBar.make( KsyunLiveClient.sApplicationContext, mSnakeBarContent, 3500).show();
    }

    public static void showSnakeBar(String mSnakeBarContent)
    {
        KsyunTopSnackBar.make( KsyunLiveClient.sApplicationContext, mSnakeBarContent, 3500).show();
    }

}
