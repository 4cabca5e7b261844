package com.ksyun.android.ddlive.session;

import android.content.Context;
import android.content.Intent;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The login session (cookie, IM token, cookie heartbeat). {@link #reset()} ends it and starts the
 * app again from its launcher screen.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";
    /**
     * StartPageActivity's jump target for "log in first".
     */
    private static final int JUMP_TO_LOGIN = 2;

    private static SessionManager sInstance;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    /**
     * Stops the cookie heartbeat, forgets the cookie and the IM token, and restarts the app at its
     * launcher in a new task, closing the screens that are open.
     */
    public void reset() {
        // Stops the cookie heartbeat first, so it does not send requests with the cleared cookie.
        EventBus.getDefault().post(new KsyunEventBus.EventStartService(false));
        UserInfoManager.setCookie("");
        UserInfoManager.setToken("");
        // A static field, read by StartPageActivity when the restarted app opens it, so the user
        // lands on log-in.
        StartPageActivity.whichToJump = JUMP_TO_LOGIN;
        restartAtLauncher(KsyunLiveClient.sApplicationContext);
    }

    private void restartAtLauncher(Context context) {
        // sApplicationContext is null before the client is set up. The session is still cleared;
        // only the restart is skipped.
        if (context == null) {
            LogUtil.e(TAG, "restartAtLauncher: no application context");
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogUtil.e(TAG, "restartAtLauncher: no launcher activity in " + context.getPackageName());
            return;
        }
        // CLEAR_TASK only takes effect with NEW_TASK. Together they close the open screens and
        // start the launcher fresh; NEW_TASK is also required to start an activity from an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LogUtil.d(TAG, "restart at " + intent.getComponent());
        context.startActivity(intent);
    }
}
