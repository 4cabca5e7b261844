/*
 * Wraps one PushInfo for a bind-push request; the public field shares its type's name.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.push.PushInfo;

public class BindPushReq {
    public PushInfo PushInfo;

    public BindPushReq(PushInfo info) {
        this.PushInfo = info;
    }
}
