/*
 * Static entry point for the embedded live module. Call init with the application context first,
 * then setConfiguration, then enterEmbeddedApp. The stored configuration is read later by the
 * entrance screen and its presenter.
 */
package com.ksyun.android.ddlive.sdk;

import android.content.Context;
import android.content.Intent;

import com.ksyun.android.ddlive.sdk.baseconfig.KsyunSDKBaseConfig;
import com.ksyun.android.ddlive.sdk.enterance.EntranceActivity;
import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

public class KsyunLiveClient {

    public static boolean DEBUG = true;

    /**
     * Set only by init; stays null until init runs.
     */
    public static Context sApplicationContext;

    // 保存外部提供的配置
    private static KsyunLiveConfiguration sClientConfiguration;

    // 初始化 module
    public static void init(Context applicationContext) {
        sApplicationContext = applicationContext;
        // Module setup is skipped outside the main process.
        KsyunSDKBaseConfig.init(applicationContext);
    }

    public static void enterEmbeddedApp(Context context) throws KsyunLiveException {
        // 对必要参数作处理工作
        if (context == null) {
            // Without a Context there is nothing to start the entrance screen from.
            throw new KsyunLiveException("Context can not be null");
        }
        // 进入直播开启 splash 页面
        Intent intent = new Intent(context, EntranceActivity.class);
        // The entrance screen dereferences the stored configuration, so setConfiguration must have
        // succeeded before this call.
        context.startActivity(intent);
    }

    // 配置接入信息
    public static void setConfiguration(KsyunLiveConfiguration configuration) throws KsyunLiveException {
        // Rejecting null here keeps getClientConfiguration non-null once any configuration has
        // been set.
        if (configuration == null) {
            throw new KsyunLiveException("KsyunLiveConfiguration can not be null");
        }
        sClientConfiguration = configuration;
    }

    public static KsyunLiveConfiguration getClientConfiguration() {
        // Returns null if setConfiguration was never called.
        return sClientConfiguration;
    }
}
