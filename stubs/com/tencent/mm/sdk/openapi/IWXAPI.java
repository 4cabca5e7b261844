// Stand-in for the WeChat SDK (billing): the client interface the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    /** Starts the request; the answer comes later through the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Turns an intent made by sendReq back into its answer; false if the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
