/*
 * Runs a third-party login through ShareSDK and delivers the result on the main thread. Callers
 * set a platform name and a listener, then call login, which initializes ShareSDK, turns SSO off
 * for that platform, attaches an action listener and requests the user's info. The ShareSDK
 * callbacks run on another thread, so they only post messages to a Handler bound to the main
 * looper. handleMessage, the Handler's callback, then passes errors and completed logins to the
 * OnLoginListener.
 */
package com.ksyun.android.ddlive.apshare.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class LoginApi implements Handler.Callback {
    private static final String TAG = "LoginApi";

    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private String platform;
    private Handler handler;
    private OnLoginListener loginListener;
    private Context context;

    public LoginApi() {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // builds this object.
        handler = new Handler(Looper.getMainLooper(),this);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener login) {
        loginListener = login;
    }

    public void login(Context context) {
        // Only the application context is kept, so the caller's Activity is not retained by this
        // object.
        this.context = context.getApplicationContext();
        // With no platform set, or a name ShareSDK does not know, login does nothing and the
        // listener is never called.
        if (platform != null) {

            ShareSDK.initSDK(context);
            Platform plat = ShareSDK.getPlatform(platform);
            if (plat != null) {
                //SSO为Single Sign On的缩写
                plat.SSOSetting(false);
                //设置用户操作结果回调。
                //该回调会在独立的线程回调，所以处理回调时要注意更新UI需要在主线程处理。
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                        // Only the user-info action is reported; results for any other action are
                        // dropped.
                        if(action == Platform.ACTION_USER_INFOR){
                            //从PlatformDb中获取返回的信息
                            PlatformDb platDB = plat.getDb();
                            //PlatformDb封装了你需要的第三方的用户信息
                            Message msg = handler.obtainMessage();
                            // The platform's stored user record is copied into a parcelable
                            // bundle, which travels to the main thread as the message object.
                            UserInfoBundle bundle = new UserInfoBundle();
                            bundle.setUserPlatOpenId(platDB.getUserId());//用户唯一标示
                            bundle.setUserGender(platDB.getUserGender());//用户性别
                            bundle.setUserIcon(platDB.getUserIcon());//用户头像
                            bundle.setPlatform(platDB.getPlatformNname());//对应于shareSDK里的Platforms
                            bundle.setUserName(platDB.getUserName());//用户名称
                            msg.obj = bundle;
                            msg.what = MSG_AUTH_COMPLETE;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Platform plat, int action, Throwable t) {
                        if(action == Platform.ACTION_USER_INFOR){
                            Message msg = new Message();
                            msg.what = MSG_AUTH_ERROR;
                            msg.arg2 = action;
                            msg.obj = t;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onCancel(Platform plat, int action) {
                        if(action == Platform.ACTION_USER_INFOR){
                            Message msg = new Message();
                            msg.what = MSG_AUTH_CANCEL;
                            msg.arg2 = action;
                            msg.obj = plat;
                            handler.sendMessage(msg);
                        }
                    }
                });
                plat.showUser(null);//授权并获取用户信息
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A listener must be set through setOnLoginListener before a result arrives, since both
        // branches call it directly.
        switch (msg.what) {
            case MSG_AUTH_ERROR: {
                Throwable t = (Throwable) msg.obj;
                loginListener.onError(t);
            }
            break;
            case MSG_AUTH_COMPLETE:
                UserInfoBundle infoBundle = (UserInfoBundle) msg.obj;
                loginListener.onLogin(infoBundle);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
}
