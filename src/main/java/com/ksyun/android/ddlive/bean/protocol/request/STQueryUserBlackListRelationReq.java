/*
 * Holds a business id and an open id in private fields set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 查询当前指定用户的屏蔽名单
 */
public class STQueryUserBlackListRelationReq {
    private int BusinessId;
    private int OpenId;
    /**
     * The first argument, named blid, is stored as BusinessId, and the second, openid, is stored
     * as OpenId.
     */
    public STQueryUserBlackListRelationReq(int blid,int openid){
        this.BusinessId = blid;
        this.OpenId = openid;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }
}
