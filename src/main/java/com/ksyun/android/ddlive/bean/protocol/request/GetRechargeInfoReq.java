package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Requests recharge info and defaults the client system type to 2, the Android code in the comment
 * below.
 */
public class GetRechargeInfoReq {
    //ClientSysType 1:Web， 2: Android， 3:iOS
    public int ClientSysType = 2;

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
