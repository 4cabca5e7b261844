package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * The user id and business id that the server resolves from the cookie (the host app's token in
 * embedded mode).
 */
public class QueryClientOpenId {
    /**
     * Becomes the user id. An id of 0 makes UserInfoManager.refreshUserData skip its request.
     */
    public int OpenId;
    public int BusinessId;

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
