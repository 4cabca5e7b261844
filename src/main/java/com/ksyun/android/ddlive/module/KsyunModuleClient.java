/*
 * Holds module state in static fields: an application context set by init, and a configuration set
 * by setConfiguration whose flags the static getters forward. setConfiguration must run before any
 * getter, because each getter dereferences the stored configuration.
 */
package com.ksyun.android.ddlive.module;

import android.content.Context;

import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

public class KsyunModuleClient {

    private static KsyunModuleConfiguration sCLientModuleConfiguration;
    public static Context sApplicationContext;

    /**
     * Stores the context exactly as passed; it does not call getApplicationContext on it.
     */
    public static void init(Context context) {
        KsyunModuleClient.sApplicationContext = context;
    }

    /**
     * Rejects null, so the stored configuration is never replaced with null; a later valid call
     * overwrites the earlier one.
     */
    public static void setConfiguration(KsyunModuleConfiguration configuration) throws KsyunLiveException {
        if (configuration == null) {
            throw new KsyunLiveException("KsyunModuleConfiguration can not be null");
        }
        sCLientModuleConfiguration = configuration;
    }

    public static boolean isEnablePush() {
        return sCLientModuleConfiguration.isEnablePush();
    }

    public static boolean isEnableLoginRegister() {
        return sCLientModuleConfiguration.isEnableLoginRegister();
    }

    public static boolean isUiShowSetting() {
        return sCLientModuleConfiguration.isUiShowSetting();
    }

    public static int getUiCustomMainPageType() {
        return sCLientModuleConfiguration.getUiCustomMainPageType();
    }

    public static boolean isEmbeded() {
        return sCLientModuleConfiguration.isEmbeded();
    }

}
