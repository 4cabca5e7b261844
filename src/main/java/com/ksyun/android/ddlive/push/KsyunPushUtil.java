/*
 * Wraps two push services, Baidu push through PushManager and JPush, behind static calls that
 * start, stop, resume and query both together, and relays incoming message strings to one
 * registered listener. init starts both services and then creates KsyunPushEvent, which registers
 * itself as the listener; before that, onMessage drops every message.
 */
package com.ksyun.android.ddlive.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.ksyun.android.ddlive.push.callback.KsyunReceivePushMessageListener;
import com.ksyun.android.ddlive.utils.BaiduPushUtils;

import java.util.List;

/**
 * provide the push util
 */
public class KsyunPushUtil {

    /**
     * Name passed to BaiduPushUtils.getMetaValue to look up the API key that starts Baidu push.
     */
    public static final String API_KEY = "api_key";


    /**
     * Holds a single listener; each call to the setter replaces the previous one.
     */
    static KsyunReceivePushMessageListener  ksyunReceivePushMessageListener;

    public static void setKsyunReceivePushMessageListener(KsyunReceivePushMessageListener listener){
        ksyunReceivePushMessageListener = listener;
    }

    public static void init(Context context) {

        // Baidu push is started before JPush, and KsyunPushEvent is created last, after both
        // services are initialised.
        PushManager.startWork(context, 0, BaiduPushUtils
                .getMetaValue(context, API_KEY));
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(context);     		// 初始化 JPush

        KsyunPushEvent.init();
    }

    public static void onMessage(String pushMessage,Context context) {
        // With no listener set, the message is silently dropped.
        if (ksyunReceivePushMessageListener != null)
            ksyunReceivePushMessageListener.onPushMessageArrival(pushMessage,context);
    }

    public static void stop(Context context) {
        PushManager.stopWork(context);
        JPushInterface.stopPush(context);
    }

    public static void resume(Context context) {
        PushManager.resumeWork(context);
        JPushInterface.resumePush(context);
    }

    /**
     * 判断是否允许推送
     * 百度云推送已开启且极光推送未停止时返回true
     * @param context
     * @return
     */
    public static boolean isPushEnabled(Context context) {
        // Returns false if either service is off, for example when Baidu push is enabled but JPush
        // is stopped.
        return PushManager.isPushEnabled(context) && !JPushInterface.isPushStopped(context);
    }

    /**
     * 百度推送:设置静音时段
     * @param context
     * @param beginHour
     * @param beginMin
     * @param endHour
     * @param endMin
     */
    public static void setNoDistubrbMode(Context context, int beginHour, int beginMin, int endHour, int endMin) {
        // Applies to Baidu push only; JPush keeps delivering during these hours.
        PushManager.setNoDisturbMode(context,beginHour,beginMin,endHour,endMin);
    }

    /**
     * Tag calls go to Baidu push only; the raw List is passed through unchanged.
     */
    public static void setTags(Context context, List tags) {
        PushManager.setTags(context, tags);
    }

    public static void delTags(Context context, List tags) {
        PushManager.delTags(context, tags);
    }

    public static void listTags(Context context){
        PushManager.listTags(context);
    }

    /**
     * Makes the same two calls as stop.
     */
    public static void disablePush(Context context) {
        PushManager.stopWork(context);
        JPushInterface.stopPush(context);
    }
}
