package com.ksyun.android.ddlive.helper;

import android.content.Context;

import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.push.KsyunPushUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Tears down what a logged-in user keeps running, as a logout does: tells the screens that the
 * user logged out, leaves the IM service, stops push and moves the local store off the account.
 */
public class AppStateCleaner {

    private static final String TAG = "AppStateCleaner";

    private AppStateCleaner() {
    }

    public static void clear(Context context) {
        LogUtil.d(TAG, "clear");
        // The logout event goes out before the IM, push and database teardown below.
        EventBus.getDefault().post(new KsyunEventBus.EventLogout());
        // The IM connection is closed before the IM logout.
        KsyunIMUtil.disconnect();
        KsyunIMUtil.logout();
        // The application context is passed so that no activity context is handed on.
        KsyunPushUtil.disablePush(context.getApplicationContext());
        // Last step: the account's rows are deleted and the database closed; the next access
        // reopens it.
        OrmPersistManager.getInstance().changeAccount();
    }
}
