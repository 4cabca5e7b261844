/*
 * Declares one push-binding request taking a command, push type, user id, tag and callback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;

public interface IPushApi {
    void doBindPushAction(int cmd, int pType, String pUserId, String pTag, KsvcHttpCallback callback);
}
