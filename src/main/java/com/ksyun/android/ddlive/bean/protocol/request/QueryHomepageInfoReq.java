package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * Requests a user's homepage info by open id; the constructor fixes ClientSysType to 2, the same
 * Android code GetRechargeInfoReq uses by default.
 */
public class QueryHomepageInfoReq {
    public int  OpenId;
    public int ClientSysType;

    public QueryHomepageInfoReq(int OpenId) {
        this.OpenId = OpenId;
        this.ClientSysType = 2;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
