/*
 * Application class that initializes the live client only in the main process. After the base
 * setup it compares the running process name with the package name. It returns early when the name
 * is empty or unknown, or when it does not match, so secondary processes skip
 * KsyunLiveClient.init.
 */
package com.ksyun.android.ddlive.mitaoxiu;

import android.text.TextUtils;
import android.util.Log;

import com.ksyun.android.ddlive.base.BaseApplication;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.ProcessUtil;

public class MitaoxiuApplication extends BaseApplication {

    private static final String TAG = "MitaoxiuApplication";

    @Override
    public void onCreate() {
        // Base setup runs in every process, before the process check.
        super.onCreate();
        String currentProcessName = ProcessUtil.getCurProcessName(getApplicationContext());
        String applicationPackageName = getApplicationInfo().packageName;
        Log.d(TAG, "currentProcessName = " + currentProcessName + ", applicationPackageName = " +applicationPackageName);
        if (TextUtils.isEmpty(currentProcessName) ||
                !currentProcessName.equals(applicationPackageName)) {
            // 非主进程不进行初始化
            return;
        }
        KsyunLiveClient.init(getApplicationContext());
    }

}
