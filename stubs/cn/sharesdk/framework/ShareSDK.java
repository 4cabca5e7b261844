// Stand-in for the ShareSDK client (sign-in and share): no vendor code. Keeps the context given
// to initSDK and hands out one Platform per known platform name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static Context sContext;
    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    public static synchronized void initSDK(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            // A new application (e.g. the next test) gets fresh platforms bound to it.
            sContext = app;
            sPlatforms.clear();
        }
    }

    /**
     * Returns the platform of that name, or null when the name is unknown or initSDK was not
     * called yet.
     */
    public static synchronized Platform getPlatform(String name) {
        if (sContext == null || name == null) {
            return null;
        }
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            // Only these five names are known here; the ShareSDK client has many more platforms,
            // and other names give null.
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat(sContext);
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments(sContext);
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo(sContext);
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ(sContext);
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone(sContext);
            } else {
                return null;
            }
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
