/*
 * Builds a module configuration that is not embedded and has login/register, push and the settings
 * UI enabled with the default main page, then hands it to KsyunModuleClient. If setConfiguration
 * throws, the exception is only printed and startup continues. When the client reports it is not
 * embedded, the business id from FlavorConstants is stored in UserInfoManager.
 */
package com.ksyun.android.ddlive;

import android.content.Context;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.module.KsyunModuleClient;
import com.ksyun.android.ddlive.module.KsyunModuleConfiguration;
import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

public class ModuleUtil {
    public static void init(Context context) {
        KsyunModuleConfiguration configuration = new KsyunModuleConfiguration.Builder()
                .setEmbeded(false)
                .setIsEnableLoginRegister(true)
                .setIsEnablePush(true)
                .setIsUiShowSetting(true)
                .setUiCustomMainPageType(KsyunModuleConfiguration.UI_CUSTOM_MAINPAGE_TYPE_DEFAULT)
                .build();
        try {
            KsyunModuleClient.setConfiguration(configuration);
        } catch (KsyunLiveException e) {
            e.printStackTrace();
        }

        if (!KsyunModuleClient.isEmbeded()) {
            UserInfoManager.setBusinessId(FlavorConstants.BUSINESSID);
        }
    }
}
