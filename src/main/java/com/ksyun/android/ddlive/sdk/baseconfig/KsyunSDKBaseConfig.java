/*
 * Runs the one-time startup of the module's subsystems, but only when the current process is the
 * app's main process. Each subsystem is started by a static call in a fixed sequence, and the
 * background WorkerService is started along the way. KsyunLiveClient.init calls it with the
 * application context.
 */
package com.ksyun.android.ddlive.sdk.baseconfig;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.karumi.dexter.Dexter;
import com.ksyun.android.ddlive.ModuleUtil;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.gift.FinancialManager;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.image.ImageLoader;
import com.ksyun.android.ddlive.location.MyBdLocation;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.service.WorkerService;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.ProcessUtil;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.ksyun.android.ddlive.utils.StatisticUtil;
import com.umeng.analytics.MobclickAgent;

public class KsyunSDKBaseConfig {

    public static void init(Context appContext) {

        // The main process has the same name as the package. For example, a process named
        // "pkg:push" fails the equals test, so nothing is set up there. A null or empty name also
        // skips all setup.
        String processName = ProcessUtil.getCurProcessName(appContext);
        String packageName = appContext.getApplicationInfo().packageName;
        // 只在主进程中初始化
        if (!TextUtils.isEmpty(processName) && processName.equals(packageName)) {

            //初始化模块
            ModuleUtil.init(appContext);

            //统计
            StatisticUtil.init(appContext);

            //敏感权限申请
            Dexter.initialize(appContext);

            //IM
            KsyunIMUtil.init();

            //图片加载初始化
            ImageLoader.init(appContext);

            //统一管理media
            MediaUtil.init();

            //log
            LogUtil.init();

            // 开启后台服务
            startService(appContext);

            // The return value is discarded, so this line matters only through what getInstance
            // does when it is first called.
            OrmPersistManager.getInstance();

            // 初始化ShareSDK
            ShareSDK.initSDK(appContext);

            // The analytics scenario type is set here for the whole app; the entrance screen sets
            // it again on its own context.
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            //友盟统计开发调试开关
            MobclickAgent.setDebugMode(false);

            //礼物相关
            FinancialManager.getInstance().init();


            BaseModelApi.init();
            MyBdLocation.startLocation(appContext);

            //静态获取屏幕宽长
            ScreenSizeUtil.initScreenSize(appContext);

        }
    }

    /**
     * Uses an explicit Intent aimed at WorkerService within this app.
     */
    private static void startService(Context appContext) {
        Intent intent = new Intent();
        intent.setClass(appContext, WorkerService.class);
        appContext.startService(intent);
    }

}
